/*
 * Holds one order within a delivery task as public fields, and derives the status text shown for
 * it.
 */
package com.telrenex.store.entity;

import com.telrenex.common.tools.ApiConstants;

public class OrderInTaskList {

    public int city_Id;
    public int deliveryOrderState;
    public String deliveryOrder_Id;
    public String orderNo;
    public String order_Id;
    public String takeCount;
    public String turnoutTime;
    public String userCompanyName;
    public int transferMarkStatus;

    public String getOrderStateName() {
        // A transferMarkStatus of 0 overrides the delivery state and returns the fixed label
        // "送达门店". Any other value looks up the name for deliveryOrderState through ApiConstants.
        return transferMarkStatus==0 ? "送达门店" : ApiConstants.DeliveryOrderState.getDeliveryOrderStateName(deliveryOrderState);
    }

    @Override
    public String toString() {
        return "OrderInTaskList{" +
                "city_Id=" + city_Id +
                ", deliveryOrderState=" + deliveryOrderState +
                ", deliveryOrder_Id='" + deliveryOrder_Id + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", order_Id='" + order_Id + '\'' +
                ", takeCount='" + takeCount + '\'' +
                ", turnoutTime='" + turnoutTime + '\'' +
                ", userCompanyName='" + userCompanyName + '\'' +
                '}';
    }
}
