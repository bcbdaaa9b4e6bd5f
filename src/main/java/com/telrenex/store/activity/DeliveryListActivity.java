/*
 * Hosts the store delivery list as two pages that cannot be swiped: pending deliveries at position
 * 0 and delivered at position 1. Only the two selector buttons switch between them. The adapter
 * creates each page's fragment once and keeps it in a field, so clicks and results can call
 * refresh or reload on it directly. When a child screen returns RESULT_OK for request 2002, its
 * isWaitDeliveryTab extra picks which tab to select and reload.
 */
package com.telrenex.store.activity;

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
import com.alvovo.tools.datastatistic.YJPAgent;

/**
 * 门店配送列表
 */

public class DeliveryListActivity extends PermissionsBaseActivity {

    /**
     * Header view model that takes this activity as its listener; onActivityResult uses it to mark
     * the selected side.
     */
    public ActivitySalaryOfAll layout;
    private MyAdapter mAdapter;
    private MyViewPager viewpager;
    private Context context;
    /**
     * Null until the adapter first builds page 0 or 1, so every use below checks for null first.
     */
    private WaitDeliveryFragment waitDeliveryFragment;
    private HasDeliveryFragment hasDeliveryFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_delivery);
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    private void initView() {
        init("");
        this.context = this;
        layout = new ActivitySalaryOfAll(this);
        layout.setListener(this);
        viewpager = (MyViewPager) findViewById(R.id.viewpager);
        mAdapter = new MyAdapter(getSupportFragmentManager());
        viewpager.setOffscreenPageLimit(0);
        // Swipe paging is off, so the page changes only through the setCurrentItem calls below.
        viewpager.setScrollAble(false);
        viewpager.setAdapter(mAdapter);
    }

    @Override
    public void reload() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int idd = v.getId();
        switch (idd) {
            case R.id.select_left: // 左边
                // Passing false skips the scroll animation. The page fragment is refreshed on
                // every tap, even when it is already shown.
                viewpager.setCurrentItem(0, false);
                if (waitDeliveryFragment != null) {
                    waitDeliveryFragment.onRefresh();
                }
                // Analytics event name is built from two parts; the right-hand case uses the same
                // prefix.
                YJPAgent.onEvent(this, "门店配送_" + "待配送", null);
            break;
            case R.id.select_right: // 右边
                viewpager.setCurrentItem(1, false);
                if (hasDeliveryFragment != null) {
                    hasDeliveryFragment.onRefresh();
                }
                YJPAgent.onEvent(this, "门店配送_" + "已配送", null);
            break;
            default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //当任务完成刷新页面
        if (resultCode == RESULT_OK && requestCode == 2002) {
            // A missing extra reads as false, which selects the delivered tab.
            // DeliveryTaskActivity sends false after a plain successful delivery and true after
            // its own request 2001 completes. data must be non-null here.
            boolean isWaitDeliveryTab = data.getBooleanExtra("isWaitDeliveryTab", false);
            if (isWaitDeliveryTab) {
                // Header selection and pager position are set together so the highlighted side
                // matches the page.
                layout.setSelectedLeft();
                viewpager.setCurrentItem(0, false);
                if (waitDeliveryFragment != null) {
                    waitDeliveryFragment.reload();
                }
            } else {
                layout.setSelectedRight();
                viewpager.setCurrentItem(1, false);
                if (hasDeliveryFragment != null) {
                    hasDeliveryFragment.reload();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fixed two-page adapter whose fragments are cached in the activity fields rather than looked
     * up by tag.
     */
    private class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Every instantiated page is explicitly shown. The commit allows state loss, so it
            // does not fail if it runs after state has been saved.
            getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
            return fragment;

        }

        /**
         * Left empty so pages leaving the pager are not removed; the fragment instances and their
         * loaded lists stay alive.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        /**
         * Lazily creates each fragment and caches it in the activity field. Any other position
         * would return null, but getCount of 2 rules that out.
         */
        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    if (waitDeliveryFragment == null) {
                        waitDeliveryFragment = new WaitDeliveryFragment();
                    }
                    fragment = waitDeliveryFragment;
                    break;
                case 1:
                    if (hasDeliveryFragment == null) {
                        hasDeliveryFragment = new HasDeliveryFragment();
                    }
                    fragment = hasDeliveryFragment;
                    break;
            }
            return fragment;
        }
    }
}
