/*
 * Holds a waiting-delivery detail, with delivered tasks in dTaskList and tasks to return in
 * nTaskList. getHasDeliveryOrderDetails and getWaitDeliveryOrderDetails each rebuild one of these
 * lists in place. Each turns every task into one row per order and marks the first row of each
 * group to show the task totals. A missing list is replaced with an empty one, so after either
 * call its list is not null.
 */
package com.telrenex.settlement.entity;

import com.alvovo.tools.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * desc 结算单详细
 */
public class QSWaitDeliveryDetail implements Serializable {
    public List<QSTaskOrder> dTaskList;// 待配货数据
    public int maxCount, minCount; // 大件、小件数量
    public double settleAmount; // 结算金额
    public int orderCount; // 订单小件数
    public List<QSTaskOrder> nTaskList;// 待归还数据

    /**
     * 是否有数据
     */
    public boolean hasData() {
        // True when either list has entries, whatever kind of detail this is.
        return dTaskList != null && dTaskList.size() > 0
                || nTaskList != null && nTaskList.size() > 0;
    }

    /**
     * 整理成可供外部显示的出库单
     */
    public QSWaitDeliveryDetail getHasDeliveryOrderDetails() {
        // Example: task A with settled orders s1 and s2 and return r1 gives s1 (total), s2, then
        // r1 (total, marked as a return, with hasSettleOrder true).
        List<QSTaskOrder> taskList = new ArrayList<>();
        if (dTaskList != null) taskList.addAll(dTaskList);// clone 操作
        else dTaskList = new ArrayList<>();
        dTaskList.clear();
        // 查出每个出库单下的已配订单和退订单，各自首单显示合计
        for (int i = 0; i < taskList.size(); i++) {
            // For each task, its settled rows come first, then its return rows.
            List<QSReturnOrder> orderList = taskList.get(i).settleOrderList;// 已配的数据
            boolean hasSettleOrder = false;
            if (orderList != null){
                for (int j = 0; j < orderList.size(); j++) {
                    QSTaskOrder taskOrder = new QSTaskOrder(taskList.get(i), orderList.get(j),  j == 0, false);
                    dTaskList.add(taskOrder);
                }
                if (orderList.size() > 0){
                    hasSettleOrder = true;
                }
            }else orderList = new ArrayList<>();// 数据复位

            // Empties the source task's settled list, or the fresh empty one; the rows made above
            // hold their own orderInfo references and are unaffected.
            orderList.clear();
            // The return group restarts its first-row marker at j == 0, so two rows of one task
            // can carry isShowTotal.
            orderList = taskList.get(i).returnOrderList;// 退订单
            if (orderList != null){
                for (int j = 0; j < orderList.size(); j++) {
                    QSTaskOrder taskOrder = new QSTaskOrder(taskList.get(i), orderList.get(j), j == 0, true, hasSettleOrder);
                    dTaskList.add(taskOrder);
                }
            }
        }

        return this;
    }


    /**
     * 整理成可供外部显示的出库单
     */
    public QSWaitDeliveryDetail getWaitDeliveryOrderDetails() {
        // Only returnOrderList is read here, so the settled orders of waiting tasks do not reach
        // nTaskList.
        List<QSTaskOrder> taskList = new ArrayList<>();
        if (nTaskList != null) taskList.addAll(nTaskList);// clone 操作
        else nTaskList = new ArrayList<>();
        nTaskList.clear();
        // 查出每个出库单下的退订单，每个出库单的首单显示合计
        for (int i = 0; i < taskList.size(); i++) {
            List<QSReturnOrder> orderList = taskList.get(i).returnOrderList;// 退订单
            // A task whose return list is null or empty produces no row and drops out of
            // nTaskList.
            if (orderList != null && orderList.size() > 0){
                int orderListCount = orderList.size();
                for (int j = 0; j < orderListCount; j++) {
                    // Every row of a task records that task's order count; for example, three
                    // returns give three rows, each with taskOrderSize 3.
                    QSTaskOrder taskOrder = new QSTaskOrder(taskList.get(i), orderList.get(j), j == 0, orderListCount);
                    nTaskList.add(taskOrder);
                }
            }
        }
        return this;
    }

    public String getOrderCount() {
        return maxCount + "大件" + minCount + "小件";
    }


    public String getOrderAmount() {
        return StringUtil.getMoney(settleAmount);
    }

    @Override
    public String toString() {
        return "QSWaitDeliveryDetail{" +
                "dTaskList=" + dTaskList +
                ", maxCount=" + maxCount +
                ", minCount=" + minCount +
                ", settleAmount=" + settleAmount +
                ", orderCount=" + orderCount +
                ", nTaskList=" + nTaskList +
                '}';
    }
}
