/*
 * Shows one pending-delivery customer row in a RecyclerView and hands taps on its phone, SMS and
 * location controls to an OnCallClick listener. The constructor wires all three click handlers
 * once, and each handler reads the listener, holder and order fields only when the tap happens.
 * setOnCallClickLisenter fills those fields, so taps always report whatever was passed in most
 * recently. setData, setDistance and setLineVisibility fill the visible content separately from
 * the click wiring.
 */
package com.telrenex.order.viewmodel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.rsbean.PendingDeliveryOrder;
import com.telrenex.common.rsbean.UserLoginInfoVO;
import com.telrenex.common.rsbean.UserMobileList;

public class ItemCustomView extends RecyclerView.ViewHolder {

    private OnCallClick listener;

    private View line_gray;
    private TextView tv_customer_name;
    private TextView tv_customer_address;
    private ImageView iv_customer_phone_call;
    private View iv_customer_sms;
    private RelativeLayout rl_location;
    private TextView tv_distance;
    /**
     * Handed back unchanged to the listener on a phone tap. It stays null until
     * setOnCallClickLisenter runs.
     */
    private RecyclerView.ViewHolder holder;
    /**
     * The phone and SMS handlers dereference this order, so setOnCallClickLisenter must supply a
     * non-null order before either can be tapped. The location handler only passes it through.
     */
    private PendingDeliveryOrder deliveryOrder;

    public ItemCustomView(View v, boolean isPaddingDelivery, Context context) {
        super(v);
        line_gray = v.findViewById(R.id.line_gray);
        tv_customer_name = (TextView) v.findViewById(R.id.tv_customer_name);
        tv_customer_address = (TextView) v.findViewById(R.id.tv_customer_address);
        iv_customer_phone_call = (ImageView) v.findViewById(R.id.iv_customer_phone_call);
        iv_customer_sms = v.findViewById(R.id.iv_customer_sms);
        rl_location = (RelativeLayout) v.findViewById(R.id.rl_location);
        tv_distance = (TextView) v.findViewById(R.id.tv_distance);
        iv_customer_phone_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number is read at tap time, so a holder that was rebound dials the
                // number of its current order.
                onCallClick(v,holder,deliveryOrder.phone);
            }
        });
        // The flag only sets the starting state. The check at the end of the constructor can still
        // hide the SMS control, so it stays visible only when both conditions allow it.
        iv_customer_sms.setVisibility(isPaddingDelivery ? View.VISIBLE : View.GONE);
        iv_customer_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new UserMobileList is built from the order on every tap and sent to the
                // listener's onSendSms.
                onCallClick(new UserMobileList(deliveryOrder));
            }
        });

        rl_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLocationClick(view,deliveryOrder);
            }
        });
        //非YJP司机不显示短信功能
        if (!UserLoginInfoVO.isHaveYJPDriver(context)) {
            iv_customer_sms.setVisibility(View.GONE);
        }
    }

    public void setData(PendingDeliveryOrder customVO) {
        tv_customer_name.setText(customVO.showName);
        tv_customer_address.setText(customVO.detailAddress);
    }

    public void setDistance(String distance) {
        tv_distance.setText(distance);
        tv_distance.setVisibility(View.VISIBLE);
        // Bold is drawn through the paint's fake-bold flag, not by changing the typeface.
        tv_distance.getPaint().setFakeBoldText(true);
    }

    public void setLineVisibility(boolean isShow) {
        line_gray.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * This overload and the two below do nothing until a listener has been set.
     */
    public void onCallClick(View view, RecyclerView.ViewHolder holder, String phone){
        if(listener != null){
            listener.onCallClick(view,holder,phone);
        }
    }

    public void onCallClick(UserMobileList customVO){
        if(listener != null){
            listener.onSendSms(customVO);
        }
    }
    public void onLocationClick(View view,PendingDeliveryOrder deliveryOrder){
        if(listener != null){
            listener.onLocationClick(view,deliveryOrder);
        }
    }

    /**
     * Replaces all three fields in one call. Because the click handlers read these fields at tap
     * time, calling this on each bind keeps taps in step with the row being shown.
     */
    public void setOnCallClickLisenter(OnCallClick lisenter,RecyclerView.ViewHolder holder,PendingDeliveryOrder deliveryOrder){
        this.listener = lisenter;
        this.holder = holder;
        this.deliveryOrder = deliveryOrder;
    }


    public interface OnCallClick{
        public void onCallClick(View view, RecyclerView.ViewHolder holder,String phone);
        public void onSendSms(UserMobileList customVO);
        public void onLocationClick(View view,PendingDeliveryOrder deliveryOrder);
    }
}
