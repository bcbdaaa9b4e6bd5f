/*
 * Carries the settlement and shop ids, on top of the RQBase fields set from the context, for a
 * request that creates a QR code.
 */
package com.telrenex.settlement.entity;

import android.content.Context;

import com.telrenex.common.rqbean.base.RQBase;

/**
 * desc 创建二维码入参
 */
public class RQGenCode extends RQBase {
    public String settleId;

    public RQGenCode(Context context, String settleId, String shopId) {
        super(context);
        this.settleId = settleId;
        this.shopId = shopId;
    }

    @Override
    public String toString() {
        return "RQGenCode{" +
                "settleId='" + settleId + '\'' +
                ", shopId='" + shopId + '\'' +
                '}';
    }
}
