/*
 * Holds one row of a settled-settlement list. The constructor finds the row's text, image and
 * container views. setHasData fills them from a QSSettlement and keeps the phone, company,
 * contact, address and settle id for later taps. setListener registers the phone icon and
 * main_view with this holder, and onClick turns a tap into an AdapterOnClickListener call using
 * the values cached by the last setHasData, so a row must be bound before its taps are handled.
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

public class HasItemLayout extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    private AdapterOnClickListener listener;

    private TextView tv_customer_name;

    private TextView tv_customer_address;

    private ImageView iv_customer_phone_call;

    private TextView tv_distance;
    private TextView delivery_time;
    private TextView taskTxt;

    private TextView total_order;
    private TextView total_money;

    private View main_view;

    /**
     * Copied from the bound QSSettlement so onClick can use them without the entity; each rebind
     * of a recycled holder overwrites them.
     */
    private String phoneNumber;
    private String companyName;
    private String contact;
    private String detailAddress;
    private String settleId;

    public HasItemLayout(View itemView) {
        super(itemView);

        tv_customer_name = (TextView) itemView.findViewById(R.id.tv_customer_name);
        tv_customer_address = (TextView) itemView.findViewById(R.id.tv_customer_address);
        iv_customer_phone_call = (ImageView) itemView.findViewById(R.id.iv_customer_phone_call);
        tv_distance = (TextView) itemView.findViewById(R.id.tv_distance);

        delivery_time = (TextView) itemView.findViewById(R.id.delivery_time);
        taskTxt = (TextView) itemView.findViewById(R.id.task);

        total_order = (TextView) itemView.findViewById(R.id.total_order);
        total_money = (TextView) itemView.findViewById(R.id.total_money);

        main_view = itemView.findViewById(R.id.main_view);
    }

    public void setHasData(QSSettlement settlement) {

        settleId = settlement.settleId;
        phoneNumber = settlement.phone;
        companyName = settlement.companyName;
        contact = settlement.contact;
        detailAddress = settlement.getDetailAddress();
        // Company "X" and contact "Y" show as "X-Y"; a null part is printed as the text "null" by
        // string concatenation.
        tv_customer_name.setText(settlement.companyName + "-" + settlement.contact);
        tv_customer_address.setText(detailAddress);
        tv_distance.setText(settlement.getDistance());
        delivery_time.setText("结算时间：" + settlement.confirmTime);
        taskTxt.setText("结算批数：" + settlement.batchCount + "个");
        total_order.setText("退货合计：" + settlement.orderCount + "单");
        // setTextViewColor gets the yellow type and the split marker "：", and the amount formatted
        // by getMoney follows that marker in the text.
        total_money.setText(StringUtil.setTextViewColor(StringUtil.TextColorType.黄色.type, "已结金额：" + StringUtil.getMoney(settlement.orderAmount), "："));
    }

    /**
     * Only the phone icon and main_view are registered here, and no tap is handled until this has
     * been called with a non-null listener.
     */
    public void setListener(AdapterOnClickListener listener) {

        this.listener = listener;
        iv_customer_phone_call.setOnClickListener(this);
        main_view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        if (listener != null) {
            switch (view.getId()) {
                case R.id.tv_customer_address:
                    listener.startLocationMap(companyName, detailAddress);
                    break;
                case R.id.iv_customer_phone_call:
                    listener.startCallPhone(phoneNumber);
                    break;
                case R.id.main_view:
                    // Opens the settled detail with settleId and the same "company-contact" title
                    // the row shows.
                    listener.startHasSettlementActivity(settleId, companyName + "-" + contact);
                    break;
            }
        }
    }
}
