/*
 * Adds a StoreSettleRecordVO payload, data, to what RSBase carries; toString prints only that
 * payload.
 */
package com.telrenex.common.rsbean;

/**
 * 店铺结算批次的返回结果
 */
public class RSStoreSettleRecord extends RSBase {
    public StoreSettleRecordVO data;

    @Override
    public String toString() {
        return "RSStoreSettleRecord{" +
                "data=" + data +
                '}';
    }
}
