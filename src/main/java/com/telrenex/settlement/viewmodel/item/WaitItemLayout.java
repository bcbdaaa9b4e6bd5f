/*
 * Holds one row of the unsettled-settlement list. setWaitData fills the name, address, distance,
 * unpaid amount and the counts of unsettled batches and orders from a QSSettlement. It also caches
 * the phone, company, address and ids. setListener registers three views, and onClick maps each
 * view id to an AdapterOnClickListener call using those cached values, so the row must be bound
 * before its taps are served.
 */
package com.telrenex.settlement.viewmodel.item;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.settlement.entity.QSSettlement;
import com.telrenex.store.adapter.AdapterOnClickListener;
import com.alvovo.tools.utils.StringUtil;

public class WaitItemLayout extends RecyclerView.ViewHolder
        implements View.OnClickListener{

    private AdapterOnClickListener listener;

    private TextView tv_customer_name;

    private TextView tv_customer_address;

    private ImageView iv_customer_phone_call;

    private TextView tv_distance;
    private TextView uncollected_money;
    private TextView taskTxt;

    private TextView total_order;

    private View main_view;

    /**
     * Copied from the bound QSSettlement for onClick; each rebind of a recycled holder overwrites
     * them.
     */
    private String phoneNumber;
    private String companyName;
    private String detailAddress;
    private String settleId;
    private String shopId;

    public WaitItemLayout(View itemView) {
        super(itemView);

        tv_customer_name = (TextView) itemView.findViewById(R.id.tv_customer_name);
        tv_customer_address = (TextView) itemView.findViewById(R.id.tv_customer_address);
        iv_customer_phone_call = (ImageView) itemView.findViewById(R.id.iv_customer_phone_call);
        tv_distance = (TextView) itemView.findViewById(R.id.tv_distance);
        uncollected_money = (TextView) itemView.findViewById(R.id.uncollected_money);
        taskTxt = (TextView) itemView.findViewById(R.id.task);
        total_order = (TextView) itemView.findViewById(R.id.total_order);

        main_view = itemView.findViewById(R.id.main_view);
    }

    public void setWaitData(QSSettlement data) {

        phoneNumber = data.phone;
        companyName = data.companyName;
        settleId = data.settleId;
        shopId = data.shopId;
        detailAddress = data.getDetailAddress();
        // Company "X" and contact "Y" show as "X-Y".
        tv_customer_name.setText(data.companyName + "-" + data.contact);
        tv_customer_address.setText(detailAddress);
        tv_distance.setText(data.getDistance());
        // The unpaid total is formatted by getMoney and shown without a label.
        uncollected_money.setText(StringUtil.getMoney(data.orderAmount));
        // A batchCount of 3 shows as "未结批数：3个"; the order count below follows the same pattern
        // with "单".
        taskTxt.setText("未结批数：" + data.batchCount + "个");
        total_order.setText("未结单数：" + data.orderCount + "单");
    }

    public void setListener(AdapterOnClickListener listener) {

        this.listener = listener;
        // The address text, the phone icon and main_view get this listener.
        tv_customer_address.setOnClickListener(this);
        iv_customer_phone_call.setOnClickListener(this);
        main_view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Taps before setListener, or with a null listener, are ignored.
        if(listener != null) {
            switch (view.getId()) {
                case R.id.tv_customer_address:
                    // Opens a map for the company using the full address from getDetailAddress.
                    listener.startLocationMap(companyName, detailAddress);
                    break;
                case R.id.iv_customer_phone_call:
                    listener.startCallPhone(phoneNumber);
                    break;
                case R.id.main_view:
                    // The shop id, not settleId, is what a main_view tap sends.
                    listener.startWaitSettlementActivity(shopId);
                    break;
            }
        }
    }
}
