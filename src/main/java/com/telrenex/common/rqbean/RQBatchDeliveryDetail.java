/*
 * Request holding one task id on top of the common RQBase fields; setTaskId lets one instance be
 * reused for another task.
 */
package com.telrenex.common.rqbean;

import android.content.Context;

import com.telrenex.common.rqbean.base.RQBase;

public class RQBatchDeliveryDetail extends RQBase {
    public String taskId;
    public RQBatchDeliveryDetail(Context context, String taskId) {
        super(context);
        this.taskId = taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
