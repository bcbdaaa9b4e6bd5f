/*
 * Carries the shop id and the chosen order and task ids, on top of the RQBase fields, for a
 * request that creates a settlement.
 */
package com.telrenex.settlement.entity;

import android.content.Context;

import com.telrenex.common.rqbean.base.RQBase;

import java.util.List;

/**
 * desc 创建结算单入参
 */
public class RQSettleShop extends RQBase {
    public List<String> orderIdList;
    public List<String> taskIdList;

    public RQSettleShop(Context context, String shopId, List<String> orderIdList,List<String> taskIdList) {
        super(context);
        this.shopId = shopId;
        // The lists are kept by reference, so changes the caller makes later show in this object.
        this.orderIdList = orderIdList;
        this.taskIdList = taskIdList;
    }

    @Override
    public String toString() {
        return "RQSettleShop{" +
                "orderIdList=" + orderIdList +
                ", shopId='" + shopId + '\'' +
                ", taskIdList=" + taskIdList +
                '}';
    }
}
