/*
 * Combines a delivery task's orders and its product detail, with counts for each that treat null
 * as 0.
 */
package com.telrenex.store.entity;

import java.util.List;

public class QSDeliveryTaskDetail {

    public List<OrderInTaskList> orderInTaskList;
    public QSDeliveryProductDetail deliveryTaskDetail;

    public int getOrderCount() {
        return orderInTaskList == null ? 0 : orderInTaskList.size();
    }

    public int getProductCount() {
        // Delegates to the product detail, so a null detail or a null product list both give 0.
        return deliveryTaskDetail == null ? 0 : deliveryTaskDetail.getProductCount();
    }

    @Override
    public String toString() {
        return "QSDeliveryTaskDetail{" +
                "orderInTaskList=" + orderInTaskList +
                ", deliveryTaskDetail=" + deliveryTaskDetail +
                '}';
    }
}
