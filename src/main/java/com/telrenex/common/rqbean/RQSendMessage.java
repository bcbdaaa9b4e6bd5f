/*
 * Driver-message request carrying a task id, the text and the address ids it is sent to.
 */
package com.telrenex.common.rqbean;

import android.content.Context;

import com.telrenex.common.rqbean.base.RQBase;

import java.util.List;

//司机发送消息
public class RQSendMessage extends RQBase {
    public String taskId;     // 任务Id
    public String content;    // 发送消息内容
    public List<String> addressIds;       // addressId集合

    /**
     * The addressIds list reference is kept as given, not copied.
     */
    public RQSendMessage(Context context, String taskId, String content, List<String> addressIds) {
        super(context);
        this.taskId = taskId;
        this.content = content;
        this.addressIds = addressIds;
    }

    /**
     * The list is printed through its own toString.
     */
    @Override
    public String toString() {
        return "RQSendMessage{" +
                "taskId='" + taskId + '\'' +
                ", content='" + content + '\'' +
                ", addressIds=" + addressIds +
                '}';
    }
}
