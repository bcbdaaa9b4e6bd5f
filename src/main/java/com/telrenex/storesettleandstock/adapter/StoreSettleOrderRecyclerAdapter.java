/*
 * Binds settlement detail orders to a RecyclerView by handing each row to
 * StoreSettleOrderViewHolder. Every holder receives the context, the return flag and one click
 * listener shared by all rows. The isReturn flag is passed both when a holder is created and every
 * time a row is bound.
 */
package com.telrenex.storesettleandstock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telrenex.R;
import com.telrenex.common.rsbean.SettleDetailOrderVO;
import com.telrenex.common.rsbean.StoreDriverInfo;
import com.telrenex.store.adapter.AdapterOnClickListener;
import com.telrenex.storesettleandstock.viewmodel.StoreSettleOrderViewHolder;

import java.util.List;

public class StoreSettleOrderRecyclerAdapter extends RecyclerView.Adapter {


    private Context context;
    private AdapterOnClickListener listener;
    List<SettleDetailOrderVO> settleDetailOrderVOs;
    private boolean isReturn;

    public StoreSettleOrderRecyclerAdapter(Context context, List<SettleDetailOrderVO> settleDetailOrderVOs, boolean isReturn) {
        this.context = context;
        this.settleDetailOrderVOs = settleDetailOrderVOs;
        // One AdapterOnClickListener is created per adapter and handed to every holder this
        // adapter creates.
        this.listener = new AdapterOnClickListener(context);
        this.isReturn = isReturn;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attach set to false gives the row layout parameters
        // from the RecyclerView and leaves attaching the row to the RecyclerView itself.
        return new StoreSettleOrderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_store_settle_order_view, parent, false), context, isReturn, listener);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StoreSettleOrderViewHolder) {
            StoreSettleOrderViewHolder view = (StoreSettleOrderViewHolder) holder;
            view.setShow(settleDetailOrderVOs.get(position), isReturn);
        }
    }


    @Override
    public int getItemCount() {
        // The list is read live at each call, so a caller that changes it must notify the adapter
        // for the rows to refresh.
        return settleDetailOrderVOs.size();
    }


    public interface RecordOnItemClick {
        void onAdapterItemClick(StoreDriverInfo storeDriverInfo);
    }
}
