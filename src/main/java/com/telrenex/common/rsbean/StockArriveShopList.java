/*
 * Wrapper for a list of arrival-time items under transferSubTaskInfo; toString prints it JSON-like
 * and shows a null list as null.
 */
package com.telrenex.common.rsbean;

import java.util.List;

public class StockArriveShopList {
    public List<ArriveShopTimeItem> transferSubTaskInfo;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"transferSubTaskInfo\":")
                .append(transferSubTaskInfo);
        sb.append('}');
        return sb.toString();
    }
}
