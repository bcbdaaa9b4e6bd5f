/*
 * Lists text options with a single check mark, one row per string. The click listener passed in is
 * attached to every row, and each row's view tag holds its position, so the owner can store the
 * clicked index with setCurrentPosition and refresh the list. A currentPosition of -1 means
 * nothing is chosen. getCurrentItemValue turns that state, or any out-of-range index, into an
 * empty string.
 */
package com.telrenex.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrenex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Class Note:奖品发放 订单列表
 */

public class PrizeDeliveryRecyclerAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> descList;
    private int currentPosition;

    private View.OnClickListener listener;

    /**
     * Replaces the adapter's own copy and clears the selection, since an old index could now point
     * at a different string; the argument must be non-null here, while the constructor accepts
     * null.
     */
    public void setDescList(List<String> descList) {
        this.descList.clear();
        this.descList.addAll(descList);

        this.currentPosition = -1;
    }

    /**
     * Only stores the index; the adapter does not refresh itself, so the check marks change once
     * the caller notifies it.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public String getCurrentItemValue(){
        if(currentPosition > -1 && currentPosition < descList.size()){
            return descList.get(currentPosition);
        }else {
            return "";
        }
    }

    public PrizeDeliveryRecyclerAdapter(Context context,
                                        View.OnClickListener clickListener,
                                        List<String> descList) {
        this.context = context;
        this.listener = clickListener;

        this.descList = new ArrayList<>();
        this.currentPosition = -1;

        if (null != descList)
            this.descList.addAll(descList);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ItemPrizeDeliveryOrderInfoView holder =
                new ItemPrizeDeliveryOrderInfoView(LayoutInflater.from(context).inflate(R.layout.prize_dialog_item_view, null));

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemPrizeDeliveryOrderInfoView h = (ItemPrizeDeliveryOrderInfoView) holder;

        // Only the row whose position equals currentPosition is selected; with -1, no row is.
        h.check.setSelected(currentPosition == position);

        h.desc_txt.setText(descList.get(position));
        // 设置item的点击监听
        holder.itemView.setOnClickListener(listener);
        // The boxed position goes into the tag so a listener receiving this view can tell which
        // row it belongs to.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return descList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public class ItemPrizeDeliveryOrderInfoView extends RecyclerView.ViewHolder {
        public ImageView check;
        public TextView desc_txt;

        public ItemPrizeDeliveryOrderInfoView(View itemView) {
            super(itemView);
            check = (ImageView) itemView.findViewById(R.id.check);
            desc_txt = (TextView) itemView.findViewById(R.id.desc_txt);
        }
    }


}
