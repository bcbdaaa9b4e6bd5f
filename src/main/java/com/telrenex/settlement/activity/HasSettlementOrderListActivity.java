/*
 * Screen for one settlement, identified by the settleId intent extra. It has two tabs that cannot
 * be swiped, each holding a SettlementOrderFragment; the second is created with
 * setReturnOrder(true). The left and right buttons switch tabs and update the header selection. A
 * task chosen through onItem is passed to the current tab's fragment, which reloads with it. The
 * presenter's getTaskList runs with settleId on create and on every reload.
 */
package com.telrenex.settlement.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.telrenex.R;
import com.telrenex.common.base.permissions.PermissionsBaseActivity;
import com.telrenex.common.rsbean.DeliveryTimeVO;
import com.telrenex.settlement.presenter.SettlementOrderTaskPresenter;
import com.telrenex.settlement.viewmodel.SettlementOrderListView;
import com.telrenex.store.viewmodel.TaskPopupView;
import com.alvovo.tools.controls.MyViewPager;

public class HasSettlementOrderListActivity extends PermissionsBaseActivity implements TaskPopupView.ItemSelectedListener {
    private String settleId;
    public SettlementOrderListView layout;
    private SettlementOrderTaskPresenter presenter;
    private Context context;

    private MyViewPager viewpager;
    private MyAdapter mAdapter;
    /**
     * Kept in fields so getItem always returns the same instance, which lets onItem reach the
     * fragment the pager shows.
     */
    private SettlementOrderFragment settlementOrderFragment;
    private SettlementOrderFragment returnOrderFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement_order);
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
        // Must be read before reload, which passes it to the presenter. The fragments read the
        // same extra from the intent themselves.
        settleId = getIntent().getStringExtra("settleId");
        context = this;
        presenter = new SettlementOrderTaskPresenter(this);
        layout = new SettlementOrderListView(this, "已结算汇总", this);
        layout.setListener(this);
        viewpager = (MyViewPager) findViewById(R.id.viewpager);
        mAdapter = new MyAdapter(getSupportFragmentManager());
        viewpager.setOffscreenPageLimit(0);
        viewpager.setScrollAble(false);
        viewpager.setAdapter(mAdapter);
        reload();
    }

    @Override
    public void reload() {
        presenter.getTaskList(settleId);
    }


    private class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Any index other than 0 or 1 returns null; getCount limits the pager to those two.
         */
        @Override
        public Fragment getItem(int i) {
            Fragment fragment = null;
            switch (i) {
                case 0:
                    if (settlementOrderFragment == null) {
                        settlementOrderFragment = new SettlementOrderFragment();
                    }
                    fragment = settlementOrderFragment;
                    break;
                case 1:
                    if (returnOrderFragment == null) {
                        returnOrderFragment = new SettlementOrderFragment();
                        returnOrderFragment.setReturnOrder(true);
                    }
                    fragment = returnOrderFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        /**
         * Left empty, so pages are never detached from the fragment manager and both fragments
         * keep their views and state.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Shows the fragment in its own transaction, which is committed allowing state loss so
            // it can still run after state has been saved.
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
                layout.setSelected(this, true);
                break;
            case R.id.select_right:
                viewpager.setCurrentItem(1, false);

                layout.setSelected(this, false);
                break;
        }

    }

    @Override
    public void onItem(DeliveryTimeVO deliveryTimeVO) {
        // getItem returns the cached fragment rather than building a new one, so the selected task
        // goes to the instance on screen.
        Fragment fragment = mAdapter.getItem(viewpager.getCurrentItem());

        if (fragment instanceof SettlementOrderFragment) {
            ((SettlementOrderFragment) fragment).setTaskTime(deliveryTimeVO);
        }

    }
}
