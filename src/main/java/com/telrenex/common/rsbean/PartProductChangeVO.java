/*
 * Wraps an OrderProductChangeVO as the data of an RSBase response; data stays null until it is
 * assigned.
 */
package com.telrenex.common.rsbean;

/**
 * 部分退货操作接口返回的订单商品金额信息
 */

public class PartProductChangeVO extends RSBase {
    public OrderProductChangeVO data;

    @Override
    public String toString() {
        return "PartProductChangeVO{" +
                "data=" + data +
                '}';
    }
}
