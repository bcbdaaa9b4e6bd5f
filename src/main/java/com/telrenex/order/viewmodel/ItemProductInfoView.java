/*
 * Binds one row of an order's detail list. The first entry of the order's item list supplies the
 * name, count, spec, price and discount. The order's type picks the quantity label and decides
 * whether the return-amount row appears. Gift-type products get a prefixed name and have their
 * price block hidden.
 */
package com.telrenex.order.viewmodel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.rsbean.OrderDetailDataVO;
import com.telrenex.common.rsbean.ProductSkuVO;
import com.telrenex.common.tools.ApiConstants;
import com.alvovo.tools.utils.StringUtil;

public class ItemProductInfoView extends RecyclerView.ViewHolder{

    private TextView tv_product_name;
    private TextView tv_num_title;
    private TextView tv_num;
    private TextView tv_product_spec;
    private RelativeLayout rl_price_view;
    private TextView tv_price;
    private TextView tv_discount;
    private RelativeLayout rl_return_money;
    private TextView tv_return_amount;

    /**
     * Looks up every child view once, so each bind only changes text and visibility.
     */
    public ItemProductInfoView(View itemView) {
        super(itemView);
        tv_product_name = (TextView)itemView.findViewById(R.id.tv_product_name);
        tv_num_title = (TextView)itemView.findViewById(R.id.tv_num_title);
        tv_num = (TextView)itemView.findViewById(R.id.tv_num);
        tv_product_spec = (TextView)itemView.findViewById(R.id.tv_product_spec);
        rl_price_view = (RelativeLayout) itemView.findViewById(R.id.rl_price_view);
        tv_price = (TextView)itemView.findViewById(R.id.tv_price);
        tv_discount = (TextView)itemView.findViewById(R.id.tv_discount);
        rl_return_money = (RelativeLayout) itemView.findViewById(R.id.rl_return_money);
        tv_return_amount = (TextView)itemView.findViewById(R.id.tv_return_amount);
    }

    public void setData(OrderDetailDataVO current) {
        // Only index 0 is read, so item must hold at least one entry or get(0) throws
        // IndexOutOfBoundsException.
        ProductSkuVO productSkuVO = current.orderData.item.get(0);
        String productName;
        // Gift products (ApiConstants.ProductType.赠送商品) show "[ 赠 ] " in front of the product
        // name.
        if (productSkuVO.productType == ApiConstants.ProductType.赠送商品.type) {
            productName = "[ 赠 ] " + productSkuVO.productName;
        } else {
            productName = productSkuVO.productName;
        }
        tv_product_name.setText(productName);
        // Return orders get the 退货数量 label and all other order types get 配送数量.
        String s = current.orderData.orderType == ApiConstants.OrderType.退货订单.type ? "退货数量" : "配送数量";
        tv_num_title.setText(s);
        // The count and unit are joined with no separator, so a count of 3 with unit "box" shows
        // "3box".
        tv_num.setText(productSkuVO.deliveryCount + productSkuVO.deliverySellUnit );
        tv_product_spec.setText("规格:" + productSkuVO.productSaleSpec);
        tv_price.setText("价格:" + StringUtil.getDoubleNumber(productSkuVO.sellPrice) + productSkuVO.sellUnit);
        // Made visible on every bind, whatever the product type.
        tv_discount.setVisibility(View.VISIBLE);
        tv_discount.setText("优惠合计:" + StringUtil.getDoubleNumberForZero(productSkuVO.discountAmount) + "元");

        // Both branches set visibility because a recycled holder keeps whatever the previous bind
        // left.
        if (productSkuVO.productType == ApiConstants.ProductType.赠送商品.type) {
            rl_price_view.setVisibility(View.GONE);
        } else {
            rl_price_view.setVisibility(View.VISIBLE);
        }

        // The return row needs a return order and the item flagged last. The amount shown comes
        // from the order's returnAmount, not from the item.
        if (current.orderData.orderType == ApiConstants.OrderType.退货订单.type && productSkuVO.last) {
            rl_return_money.setVisibility(View.VISIBLE);
            tv_return_amount.setText(StringUtil.getRMB() + StringUtil.getDoubleNumber(current.orderData.returnAmount));
        } else {
            rl_return_money.setVisibility(View.GONE);
        }

    }

}
