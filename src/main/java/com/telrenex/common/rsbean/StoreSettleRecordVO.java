/*
 * Wrapper for the list of settlement task records; toString prints it JSON-like and shows null as
 * null.
 */
package com.telrenex.common.rsbean;

import java.util.List;

public class StoreSettleRecordVO {

    public List<StoreSettleRecord> settleTaskDTOList;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"settleTaskDTOList\":")
                .append(settleTaskDTOList);
        sb.append('}');
        return sb.toString();
    }
}
