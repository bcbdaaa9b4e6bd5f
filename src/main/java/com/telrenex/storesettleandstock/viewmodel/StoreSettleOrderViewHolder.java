/*
 * Binds one settlement group in a RecyclerView row: a batch time header, an order-type label with
 * a total, and a nested vertical list of order items. The item list is created once, shared with
 * the nested adapter and refilled in place on each bind. Clicking a nested item forwards its order
 * number to the AdapterOnClickListener, if one was given.
 */
package com.telrenex.storesettleandstock.viewmodel;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.rsbean.SettleDetailOrderVO;
import com.telrenex.common.rsbean.StoreSettleOrderItem;
import com.telrenex.store.adapter.AdapterOnClickListener;
import com.telrenex.storesettleandstock.adapter.StoreSettleOrderItemRecyclerAdapter;
import com.alvovo.tools.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class StoreSettleOrderViewHolder extends RecyclerView.ViewHolder {
    private TextView tv_delivery_batch;
    private TextView tv_order_type;
    private TextView tv_count_amount;
    private RecyclerView order_item;
    private StoreSettleOrderItemRecyclerAdapter orderItemRecyclerAdapter;
    private List<StoreSettleOrderItem> orderItems;
    private AdapterOnClickListener listener;
    /**
     * Passed once to the nested adapter at construction; setShow does not read it.
     */
    private boolean isReturn=false;
    public StoreSettleOrderViewHolder(View itemView, Context activity, boolean isReturn, final AdapterOnClickListener listener) {
        super(itemView);
        this.isReturn = isReturn;
        this.listener = listener;
        tv_delivery_batch = (TextView) itemView.findViewById(R.id.tv_delivery_batch);
        tv_order_type = (TextView) itemView.findViewById(R.id.tv_order_type);
        tv_count_amount = (TextView) itemView.findViewById(R.id.tv_count_amount);
        order_item = (RecyclerView) itemView.findViewById(R.id.order_item);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        order_item.setLayoutManager(linearLayoutManager);
        orderItems = new ArrayList<>();
        // The nested adapter holds orderItems itself, so setShow only clears, refills and
        // notifies.
        orderItemRecyclerAdapter = new StoreSettleOrderItemRecyclerAdapter(activity, orderItems, new StoreSettleOrderItemRecyclerAdapter.RecordOnItemClick() {
            @Override
            public void onAdapterItemClick(StoreSettleOrderItem finalDriverInfo) {
                // Goes through the outer field, so a null listener makes item clicks do nothing.
                if(StoreSettleOrderViewHolder.this.listener!=null){
                    StoreSettleOrderViewHolder.this.listener.startOrderNoDetails(finalDriverInfo.orderNo);
                }
            }
        }, isReturn);
        order_item.setAdapter(orderItemRecyclerAdapter);
    }
    /**
     * The isReturn argument picks the labels and the list shown: the return path shows returnCount
     * and returnOrderDetailList, the other shows driverOrderAmount with a currency suffix and
     * orderDetailList. The chosen list must be non-null, since addAll throws on null. The nested
     * adapter's mode stays what the constructor set.
     */
    public void setShow(SettleDetailOrderVO settleDetailOrderVO,boolean isReturn){
        if(orderItems!=null) orderItems.clear();
        tv_delivery_batch.setText("发货批次："+settleDetailOrderVO.transferSubTaskTime);
        if(isReturn){
            tv_order_type.setText("退货订单");
            tv_count_amount.setText("共"+ settleDetailOrderVO.returnCount);
            orderItems.addAll(settleDetailOrderVO.returnOrderDetailList);
        }else{
            tv_order_type.setText("已完成订单");
            tv_count_amount.setText(StringUtil.getDoubleNumber(settleDetailOrderVO.driverOrderAmount)+"元");
            orderItems.addAll(settleDetailOrderVO.orderDetailList);
        }
        orderItemRecyclerAdapter.notifyDataSetChanged();
    }
}
