/*
 * Lists prize order items as rows, each showing a product name and a delivery count. The
 * constructor and setDatas both copy entries into the adapter's own list and treat null as empty.
 * Every row shares view type 0 and one holder class.
 */
package com.telrenex.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.rsbean.PrizeOrderItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：商品列表Adapter
 */

public class PrizeProductInfoRecyclerAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<PrizeOrderItem> datas;

    public PrizeProductInfoRecyclerAdapter(Context context, List<PrizeOrderItem> datas) {
        this.context = context;

        // Its own copy, so later changes to the caller's list stay out until setDatas is called.
        this.datas = new ArrayList<>();
        if (null != datas) {
            this.datas.addAll(datas);
        }
    }

    /**
     * Does not refresh; the caller must notify the adapter after replacing the data.
     */
    public void setDatas(List<PrizeOrderItem> datas) {
        this.datas.clear();
        if (null != datas) {
            this.datas.addAll(datas);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = new ItemPrizeDeliveryOrderInfoView(LayoutInflater.from(context)
                .inflate(R.layout.prize_product_item_view, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemPrizeDeliveryOrderInfoView h = (ItemPrizeDeliveryOrderInfoView) holder;
        PrizeOrderItem productVO = datas.get(position);

        h.name.setText(productVO.productName);
        // Converted to a String so setText shows the number instead of treating the int as a
        // string resource id.
        h.num.setText(String.valueOf(productVO.deliveryCount));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public class ItemPrizeDeliveryOrderInfoView extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView num;

        public ItemPrizeDeliveryOrderInfoView(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            num = (TextView) itemView.findViewById(R.id.num);
        }
    }
}
