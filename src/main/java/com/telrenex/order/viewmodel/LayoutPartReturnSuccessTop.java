/*
 * Fills the header of a partial-return result row from an order detail object, choosing between
 * showing the amount still owed for the return and a notice telling the driver not to handle cash.
 */
package com.telrenex.order.viewmodel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.rsbean.OrderDetailDataVO;
import com.telrenex.common.tools.ApiConstants;
import com.alvovo.tools.utils.StringUtil;

public class LayoutPartReturnSuccessTop extends RecyclerView.ViewHolder {

    private TextView tv_return_account;
    private TextView  tv_pay_money_title;
    public LayoutPartReturnSuccessTop(View itemView) {
        super(itemView);

        tv_return_account = (TextView) itemView.findViewById(R.id.tv_return_account);
        tv_pay_money_title = (TextView) itemView.findViewById(R.id.tv_pay_money_title);

    }

    public void setData(OrderDetailDataVO orderInfo){
        // The amount branch runs only when the order is unpaid and its pay type is not
        // PayType.在线支付; an online-paid order, or any order with hasPayment set, goes to the else
        // branch instead.
        if(!orderInfo.orderData.hasPayment &&
               orderInfo.orderData.payType != ApiConstants.PayType.在线支付.type){
            if(orderInfo.orderData.orderType == ApiConstants.OrderType.大商转配送.type &&
                    orderInfo.orderData.payType == ApiConstants.PayType.合作商收款.type)
                tv_return_account.setText(StringUtil.getRMB()+StringUtil.getDoubleNumber(orderInfo.partReturnNeedPay)+"(合作商收款)");
            else
                tv_return_account.setText(StringUtil.getRMB()+StringUtil.getDoubleNumber(orderInfo.partReturnNeedPay));
        }else{
            // Only this branch changes the title, replacing it with the order's pay type name.
            tv_pay_money_title.setText("订单支付方式为"+orderInfo.orderData.payTypeName);
            tv_return_account.setText("请勿收退现金");
        }



    }
}
