/*
 * Shows the orders of a store settlement in a RecyclerView, each row with the order number, one
 * count-or-amount figure and the display name of the delivery order state. The isReturn flag fixed
 * at construction decides for every row whether that figure is the returned item count or the
 * received amount. Taps on a row's clickable area go to the RecordOnItemClick listener together
 * with the bound order item.
 */
package com.telrenex.storesettleandstock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.rsbean.StoreSettleOrderItem;
import com.telrenex.common.tools.ApiConstants;
import com.alvovo.tools.utils.StringUtil;

import java.util.List;

public class StoreSettleOrderItemRecyclerAdapter extends RecyclerView.Adapter {


    private Context context;
    private RecordOnItemClick listener;
    private List<StoreSettleOrderItem> orderItems;
    /**
     * When true, every row shows the return count. When false, every row shows the received amount
     * formatted by StringUtil.getDoubleNumber.
     */
    private boolean isReturn;

    public StoreSettleOrderItemRecyclerAdapter(Context context, List<StoreSettleOrderItem> orderItems, RecordOnItemClick listener, boolean isReturn) {
        this.context = context;
        this.listener = listener;
        this.orderItems = orderItems;
        this.isReturn = isReturn;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderItem(LayoutInflater.from(context).inflate(R.layout.item_store_order_single_view, null), isReturn);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final StoreSettleOrderItem finalDriverInfo;
        if (holder instanceof OrderItem) {
            OrderItem view = (OrderItem) holder;
            view.setShow(orderItems.get(position));
            // The item is captured in a final local so the listener, which is replaced on each
            // bind, reports the item at this position even after the holder is recycled.
            finalDriverInfo = orderItems.get(position);
            view.rl_click.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onAdapterItemClick(finalDriverInfo);
                    }

                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return orderItems.size();
    }


    private class OrderItem extends RecyclerView.ViewHolder {


        private RelativeLayout rl_click;

        private TextView tv_order_num;
        private TextView tv_order_state;
        private TextView tv_count_amount;


        public OrderItem(View view, boolean isReturn) {
            super(view);
            rl_click = (RelativeLayout) view.findViewById(R.id.rl_click);
            tv_order_num = (TextView) view.findViewById(R.id.tv_order_num);
            tv_count_amount = (TextView) view.findViewById(R.id.tv_count_amount);
            tv_order_state = (TextView) view.findViewById(R.id.tv_order_state);
        }


        public void setShow(StoreSettleOrderItem storeDriverInfo) {
            tv_order_num.setText(storeDriverInfo.orderNo);
            // This reads the enclosing adapter's field, so the choice is the same for every row of
            // this adapter.
            if (isReturn){
                tv_count_amount.setText("商品数量：" + storeDriverInfo.returnCount);
            }else{
                tv_count_amount.setText("实收金额：¥" + StringUtil.getDoubleNumber(storeDriverInfo.driverOrderAmount));
            }
            tv_order_state.setText(ApiConstants.DeliveryOrderState.getDeliveryOrderStateName(storeDriverInfo.deliveryOrderState));
        }
    }

    /**
     * Receives the order item of the tapped row. A null listener passed to the constructor makes
     * taps do nothing.
     */
    public interface RecordOnItemClick {
        void onAdapterItemClick(StoreSettleOrderItem storeDriverInfo);
    }
}
