/*
 * Orders settlements by ascending distance. compare returns -1, 0 or 1 from a direct comparison of
 * the two distance fields, so equal distances compare as 0.
 */
package com.telrenex.settlement.presenter;

import com.telrenex.settlement.entity.QSSettlement;

import java.util.Comparator;

public class SettlementDistanceComparator implements Comparator<QSSettlement> {
    public int compare(QSSettlement viewItem1, QSSettlement viewItem2) {
        if (viewItem1.distance > viewItem2.distance)
            return 1;
        else if (viewItem1.distance < viewItem2.distance)
            return -1;
        else
            return 0;
    }
}
