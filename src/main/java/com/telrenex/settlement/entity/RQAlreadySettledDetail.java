/*
 * Builds the request for a settlement's detail, adding task, settlement and shop ids and an
 * includeAll flag to the RQBase fields. The constructors and setters store includeAll as 1 or 0
 * from a boolean.
 */
package com.telrenex.settlement.entity;

import android.content.Context;

import com.telrenex.common.rqbean.base.RQBase;

/**
 * desc 已配退结算单详细 入参
 */
public class RQAlreadySettledDetail extends RQBase {
    public String taskId; // 出库单id（非必传）
    public String settleId; // 结算单id（不是必传项，那么 包含全部结算单：含退订单）
    public int includeAll;
    // includeAll:0 详细结算单-显示退货单（只显示结算单下已配送与已退货）
    // includeAll:1 当前结算单-全部订单（①包括未配送、配送中、已配送、已退货）
    public RQAlreadySettledDetail(Context context, String settleId, String taskId,String shopId, boolean includeAll) {
        // shopId is a field of RQBase, set after the chained constructor returns.
        this(context,settleId,taskId,includeAll);
        this.shopId = shopId;
    }

    public RQAlreadySettledDetail(Context context, String settleId, String taskId, boolean includeAll) {
        super(context);
        this.settleId = settleId;
        this.taskId = taskId;
        this.includeAll = includeAll ? 1 : 0;
    }

    /**
     * This form leaves settleId null and includeAll at 0, the view limited to delivered and
     * returned orders.
     */
    public RQAlreadySettledDetail(Context context, String taskId, String shopId) {
        super(context);
        this.taskId = taskId;
        this.shopId = shopId;
    }

    public void setSettleId(String settleId) {
        this.settleId = settleId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setIncludeAll(boolean includeAll) {
        this.includeAll = includeAll ? 1 : 0;
    }

    @Override
    public String toString() {
        return "RQAlreadySettledDetail{" +
                "settleId='" + settleId + '\'' +
                ", taskId='" + taskId + '\'' +
                ", includeAll=" + includeAll +
                ", shopId='" + shopId + '\'' +
                '}';
    }
}
