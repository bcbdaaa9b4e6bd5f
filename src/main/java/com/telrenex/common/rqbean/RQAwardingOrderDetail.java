/*
 * Order-detail request that adds the order number to the order id and task id held by
 * RQReturnProductDetail.
 */
package com.telrenex.common.rqbean;

import android.content.Context;

//中奖报表详情
public class RQAwardingOrderDetail extends RQReturnProductDetail{
    public String orderNo;          // 订单编号
    public RQAwardingOrderDetail(Context context, String orderId, String orderNo, String taskId){
        super(context,orderId, taskId);
        this.orderNo = orderNo;
    }
}
