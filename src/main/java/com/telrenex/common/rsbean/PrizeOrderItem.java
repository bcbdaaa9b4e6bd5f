/*
 * One redeemed product line, giving the product name and the count delivered, with toString for
 * logging.
 */
package com.telrenex.common.rsbean;

/**
 * @Description：兑奖商品清单
 */
public class PrizeOrderItem {
    public String productName;
    public int deliveryCount;

    @Override
    public String toString() {
        return "PrizeOrderItem{" +
                "productName='" + productName + '\'' +
                ", deliveryCount=" + deliveryCount +
                '}';
    }
}
