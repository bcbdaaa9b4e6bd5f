/*
 * Holds a mutable pair of large-item and small-item counts and turns them into a selection label.
 */
package com.telrenex.settlement.entity;

import java.io.Serializable;

public class QSOrderCount implements Serializable {
    public int maxCount, minCount;

    public QSOrderCount(int maxCount, int minCount) {
        this.maxCount = maxCount;
        this.minCount = minCount;
    }

    public void setMaxMinCount(int maxCount, int minCount) {
        this.maxCount = maxCount;
        this.minCount = minCount;
    }

    public String getMaxMinCount() {
        // Counts 2 and 3 give "已选2大件3小件"; negative values are not checked.
        return "已选"+maxCount + "大件" + minCount + "小件";
    }

    @Override
    public String toString() {
        return "QSOrderCount{" +
                "maxCount=" + maxCount +
                ", minCount=" + minCount +
                '}';
    }
}
