/*
 * Pairs the batch selector header from TaskPopupView with a pull-to-refresh list of
 * RSStoreDelivery rows and keeps the owning fragment. It is built like HasDeliveryFragmentView,
 * but passes true as the adapter's flag and only ever replaces rows.
 */
package com.telrenex.store.viewmodel;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.telrenex.R;
import com.telrenex.common.widgets.LoadMoreRecyclerView;
import com.telrenex.store.activity.WaitDeliveryFragment;
import com.telrenex.store.adapter.DeliveryListAdapter;
import com.telrenex.store.entity.RSStoreDelivery;

import java.util.ArrayList;
import java.util.List;

public class WaitDeliveryFragmentView extends TaskPopupView {
    private WaitDeliveryFragment fragment;
    public SwipeToLoadLayout pull_recyclerview;
    public LoadMoreRecyclerView has_settle_list;
    public List<RSStoreDelivery> hasSettledSalary;
    private DeliveryListAdapter deliveryListAdapter;
    public WaitDeliveryFragmentView(Context c, WaitDeliveryFragment fragment, View view, ItemSelectedListener listener) {
        // The parent constructor sets context and builds the batch popup before the list is bound.
        super(c, view, listener);
        this.context = c;
        this.fragment = fragment;
        pull_recyclerview = (SwipeToLoadLayout) view.findViewById(R.id.swipetoloadlayout);
        has_settle_list = (LoadMoreRecyclerView) view.findViewById(R.id.swipe_target);
        // Load-more is off, so the list only ever receives full replacements through setShowPay.
        pull_recyclerview.setLoadMoreEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(c);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        has_settle_list.setLayoutManager(manager);
        hasSettledSalary = new ArrayList<>();
        deliveryListAdapter = new DeliveryListAdapter(context, hasSettledSalary,true);
        has_settle_list.setAdapter(deliveryListAdapter);
    }

    public void setListener(WaitDeliveryFragment listener) {
        pull_recyclerview.setOnRefreshListener(listener);
    }

    public void setShowPay(List<RSStoreDelivery> accountSettleVOs) {
        // A null list leaves the current rows shown. Otherwise every row is replaced, so a call
        // with 4 rows after 12 leaves 4.
        if (accountSettleVOs != null){
            hasSettledSalary.clear();
            hasSettledSalary.addAll(accountSettleVOs);
            deliveryListAdapter.notifyDataSetChanged();
        }
    }
}
