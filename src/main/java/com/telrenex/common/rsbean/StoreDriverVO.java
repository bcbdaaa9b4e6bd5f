/*
 * Wrapper for the store's driver list; toString prints it JSON-like and shows a null list as null.
 */
package com.telrenex.common.rsbean;

import java.util.List;

public class StoreDriverVO {
    public List<StoreDriverInfo> driverList;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"driverList\":")
                .append(driverList);
        sb.append('}');
        return sb.toString();
    }
}
