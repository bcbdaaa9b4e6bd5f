/*
 * Request for the user mobile numbers of one task; the constructor always sets includeAll to
 * false, so it must be assigned to change.
 */
package com.telrenex.common.rqbean;

import android.content.Context;

import com.telrenex.common.rqbean.base.RQBase;

//获取订单下所有用户手机号
public class RQUserMobileList extends RQBase {
    public String taskId;      // 任务Id
    public boolean includeAll; // 是否过滤签收状态

    public RQUserMobileList(Context context,String taskId) {
        super(context);
        this.taskId = taskId;
        this.includeAll = false;
    }
}
