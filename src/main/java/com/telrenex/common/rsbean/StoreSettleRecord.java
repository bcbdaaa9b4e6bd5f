/*
 * One settlement task record, marked Serializable. It holds the return counts, amount, task id and
 * time, plus the times of any tasks merged into it.
 */
package com.telrenex.common.rsbean;

import java.io.Serializable;
import java.util.List;

public class StoreSettleRecord implements Serializable {
    public String returnCount;//退货数量
    /**
     * An int count, unlike returnCount, which is kept as a String and quoted in toString.
     */
    public int returnOrderCount;
    public double settleAmount;
    public String transferSettleTaskId;//任务id
    public String transferSettleTaskTime;//任务时间

    //合并任务
    public List<String> turnoutTimeList;


    @Override
    public String toString() {
        // Builds a JSON-like string. The time list prints through List.toString, so its elements
        // appear without quotes and a null list prints as null.
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"returnCount\":\"")
                .append(returnCount).append('\"');
        sb.append(",\"returnOrderCount\":")
                .append(returnOrderCount);
        sb.append(",\"settleAmount\":")
                .append(settleAmount);
        sb.append(",\"transferSettleTaskId\":\"")
                .append(transferSettleTaskId).append('\"');
        sb.append(",\"transferSettleTaskTime\":\"")
                .append(transferSettleTaskTime).append('\"');
        sb.append(",\"turnoutTimeList\":")
                .append(turnoutTimeList);
        sb.append('}');
        return sb.toString();
    }
}
