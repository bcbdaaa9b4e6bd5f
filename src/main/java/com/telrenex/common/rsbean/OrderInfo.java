/*
 * Holds one order as received for display: its amounts, pay-type and order-type codes, and its
 * list of ProductSkuVO goods. It is Serializable so the whole object can be passed between
 * screens. Three helper methods turn the integer codes into yes/no answers by comparing them with
 * ApiConstants values or the literal 5, so callers need not know the codes. toString lists every
 * field for logging.
 */
package com.telrenex.common.rsbean;

import com.telrenex.common.tools.ApiConstants;

import java.io.Serializable;
import java.util.List;

/**
 * Description :订单信息
 */
public class OrderInfo implements Serializable {
    public double oddAmount;//抹零金额
    public double driverOrderAmount;//收款金额
    public double depositAmount;//押金
    public boolean hasPayment;//是否有支付
    public List<ProductSkuVO> item;//商品清单
    public double orderAmount;
    public String orderCreateTime;
    public String orderId;
    public String orderNo;
    public int orderType;//订单类型
    public String orderTypeName;  //订单类型名称
    public String payTypeName;
    public double payableAmount;
    public String remarkUser;
    public double returnAmount;//退货金额
    public double tailAmount;//尾货金额
    public String carId;
    public int payType;//支付类型
    public int sourceType;//来源类型,5为套装明细商品

    /**
     * True only when payType equals the single PayType constant tested here; every other pay type
     * gives false.
     */
    public boolean payDriverAmount() {
        return payType == ApiConstants.PayType.酒批收款.type;
    }

    /**
     * False for exactly the two OrderType codes compared here, and true for any other order type,
     * including codes that ApiConstants does not define.
     */
    public boolean canIgnoreOddOrderType() {
        return !(this.orderType == ApiConstants.OrderType.大商转配送.type || this.orderType == ApiConstants.OrderType.经销商订单.type);
    }

    /**
     * Uses the same literal 5 as ProductSkuVO.hasCombinationProduct, so the two checks agree only
     * while both are changed together.
     */
    public boolean hasCombinationProduct() {
        return sourceType == 5;
    }

    @Override
    public String toString() {
        return "OrderInfo{" +
                "oddAmount=" + oddAmount +
                ", driverOrderAmount=" + driverOrderAmount +
                ", depositAmount=" + depositAmount +
                ", hasPayment=" + hasPayment +
                ", item=" + item +
                ", orderAmount=" + orderAmount +
                ", orderCreateTime='" + orderCreateTime + '\'' +
                ", orderId='" + orderId + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", orderType=" + orderType +
                ", orderTypeName='" + orderTypeName + '\'' +
                ", payTypeName='" + payTypeName + '\'' +
                ", payableAmount=" + payableAmount +
                ", remarkUser='" + remarkUser + '\'' +
                ", returnAmount=" + returnAmount +
                ", tailAmount=" + tailAmount +
                ", carId='" + carId + '\'' +
                ", payType=" + payType +
                ", sourceType=" + sourceType +
                '}';
    }
}
