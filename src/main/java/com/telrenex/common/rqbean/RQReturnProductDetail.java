/*
 * Base request for order and returned-goods details, keyed by order id and task id; RQOrderDetail
 * and RQAwardingOrderDetail extend it.
 */
package com.telrenex.common.rqbean;

import android.content.Context;

import com.telrenex.common.rqbean.base.RQBase;

// 订单商品详情（退货商品详情）
public class RQReturnProductDetail extends RQBase {

    public String orderId;              // 订单Id
    public String taskId;               // 	任务ID

    public RQReturnProductDetail(Context context, String orderId, String taskId){
        super(context);
        this.orderId = orderId;
        this.taskId = taskId;
    }

}
