/*
 * Holds a prize order: its number, the redeemed items, and its remark, order type and creation
 * time, all three kept as strings.
 */
package com.telrenex.common.rsbean;

import java.util.List;

/**
 * @Description：兑奖订单数据
 */
public class PrizeOrderData {
    public String orderNo;
    public List<PrizeOrderItem> item;//兑奖清单
    public String remark, orderType, createTime;

}
