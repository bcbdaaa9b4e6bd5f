/*
 * Adds a StockManageSumVO payload, data, to what RSBase carries; toString prints only that
 * payload.
 */
package com.telrenex.common.rsbean;

/**
 * 库存管理到店详情的返回结果
 */
public class RSStockManage extends RSBase {
    public StockManageSumVO data;

    @Override
    public String toString() {
        return "RSStockManage{" +
                "data=" + data +
                '}';
    }
}
