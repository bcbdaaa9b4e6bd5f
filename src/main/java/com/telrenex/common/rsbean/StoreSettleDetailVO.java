/*
 * Store settlement detail: the normal and return task lists, the returned item count and the total
 * settlement amount.
 */
package com.telrenex.common.rsbean;

import java.util.List;

public class StoreSettleDetailVO {
    public List<SettleDetailOrderVO> taskDetailList;//正常任务列表
    public List<SettleDetailOrderVO> taskReturnDetailList;//退货任务列表

    public String returnTotalCount;//退货件数
    public double settleAmount;//结算总金额

    @Override
    public String toString() {
        // Unlike the other classes here, it appends the string returnTotalCount without quotes,
        // and it prints the return list before the normal list.
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"returnTotalCount\":")
                .append(returnTotalCount);
        sb.append(",\"settleAmount\":")
                .append(settleAmount);
        sb.append(",\"taskReturnDetailList\":")
                .append(taskReturnDetailList);
        sb.append(",\"taskDetailList\":")
                .append(taskDetailList);
        sb.append('}');
        return sb.toString();
    }
}
