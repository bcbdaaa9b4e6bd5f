/*
 * Settlement list screen with two tabs: index 0 is a WaitSettlementFragment and index 1 is a
 * HasSettlementFragment. Swiping is off, so only the left and right buttons switch tabs, and each
 * press also refreshes the tab it selects if that fragment exists. A successful return from
 * request 2001 jumps to the settled tab and refreshes it. The activity loads nothing itself;
 * reload is empty and the fragments fetch their own data.
 */
package com.telrenex.settlement.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.telrenex.R;
import com.telrenex.common.base.BaseFragment;
import com.telrenex.common.base.permissions.PermissionsBaseActivity;
import com.telrenex.salary.viewmodel.ActivitySalaryOfAll;
import com.alvovo.tools.controls.MyViewPager;

public class SettlementListActivity extends PermissionsBaseActivity {
    public ActivitySalaryOfAll layout;
    private Context context;
    private MyViewPager viewpager;
    private MyAdapter mAdapter;
    /**
     * Created lazily by the adapter and cached, so the button handlers and onActivityResult
     * refresh the same instances the pager shows. They stay null until a tab is first built.
     */
    private WaitSettlementFragment waitSettlementFragment;
    private HasSettlementFragment hasSettlementFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_settlement);
        initView();
    }

    /**
     * Skips the superclass chain, so neither view state nor fragment state is written to outState.
     */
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


    private class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Typed as BaseFragment because both tabs extend it; indexes other than 0 and 1 return
            // null.
            BaseFragment fragment = null;
            switch (i) {
                case 0:
                    if (waitSettlementFragment == null) {
                        waitSettlementFragment = new WaitSettlementFragment();
                    }
                    fragment = waitSettlementFragment;
                    break;
                case 1:
                    if (hasSettlementFragment == null) {
                        hasSettlementFragment = new HasSettlementFragment();
                    }
                    fragment = hasSettlementFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        /**
         * Left empty, so pages that leave the pager are not detached and both fragments stay
         * alive.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Explicitly shows the fragment, committing with state loss allowed.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
            return fragment;
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        switch (id) {
            case R.id.select_left:
                viewpager.setCurrentItem(0, false);
                // Null until the pager has built that tab, in which case only the page switch
                // happens.
                if (waitSettlementFragment != null) {
                    waitSettlementFragment.onRefresh();
                }
                break;
            case R.id.select_right:
                viewpager.setCurrentItem(1, false);
                if (hasSettlementFragment != null) {
                    hasSettlementFragment.onRefresh();
                }
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result of the settle screen (request code 2001) jumps to the settled
        // page and refreshes it. super still runs for every result.
        if (resultCode == RESULT_OK && requestCode == 2001) {

            // The header selection moves first so that it matches the page set on the next line.
            layout.setSelectedRight();
            viewpager.setCurrentItem(1, false);

            if (hasSettlementFragment != null) {
                hasSettlementFragment.onRefresh();
            }

        }


        super.onActivityResult(requestCode, resultCode, data);
    }
}
