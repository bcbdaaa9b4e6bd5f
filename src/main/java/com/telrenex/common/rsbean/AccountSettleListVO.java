/*
 * Response holding a list of settlement records and the total count reported by the server,
 * alongside the result field inherited from RSBase.
 */
package com.telrenex.common.rsbean;

import java.util.List;

public class AccountSettleListVO extends RSBase {

    public List<AccountSettleVO> data;
    public int totalCount;

    @Override
    public String toString() {
        return "PendingSettleListVO{" +
                "data=" + data +
                ", result='" + result + '\'' +
                ", totalCount=" + totalCount +
                '}';
    }
}
