/*
 * Orders RSStoreDelivery items ascending by distance, returning 1, -1 or 0 rather than subtracting
 * the doubles.
 */
package com.telrenex.order.presenter;

import com.telrenex.store.entity.RSStoreDelivery;

import java.util.Comparator;

public class DeliveryDistanceComparator implements Comparator<RSStoreDelivery> {
    @Override
    public int compare(RSStoreDelivery lhs, RSStoreDelivery rhs) {
        return (lhs.distance>rhs.distance)?1:((lhs.distance<rhs.distance)?-1:0);
    }
}
