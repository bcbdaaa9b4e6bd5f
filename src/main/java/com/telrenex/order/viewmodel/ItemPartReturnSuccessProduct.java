/*
 * Shows one returned product in a partial-return list: the name and sale spec joined by "，" and
 * passed to StringUtil.setTextViewColor with the grey type and that separator, plus the returned
 * count.
 */
package com.telrenex.order.viewmodel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.rsbean.ProductSkuVO;
import com.alvovo.tools.utils.StringUtil;

public class ItemPartReturnSuccessProduct extends RecyclerView.ViewHolder{
    private TextView tv_product_name_spec;
    private TextView tv_product_count;

    public ItemPartReturnSuccessProduct(View view) {
        super(view);

        tv_product_name_spec = (TextView) view.findViewById(R.id.tv_product_name_spec);
        tv_product_count     = (TextView) view.findViewById(R.id.tv_product_count);
    }

    /**
     * The product must be non-null because its fields are read directly.
     */
    public void setData(ProductSkuVO partReturnProduct){
        String text = partReturnProduct.productName + "，" + partReturnProduct.productSaleSpec;
        tv_product_name_spec.setText(StringUtil.setTextViewColor(StringUtil.TextColorType.灰色.type,text,"，"));

        // currentNum 2 gives "退2件".
        tv_product_count.setText("退" + partReturnProduct.currentNum + "件");
    }
}
