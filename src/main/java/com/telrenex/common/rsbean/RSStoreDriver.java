/*
 * Adds a StoreDriverVO payload, data, to what RSBase carries; toString prints only that payload.
 */
package com.telrenex.common.rsbean;

/**
 * 店铺司机列表的返回结果
 */
public class RSStoreDriver extends RSBase {
    public StoreDriverVO data;

    @Override
    public String toString() {
        return "RSStoreDriver{" +
                "data=" + data +
                '}';
    }
}
