/*
 * One delivery order in stock management. It holds its product lines, the big and small counts
 * both overall and in store, and a client-side expanded flag.
 */
package com.telrenex.common.rsbean;

import java.util.List;

public class StockManageOrder {
    public String deliveryOrderId;
    public List<StockManageProduct> deliveryOrderItemList;
    public String orderNo;
    public int productInStoreMaxCount;
    public int productInStoreMinCount;
    public int productMaxCount;
    public int productMinCount;
    /**
     * Starts collapsed and is not set from any count field here.
     */
    public boolean isExpandable = false;//是否展开

    @Override
    public String toString() {
        // Prints the overall max and min counts before the in-store ones, which differs from the
        // declaration order. Unlike the product's toString, it includes the expanded flag.
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"deliveryOrderId\":\"")
                .append(deliveryOrderId).append('\"');
        sb.append(",\"deliveryOrderItemList\":")
                .append(deliveryOrderItemList);
        sb.append(",\"orderNo\":\"").append(orderNo)
                .append('\"');
        sb.append(",\"productMaxCount\":").append(productMaxCount);
        sb.append(",\"productMinCount\":").append(productMinCount);
        sb.append(",\"productInStoreMaxCount\":")
                .append(productInStoreMaxCount);
        sb.append(",\"productInStoreMinCount\":")
                .append(productInStoreMinCount);
        sb.append(",\"isExpandable\":")
                .append(isExpandable);
        sb.append('}');
        return sb.toString();
    }
}
