/*
 * Shows one title and amount pair in an order's money-detail list, drawing the orange highlight
 * and a trailing blank space for the last row. The constructor records the amount text's original
 * colours and the spacer's original visibility from the inflated layout. setData restores those
 * values whenever a row does not need the change, so a recycled holder does not carry over styling
 * from an earlier row.
 */
package com.telrenex.order.viewmodel;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.rsbean.OrderDetailDataVO;
import com.telrenex.common.rsbean.OrderMark;

public class ItemMoneyDetailView extends RecyclerView.ViewHolder {
    private View padding_blank;
    private TextView tv_product_count_title;
    private TextView tv_product_count;
    private Context context;
    private ColorStateList defaultCountColors;
    private int defaultPaddingVisibility;

    public ItemMoneyDetailView(View v, Context context) {
        super(v);
        this.context = context;
        tv_product_count_title = (TextView) v.findViewById(R.id.tv_product_count_title);
        tv_product_count = (TextView) v.findViewById(R.id.tv_product_count);
        padding_blank = v.findViewById(R.id.padding_blank);
        // Both defaults are captured before any setData call changes them. Without this snapshot,
        // a holder that once showed the highlighted row would keep the orange colour after it is
        // reused.
        defaultCountColors = tv_product_count.getTextColors();
        defaultPaddingVisibility = padding_blank.getVisibility();
    }

    public void setData(OrderDetailDataVO custom) {
        // Only the first entry of amountList is shown, and an empty list throws
        // IndexOutOfBoundsException here.
        OrderMark customVO = custom.orderAmountData.amountList.get(0);
        tv_product_count_title.setText(customVO.title);
        tv_product_count.setText(customVO.memo);
        // Only the "订单应收" row is turned orange. The colour and the padding below are switched on
        // for matching rows and restored to their initial state otherwise.
        if (customVO.title.equals("订单应收")) {
            tv_product_count.setTextColor(ContextCompat.getColor(context, R.color.press_orange));
        } else {
            tv_product_count.setTextColor(defaultCountColors);
        }
        // The last row forces the spacer visible. Every other row returns to the layout's own
        // visibility rather than being forced to GONE.
        if (custom.orderAmountData.last) {
            padding_blank.setVisibility(View.VISIBLE);
        } else {
            padding_blank.setVisibility(defaultPaddingVisibility);
        }
    }
}
