/*
 * Shows store delivery tasks in a RecyclerView. One row layout is chosen for the whole list from
 * the flag given at construction: pending-delivery rows or delivered rows. Each bound row gets its
 * RSStoreDelivery and the single shared AdapterOnClickListener, which starts the follow-up
 * screens.
 */
package com.telrenex.store.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telrenex.R;
import com.telrenex.store.entity.RSStoreDelivery;
import com.telrenex.store.viewmodel.item.HasItemLayout;
import com.telrenex.store.viewmodel.item.WaitItemLayout;

import java.util.List;

public class DeliveryListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<RSStoreDelivery> salarySettledVOs;
    private AdapterOnClickListener listener;
    /**
     * Fixed for the adapter's lifetime, so every holder it creates is of the same kind and
     * viewType is ignored.
     */
    private boolean isPenddingDelivery;

    public DeliveryListAdapter(Context context, List<RSStoreDelivery> salarySettledVOs, boolean isPenddingDelivery) {
        this.context = context;
        this.salarySettledVOs = salarySettledVOs;
        this.isPenddingDelivery = isPenddingDelivery;
        // One listener serves every row. The context must be a BaseActivity for the listener's
        // cast to succeed.
        listener = new AdapterOnClickListener(context);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return isPenddingDelivery ? new WaitItemLayout(LayoutInflater.from(context).inflate(R.layout.item_store_wait_delivery, null)) : new HasItemLayout(LayoutInflater.from(context).inflate(R.layout.item_store_has_delivery, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's runtime type, which onCreateViewHolder chose from
        // isPenddingDelivery.
        if (holder instanceof WaitItemLayout) {
            WaitItemLayout item = (WaitItemLayout) holder;
            item.setWaitData(salarySettledVOs.get(position));
            item.setListener(listener);
        } else if (holder instanceof HasItemLayout) {
            HasItemLayout item = (HasItemLayout) holder;
            item.setHasData(salarySettledVOs.get(position));
            item.setListener(listener);
        }
    }


    @Override
    public int getItemCount() {
        return salarySettledVOs.size();
    }


}
