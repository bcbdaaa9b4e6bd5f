/*
 * Request recording money collected for a delivery: one amount per payment channel, the goods
 * total, and task, order and car ids. It also carries coordinates read from the stored user
 * location. The amounts are set directly or through the setters, and location holds a separate
 * rqbean Location address.
 */
package com.telrenex.common.rqbean;

import android.content.Context;

import com.telrenex.common.rqbean.base.RQBase;
import com.telrenex.common.tools.SPStorage;

//标记收钱
public class RQMarkForGetMoney extends RQBase {
    public double latitude;                         // 纬度
    public double longitude;                        // 经度

    /**
     * Copies the coordinates from the stored rsbean Location, written fully qualified because this
     * package has its own Location; if none is stored, they stay 0.0.
     */
    public RQMarkForGetMoney(Context context) {
        super(context);
        com.telrenex.common.rsbean.Location location = SPStorage.getUserLocation(context);
        if (location!=null){
            this.latitude = location.latitude;
            this.longitude = location.longitude;
        }
    }

    public String deliveryTaskId;  //配送任务ID
    public String deliveryOrderId; // 配送分组订单ID
    public String carId;           // 车辆ID
    public double alipayAmount;    // 支付宝收款金额
    public double bankAmount;      // 银行卡收款金额
    public double cashAmount;      // 收现金金额
    public double elseAmount;      // 其他收款金额
    public double posAmount;       // POS机收款金额
    public double prizeAmount;     // 奖品抵欠金额
    public double weiXinAmount;    // 微信收款金额
    public double orderAmount;     // 商品总金额
    public String orderId;

    /**
     * Returns nothing and only refreshes latitude and longitude from storage; when storage returns
     * null, the earlier values are kept.
     */
    public void getUserLocation(Context context) {
        com.telrenex.common.rsbean.Location location = SPStorage.getUserLocation(context);
        if (location!=null){
            this.latitude = location.latitude;
            this.longitude = location.longitude;
        }
    }

    /**
     * This is the rqbean Location address, not the rsbean Location the coordinates come from.
     */
    public Location location;
    public void setLocation(Location location){
        this.location = location;
    }
    public void setCashAmount(double amount){
        this.cashAmount = amount;
    }
    public void setOrderAmount(double orderAmount){
        this.orderAmount = orderAmount;
    }

    /**
     * latitude, longitude and location are left out of the output.
     */
    @Override
    public String toString() {
        return "RQMarkForGetMoney{" +
                "deliveryTaskId='" + deliveryTaskId + '\'' +
                ", deliveryOrderId='" + deliveryOrderId + '\'' +
                ", carId='" + carId + '\'' +
                ", alipayAmount=" + alipayAmount +
                ", bankAmount=" + bankAmount +
                ", cashAmount=" + cashAmount +
                ", elseAmount=" + elseAmount +
                ", posAmount=" + posAmount +
                ", prizeAmount=" + prizeAmount +
                ", weiXinAmount=" + weiXinAmount +
                ", orderId='" + orderId + '\'' +
                ", orderAmount=" + orderAmount +
                '}';
    }
}
