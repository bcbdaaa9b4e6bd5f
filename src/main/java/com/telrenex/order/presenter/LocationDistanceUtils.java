/*
 * Computes each item's distance from the user's stored location and sorts the list nearest first,
 * for pending delivery orders, store deliveries and settlements. Each method updates the items and
 * sorts the list it was given, then returns that same object. When the input is null or empty, or
 * no location is stored, nothing changes: order and distance fields stay as they were.
 */
package com.telrenex.order.presenter;

import android.content.Context;

import com.telrenex.common.rsbean.Location;
import com.telrenex.common.rsbean.PendingDeliveryOrder;
import com.telrenex.common.rsbean.PendingDeliveryOrderTotal;
import com.telrenex.common.tools.SPStorage;
import com.telrenex.settlement.entity.QSSettlement;
import com.telrenex.settlement.presenter.SettlementDistanceComparator;
import com.telrenex.store.entity.RSStoreDelivery;
import com.tencent.map.geolocation.TencentLocationUtils;

import java.util.Collections;
import java.util.List;

public class LocationDistanceUtils {
    public PendingDeliveryOrderTotal getLocationDistance(Context context, PendingDeliveryOrderTotal deliveryOrder) {
        // A PendingDeliveryOrderTotal whose data is null or empty is returned as is.
        if(deliveryOrder != null && deliveryOrder.data != null && deliveryOrder.data.size() > 0){
            List<PendingDeliveryOrder> list = deliveryOrder.data;
            // With no stored location the list keeps its incoming order and its old distance
            // values.
            Location location = SPStorage.getUserLocation(context);
            if(location != null){
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    PendingDeliveryOrder orderVo = list.get(i);
                    // distanceBetween takes the user's latitude and longitude first, then the
                    // order's; all items get their distance before sorting so the comparator sees
                    // fresh values.
                    double longth = TencentLocationUtils.distanceBetween(location.latitude, location.longitude, orderVo.latitude, orderVo.longitude);
                    orderVo.setDistance(longth);
                }
                // Collections.sort is stable, so orders with equal distance keep their incoming
                // relative order.
                Collections.sort(deliveryOrder.data, new DistanceComparator());
            }
        }
        return deliveryOrder;
    }

    /**
     * Same steps for store deliveries, sorted with DeliveryDistanceComparator.
     */
    public List<RSStoreDelivery> getDeliveryLocationDistance(Context context, List<RSStoreDelivery> rsStoreDeliveryList) {
        if(rsStoreDeliveryList != null && rsStoreDeliveryList.size() > 0){
            Location location = SPStorage.getUserLocation(context);
            if(location != null){
                int size = rsStoreDeliveryList.size();
                for (int i = 0; i < size; i++) {
                    RSStoreDelivery orderVo = rsStoreDeliveryList.get(i);
                    double longth = TencentLocationUtils.distanceBetween(location.latitude, location.longitude, orderVo.latitude, orderVo.longitude);
                    orderVo.setDistance(longth);
                }
                Collections.sort(rsStoreDeliveryList, new DeliveryDistanceComparator());
            }
        }
        return rsStoreDeliveryList;
    }

    /**
     * Settlement variant: the list holds QSSettlement items and is sorted with
     * SettlementDistanceComparator.
     */
    public List<QSSettlement> getSettlementLocationDistance(Context context, List<QSSettlement> rsStoreDeliveryList) {
        if(rsStoreDeliveryList != null && rsStoreDeliveryList.size() > 0){
            Location location = SPStorage.getUserLocation(context);
            if(location != null){
                int size = rsStoreDeliveryList.size();
                for (int i = 0; i < size; i++) {
                    QSSettlement orderVo = rsStoreDeliveryList.get(i);
                    double longth = TencentLocationUtils.distanceBetween(location.latitude, location.longitude, orderVo.latitude, orderVo.longitude);
                    orderVo.setDistance(longth);
                }
                Collections.sort(rsStoreDeliveryList, new SettlementDistanceComparator());
            }
        }
        return rsStoreDeliveryList;
    }

}
