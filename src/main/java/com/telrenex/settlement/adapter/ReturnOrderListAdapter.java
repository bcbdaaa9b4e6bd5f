/*
 * Shows one return-order row per QSTaskOrder in a RecyclerView, with every row using the same item
 * layout and one shared click listener. The isReturnOrder flag does not pick a layout; it is only
 * passed to each row when the row is bound.
 */
package com.telrenex.settlement.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telrenex.R;
import com.telrenex.settlement.entity.QSTaskOrder;
import com.telrenex.settlement.viewmodel.item.ReturnOrderItemLayout;
import com.telrenex.store.adapter.AdapterOnClickListener;

import java.util.List;

public class ReturnOrderListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<QSTaskOrder> salarySettledVOs;
    private boolean isReturnOrder;
    private AdapterOnClickListener listener;

    public ReturnOrderListAdapter(Context context, List<QSTaskOrder> salarySettledVOs, boolean isReturnOrder) {
        this.context = context;
        this.salarySettledVOs = salarySettledVOs;
        this.isReturnOrder = isReturnOrder;
        this.listener = new AdapterOnClickListener(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only ReturnOrderItemLayout holders are created, so the instanceof check in
        // onBindViewHolder always passes.
        return new ReturnOrderItemLayout(LayoutInflater.from(context).inflate(R.layout.item_return_order, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ReturnOrderItemLayout) {
            ReturnOrderItemLayout itemLayout = (ReturnOrderItemLayout) holder;
            itemLayout.setReturnData(salarySettledVOs.get(position), isReturnOrder);
            itemLayout.setListener(listener);
        }
    }


    @Override
    public int getItemCount() {
        // The size is read from the caller's list on each call, so a null list fails here.
        return salarySettledVOs.size();
    }
}
