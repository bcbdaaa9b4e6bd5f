/*
 * Request parameters for one task, built on RQBase from a Context. They carry the task id and an
 * includeAll flag stored as an int.
 */
package com.telrenex.store.entity;

import android.content.Context;

import com.telrenex.common.rqbean.base.RQBase;

public class RQTask extends RQBase {
    public String taskId;
    /**
     * 1 when the flag is true, 0 otherwise. The two-argument constructor leaves it at Java's
     * default of 0.
     */
    public int includeAll;

    public RQTask(Context context, String taskId) {
        super(context);
        this.taskId = taskId;
    }

    public RQTask(Context context, String taskId, boolean isInclude) {

        super(context);
        this.taskId = taskId;
        this.includeAll = isInclude ? 1 : 0;


    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setIncludeAll(boolean isInclude) {
        this.includeAll = isInclude ? 1 : 0;
    }

    @Override
    public String toString() {
        return "RQTask{" +
                "taskId='" + taskId + '\'' +
                ", includeAll=" + includeAll +
                '}';
    }
}
