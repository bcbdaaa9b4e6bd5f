/*
 * Lists the orders of one delivery task in a RecyclerView, binding each OrderInTaskList to an
 * OrderItemLayout row. The isHasOrder flag is given to every row holder when it is created. The
 * list is stored as passed, not copied, so the caller's later changes show once the adapter is
 * notified.
 */
package com.telrenex.store.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telrenex.R;
import com.telrenex.store.entity.OrderInTaskList;
import com.telrenex.store.viewmodel.item.OrderItemLayout;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<OrderInTaskList> orderList;
    private boolean isHasOrder;


    public OrderListAdapter(Context context, List<OrderInTaskList> orderList, boolean isHasOrder) {
        this.context = context;
        this.orderList = orderList;
        this.isHasOrder = isHasOrder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderItemLayout(LayoutInflater.from(context).inflate(R.layout.item_order_delivery, null), isHasOrder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates OrderItemLayout holders, so this check always passes.
        // The position indexes orderList directly.
        if (holder instanceof OrderItemLayout) {
            ((OrderItemLayout) holder).setData(orderList.get(position));
        }
    }


    @Override
    public int getItemCount() {
        return orderList.size();
    }


}
