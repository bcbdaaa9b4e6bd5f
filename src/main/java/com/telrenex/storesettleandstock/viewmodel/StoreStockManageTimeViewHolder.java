/*
 * Binds one arrive-at-shop time group in a RecyclerView row: a header with the arrival time and a
 * nested vertical list of delivery orders. Before binding, the last item of each delivery order is
 * flagged so the nested adapter can leave a blank gap after it. The order list is created once,
 * shared with StoreStockManageOrderAdapter and refilled in place on each bind before setMapData is
 * called.
 */
package com.telrenex.storesettleandstock.viewmodel;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.rsbean.StockManageOrder;
import com.telrenex.common.rsbean.StockManageVO;
import com.telrenex.storesettleandstock.adapter.StoreStockManageOrderAdapter;

import java.util.ArrayList;
import java.util.List;

public class StoreStockManageTimeViewHolder extends RecyclerView.ViewHolder {
    private TextView tv_delivery_batch;
    private RecyclerView order_item;
    private StoreStockManageOrderAdapter manageOrderAdapter;
    private List<StockManageOrder> orderItems;
    public StoreStockManageTimeViewHolder(View itemView, Context activity) {
        super(itemView);
        tv_delivery_batch = (TextView) itemView.findViewById(R.id.tv_delivery_batch);
        order_item = (RecyclerView) itemView.findViewById(R.id.order_item);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        order_item.setLayoutManager(linearLayoutManager);
        orderItems = new ArrayList<>();
        manageOrderAdapter = new StoreStockManageOrderAdapter(activity, orderItems);
        order_item.setAdapter(manageOrderAdapter);
    }
    /**
     * Flags are written into the bound StockManageVO itself and are only ever set to true, so
     * binding the same object again changes nothing. deliveryOrderList must be non-null, since the
     * null passed through would make addAll throw.
     */
    public void setShow(StockManageVO settleDetailOrderVO){
        if(orderItems!=null){
            orderItems.clear();
        }
        settleDetailOrderVO.deliveryOrderList = setBottomShowBlank(settleDetailOrderVO.deliveryOrderList);
        tv_delivery_batch.setText("到店时间："+settleDetailOrderVO.arriveShopTime);
        orderItems.addAll(settleDetailOrderVO.deliveryOrderList);
        manageOrderAdapter.setMapData(orderItems);
    }
    //每个订单的最后一个添加底部空白提醒
    private List<StockManageOrder> setBottomShowBlank(List<StockManageOrder> deliveryOrderList) {
        if(deliveryOrderList!=null&&deliveryOrderList.size()>0){
            for (int i = 0; i<deliveryOrderList.size();i++){
                if(deliveryOrderList.get(i).deliveryOrderItemList!=null&&deliveryOrderList.get(i).deliveryOrderItemList.size()>0){
                    deliveryOrderList.get(i).deliveryOrderItemList.get(deliveryOrderList.get(i).deliveryOrderItemList.size() - 1).isShowBottomBlank = true;
                }
            }
        }
        return deliveryOrderList;
    }
}
