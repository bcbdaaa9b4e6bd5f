/*
 * One order line in a store settlement: amount, return count, order number and a numeric state
 * code.
 */
package com.telrenex.common.rsbean;

public class StoreSettleOrderItem {
    public double driverOrderAmount;//金额
    public String returnCount;//退货数量
    public String orderNo;//订单编号
    /**
     * This class maps none of its values; toString prints it unquoted.
     */
    public int deliveryOrderState;//订单状态

    @Override
    public String toString() {
        // Strings are quoted and numbers are not, and a null string prints as the quoted text
        // null.
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"driverOrderAmount\":")
                .append(driverOrderAmount);
        sb.append(",\"returnCount\":\"")
                .append(returnCount).append('\"');
        sb.append(",\"orderNo\":\"")
                .append(orderNo).append('\"');
        sb.append(",\"deliveryOrderState\":")
                .append(deliveryOrderState);
        sb.append('}');
        return sb.toString();
    }
}
