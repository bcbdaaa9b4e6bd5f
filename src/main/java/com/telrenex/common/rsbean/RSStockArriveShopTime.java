/*
 * Adds a StockArriveShopList payload, data, to what RSBase carries; toString prints only that
 * payload.
 */
package com.telrenex.common.rsbean;

/**
 * 库存管理到店批次的返回结果
 */
public class RSStockArriveShopTime extends RSBase {
    public StockArriveShopList data;

    @Override
    public String toString() {
        return "RSStockArriveShopTime{" +
                "data=" + data +
                '}';
    }
}
