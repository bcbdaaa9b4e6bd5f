/*
 * Shows one row per QSTaskOrder in a RecyclerView. The constructor flag decides whether the whole
 * list uses the waiting-delivery row or the delivered row. onCreateViewHolder picks the holder
 * type from that flag, and onBindViewHolder tells the two kinds apart by instanceof, then hands
 * each row its order and the adapter's one click listener.
 */
package com.telrenex.settlement.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telrenex.R;
import com.telrenex.settlement.entity.QSTaskOrder;
import com.telrenex.settlement.viewmodel.item.HasOrderItemLayout;
import com.telrenex.settlement.viewmodel.item.WaitOrderItemLayout;
import com.telrenex.store.adapter.AdapterOnClickListener;

import java.util.List;

public class HasDeliveryOrderListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<QSTaskOrder> salarySettledVOs;
    private boolean isWaitDelivery;
    /**
     * One listener, built from the context, serves every row this adapter binds.
     */
    private AdapterOnClickListener listener;

    public HasDeliveryOrderListAdapter(Context context, List<QSTaskOrder> salarySettledVOs, boolean isWaitDelivery) {
        this.context = context;
        this.salarySettledVOs = salarySettledVOs;
        this.isWaitDelivery = isWaitDelivery;
        this.listener = new AdapterOnClickListener(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every holder of one adapter is the same kind, and the flag
        // cannot change after construction.
        return isWaitDelivery ?
                new WaitOrderItemLayout(LayoutInflater.from(context).inflate(R.layout.item_wait_delivery_order, null), context)
                : new HasOrderItemLayout(LayoutInflater.from(context).inflate(R.layout.item_has_delivery_order, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof WaitOrderItemLayout) {
            WaitOrderItemLayout itemLayout = (WaitOrderItemLayout) holder;
            // isWaitDelivery is always true here, because only that flag creates a
            // WaitOrderItemLayout.
            itemLayout.setReturnData(salarySettledVOs.get(position), isWaitDelivery);
            itemLayout.setListener(listener);
        } else if (holder instanceof HasOrderItemLayout) {
            HasOrderItemLayout itemLayout = (HasOrderItemLayout) holder;
            itemLayout.setReturnData(salarySettledVOs.get(position));
            itemLayout.setListener(listener);
        }
    }


    @Override
    public int getItemCount() {
        // The list is kept by reference, so changes the caller makes later show after the usual
        // RecyclerView notify call; the list must not be null.
        return salarySettledVOs.size();
    }
}
