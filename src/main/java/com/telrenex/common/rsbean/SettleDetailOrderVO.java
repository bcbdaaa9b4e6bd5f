/*
 * One task entry in a settlement detail: its amount, return count, normal and returned order
 * lines, and the subtask id and time.
 */
package com.telrenex.common.rsbean;

import java.util.List;

public class SettleDetailOrderVO {
    public double driverOrderAmount;//金额
    /**
     * Stored as a String, unlike the numeric amount, so toString prints it in quotes.
     */
    public String returnCount;//退货数量

    public List<StoreSettleOrderItem> orderDetailList;
    public List<StoreSettleOrderItem> returnOrderDetailList;

    public String transferSubTaskId;//子任务id
    public String transferSubTaskTime;//子任务时间

    @Override
    public String toString() {
        // Builds a JSON-like string by hand. String fields go inside quotes and numbers and lists
        // do not; a null list appends the bare text null.
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"driverOrderAmount\":")
                .append(driverOrderAmount);
        sb.append(",\"orderDetailList\":")
                .append(orderDetailList);
        sb.append(",\"returnCount\":\"")
                .append(returnCount).append('\"');
        sb.append(",\"returnOrderDetailList\":")
                .append(returnOrderDetailList);
        sb.append(",\"transferSubTaskId\":\"")
                .append(transferSubTaskId).append('\"');
        sb.append(",\"transferSubTaskTime\":\"")
                .append(transferSubTaskTime).append('\"');
        sb.append('}');
        return sb.toString();
    }
}
