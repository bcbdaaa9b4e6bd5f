/*
 * Binds a pull-to-refresh list of ProductInTaskList rows, without the batch selector or load-more.
 * The adapter wraps the public hasSettledSalary list, so setData refreshes the screen by replacing
 * that list's contents and notifying the adapter.
 */
package com.telrenex.store.viewmodel;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.telrenex.R;
import com.telrenex.common.widgets.LoadMoreRecyclerView;
import com.telrenex.store.activity.ProductFragment;
import com.telrenex.store.adapter.ProductListAdapter;
import com.telrenex.store.entity.ProductInTaskList;

import java.util.ArrayList;
import java.util.List;

public class ProductFragmentView {
    public SwipeToLoadLayout pull_recyclerview;
    public LoadMoreRecyclerView has_settle_list;

    private ProductListAdapter orderListAdapter;
    public List<ProductInTaskList> hasSettledSalary;

    public ProductFragmentView(Context c, View view) {
        has_settle_list = (LoadMoreRecyclerView) view.findViewById(R.id.swipe_target);
        pull_recyclerview = ((SwipeToLoadLayout) view.findViewById(R.id.swipetoloadlayout));
        pull_recyclerview.setLoadMoreEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(c);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        has_settle_list.setLayoutManager(manager);
        hasSettledSalary = new ArrayList<>();
        // The list is handed to the adapter here and later changed only in place by setData.
        orderListAdapter = new ProductListAdapter(c, hasSettledSalary);
        has_settle_list.setAdapter(orderListAdapter);
    }

    public void setListener(ProductFragment listener) {
        pull_recyclerview.setOnRefreshListener(listener);
    }

    /**
     * Expects a non-null list and replaces every current row. For example, 8 rows followed by a
     * call with 3 rows leaves 3.
     */
    public void setData(List<ProductInTaskList> accountSettleVOs) {
        hasSettledSalary.clear();
        hasSettledSalary.addAll(accountSettleVOs);
        orderListAdapter.notifyDataSetChanged();
    }
}
