/*
 * One transfer subtask in stock management: its shop arrival time, its delivery orders and its id.
 */
package com.telrenex.common.rsbean;

import java.util.List;

public class StockManageVO {
    public String arriveShopTime;
    public List<StockManageOrder> deliveryOrderList;
    public String transfersubtaskId;

    @Override
    public String toString() {
        // Quotes the time and the id but not the list, and the id key keeps the field's
        // all-lowercase spelling.
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"arriveShopTime\":\"")
                .append(arriveShopTime).append('\"');
        sb.append(",\"deliveryOrderList\":")
                .append(deliveryOrderList);
        sb.append(",\"transfersubtaskId\":\"")
                .append(transfersubtaskId).append('\"');
        sb.append('}');
        return sb.toString();
    }
}
