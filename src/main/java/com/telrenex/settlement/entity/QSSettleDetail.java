/*
 * Holds a settlement's detail, with one task list for delivery and one for returns, chosen by
 * isReturnOrder. After setReturnOrder, hasData and getOrderDetails work only on the chosen list.
 * getOrderDetails replaces that list's tasks in place with one row per contained order, so a list
 * adapter can show them flat.
 */
package com.telrenex.settlement.entity;

import com.alvovo.tools.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * desc 结算单详细
 */
public class QSSettleDetail {
    public List<QSTaskOrder> dTaskList;// 待配货数据
    public int maxCount, minCount; // 大件、小件数量
    public int orderCount; // 订单小件数
    public double settleAmount; // 结算金额
    public String turnoutTime; // 出库时间

    /**
     * Set this before calling hasData, getOrderDetails or getTaskList, since all three read the
     * list it selects.
     */
    public boolean isReturnOrder; // true: 退货单
    public List<QSTaskOrder> nTaskList;// 待归还数据

    /**
     * 是否有数据
     */
    public boolean hasData() {
        return getTaskList() != null && getTaskList().size() > 0;
    }

    /**
     * 整理成可供外部显示的出库单
     */
    public QSSettleDetail getOrderDetails() {
        // Example: task A with orders a1 and a2, and task B with no orders, give the rows a1
        // (shows the total), a2, then B unchanged.
        List<QSTaskOrder> taskList = new ArrayList<>();
        // The rows are copied out first because the same list is cleared and refilled below. A
        // missing list (no such orders) is left as it is.
        if (getTaskList() != null) taskList.addAll(getTaskList());// clone 操作
        else return this;
        // Clearing the selected list keeps the caller's reference valid while its content is
        // replaced.
        getTaskList().clear();
        // 查出每个出库单下的订单，每个出库单的首单显示合计
        for (int i = 0; i < taskList.size(); i++) {
            List<QSReturnOrder> orderList = taskList.get(i).returnOrderList;// 退订单
            // returnOrderList wins when both lists are set; settleOrderList is read only when
            // returnOrderList is null.
            if (orderList == null) orderList = taskList.get(i).settleOrderList;// 配送、已退都是存在在此字段
            if (orderList == null) {
                // A task with no order list stays as one row. Rows built by QSTaskOrder carry no
                // lists, so a second call leaves them as they are.
                getTaskList().add(taskList.get(i));
                continue;
            }
            for (int j = 0; j < orderList.size(); j++) {
                // Only each task's first order is marked to show the task totals.
                QSTaskOrder taskOrder = new QSTaskOrder(taskList.get(i), orderList.get(j), j == 0);
                getTaskList().add(taskOrder);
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

    public void setReturnOrder(boolean returnOrder) {
        isReturnOrder = returnOrder;
    }


    public List<QSTaskOrder> getTaskList() {
        return isReturnOrder ? nTaskList : dTaskList;
    }

    @Override
    public String toString() {
        return "QSSettleDetail{" +
                "dTaskList=" + dTaskList +
                ", maxCount=" + maxCount +
                ", minCount=" + minCount +
                ", orderCount=" + orderCount +
                ", settleAmount=" + settleAmount +
                ", turnoutTime='" + turnoutTime + '\'' +
                '}';
    }
}
