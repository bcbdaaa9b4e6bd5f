/*
 * Binds a row showing two formatted money values from a partial-return product object: the amount
 * to refund and the amount to pay.
 */
package com.telrenex.order.viewmodel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.rsbean.PartReturnProductVO;
import com.alvovo.tools.utils.StringUtil;

public class LayoutReturnMoney extends RecyclerView.ViewHolder {

    private TextView tv_need_return_account;
    private TextView tv_need_pay_account;

    public LayoutReturnMoney(View itemView) {
        super(itemView);
        tv_need_return_account = (TextView) itemView.findViewById(R.id.tv_need_return_account);
        tv_need_pay_account = (TextView) itemView.findViewById(R.id.tv_need_pay_account);
    }

    public void setData(PartReturnProductVO partReturnProductVO){
        // Both amounts go through StringUtil.getDoubleNumber after the StringUtil.getRMB prefix;
        // only the refund line carries the 需退款： label.
        tv_need_return_account.setText("需退款："+StringUtil.getRMB()+StringUtil.getDoubleNumber(partReturnProductVO.returnAmount));
        tv_need_pay_account.setText(StringUtil.getRMB()+StringUtil.getDoubleNumber(partReturnProductVO.payAmount));
    }
}
