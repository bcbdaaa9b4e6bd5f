/*
 * Binds the customer block of a prize order: store name, owner name, address and agent name. It
 * also wires two call buttons that pass the owner's or the agent's phone number to a
 * CallPhoneCallBack. The same callback interface also carries showImage, which
 * ItemPrizeOrderImageView uses.
 */
package com.telrenex.order.viewmodel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.rsbean.CustomInfo;
import com.telrenex.common.rsbean.OrderDetailDataVO;

public class ItemPrizeOrderUserInfoView extends RecyclerView.ViewHolder {
    private TextView tv_custom_store;
    private TextView tv_receive_name;
    private TextView tv_receive_address;
    private TextView tv_broker_name;
    private View iv_receive_call,iv_broker_call;

    public ItemPrizeOrderUserInfoView(View view) {
        super(view);
        tv_custom_store = (TextView) view.findViewById(R.id.tv_custom_store);
        tv_receive_name = (TextView) view.findViewById(R.id.tv_receive_name);
        tv_receive_address = (TextView) view.findViewById(R.id.tv_receive_address);
        tv_broker_name = (TextView) view.findViewById(R.id.tv_broker_name);
        iv_receive_call = view.findViewById(R.id.iv_receive_call);
        iv_broker_call = view.findViewById(R.id.iv_broker_call);
    }

    /**
     * When data or customerData is null, neither the texts nor the click handlers are set, so the
     * buttons keep whatever handler they had before.
     */
    public void setDetailData(final CallPhoneCallBack listener, final OrderDetailDataVO data) {
        if(data != null && data.customerData != null) {
            final CustomInfo customerData = data.customerData;
            tv_custom_store.setText(customerData.companyname);
            tv_receive_name.setText(customerData.companyOwnerName);
            tv_receive_address.setText(customerData.getDetailAddress());
            tv_broker_name.setText(customerData.agentName);

            // Each handler holds the customerData of this bind, so a recycled row dials the number
            // of its current customer.
            iv_receive_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener makes the button do nothing, and the null check runs at
                    // click time.
                    if (listener != null) {
                        listener.callPhone(customerData.companyOwnerPhone);
                    }
                }
            });

            iv_broker_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.callPhone(customerData.agentPhone);
                    }
                }
            });
        }

    }
    /**
     * Callbacks for the prize order detail rows: dial a number, or show an image by its URL.
     */
    public interface CallPhoneCallBack{
        void callPhone(String number);
        void showImage(String imgUrl);

    }
}
