/*
 * Hosts two salary pages in a pager: pending settlements at position 0 and settled ones at
 * position 1. Pages change from the select_left and select_right taps in onClick, and each tap
 * also logs a YJPAgent event naming the list opened. MyAdapter creates each fragment once and
 * caches it in a field. It commits a show() whenever a page is instantiated and does nothing on
 * destroyItem, so the two fragments stay attached.
 */
package com.telrenex.salary.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.telrenex.R;
import com.telrenex.common.base.BaseActivity;
import com.telrenex.common.base.BaseFragment;
import com.telrenex.salary.fragment.HasSettleFragment;
import com.telrenex.salary.fragment.WaitSettleFragment;
import com.telrenex.salary.viewmodel.ActivitySalaryOfAll;
import com.alvovo.tools.controls.MyViewPager;
import com.alvovo.tools.datastatistic.YJPAgent;

public class SalaryOfAllActivity extends BaseActivity {
    private Context context;
    private WaitSettleFragment waitSettleFragment;
    private MyAdapter mAdapter;
    private MyViewPager viewpager;
    private HasSettleFragment hasSettleFragment;
    private ActivitySalaryOfAll layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salary_of_all);
        initView();
    }

    // 不保存状态，避免恢复时重建页面中的 Fragment
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    private void initView() {
        init("");
        context = this;
        layout = new ActivitySalaryOfAll(this);
        layout.setListener(this);
        viewpager = (MyViewPager) findViewById(R.id.viewpager);
        mAdapter = new MyAdapter(getSupportFragmentManager());
        viewpager.setOffscreenPageLimit(0);
        viewpager.setScrollAble(false);
        viewpager.setAdapter(mAdapter);

    }

    @Override
    public void reload() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.select_left:
                // The false argument asks the pager to jump to the page without a smooth scroll.
                viewpager.setCurrentItem(0, false);
                YJPAgent.onEvent(this, "工资_待结算列表", null);
                break;
            case R.id.select_right:
                viewpager.setCurrentItem(1, false);
                YJPAgent.onEvent(this, "工资_已结算列表", null);
                break;

        }

    }


    private class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 or 1 returns null. getCount of 2 keeps the pager from
            // asking for such a position.
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    // Each fragment is kept in a field, so the pager gets the same instance every
                    // time it asks for that position.
                    if (waitSettleFragment == null)
                        waitSettleFragment = new WaitSettleFragment();
                    fragment = waitSettleFragment;
                    break;
                case 1:
                    if (hasSettleFragment == null) {
                        hasSettleFragment = new HasSettleFragment();
                    }
                    fragment = hasSettleFragment;
                    break;
            }
            return fragment;

        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment= (Fragment) super.instantiateItem(container, position);
            // Each instantiation also commits a show() for the fragment, allowing state loss, so
            // the page's fragment is made visible every time it is attached or found again.
            getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
            return fragment;
        }

        // 不销毁页面，保留已创建的 Fragment
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

}
