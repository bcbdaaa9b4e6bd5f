/*
 * Wraps a TotalPendingSettleVO with a total count. getDataSize returns 0 when data or its item
 * list is null, and the item count otherwise.
 */
package com.telrenex.common.rsbean;

/**
 * @PackageName：com.telrenex.common.rsbean
 * @Description：待结算列表数据
 */
public class PendingSettleListVO extends RSBase{
    public TotalPendingSettleVO data;
    public int totalCount;

    public int getDataSize(){
        return data != null && data.item != null ? data.item.size() : 0;
    }

    @Override
    public String toString() {
        return "PendingSettleListVO{" +
                "data=" + data +
                ", result='" + result + '\'' +
                ", totalCount=" + totalCount +
                '}';
    }
}
