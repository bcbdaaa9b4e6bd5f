/*
 * Stock totals across transfer subtasks, with two helpers that turn the big and small counts into
 * one display label.
 */
package com.telrenex.common.rsbean;

import java.util.List;

public class StockManageSumVO {

    public int productMaxCount;
    public int productMinCount;
    public int productInStoreMaxCount;
    public int productInStoreMinCount;

    public List<StockManageVO> transferSubTaskList;

    /**
     * Picks the label by which counts are above zero. Both give count, big suffix, count, small
     * suffix; max 3 and min 0 give 3 with the big suffix alone. When neither is positive,
     * negatives included, it returns "0".
     */
    public String getProductCount() {
        String msg;
        if (productMaxCount > 0 && productMinCount > 0) {
            msg = productMaxCount + "大件" + productMinCount + "小件";
        } else if (productMaxCount > 0) {
            msg = productMaxCount + "大件";
        } else if (productMinCount > 0) {
            msg = productMinCount + "小件";
        } else {
            msg = "0";
        }
        return msg;
    }

    /**
     * Follows the same rules as getProductCount, applied to the in-store counts.
     */
    public String getProductInStoreCount() {
        String msg;
        if (productInStoreMaxCount > 0 && productInStoreMinCount > 0) {
            msg = productInStoreMaxCount + "大件" + productInStoreMinCount + "小件";
        } else if (productInStoreMaxCount > 0) {
            msg = productInStoreMaxCount + "大件";
        } else if (productInStoreMinCount > 0) {
            msg = productInStoreMinCount + "小件";
        } else {
            msg = "0";
        }
        return msg;
    }
}
