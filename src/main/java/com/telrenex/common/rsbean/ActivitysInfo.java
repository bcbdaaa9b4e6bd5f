/*
 * Serializable promotion entry with a title and memo text. first is set by
 * OrderDetailDataVO.parsePendingList and is true only for the entry at index 0.
 */
package com.telrenex.common.rsbean;

import java.io.Serializable;

public class ActivitysInfo implements Serializable {
    /**
     * memo
     * 减3箱，送4箱
     */

    public String memo;

    public String title;



    public boolean first;

    @Override
    public String toString() {
        return "ActivitysInfo{" +
                "memo='" + memo + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
