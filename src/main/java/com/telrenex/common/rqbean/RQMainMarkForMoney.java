/*
 * Adds a list of order ids to every payment, id and coordinate field inherited from
 * RQMarkForGetMoney.
 */
package com.telrenex.common.rqbean;

import android.content.Context;

import java.util.List;

public class RQMainMarkForMoney extends RQMarkForGetMoney {
    public List<String> orderIds;

    public RQMainMarkForMoney(Context context) {
        super(context);
    }

    /**
     * Prints only orderIds, none of the inherited fields.
     */
    @Override
    public String toString() {
        return "RQMainMarkForMoney{" +
                "orderIds=" + orderIds +
                '}';
    }
}
