/*
 * Represents an outbound task, and also each display row made from one of its orders. The
 * three-argument constructor copies the task's totals, id and turnout time and attaches one
 * QSReturnOrder as orderInfo. The other constructors call it and then set a return flag, a
 * settled-order flag or the task's order count. The getters format orderInfo for display and fall
 * back to empty or zero text when it is null.
 */
package com.telrenex.settlement.entity;

import com.telrenex.common.tools.ApiConstants;
import com.alvovo.tools.utils.StringUtil;

import java.io.Serializable;
import java.util.List;

/**
 * desc 订单实体
 */
public class QSTaskOrder implements Serializable {
    /**
     * Filled on a task as loaded; the constructors never copy it into the rows they make, so those
     * rows have null lists.
     */
    public List<QSReturnOrder> returnOrderList; // 退货订单
    public List<QSReturnOrder> settleOrderList; // 已结算订单
    public int maxCount; // 大件总数
    public int minCount; // 小件总数
    public int orderCount; // 订单数量
    public double orderAmount; // 订单总额
    public String taskId; // 出库单Id
    public String turnoutTime;// 出库日期
    public QSReturnOrder orderInfo; // 订单信息
    /**
     * Set to true only on a task's first row, which shows the task totals.
     */
    public boolean isShowTotal;// 是否需要显示已选数据
    public boolean isReturnOrder; // 当前任务是否是归还商品
    public boolean hasSettleOrder; // 是否存在已结算订单
    /**
     * The task's order count, set only by the int constructor; it is 0 otherwise.
     */
    public int taskOrderSize; // 出库单的订单数量

    public QSTaskOrder(QSTaskOrder order, QSReturnOrder orderInfo, boolean isShowTotal, boolean isReturnOrder, boolean hasSettleOrder) {
        this(order, orderInfo, isShowTotal);
        this.isReturnOrder = isReturnOrder;
        this.hasSettleOrder = hasSettleOrder;
    }

    public QSTaskOrder(QSTaskOrder order, QSReturnOrder orderInfo, boolean isShowTotal, boolean isReturnOrder) {
        this(order, orderInfo, isShowTotal);
        this.isReturnOrder = isReturnOrder;
    }

    public QSTaskOrder(QSTaskOrder order, QSReturnOrder orderInfo, boolean isShowTotal, int taskOrderSize) {
        this(order, orderInfo, isShowTotal);
        this.taskOrderSize = taskOrderSize;
    }

    /**
     * The source task must not be null. Its order lists, isReturnOrder and hasSettleOrder are not
     * copied, so the new row keeps null and false unless a longer constructor sets them.
     */
    public QSTaskOrder(QSTaskOrder order, QSReturnOrder orderInfo, boolean isShowTotal) {
        this.maxCount = order.maxCount;
        this.minCount = order.minCount;
        this.orderCount = order.orderCount;
        this.orderAmount = order.orderAmount;
        this.taskId = order.taskId;
        this.turnoutTime = order.turnoutTime;
        this.orderInfo = orderInfo;
        this.isShowTotal = isShowTotal;
    }

    public String getOrderCount() {
        // Shows the task totals, not the single order's count: 2 and 5 give "共2大件5小件".
        return "共" + maxCount + "大件" + minCount + "小件";
    }

    public String getOrderNo() {
        return orderInfo != null ? orderInfo.orderNo : "";
    }

    public String getOrderId() {
        return orderInfo != null ? orderInfo.orderId : "";
    }

    public String getOrderProductCount() {
        return orderInfo == null ? "" : ("商品数量：" + orderInfo.maxCount + "大件" + orderInfo.minCount + "小件");
    }

    public String getOrderAmount() {
        // Without orderInfo this returns a literal 0 rather than a StringUtil.getMoney result.
        return orderInfo != null ? "实收金额：" + StringUtil.getMoney(orderInfo.driverOrderAmount) : "实收金额：0";
    }

    public String getOrderState() {
        // State names come from ApiConstants.DeliveryOrderState.
        return orderInfo != null ? ApiConstants.DeliveryOrderState.getDeliveryOrderStateName(orderInfo.deliveryState) : "";
    }

    @Override
    public String toString() {
        return "QSTaskOrder{" +
                "returnOrderList=" + returnOrderList +
                ", settleOrderList=" + settleOrderList +
                ", maxCount=" + maxCount +
                ", minCount=" + minCount +
                ", orderCount=" + orderCount +
                ", orderAmount=" + orderAmount +
                ", taskId='" + taskId + '\'' +
                ", turnoutTime='" + turnoutTime + '\'' +
                ", orderInfo=" + orderInfo +
                ", isShowTotal=" + isShowTotal +
                ", isReturnOrder=" + isReturnOrder +
                ", hasSettleOrder=" + hasSettleOrder +
                ", taskOrderSize=" + taskOrderSize +
                '}';
    }
}
