/*
 * One product line in a stock-management order. It holds the big and small counts overall and in
 * store, plus a flag that asks for an extra blank layout below the line.
 */
package com.telrenex.common.rsbean;

public class StockManageProduct {
    public String productName;
    public String productSkuId;
    public int productMaxCount;
    public int productMinCount;
    public int productInStoreMaxCount;
    public int productInStoreMinCount;

    /**
     * Defaults to false; the constructor does not touch it.
     */
    public boolean isShowBottomBlank = false;//是否加空布局

    /**
     * Sets the name and the four counts only. productSkuId stays null and the blank flag stays
     * false, so callers must assign the SKU id themselves when they need it.
     */
    public StockManageProduct(String productName, int productMaxCount, int productMinCount, int productInStoreMaxCount,
                              int productInStoreMinCount) {
        this.productName = productName;
        this.productMaxCount = productMaxCount;
        this.productMinCount = productMinCount;
        this.productInStoreMaxCount = productInStoreMaxCount;
        this.productInStoreMinCount = productInStoreMinCount;
    }

    @Override
    public String toString() {
        // Leaves out isShowBottomBlank and quotes the name and the SKU id. A SKU id that was never
        // set prints as the quoted text null.
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"productName\":\"")
                .append(productName).append('\"');
        sb.append(",\"productSkuId\":\"")
                .append(productSkuId).append('\"');
        sb.append(",\"productMaxCount\":")
                .append(productMaxCount);
        sb.append(",\"productMinCount\":")
                .append(productMinCount);
        sb.append(",\"productInStoreMaxCount\":")
                .append(productInStoreMaxCount);
        sb.append(",\"productInStoreMinCount\":")
                .append(productInStoreMinCount);
        sb.append('}');
        return sb.toString();
    }
}
