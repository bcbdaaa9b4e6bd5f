/*
 * Pairs an arrival-at-shop time with a transfer subtask id.
 */
package com.telrenex.common.rsbean;

public class ArriveShopTimeItem {
    public String arriveShopTime;
    public String transferSubTaskId;

    @Override
    public String toString() {
        // Builds a JSON-like string by hand, and a null field appears as the quoted text null.
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"arriveShopTime\":\"")
                .append(arriveShopTime).append('\"');
        sb.append(",\"transferSubTaskId\":\"")
                .append(transferSubTaskId).append('\"');
        sb.append('}');
        return sb.toString();
    }
}
