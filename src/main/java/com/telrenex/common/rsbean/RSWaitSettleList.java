/*
 * Response whose data holds the pending-settlement list; toString shows data but no inherited
 * fields.
 */
package com.telrenex.common.rsbean;

public class RSWaitSettleList extends RSBase {
    public WaitSettleListVO data;

    @Override
    public String toString() {
        return "RSWaitSettleList{" +
                "data=" + data +
                '}';
    }
}
