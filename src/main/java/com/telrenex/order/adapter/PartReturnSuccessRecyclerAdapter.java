/*
 * Shows a part-return result as one header row followed by one row per order item, all taken from
 * a single OrderDetailDataVO. getItemViewType gives position 0 the header type and every later
 * position the product type, and onCreateViewHolder inflates the matching layout. onBindViewHolder
 * then passes the whole order to the header, or one item to a product row. Positions are shifted
 * by one, so position 3 shows item index 2.
 */
package com.telrenex.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telrenex.R;
import com.telrenex.common.rsbean.OrderDetailDataVO;
import com.telrenex.order.viewmodel.ItemPartReturnSuccessProduct;
import com.telrenex.order.viewmodel.LayoutPartReturnSuccessTop;

public class PartReturnSuccessRecyclerAdapter extends RecyclerView.Adapter {
    private Context context;
    private OrderDetailDataVO orderInfo;

    public PartReturnSuccessRecyclerAdapter(Context context, OrderDetailDataVO orderInfo) {
        this.context = context;
        this.orderInfo = orderInfo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == ListShowType.清单头部.type ? new LayoutPartReturnSuccessTop(LayoutInflater.from(context).inflate(R.layout.layout_part_return_success_top, null)) :
                new ItemPartReturnSuccessProduct(LayoutInflater.from(context).inflate(R.layout.item_part_return_product, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LayoutPartReturnSuccessTop) {
            LayoutPartReturnSuccessTop partReturnSuccessTop = (LayoutPartReturnSuccessTop) holder;
            partReturnSuccessTop.setData(orderInfo);
        } else {
            ItemPartReturnSuccessProduct partReturnSuccessProduct = (ItemPartReturnSuccessProduct) holder;
            // Product rows start at position 1, so position - 1 is the item index; binding is
            // skipped when that index lies past the end of the item list.
            if (position -1 < orderInfo.orderData.item.size()) {
                partReturnSuccessProduct.setData(orderInfo.orderData.item.get(position - 1));
            }

        }

    }


    @Override
    public int getItemViewType(int position) {
        return position == 0 ? ListShowType.清单头部.type : ListShowType.商品列表.type;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty item list still gives a count of 1 and shows
        // only the header; orderData.item must be non-null here.
        return orderInfo.orderData.item.size() + 1;
    }

    private enum ListShowType {

        清单头部(11),
        商品列表(22);

        private int type;

        ListShowType(int type) {
            this.type = type;
        }
    }
}
