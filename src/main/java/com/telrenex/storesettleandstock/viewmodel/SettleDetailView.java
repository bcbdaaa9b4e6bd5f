/*
 * Builds the settlement detail screen: a two-tab header from LayoutChangeTab over a two-page
 * pager, plus two summary text fields. Tab clicks jump the pager straight to the matching page.
 * MyAdapter creates each order fragment once, keeps it in a field and shows it again whenever the
 * pager asks for that page. setShow fills in the return count and the settled amount once the
 * detail data arrives.
 */
package com.telrenex.storesettleandstock.viewmodel;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.base.BaseFragment;
import com.telrenex.common.rsbean.StoreSettleDetailVO;
import com.telrenex.storesettleandstock.activity.SettleDetailActivity;
import com.telrenex.storesettleandstock.fragment.StoreReturnOrderFragment;
import com.telrenex.storesettleandstock.fragment.StoreSettleOrderFragment;
import com.alvovo.tools.controls.MyViewPager;
import com.alvovo.tools.utils.StringUtil;

public class SettleDetailView {
    private final SettleDetailActivity activity;
    private LayoutChangeTab changeTab;
    private MyViewPager order_viewpager;
    private final MyAdapter mAdapter ;
    private LinearLayout ll_order_info ;
    private TextView tv_return_count ;
    private TextView tv_settle_mount ;
    private StoreSettleOrderFragment storeSettleOrderFragment;
    private StoreReturnOrderFragment storeReturnOrderFragment;

    public SettleDetailView(SettleDetailActivity activity) {
        this.activity = activity ;
        this.changeTab = new LayoutChangeTab(activity);
        this.order_viewpager = (MyViewPager) activity.findViewById(R.id.order_viewpager);
        this.ll_order_info=(LinearLayout) activity.findViewById(R.id.ll_order_info);
        this.tv_return_count = (TextView) activity.findViewById(R.id.tv_return_count);
        this.tv_settle_mount = (TextView) activity.findViewById(R.id.tv_settle_mount);
        // The activity's support fragment manager owns the pages, and instantiateItem uses the
        // same manager for its show transaction.
        this.mAdapter = new MyAdapter(activity.getSupportFragmentManager());
        this.order_viewpager.setOffscreenPageLimit(0);
        this.order_viewpager.setScrollAble(false);
        this.order_viewpager.setAdapter(mAdapter);
        this.changeTab.setOnTabClickListener(new LayoutChangeTab.OnTabClick() {
            @Override
            public void onTabClick(int position) {
                // Passing false jumps without the scroll animation, so the page changes at the
                // same moment the tab is recoloured.
                order_viewpager.setCurrentItem(position , false);
            }
        });
    }
    public void setShow(StoreSettleDetailVO data){
        tv_return_count.setText(data.returnTotalCount);
        // The amount is formatted by StringUtil.getDoubleNumber and prefixed with the yuan sign.
        tv_settle_mount.setText("¥"+ StringUtil.getDoubleNumber(data.settleAmount));
    }

    private class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            // This stays null for any position other than 0 or 1. getCount returns 2, so the pager
            // asks only for those two.
            BaseFragment fragment = null ;
            switch(position){
                case 0 :
                    // Each fragment is created lazily and cached, so repeated getItem calls for a
                    // position return the same instance rather than a fresh one.
                    if (storeSettleOrderFragment == null){
                        storeSettleOrderFragment = new StoreSettleOrderFragment();
                    }
                    fragment = storeSettleOrderFragment;
                    break ;
                case 1:
                    if (storeReturnOrderFragment == null){
                        storeReturnOrderFragment = new StoreReturnOrderFragment();
                    }
                    fragment = storeReturnOrderFragment;
                    break ;

            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment the manager already holds for this page, or else one from
            // getItem. The extra show transaction makes a hidden fragment visible again.
            // commitAllowingStateLoss lets this run even after the activity's state was saved,
            // though that change may then be lost on restore.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            activity.getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
            return fragment;
        }

        // Pages are kept alive; nothing is removed when a page leaves the view.
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
}
