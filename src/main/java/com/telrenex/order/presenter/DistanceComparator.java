/*
 * Orders PendingDeliveryOrder items ascending by distance; e.g. 300 against 120 returns 1, so 120
 * sorts first.
 */
package com.telrenex.order.presenter;

import com.telrenex.common.rsbean.PendingDeliveryOrder;

import java.util.Comparator;

public class DistanceComparator implements Comparator<PendingDeliveryOrder> {
    @Override
    public int compare(PendingDeliveryOrder lhs, PendingDeliveryOrder rhs) {
        return (lhs.distance>rhs.distance)?1:((lhs.distance<rhs.distance)?-1:0);
    }
}
