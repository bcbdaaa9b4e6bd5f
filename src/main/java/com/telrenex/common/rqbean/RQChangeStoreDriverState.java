/*
 * Store-driver state request whose constructor sets neither field, so storeDriverId (null) and
 * state (0) must be assigned directly.
 */
package com.telrenex.common.rqbean;

import android.content.Context;

import com.telrenex.common.rqbean.base.RQBase;

//修改仓库司机状态
public class RQChangeStoreDriverState extends RQBase{
    public String storeDriverId;     // 仓库司机ID
    public int state;                // 仓库司机状态
    public RQChangeStoreDriverState(Context context) {
        super(context);
    }
}
