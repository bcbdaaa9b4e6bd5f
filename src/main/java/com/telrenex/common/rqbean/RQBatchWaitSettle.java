/*
 * Paged request for the settlement list within a start and end time; page size and current page
 * are passed to RQBasePage.
 */
package com.telrenex.common.rqbean;

import android.content.Context;

import com.telrenex.common.rqbean.base.RQBasePage;

//获取结算列表
public class RQBatchWaitSettle extends RQBasePage {
    public String settlementEndTime;       // 结算截止时间
    public String settlementStartTime;     // 结算起始时间

    /**
     * The constructor takes the start before the end, while the fields list the end first, so
     * swapping the arguments silently turns the window around.
     */
    public RQBatchWaitSettle(Context context, int pageSize, int currentPage,
                             String settlementStartTime, String settlementEndTime){
        super(context,pageSize,currentPage);
        this.settlementEndTime = settlementEndTime;
        this.settlementStartTime = settlementStartTime;
    }

    @Override
    public String toString() {
        // Labels the end time as timeE and the start as timeS, and leaves the paging fields out.
        return "RQBatchWaitSettle{" +
                "timeE='" + settlementEndTime + '\'' +
                ", timeS='" + settlementStartTime + '\'' +
                '}';
    }
}
