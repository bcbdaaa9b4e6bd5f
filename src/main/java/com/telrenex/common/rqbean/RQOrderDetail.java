/*
 * Order-detail request adding an order-type code and order number to the orderId and taskId
 * inherited from RQReturnProductDetail.
 */
package com.telrenex.common.rqbean;

import android.content.Context;

//订单详情
public class RQOrderDetail extends RQReturnProductDetail {
    public int type;               // 	订单类型 1配送系统订单号 2项目订单号 3配送接口订单号
    public String orderNo;         // 订单编号
    public RQOrderDetail(Context context, int type, String orderId, String orderNo, String taskId){
        super(context,orderId, taskId);
        this.type = type;
        this.orderNo = orderNo;
    }
}
