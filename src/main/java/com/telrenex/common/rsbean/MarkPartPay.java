/*
 * Response whose data is a single amount for a partially paid order.
 */
package com.telrenex.common.rsbean;

public class MarkPartPay extends RSBase {
    /**
     * 部分支付订单的应收金额
     */
    public double data;
}
