/*
 * Groups a task's product rows with a total count that is kept as a separate string.
 */
package com.telrenex.store.entity;

import java.util.List;

public class QSDeliveryProductDetail {

    public List<ProductInTaskList> productInTaskList;
    public String productTotalCount;

    public int getProductCount() {
        // Counts the list entries, not productTotalCount. A null list counts as 0.
        return productInTaskList == null ? 0 : productInTaskList.size();
    }

    @Override
    public String toString() {
        return "QSDeliveryProductDetail{" +
                "productInTaskList=" + productInTaskList +
                ", productTotalCount='" + productTotalCount + '\'' +
                '}';
    }
}
