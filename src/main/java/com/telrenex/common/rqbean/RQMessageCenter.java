/*
 * Request for messages created between two times, filtered by relationType.
 */
package com.telrenex.common.rqbean;

import android.content.Context;

import com.telrenex.common.rqbean.base.RQBase;

// 获取消息列表
public class RQMessageCenter extends RQBase {
    public String createTimeEnd;     // 创建结束时间
    public String createTimeStart;   // 创建开始时间
    public int relationType;         // 关联类型 1:轨迹   2:其他

    /**
     * Takes the end time before the start time, the reverse of RQBatchWaitSettle's constructor.
     */
    public RQMessageCenter(Context context, String createTimeEnd, String createTimeStart,int relationType) {
        super(context);
        this.createTimeEnd = createTimeEnd;
        this.createTimeStart = createTimeStart;
        this.relationType = relationType;
    }
}
