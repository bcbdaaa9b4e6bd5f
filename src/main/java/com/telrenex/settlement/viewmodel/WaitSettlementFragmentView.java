/*
 * Gives the unsettled list the same wiring as the settled-list view, but builds the adapter with
 * true and also keeps the context and the owning WaitSettlementFragment. Load-more is turned off,
 * so only pull-to-refresh triggers reloads. The fragment handles these after setListener and sends
 * results back through setShowPay.
 */
package com.telrenex.settlement.viewmodel;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.telrenex.R;
import com.telrenex.common.widgets.LoadMoreRecyclerView;
import com.telrenex.settlement.activity.WaitSettlementFragment;
import com.telrenex.settlement.adapter.SettlementListAdapter;
import com.telrenex.settlement.entity.QSSettlement;

import java.util.ArrayList;
import java.util.List;

public class WaitSettlementFragmentView {
    private Context context;
    public SwipeToLoadLayout pull_recyclerview;
    public List<QSSettlement> hasSettledSalary;

    private SettlementListAdapter deliveryListAdapter;
    private WaitSettlementFragment fragment;
    public LoadMoreRecyclerView has_settle_list;
    public WaitSettlementFragmentView(Context context, WaitSettlementFragment stationSalaryFragment, View view) {
        this.context = context;
        this.fragment = stationSalaryFragment;
        pull_recyclerview = (SwipeToLoadLayout) view.findViewById(R.id.swipetoloadlayout);
        has_settle_list = (LoadMoreRecyclerView) view.findViewById(R.id.swipe_target);
        pull_recyclerview.setLoadMoreEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        has_settle_list.setLayoutManager(manager);
        hasSettledSalary = new ArrayList<>();
        // The adapter keeps a reference to hasSettledSalary, so that list must be updated in place
        // rather than replaced, or the adapter would keep showing the old rows.
        deliveryListAdapter = new SettlementListAdapter(context,hasSettledSalary,true);
        has_settle_list.setAdapter(deliveryListAdapter);
    }
    public void setListener(WaitSettlementFragment listener) {
        pull_recyclerview.setOnRefreshListener(listener);
    }

    /**
     * Null input is ignored and the previous rows stay; an empty list clears the rows before the
     * adapter is notified.
     */
    public void setShowPay(List<QSSettlement> accountSettleVOs) {
        if (accountSettleVOs != null) {
            hasSettledSalary.clear();
            hasSettledSalary.addAll(accountSettleVOs);
            deliveryListAdapter.notifyDataSetChanged();
        }
    }
}
