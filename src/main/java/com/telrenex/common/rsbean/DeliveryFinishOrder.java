/*
 * Finished-delivery result: the delivered orders, the minimum and maximum return-order counts, and
 * the collected money. The money is split into cash, bank, Alipay, WeChat, POS and prize amounts.
 */
package com.telrenex.common.rsbean;

import java.util.List;

public class DeliveryFinishOrder {
    public List<PendingDeliveryOrder> list;

    public int returnOrderMaxCount;
    public int returnOrderMinCount;

    public double alipayAmount;

    /**
     * A total amount kept beside the per-channel amounts; nothing in this class checks that the
     * channel amounts add up to it.
     */
    public double amount;

    public double bankAmount;

    public double cashAmount;
    public double prizeAmount;

    public double weiXinAmount;
    public double posAmount;

    @Override
    public String toString() {
        return "DeliveryFinishOrder{" +
                "list=" + list +
                ", returnOrderMaxCount=" + returnOrderMaxCount +
                ", returnOrderMinCount=" + returnOrderMinCount +
                ", alipayAmount=" + alipayAmount +
                ", amount=" + amount +
                ", bankAmount=" + bankAmount +
                ", cashAmount=" + cashAmount +
                ", prizeAmount=" + prizeAmount +
                ", weiXinAmount=" + weiXinAmount +
                ", posAmount=" + posAmount +
                '}';
    }
}
