/*
 * Paged request for store settlement records, selected either by queryState or by
 * transfersubtaskId, one per constructor.
 */
package com.telrenex.common.rqbean;

import android.content.Context;

import com.telrenex.common.rqbean.base.RQBasePage;

//仓库结算记录列表
public class RQStoreSettleRecord extends RQBasePage{
    public int queryState; // 查询的状态 1:待结算   2:已结算
    public String transfersubtaskId;

    public RQStoreSettleRecord(Context context, int pageSize, int currentPage,int queryState) {
        super(context,pageSize,currentPage);
        this.queryState = queryState;
    }

    /**
     * queryState stays 0 here, which matches neither documented state value.
     */
    public RQStoreSettleRecord(Context context, int pageSize, int currentPage, String transfersubtaskId) {
        super(context,pageSize,currentPage);
        this.transfersubtaskId = transfersubtaskId;
    }
}
