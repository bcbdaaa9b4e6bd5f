/*
 * Wires a pull-to-refresh list of QSTaskOrder rows inside a fragment's layout. The constructor
 * finds the SwipeToLoadLayout and its swipe_target list, gives the list a vertical layout and a
 * HasDeliveryOrderListAdapter built over hasSettledSalary, and turns load-more off. setListener
 * sends pull-to-refresh to the fragment, and setSettleDetails replaces the rows and tells the
 * adapter to redraw.
 */
package com.telrenex.settlement.viewmodel.item;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.telrenex.R;
import com.telrenex.common.widgets.LoadMoreRecyclerView;
import com.telrenex.settlement.activity.WaitDeliveryOrderFragment;
import com.telrenex.settlement.adapter.HasDeliveryOrderListAdapter;
import com.telrenex.settlement.entity.QSTaskOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：QS结算:已经收货fragment界面
 */
public class HasDeliveryOrderFragmentView {

    /**
     * Both views come from the layout passed to the constructor, so that layout must contain
     * R.id.swipetoloadlayout and R.id.swipe_target or the calls below fail on null.
     */
    public SwipeToLoadLayout pull_recyclerview;
    public LoadMoreRecyclerView has_settle_list;
    private boolean isWaitDelivery;

    public List<QSTaskOrder> hasSettledSalary;
    public HasDeliveryOrderListAdapter deliveryListAdapter;

    public HasDeliveryOrderFragmentView(Context context, View view, boolean isWaitDelivery) {
        this.isWaitDelivery = isWaitDelivery;
        pull_recyclerview = (SwipeToLoadLayout) view.findViewById(R.id.swipetoloadlayout);
        has_settle_list = (LoadMoreRecyclerView) view.findViewById(R.id.swipe_target);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        has_settle_list.setLayoutManager(linearLayoutManager);

        // setSettleDetails changes this list in place rather than replacing it, then calls
        // notifyDataSetChanged on the adapter that was given it.
        hasSettledSalary = new ArrayList<>();
        deliveryListAdapter = new HasDeliveryOrderListAdapter(context, hasSettledSalary, isWaitDelivery);
        has_settle_list.setAdapter(deliveryListAdapter);

        // Only pull-down refresh is offered; all rows arrive in one call to setSettleDetails.
        pull_recyclerview.setLoadMoreEnabled(false);
    }

    /**
     * 设置监听器
     *
     * @param fragment
     */
    public void setListener(WaitDeliveryOrderFragment fragment) {
        // The fragment is the refresh callback, so it must reload the data and call
        // setSettleDetails again.
        pull_recyclerview.setOnRefreshListener(fragment);
    }

    /**
     * 设置流水明细
     *
     * @param taskOrders
     */
    public void setSettleDetails(List<QSTaskOrder> taskOrders) {
        // A null list leaves the current rows and the adapter untouched, while an empty list
        // clears every row.
        if (taskOrders != null) {
            hasSettledSalary.clear();
            hasSettledSalary.addAll(taskOrders);
            deliveryListAdapter.notifyDataSetChanged();
        }
    }
}
