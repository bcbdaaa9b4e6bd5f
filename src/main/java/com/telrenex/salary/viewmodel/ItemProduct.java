/*
 * Holds one product row in a delivery detail list and fills its name, coefficient and count text
 * from a DeliveryProductVO.
 */
package com.telrenex.salary.viewmodel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.rsbean.DeliveryProductVO;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.StringUtil.TextColorType;

public class ItemProduct extends RecyclerView.ViewHolder{

    private TextView tv_product_name,tv_delivery_coefficient,tv_delivery_num;

    public ItemProduct(View itemView, Context context) {
        super(itemView);

        tv_product_name = (TextView) itemView.findViewById(R.id.tv_product_name);
        tv_delivery_coefficient = (TextView) itemView.findViewById(R.id.tv_delivery_coefficient);
        tv_delivery_num = (TextView) itemView.findViewById(R.id.tv_delivery_num);
    }

    public void setData(DeliveryProductVO productcurrent) {
        // Name and spec are joined with a full-width comma, and that same comma is passed to
        // setTextViewColor along with the 灰色 colour type.
        tv_product_name.setText(StringUtil.setTextViewColor(TextColorType.灰色.type,
                productcurrent.productName+"，"+ productcurrent.productSaleSpec,"，"));
        // distributionPercent is shown as concatenated, with no number formatting; the count below
        // goes through getDoubleInt.
        tv_delivery_coefficient.setText("配送系数："+ productcurrent.distributionPercent);
        tv_delivery_num.setText("配送件数："+ StringUtil.getDoubleInt(productcurrent.deliveryCount)+"大件");
    }
}
