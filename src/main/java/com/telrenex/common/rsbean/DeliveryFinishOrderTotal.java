/*
 * Response wrapper around a DeliveryFinishOrder, with a total count.
 */
package com.telrenex.common.rsbean;

public class DeliveryFinishOrderTotal extends RSBase {

    public DeliveryFinishOrder data;
    public int totalCount;

    public int getSize() {
        // Returns 0 when data or its list is null, so callers can get a row count without null
        // checks.
        return (data != null && data.list != null) ? data.list.size() : 0;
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
