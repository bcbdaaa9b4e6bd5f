/*
 * Binds the settled-list screen: finds the pull-to-refresh container and its recycler, lays the
 * list out vertically and attaches a SettlementListAdapter built with false over the public
 * hasSettledSalary list. The fragment receives refresh events through setListener and pushes rows
 * in through setShowPay.
 */
package com.telrenex.settlement.viewmodel;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.telrenex.R;
import com.telrenex.common.widgets.LoadMoreRecyclerView;
import com.telrenex.settlement.activity.HasSettlementFragment;
import com.telrenex.settlement.adapter.SettlementListAdapter;
import com.telrenex.settlement.entity.QSSettlement;

import java.util.ArrayList;
import java.util.List;

public class HasSettlementFragmentView {
    public SwipeToLoadLayout pull_recyclerview;
    public List<QSSettlement> hasSettledSalary;
    private SettlementListAdapter deliveryListAdapter;
    public LoadMoreRecyclerView has_settle_list;
    public HasSettlementFragmentView(Context context, View view) {
        pull_recyclerview = (SwipeToLoadLayout) view.findViewById(R.id.swipetoloadlayout);
        has_settle_list = (LoadMoreRecyclerView) view.findViewById(R.id.swipe_target);
        // Load-more is off, so only a pull-to-refresh reaches the listener.
        pull_recyclerview.setLoadMoreEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        has_settle_list.setLayoutManager(manager);
        hasSettledSalary = new ArrayList<>();
        deliveryListAdapter = new SettlementListAdapter(context,hasSettledSalary,false);
        has_settle_list.setAdapter(deliveryListAdapter);
    }

    public void setListener(HasSettlementFragment listener) {
        pull_recyclerview.setOnRefreshListener(listener);
    }
    /**
     * Replaces the contents of the same list object the adapter holds, then notifies it; a null
     * argument leaves the shown rows unchanged, while an empty list clears them.
     */
    public void setShowPay(List<QSSettlement> accountSettleVOs) {
        if (accountSettleVOs != null) {
            hasSettledSalary.clear();
            hasSettledSalary.addAll(accountSettleVOs);
            deliveryListAdapter.notifyDataSetChanged();
        }
    }
}
