/*
 * Binds one pending-delivery record into a list row and forwards taps on the row or its phone icon
 * to an AdapterOnClickListener. setWaitData copies the ids, phone, address and two money amounts
 * from the record into fields and fills the text views, including the uncollected amount. onClick
 * reads only those stored fields, so the row must be bound first. setListener stores the listener
 * and registers this holder for clicks; until it runs, taps reach nothing. Opening a row passes
 * both amounts on with the task, company and shop ids.
 */
package com.telrenex.store.viewmodel.item;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.store.adapter.AdapterOnClickListener;
import com.telrenex.store.entity.RSStoreDelivery;
import com.alvovo.tools.utils.StringUtil;

public class WaitItemLayout extends RecyclerView.ViewHolder implements View.OnClickListener {

    private TextView tv_customer_name,tv_customer_address,tv_distance,taskTxt,total_order,uncollected_money;
    private ImageView iv_customer_phone_call;
    private View main_view;
    private String taskId,companyName,shopId,phoneNumber,detailAddress;
    /**
     * Kept as plain doubles only to hand to startWaitDeliveryActivity when the row is opened.
     */
    private double uncollectedAmount;
    private double earnestMoney;
    private AdapterOnClickListener listener;
    /**
     * Each id looked up here must exist in the row layout, or binding and listener setup fail on
     * null.
     */
    public WaitItemLayout(View itemView) {
        super(itemView);
        tv_customer_name= (TextView)itemView.findViewById(R.id.tv_customer_name);
        tv_customer_address= (TextView)itemView.findViewById(R.id.tv_customer_address);
        iv_customer_phone_call= (ImageView)itemView.findViewById(R.id.iv_customer_phone_call);
        tv_distance= (TextView)itemView.findViewById(R.id.tv_distance);
        uncollected_money= (TextView)itemView.findViewById(R.id.uncollected_money);
        taskTxt= (TextView)itemView.findViewById(R.id.task);
        total_order= (TextView)itemView.findViewById(R.id.total_order);
        main_view = itemView.findViewById(R.id.main_view);

    }

    /**
     * Overwrites every stored field on each bind, so a recycled holder never keeps the previous
     * row's ids or amounts.
     */
    public void setWaitData(RSStoreDelivery item) {
        taskId = item.taskId;
        phoneNumber = item.phone;
        companyName = item.companyName;
        shopId = item.shopId;
        detailAddress = item.getDetailAddress();
        uncollectedAmount = item.uncollectedAmount;
        earnestMoney = item.earnestMoney;
        tv_customer_name.setText(item.companyName + "-" + item.contact);
        tv_customer_address.setText(detailAddress);
        tv_distance.setText(item.getDistance());
        // The displayed amount is the text StringUtil.getMoney returns for the uncollected amount.
        uncollected_money.setText(StringUtil.getMoney(item.uncollectedAmount));
        taskTxt.setText("发货批次：" + item.batchInfo);
        total_order.setText("订单合计：" + item.orderCount + "单");
    }

    /**
     * A second call replaces the listener; only the phone icon and main view are made clickable.
     */
    public void setListener(AdapterOnClickListener listener){
        this.listener = listener;
        iv_customer_phone_call.setOnClickListener(this);
        main_view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped while no listener is set.
        if(listener != null){
            int i = v.getId();
            if (i == R.id.tv_customer_address) {
                listener.startLocationMap(companyName, detailAddress);
            } else if (i == R.id.iv_customer_phone_call) {
                listener.startCallPhone(phoneNumber);
            } else if (i == R.id.main_view) {
                // The amounts come from the last setWaitData call, not from the views.
                listener.startWaitDeliveryActivity(taskId, companyName, shopId,
                        uncollectedAmount, earnestMoney);
            }
        }

    }
}
