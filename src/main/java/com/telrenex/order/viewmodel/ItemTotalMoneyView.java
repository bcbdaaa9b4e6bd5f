/*
 * Builds two summary lines for a finished delivery batch. The first gives the cash-on-delivery
 * total with a breakdown by payment channel, and the second gives the returned large and small
 * piece counts. Zero amounts and counts fall back to fixed no-payment and no-return messages.
 */
package com.telrenex.order.viewmodel;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.rsbean.DeliveryFinishOrder;
import com.telrenex.common.rsbean.UserLoginInfoVO;
import com.alvovo.tools.utils.StringUtil;

public class ItemTotalMoneyView {
    private LinearLayout ll_total_money;
    private TextView tv_total_price;
    private Context context;
    private LinearLayout ll_return_product;
    private TextView tv_exit_product_num;


    public ItemTotalMoneyView(Context context, View cardview) {
        this.context = context;
        tv_total_price = (TextView)cardview.findViewById(R.id.tv_total_price);
        tv_exit_product_num = (TextView)cardview.findViewById(R.id.tv_exit_product_num);
        ll_total_money = (LinearLayout) cardview.findViewById(R.id.ll_total_money);
        ll_return_product = (LinearLayout) cardview.findViewById(R.id.ll_return_product);
    }

    public void setShow(DeliveryFinishOrder data) {
        String text;
        // The breakdown is built only when the total is positive; otherwise the no-payment message
        // is shown.
        if (data.amount > 0) {
            text = "货到付款共收" + StringUtil.getDoubleNumber(data.amount) + "元,其中";
            // Each channel with a positive amount adds its name, its amount, 元 and a trailing
            // comma. Zero or negative channels are skipped.
            if (data.weiXinAmount > 0) {
                text = text + "微信" + StringUtil.getDoubleNumber(data.weiXinAmount) + "元,";
            }
            if (data.posAmount > 0) {
                text = text + "POS收款" + StringUtil.getDoubleNumber(data.posAmount) + "元,";
            }

            if (data.alipayAmount > 0) {
                text = text + "支付宝" + StringUtil.getDoubleNumber(data.alipayAmount) + "元,";
            }

            if (data.cashAmount > 0) {
                text = text + "现金" + StringUtil.getDoubleNumber(data.cashAmount) + "元,";
            }

            if (data.bankAmount > 0) {
                text = text + "银行转账" + StringUtil.getDoubleNumber(data.bankAmount) + "元,";
            }

            // Drops the last character and adds a semicolon, turning the last channel's trailing
            // comma into the line's end.
            text = text.substring(0, text.length() - 1) + ";";

            // When isHaveYJPDriver is false, the breakdown is discarded and only the batch total
            // is shown.
            if (!UserLoginInfoVO.isHaveYJPDriver(context)) {
                text = "当前批次货到付款合计：" + StringUtil.getDoubleNumber(data.amount) + "元";
            }

        } else {
            text = "当前批次司机无需收款";
        }

        tv_total_price.setText(text);

        String returnText;
        // Shown when either count is positive. With returnOrderMaxCount 3 and returnOrderMinCount
        // 0, the line reads 批次内，合计退货数量3大件;.
        if (data.returnOrderMaxCount > 0 || data.returnOrderMinCount > 0) {
            returnText =  "批次内，合计退货数量";
            if (data.returnOrderMaxCount > 0) {
                returnText += data.returnOrderMaxCount + "大件,";
            }

            if (data.returnOrderMinCount > 0) {
                returnText += data.returnOrderMinCount + "小件,";
            }
            // At least one count segment was appended above, so the character removed here is
            // always a comma.
            returnText = returnText.substring(0, returnText.length() - 1) + ";";
        } else {
            returnText =  "该批次暂无退货";
        }

        tv_exit_product_num.setText(returnText);
    }
}
