/*
 * Carries one order row of a delivery list, with its delivery state, payment details and
 * back-filled return order. PendingDeliveryOrder's parse methods place these objects into
 * single-order rows and overwrite currentIndex with the order's position within its customer.
 */
package com.telrenex.common.rsbean;

import java.io.Serializable;

/**
 * @PackageName：com.telrenex.common.rsbean
 * @Description：订单明细数据
 */
public class OrderItemVO implements Serializable {
    public String deliveryStateName;
    public String orderCreateTime;
    public String orderId;
    public String orderNo;
    public double payableAmount;
    /**
     * Set by PendingDeliveryOrder.parsePendingList and parseList to j + 1, so a customer's first
     * order shows as 1 and its second as 2.
     */
    public int currentIndex;//当前订单所属集合Index
    public int deliveryState;          //配送状态
    public int orderType;
    public int payType;
    public String payTypeName;
    public String deliveryOrderId;  //配送单id
    public boolean isReturnOrder;   //是否后补退货单
    public double returnAmount;//退货单金额
    public int returnOrderState;//后补退货单状态
    public String taskId;   //任务单id
    public String carId;    //车辆id

    public OrderItemVO() {
    }

    /**
     * Fills only the four identifying fields; amounts, states and carId keep the Java defaults (0,
     * false, null) until they are assigned.
     */
    public OrderItemVO(int orderType, String orderId, String taskId, String orderNo) {
        this.orderType = orderType;
        this.orderId = orderId;
        this.taskId = taskId;
        this.orderNo = orderNo;
    }

    @Override
    public String toString() {
        return "OrderItemVO{" +
                "deliveryStateName='" + deliveryStateName + '\'' +
                ", orderCreateTime='" + orderCreateTime + '\'' +
                ", orderId='" + orderId + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", payableAmount=" + payableAmount +
                ", currentIndex=" + currentIndex +
                ", deliveryState=" + deliveryState +
                ", orderType=" + orderType +
                ", payType=" + payType +
                ", payTypeName='" + payTypeName + '\'' +
                ", deliveryOrderId='" + deliveryOrderId + '\'' +
                ", isReturnOrder=" + isReturnOrder +
                ", returnAmount=" + returnAmount +
                ", returnOrderState=" + returnOrderState +
                ", taskId='" + taskId + '\'' +
                ", carId='" + carId + '\'' +
                '}';
    }
}
