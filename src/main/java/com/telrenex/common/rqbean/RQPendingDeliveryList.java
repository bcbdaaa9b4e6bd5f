/*
 * Paged request for the delivery orders of one task, optionally filtered by a search keyword and a
 * delivery state; each constructor sets a different subset.
 */
package com.telrenex.common.rqbean;

import android.content.Context;

import com.telrenex.common.rqbean.base.RQBasePage;

//配送单列表
public class RQPendingDeliveryList extends RQBasePage {
    public String taskId;        // 配送任务id
    public String searchKey;     // 搜索框关键字
    public int deliveryState;    // 配送状态

    /**
     * deliveryState is left at 0 with this constructor.
     */
    public RQPendingDeliveryList(Context context, int pageSize, int currentPage,String searchKey, String taskId){
        super(context,pageSize,currentPage);
        this.searchKey = searchKey;
        this.taskId = taskId;
    }

    public RQPendingDeliveryList(Context context, int pageSize, int currentPage,String searchKey, int deliveryState, String taskId){
        super(context,pageSize,currentPage);
        this.searchKey = searchKey;
        this.deliveryState = deliveryState;
        this.taskId = taskId;
    }

    /**
     * searchKey is left null with this constructor.
     */
    public RQPendingDeliveryList(Context context, int pageSize, int currentPage, int deliveryState, String taskId) {
        super(context,pageSize,currentPage);
        this.deliveryState = deliveryState;
        this.taskId = taskId;
    }
}
