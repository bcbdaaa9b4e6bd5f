/*
 * Carries one order inside an outbound task: its ids, collected amount, large and small item
 * counts, and delivery state. QSTaskOrder keeps one of these as orderInfo and formats its fields
 * for display, turning deliveryState into a name through ApiConstants.
 */
package com.telrenex.settlement.entity;

import java.io.Serializable;

/**
 * desc 退货单对象
 */
public class QSReturnOrder implements Serializable {
    public String orderId; // 订单id
    public String orderNo; // 订单编号
    public double driverOrderAmount; // 实收金额
    public int maxCount; // 大件数量
    public int minCount; // 小件数量
    public int deliveryState; // 配送状态

    @Override
    public String toString() {
        return "QSReturnOrder{" +
                "orderId='" + orderId + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", driverOrderAmount=" + driverOrderAmount +
                ", maxCount=" + maxCount +
                ", minCount=" + minCount +
                ", deliveryState=" + deliveryState +
                '}';
    }
}
