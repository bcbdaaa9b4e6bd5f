/*
 * Binds one delivery record into a list row and turns taps on the row or its phone icon into calls
 * on an AdapterOnClickListener. setHasData copies the record's task id, shop id, company name,
 * phone and address into fields and fills the text views. onClick later reads only those fields,
 * so a row must be bound before its taps are handled. setListener both stores the listener and
 * registers this holder as the click handler, so no tap reaches the listener until it has been
 * called.
 */
package com.telrenex.store.viewmodel.item;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.store.adapter.AdapterOnClickListener;
import com.telrenex.store.entity.RSStoreDelivery;

public class HasItemLayout extends RecyclerView.ViewHolder implements View.OnClickListener {

    private TextView tv_customer_name,tv_customer_address,tv_distance,delivery_time,taskTxt,total_order;
    private ImageView iv_customer_phone_call;
    private View main_view;
    /**
     * Copied from the bound item in setHasData so onClick can pass them on without keeping a
     * reference to the item.
     */
    private String taskId;
    private String companyName;
    private String shopId;
    private String phoneNumber;
    private String detailAddress;
    private AdapterOnClickListener listener;
    /**
     * Looks up each child view once per holder; the inflated row must contain every one of these
     * ids, or the later setText and setOnClickListener calls fail on null.
     */
    public HasItemLayout(View itemView) {
        super(itemView);
        tv_customer_name= (TextView)itemView.findViewById(R.id.tv_customer_name);
        tv_customer_address= (TextView)itemView.findViewById(R.id.tv_customer_address);
        iv_customer_phone_call= (ImageView)itemView.findViewById(R.id.iv_customer_phone_call);
        tv_distance= (TextView)itemView.findViewById(R.id.tv_distance);
        delivery_time= (TextView)itemView.findViewById(R.id.delivery_time);
        taskTxt= (TextView)itemView.findViewById(R.id.task);
        total_order= (TextView)itemView.findViewById(R.id.total_order);
        main_view = itemView.findViewById(R.id.main_view);

    }

    /**
     * Called again for each recycled row; every field is overwritten, so values from the previous
     * item do not carry over.
     */
    public void setHasData(RSStoreDelivery item) {
        taskId = item.taskId;
        phoneNumber = item.phone;
        companyName = item.companyName;
        shopId = item.shopId;
        detailAddress = item.getDetailAddress();
        // Shown as company and contact joined by a dash, e.g. "A" and "B" give "A-B"; a null part
        // prints as "null".
        tv_customer_name.setText(item.companyName + "-" + item.contact);
        tv_customer_address.setText(detailAddress);
        tv_distance.setText(item.getDistance());
        delivery_time.setText("到店时间：" + item.confirmTime);
        taskTxt.setText("发货批次：" + item.batchInfo);
        total_order.setText("订单合计：" + item.orderCount + "单");
    }

    /**
     * Calling this again replaces the listener; only the phone icon and the main view are
     * registered for taps.
     */
    public void setListener(AdapterOnClickListener listener){
        this.listener = listener;
        iv_customer_phone_call.setOnClickListener(this);
        main_view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored.
        if(listener != null){
            // The tapped view's id selects which listener action runs.
            int i = v.getId();
            if (i == R.id.tv_customer_address) {
                listener.startLocationMap(companyName, detailAddress);
            } else if (i == R.id.iv_customer_phone_call) {
                listener.startCallPhone(phoneNumber);
            } else if (i == R.id.main_view) {
                listener.startHasDeliveryActivity(taskId, companyName, shopId);
            }
        }

    }
}
