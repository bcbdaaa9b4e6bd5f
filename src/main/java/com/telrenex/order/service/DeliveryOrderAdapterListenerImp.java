/*
 * Reacts to taps on delivery-list rows using the Context given to the constructor: a call goes
 * through a phone-permission request and logs an analytics event, SMS is passed to MainActivity,
 * the location opens AddressMapActivity, and an order row opens one of two detail screens chosen
 * by order type.
 */
package com.telrenex.order.service;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrenex.common.base.permissions.PermissionsBaseActivity;
import com.telrenex.common.rsbean.OrderItemVO;
import com.telrenex.common.rsbean.PendingDeliveryOrder;
import com.telrenex.common.rsbean.UserMobileList;
import com.telrenex.common.tools.ApiConstants;
import com.telrenex.order.activity.AddressMapActivity;
import com.telrenex.order.activity.MainActivity;
import com.telrenex.order.activity.OrderDetailActivity;
import com.telrenex.order.activity.PrizeOrdersDetailActivity;
import com.telrenex.order.viewmodel.ItemCustomView;
import com.telrenex.order.viewmodel.ItemOrderView;
import com.alvovo.tools.datastatistic.YJPAgent;

import java.util.HashMap;
import java.util.Map;

public class DeliveryOrderAdapterListenerImp implements ItemCustomView.OnCallClick,ItemOrderView.OnOrderItemClick {
    private Context context;
    @Override
    public void onSelectImageClick(int position, RecyclerView.ViewHolder holder) {

    }

    public DeliveryOrderAdapterListenerImp(Context context) {
        this.context = context;
    }

    @Override
    public void onCallClick(View view, RecyclerView.ViewHolder holder, String phone) {
        // The permission request only runs when the context is a PermissionsBaseActivity; the
        // analytics event below is logged in every case, with the number under phone_call.
        if (context instanceof PermissionsBaseActivity) {
            ((PermissionsBaseActivity)context).requestPhonePermissions(phone);
        }
        Map<String,String> params=new HashMap<>();
        params.put("phone_call",phone);
        YJPAgent.onEvent(context, "首页_配送列表_联系客户",params);
    }

    /**
     * Requires the context to be a MainActivity; any other Context makes this cast throw
     * ClassCastException.
     */
    @Override
    public void onSendSms(UserMobileList userMobileList) {
        ((MainActivity) context).sendSms(userMobileList);
    }

    @Override
    public void onLocationClick(View view, PendingDeliveryOrder item) {
        Intent intent=new Intent(context,AddressMapActivity.class);
        // The whole row item goes to AddressMapActivity under the key address.
        intent.putExtra("address",item);
        context.startActivity(intent);
    }

    @Override
    public void onOrderToNextClick(OrderItemVO orderItemVO, RecyclerView.ViewHolder holder) {

        // Only the one order type named in ApiConstants goes to PrizeOrdersDetailActivity with its
        // own title; every other type opens OrderDetailActivity. Both put the item under
        // ORDER_ITEM and log separate events.
        if(orderItemVO.orderType == ApiConstants.OrderType.兑奖订单.type){
            Intent intent=new Intent();
            intent.setClass(context, PrizeOrdersDetailActivity.class);
            intent.putExtra("title","兑奖订单详情");
            intent.putExtra(OrderDetailActivity.ORDER_ITEM,(OrderItemVO)orderItemVO);
            context.startActivity(intent);
            YJPAgent.onEvent(context, "首页_跳转兑奖订单详情",null);
        }else{
            Intent intent=new Intent();
            intent.setClass(context, OrderDetailActivity.class);
            intent.putExtra(OrderDetailActivity.ORDER_ITEM,(OrderItemVO)orderItemVO);
            context.startActivity(intent);
            YJPAgent.onEvent(context, "首页_跳转订单详情",null);
        }
    }
}
