/*
 * Holds the result of a partial return for one order: an itemMap with string keys and integer
 * values, plus the order's payable, refund and new order amounts. It travels as the data payload
 * of PartProductChangeVO.
 */
package com.telrenex.common.rsbean;

import java.util.Map;

/**
 * 部分退货操作接口返回的订单商品金额对象
 */

public class OrderProductChangeVO {
    public Map<String, Integer> itemMap;
    public String orderId;
    public double payableAmount;
    public double deliveryRefundAmount;//最初退款金额
    public double orderAmount;          //新的订单金额

    @Override
    public String toString() {
        return "OrderProductChangeVO{" +
                "itemMap=" + itemMap +
                ", orderId='" + orderId + '\'' +
                ", payableAmount=" + payableAmount +
                ", deliveryRefundAmount=" + deliveryRefundAmount +
                ", orderAmount=" + orderAmount +
                '}';
    }
}
