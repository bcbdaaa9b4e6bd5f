/*
 * Shows an order's customer block (store, owner name and phone, address, broker name and phone)
 * and turns taps on either phone into a call request. setData fills the text and hides each phone
 * number and its call icon when that number is empty. The four phone views share one click
 * handler. It reads the number from the detail object given to setOnCallClickListener, logs an
 * analytics event with it, and passes a non-empty number to the OnCallClick listener.
 * setOnCallClickListener must be called before taps do anything.
 */
package com.telrenex.order.viewmodel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.rsbean.CustomInfo;
import com.telrenex.common.rsbean.OrderDetailDataVO;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.datastatistic.YJPAgent;

import java.util.HashMap;
import java.util.Map;

//订单详情中的  客户信息

public class ItemCustomInfoView extends RecyclerView.ViewHolder {
    /**
     * Null until setOnCallClickListener is called; while it is null, taps are ignored.
     */
    private OnCallClick listener;
    /**
     * The detail that click handling reads from. It is set together with the listener and is
     * separate from the object passed to setData.
     */
    private OrderDetailDataVO detailDataVO;
    private Context context;

    /**
     * Reused for each analytics event and cleared before each put, so only phone_number is sent.
     */
    private Map params;


    private TextView tv_custom_store;
    private TextView tv_receive_name;
    private TextView tv_receive_num;
    private ImageView iv_receive_call;
    private TextView tv_receive_address;
    private TextView tv_broker_name;
    private TextView tv_broker_num;
    private ImageView iv_broker_call;

    public ItemCustomInfoView(View itemView, Context context) {
        super(itemView);
        this.context = context;

        tv_custom_store = (TextView) itemView.findViewById(R.id.tv_custom_store);
        tv_receive_name = (TextView) itemView.findViewById(R.id.tv_receive_name);
        tv_receive_num = (TextView) itemView.findViewById(R.id.tv_receive_num);

        iv_receive_call = (ImageView) itemView.findViewById(R.id.iv_receive_call);
        tv_receive_address = (TextView) itemView.findViewById(R.id.tv_receive_address);
        tv_broker_name = (TextView) itemView.findViewById(R.id.tv_broker_name);
        tv_broker_num = (TextView) itemView.findViewById(R.id.tv_broker_num);

        iv_broker_call = (ImageView) itemView.findViewById(R.id.iv_broker_call);
        params = new HashMap();
        setListener();
    }


    //刷新控件显示
    public void setData(OrderDetailDataVO detailDataVO) {

        CustomInfo customInfo = detailDataVO.customerData;

        tv_custom_store.setText(customInfo.companyname);//商铺名称
        tv_receive_name.setText(customInfo.companyOwnerName);//业主名称
        tv_receive_num.setText(customInfo.companyOwnerPhone);//业主电话

        // When the phone is empty, the number and the call icon are both hidden, so neither can be
        // tapped.
        if (StringUtil.IsNull(customInfo.companyOwnerPhone)){
            iv_receive_call.setVisibility(View.GONE);
            tv_receive_num.setVisibility(View.GONE);
        }else {
            iv_receive_call.setVisibility(View.VISIBLE);
            tv_receive_num.setVisibility(View.VISIBLE);
        }

        tv_receive_address.setText(customInfo.getDetailAddress());//详细地址

        tv_broker_name.setText(customInfo.agentName);//经纪人名称
        tv_broker_num.setText(customInfo.agentPhone);//经纪人电话
        if (StringUtil.IsNull(customInfo.agentPhone)){
            iv_broker_call.setVisibility(View.GONE);
            tv_broker_num.setVisibility(View.GONE);
        }else {
            iv_broker_call.setVisibility(View.VISIBLE);
            tv_broker_num.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The constructor calls this, so clicks are wired before any data is bound.
     */
    private void setListener() {
        setOnClick(tv_receive_num);//client phone
        setOnClick(iv_receive_call);//client phone
        setOnClick(tv_broker_num);//broker phone
        setOnClick(iv_broker_call);//broker phone
    }

    public void setOnClick(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the detailDataVO field at tap time, so the latest setOnCallClickListener
                // call wins.
                onCallClick(v, detailDataVO);
            }
        });
    }

    /**
     * Chooses the number by the tapped view's id. The two receive views use companyOwnerPhone and
     * the two broker views use agentPhone, each pair with its own event name.
     */
    private void onCallClick(View v, OrderDetailDataVO detailDataVO) {
        if (listener != null) {
            String phoneNumber = "";
            switch (v.getId()) {

                case R.id.tv_receive_num://客户
                    phoneNumber = detailDataVO.customerData.companyOwnerPhone;
                    if (params != null)
                        params.clear();
                    params.put("phone_number", phoneNumber);
                    YJPAgent.onEvent(context,"订单详情_客户",params);
                    break;
                case R.id.iv_receive_call://客户
                    phoneNumber = detailDataVO.customerData.companyOwnerPhone;
                    if (params != null)
                        params.clear();
                    params.put("phone_number", phoneNumber);
                    YJPAgent.onEvent(context,"订单详情_客户",params);
                    break;
                case R.id.tv_broker_num://broker
                    phoneNumber = detailDataVO.customerData.agentPhone;
                    if (params != null)
                        params.clear();
                    params.put("phone_number", phoneNumber);
                    YJPAgent.onEvent(context,"订单详情_经纪人",params);
                    break;
                case R.id.iv_broker_call://broker
                    phoneNumber = detailDataVO.customerData.agentPhone;
                    if (params != null)
                        params.clear();
                    params.put("phone_number", phoneNumber);
                    YJPAgent.onEvent(context,"订单详情_经纪人",params);
                    break;
            }
            // An empty number is still logged but not passed on. For example, an empty agentPhone
            // leaves phoneNumber empty, and no call is requested.
            if (!StringUtil.IsNull(phoneNumber)) {
                listener.onCallClick(phoneNumber);//电话号码
            }
        }
    }

    /**
     * Sets both the receiver of call requests and the detail whose numbers taps read.
     */
    public void setOnCallClickListener(OnCallClick listener, OrderDetailDataVO detailDataVO) {
        this.listener = listener;
        this.detailDataVO = detailDataVO;

    }


    /**
     * Receives the number belonging to the phone view that was tapped.
     */
    public interface OnCallClick {
        void onCallClick(String phoneNumber);
    }

}
