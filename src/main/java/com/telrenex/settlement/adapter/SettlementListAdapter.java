/*
 * Lists per-shop settlement summaries (QSSettlement) in a RecyclerView, as pending rows or settled
 * rows depending on the constructor flag. onCreateViewHolder picks the holder from that flag.
 * onBindViewHolder hands each row its settlement through setWaitData or setHasData, together with
 * the one click listener the adapter owns.
 */
package com.telrenex.settlement.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telrenex.R;
import com.telrenex.settlement.entity.QSSettlement;
import com.telrenex.settlement.viewmodel.item.HasItemLayout;
import com.telrenex.settlement.viewmodel.item.WaitItemLayout;
import com.telrenex.store.adapter.AdapterOnClickListener;

import java.util.List;

/**
 * desc 组装结算列表
 */
public class SettlementListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<QSSettlement> salarySettledVOs;
    /**
     * Fixed at construction, this decides the row kind for the whole list.
     */
    private boolean isPenddingDelivery;
    private AdapterOnClickListener listener;

    public SettlementListAdapter(Context context, List<QSSettlement> salarySettledVOs, boolean isPenddingDelivery) {
        this.context = context;
        this.salarySettledVOs = salarySettledVOs;
        this.isPenddingDelivery = isPenddingDelivery;
        this.listener = new AdapterOnClickListener(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives each row the RecyclerView's layout
        // params, and RecyclerView attaches the row itself.
        return isPenddingDelivery ?
                new WaitItemLayout(LayoutInflater.from(context).inflate(R.layout.item_store_wait_delivery, parent, false))
                : new HasItemLayout(LayoutInflater.from(context).inflate(R.layout.item_store_has_settlement, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof WaitItemLayout) {
            WaitItemLayout itemLayout = (WaitItemLayout) holder;
            itemLayout.setWaitData(salarySettledVOs.get(position));
            itemLayout.setListener(listener);
        } else if (holder instanceof HasItemLayout) {
            HasItemLayout itemLayout = (HasItemLayout) holder;
            itemLayout.setHasData(salarySettledVOs.get(position));
            itemLayout.setListener(listener);
        }
    }


    @Override
    public int getItemCount() {
        // The size comes from the caller's list on every call, so the list must not be null.
        return salarySettledVOs.size();
    }
}
