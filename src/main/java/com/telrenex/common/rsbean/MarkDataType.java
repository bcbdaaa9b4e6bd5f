/*
 * Mark state of a delivery order: the delivery result, mark status, memo, title, payment detail,
 * and the order and task ids. completeMark combines the mark and delivery states, and getMemo
 * picks the text to display.
 */
package com.telrenex.common.rsbean;

import com.telrenex.common.tools.ApiConstants;
import com.alvovo.tools.utils.StringUtil;

import java.io.Serializable;

public class MarkDataType implements Serializable {


    /**
     * deliveryState : 配送结果
     * markStatus : 标记状态
     * memo : 说明
     * payData : {}
     * title : 订单日志
     */


    public int deliveryState;

    public int markStatus;
    public String memo;
    public OrderPayDetail payData;
    public String title;

    public String deliveryOrderId;
    public String taskId;

    /**
     * 已标记（非未标记、非部分）且配送成功或部分配送时视为标记完成
     */
    public boolean completeMark(){
        // For example, a marked order whose delivery state is 配送成功 returns true. Any order whose
        // mark status is 未标记 or 部分 returns false, whatever its delivery state.
        if(markStatus != ApiConstants.MarkStates.未标记.state && markStatus != ApiConstants.MarkStates.部分.state && (deliveryState == ApiConstants.DeliveryState.配送成功.state || deliveryState == ApiConstants.DeliveryState.部分配送.state))
            return true;
        return false;
    }


    @Override
    public String toString() {
        return "MarkDataType{" +
                "deliveryState=" + deliveryState +
                ", markStatus=" + markStatus +
                ", memo='" + memo + '\'' +
                ", payData=" + payData +
                ", title='" + title + '\'' +
                ", deliveryOrderId=" + deliveryOrderId +
                ", taskId=" + taskId +
                '}';
    }

    /**
     * Falls back to title when StringUtil.IsNull rejects memo.
     */
    public String getMemo() {
        return !StringUtil.IsNull(memo) ? memo : title;
    }
}
