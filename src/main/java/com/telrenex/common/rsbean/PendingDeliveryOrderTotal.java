/*
 * Response listing customer stops with a total count; getSize returns 0 when data is null, so
 * callers need no null check.
 */
package com.telrenex.common.rsbean;

import java.util.List;

public class PendingDeliveryOrderTotal extends RSBase {
    public List<PendingDeliveryOrder> data;
    public int totalCount;


    public int getSize() {
        return data == null ? 0 : data.size();
    }

    @Override
    public String toString() {
        return "PendingDeliveryOrderTotal{" +
                "data=" + data +
                ", result='" + result + '\'' +
                ", totalCount=" + totalCount +
                '}';
    }
}
