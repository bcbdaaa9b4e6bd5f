/*
 * One pending-settlement period: delivery count, period label, start and end times, total item
 * count and pending fee. Because it extends the list type, it also carries itemList and the list
 * amounts, which its toString does not print.
 */
package com.telrenex.common.rsbean;

import java.io.Serializable;

public class WaitSettleItemVO extends WaitSettleListVO implements Serializable {


    public int deliveryTimes;//配送次数
    public String period;//时间段
    public String timeE;//结束时间
    public String timeS;//开始时间
    public double totalDeliveryCount;//总计件数
    public double totalPendingAmount;//待结算配送费

    @Override
    public String toString() {
        return "WaitSettleItemVO{" +
                "deliveryTimes=" + deliveryTimes +
                ", period='" + period + '\'' +
                ", timeE='" + timeE + '\'' +
                ", timeS='" + timeS + '\'' +
                ", totalDeliveryCount=" + totalDeliveryCount +
                ", totalPendingAmount=" + totalPendingAmount +
                '}';
    }
}
