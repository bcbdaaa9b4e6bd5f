/*
 * Pairs the batch selector header from TaskPopupView with a pull-to-refresh list of
 * RSStoreDelivery rows. The adapter is built over the public hasSettledSalary list. setShowPay
 * therefore changes that list in place and then notifies the adapter so it redraws.
 */
package com.telrenex.store.viewmodel;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.telrenex.R;
import com.telrenex.common.widgets.LoadMoreRecyclerView;
import com.telrenex.store.activity.HasDeliveryFragment;
import com.telrenex.store.adapter.DeliveryListAdapter;
import com.telrenex.store.entity.RSStoreDelivery;

import java.util.ArrayList;
import java.util.List;

public class HasDeliveryFragmentView extends TaskPopupView {
    public SwipeToLoadLayout pull_recyclerview;
    public LoadMoreRecyclerView has_settle_list;

    private DeliveryListAdapter deliveryListAdapter;
    public List<RSStoreDelivery> hasSettledSalary;

    public HasDeliveryFragmentView(Context c, View view, ItemSelectedListener listener) {
        // The parent constructor runs first and sets up the batch selector and its popup before
        // the list views are bound.
        super(c, view, listener);
        pull_recyclerview = (SwipeToLoadLayout) view.findViewById(R.id.swipetoloadlayout);
        has_settle_list = (LoadMoreRecyclerView) view.findViewById(R.id.swipe_target);
        // Only pull-to-refresh is active; load-more stays off.
        pull_recyclerview.setLoadMoreEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(c);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        has_settle_list.setLayoutManager(manager);
        hasSettledSalary = new ArrayList<>();
        // The list is handed to the adapter here and afterwards changed only in place.
        deliveryListAdapter = new DeliveryListAdapter(c, hasSettledSalary,false);
        has_settle_list.setAdapter(deliveryListAdapter);
    }

    public void setListener(HasDeliveryFragment listener) {
        pull_recyclerview.setOnRefreshListener(listener);
    }

    public void setShowPay(List<RSStoreDelivery> accountSettleVOs, boolean isLoadMore) {
        // A null list leaves the rows untouched. A refresh replaces the rows and a load-more
        // appends to them: with 10 rows, a page of 5 gives 5 on refresh and 15 on load-more.
        if (accountSettleVOs != null) {
            if (!isLoadMore) {
                hasSettledSalary.clear();
            }
            hasSettledSalary.addAll(accountSettleVOs);
            deliveryListAdapter.notifyDataSetChanged();
        }
    }
}
