/*
 * Paged request for the detail lines of one settlement, chosen by settlementId; the paging values
 * go to RQBasePage.
 */
package com.telrenex.common.rqbean;

import android.content.Context;

import com.telrenex.common.rqbean.base.RQBasePage;

// 查询结算明细
public class RQGetPendingSettleDetail extends RQBasePage {
    public String settlementId;       // 结算ID

    public RQGetPendingSettleDetail(Context context, int pageSize, int currentPage, String settlementId) {
        super(context, pageSize, currentPage);
        this.settlementId = settlementId;
    }
}
