/*
 * Delivery statistics: the pending and delivered order counts plus the settlement fee.
 */
package com.telrenex.common.rsbean;

public class StaticsInfo {

    public int pendingCount; //未配送
    public int deliveredCount;//已完成
    public double settleAmount;//结算费用
}
