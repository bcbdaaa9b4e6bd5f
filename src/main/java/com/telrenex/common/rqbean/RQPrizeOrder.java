/*
 * Request submitting a refused order with task id, order id and number, car id, an optional
 * failure reason, and coordinates taken from the stored user location at construction.
 */
package com.telrenex.common.rqbean;

import android.content.Context;

import com.telrenex.common.rqbean.base.RQBase;
import com.telrenex.common.tools.SPStorage;

//提交拒绝单
public class RQPrizeOrder extends RQBase {
    public String deliveryTaskId;       // 配送任务ID
    public String orderId;              // 	订单编号
    public String failReason;           // 失败原因
    public String orderNo;              // 订单号
    public double latitude;             // 纬度
    public double longitude;            // 经度
    public String carId;

    /**
     * The taskId argument is stored in deliveryTaskId.
     */
    public RQPrizeOrder(Context context, String taskId, String orderId,String orderNo, String carId,String failReason) {
        super(context);
        this.deliveryTaskId = taskId;
        this.orderId = orderId;
        this.orderNo = orderNo;
        this.carId = carId;
        this.failReason = failReason;
        getUserLocation(context);
    }

    /**
     * failReason stays null with this constructor.
     */
    public RQPrizeOrder(Context context, String taskId, String orderId,String orderNo, String carId) {
        super(context);
        this.deliveryTaskId = taskId;
        this.orderId = orderId;
        this.orderNo = orderNo;
        this.carId = carId;
        getUserLocation(context);
    }

    /**
     * Overwrites the coordinates from storage, keeping the earlier values, 0.0 on first use, when
     * nothing is stored.
     */
    public void getUserLocation(Context context) {
        com.telrenex.common.rsbean.Location location = SPStorage.getUserLocation(context);
        if (location!=null){
            this.latitude = location.latitude;
            this.longitude = location.longitude;
        }
    }

}
