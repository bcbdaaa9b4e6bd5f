/*
 * Binds stock-management entries to a RecyclerView, one row per StockManageVO, and leaves creating
 * and filling each row's views to StoreStockManageTimeViewHolder. Rows are inflated against the
 * parent without being attached, and each holder receives the adapter's context.
 */
package com.telrenex.storesettleandstock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telrenex.R;
import com.telrenex.common.rsbean.StockManageVO;
import com.telrenex.common.rsbean.StoreDriverInfo;
import com.telrenex.storesettleandstock.viewmodel.StoreStockManageTimeViewHolder;

import java.util.List;

public class StoreStockManageTimeAdapter extends RecyclerView.Adapter {


    private Context context;
    List<StockManageVO> stockManageVOs;

    public StoreStockManageTimeAdapter(Context context, List<StockManageVO> stockManageVOs) {
        this.context = context;
        this.stockManageVOs = stockManageVOs;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoreStockManageTimeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_store_stock_manage_view, parent, false), context);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StoreStockManageTimeViewHolder) {
            StoreStockManageTimeViewHolder view = (StoreStockManageTimeViewHolder) holder;
            view.setShow(stockManageVOs.get(position));
        }
    }


    @Override
    public int getItemCount() {
        // The count comes from the list passed to the constructor, so changes to that list show
        // only after the adapter is notified.
        return stockManageVOs.size();
    }


    public interface RecordOnItemClick {
        void onAdapterItemClick(StoreDriverInfo storeDriverInfo);
    }
}
