/*
 * Lists the products of one delivery task in a RecyclerView, one ProductItemLayout row per
 * ProductInTaskList. There is a single view type, so viewType is ignored. The list is kept as
 * given, and its size drives getItemCount.
 */
package com.telrenex.store.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telrenex.R;
import com.telrenex.store.entity.ProductInTaskList;
import com.telrenex.store.viewmodel.item.ProductItemLayout;

import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Holds the product rows. It must be non-null, since getItemCount calls size() on it.
     */
    private List<ProductInTaskList> orderList;

    public ProductListAdapter(Context context, List<ProductInTaskList> orderList) {
        this.context = context;
        this.orderList = orderList;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductItemLayout(LayoutInflater.from(context).inflate(R.layout.item_product_delivery, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProductItemLayout) {
            ((ProductItemLayout) holder).setData(orderList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

}
