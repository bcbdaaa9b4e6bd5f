/*
 * Shows one settlement's details as a header row followed by one row per delivered product.
 * Position 0 binds the whole PendingSettleDetailListVO to the header holder. Every later position
 * binds an entry of settleDetailListVO.item, one place lower, to a product holder. The row count
 * is therefore the item count plus one. View type 1 inflates the header layout, and any other type
 * inflates the product row.
 */
package com.telrenex.salary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telrenex.R;
import com.telrenex.common.rsbean.DeliveryProductVO;
import com.telrenex.common.rsbean.PendingSettleDetailListVO;
import com.telrenex.salary.viewmodel.ItemProduct;
import com.telrenex.salary.viewmodel.ItemTopDelivery;

public class BatchDeliveryRecyclerAdapter extends RecyclerView.Adapter {
    private Context context;
    private PendingSettleDetailListVO settleDetailListVO;

    public BatchDeliveryRecyclerAdapter(Context context, PendingSettleDetailListVO settleDetailListVO) {
        this.context = context;
        this.settleDetailListVO = settleDetailListVO;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == ListShowType.顶部配送工资.type ? new ItemTopDelivery(LayoutInflater.from(context).inflate(R.layout.layout_batch_develiry_top, null)) :
                new ItemProduct(LayoutInflater.from(context).inflate(R.layout.item_product_salary, null), context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemTopDelivery) {
            ItemTopDelivery layout0 = (ItemTopDelivery) holder;
            layout0.setData(settleDetailListVO);
        } else if (holder instanceof ItemProduct) {
            // The header takes position 0, so positions are shifted down by one: position 3 reads
            // item index 2, and position 1 reads the first item.
            DeliveryProductVO productcurrent = settleDetailListVO.item.get(position - 1);
            ItemProduct layoutt = (ItemProduct) holder;
            layoutt.setData(productcurrent);
        }
    }

    @Override
    public int getItemCount() {
        // An empty item list still gives a count of 1, so the header always shows. A null item
        // list throws NullPointerException here.
        return settleDetailListVO.item.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return (position == 0) ? ListShowType.顶部配送工资.type : ListShowType.下部商品列表.type;
    }

    /**
     * Only the numeric codes are used: 1 for the header at position 0 and 2 for every product row.
     */
    private enum ListShowType {
        顶部配送工资(1), 下部商品列表(2);
        private int type;

        ListShowType(int type) {
            this.type = type;
        }
    }
}
