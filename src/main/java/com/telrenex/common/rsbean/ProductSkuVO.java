/*
 * Describes one product line of an order: ordered and delivery units, specs, price, stock and
 * return count, plus bundle linkage through sourceId and sourceType. getTotalNumber sums a list of
 * such lines into counts of large and small pieces.
 */
package com.telrenex.common.rsbean;

import android.text.TextUtils;

import com.alvovo.tools.utils.StringUtil;

import java.io.Serializable;
import java.util.List;

/**
 * @Description：商品清单明细数据
 */
public class ProductSkuVO implements Serializable {
    public int deliveryCount;   //配送数量
    public int currentNum;      //服务器当前库存
    public String productName;  //商品名称
    public String productSaleSpec;    //销售规格
    public double sellPrice;    //实际订单供货单价
    public String sellUnit;     //实际订单销售单位
    public int returnCount;     //退货数量
    public boolean first = false;
    public boolean last = false;
    public double discountAmount;     //酒制品类金额
    public String orderItemId;
    public int productType;             //酒卡商品标识1为酒卡商品
    public String deliverySellUnit;     //配送销售单位
    public int saleSpecQuantity;        //配送销售规格
    public int specQuantity;            //实际订单销售规格
    public String productSkuId;         //商品skuid
    //套装
    public String sourceId;
    public int sourceType;

    /**
     * Uses the literal 5 for the bundle source type, the same value as
     * OrderInfo.hasCombinationProduct.
     */
    public boolean hasCombinationProduct() {
        return sourceType == 5;
    }

    /**
     * True only when this line is a bundle part (sourceType 5), its own sourceId is not empty per
     * StringUtil.IsNull, and that id equals the given one under TextUtils.equals. As a result, two
     * lines without a sourceId never match.
     */
    public boolean equalsSourceId(String sourceId) {
        return sourceType == 5 && TextUtils.equals(this.sourceId, sourceId) && !StringUtil.IsNull(this.sourceId);
    }

    /**
     * 获取总箱数
     *
     * @param itemList
     * @return
     */
    public static String getTotalNumber(List<ProductSkuVO> itemList) {
        // Only counts a line whose specQuantity is positive and whose productSkuId is not empty;
        // any other line is skipped, which also avoids dividing by zero. For each counted line,
        // currentNum times saleSpecQuantity is split by specQuantity: 7, 2 and 6 give 14, which is
        // 2 large and 2 small. Small remainders from different lines are added up but never
        // carried over into large pieces. itemList must not be null, and an empty list returns
        // zero for both counts.
        int big = 0, samll = 0;
        for (int i = 0; i < itemList.size(); i++) {
            if (itemList.get(i).specQuantity > 0 && !StringUtil.IsNull(itemList.get(i).productSkuId)) {
                big += itemList.get(i).currentNum * itemList.get(i).saleSpecQuantity / itemList.get(i).specQuantity;
                samll += itemList.get(i).currentNum * itemList.get(i).saleSpecQuantity % itemList.get(i).specQuantity;
            }
        }
        return big + "大件" + samll + "小件";
    }

    @Override
    public String toString() {
        return "ProductSkuVO{" +
                "deliveryCount=" + deliveryCount +
                ", currentNum=" + currentNum +
                ", productName='" + productName + '\'' +
                ", productSaleSpec='" + productSaleSpec + '\'' +
                ", sellPrice=" + sellPrice +
                ", sellUnit='" + sellUnit + '\'' +
                ", returnCount=" + returnCount +
                ", first=" + first +
                ", last=" + last +
                ", discountAmount=" + discountAmount +
                ", orderItemId='" + orderItemId + '\'' +
                ", productType=" + productType +
                ", deliverySellUnit='" + deliverySellUnit + '\'' +
                ", saleSpecQuantity=" + saleSpecQuantity +
                ", specQuantity=" + specQuantity +
                ", productSkuId='" + productSkuId + '\'' +
                ", sourceId='" + sourceId + '\'' +
                ", sourceType=" + sourceType +
                '}';
    }
}
