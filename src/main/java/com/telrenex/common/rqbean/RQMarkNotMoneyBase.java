/*
 * Request for marking a delivery as partly collected or not collected. One constructor fills the
 * delivery order, task, failure reason and car; the other fills the order id and delivered
 * quantity per item. Both stamp coordinates from the stored user location, and returnOrderId is
 * only ever assigned directly.
 */
package com.telrenex.common.rqbean;

import android.content.Context;

import com.telrenex.common.rqbean.base.RQBase;
import com.telrenex.common.tools.SPStorage;

import java.util.Map;

//标记部分收或未收
public class RQMarkNotMoneyBase extends RQBase{
    public String deliveryOrderId; // 任务单号
    public String orderId;         // 订单号
    public String deliveryTaskId;  // 配送任务ID
    public String returnOrderId;
    public String failReason;      // 失败原因
    public String carId;           // 车辆id
    public double latitude;        // 纬度
    public double longitude;       // 经度
    public Map<String,Integer> orderItemMap; // 订单商品Id 已配送数量

    /**
     * orderId and orderItemMap stay null with this constructor; coordinates stay 0.0 if no
     * location is stored.
     */
    public RQMarkNotMoneyBase(Context context, String deliveryOrderId, String deliveryTaskId, String failReason, String carId) {
        super(context);
        this.deliveryOrderId = deliveryOrderId;
        this.deliveryTaskId = deliveryTaskId;
        this.failReason = failReason;
        this.carId = carId;
        com.telrenex.common.rsbean.Location location = SPStorage.getUserLocation(context);
        if (location!=null){
            this.latitude = location.latitude;
            this.longitude = location.longitude;
        }
    }

    /**
     * Re-reads the stored coordinates the same way the constructors do, and keeps the old ones
     * when none are stored.
     */
    public void getUserLocation(Context context) {
        com.telrenex.common.rsbean.Location location = SPStorage.getUserLocation(context);
        if (location!=null){
            this.latitude = location.latitude;
            this.longitude = location.longitude;
        }
    }

    /**
     * deliveryOrderId, deliveryTaskId, failReason and carId stay null. The map reference is stored
     * as given, so later changes the caller makes to it show in this request.
     */
    public RQMarkNotMoneyBase(Context context, String orderId, Map<String,Integer> orderItemMap){
        super(context);
        this.orderId = orderId;
        this.orderItemMap = orderItemMap;
        com.telrenex.common.rsbean.Location location = SPStorage.getUserLocation(context);
        if (location!=null){
            this.latitude = location.latitude;
            this.longitude = location.longitude;
        }
    }


}
