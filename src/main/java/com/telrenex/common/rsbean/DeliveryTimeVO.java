/*
 * A turnout-time entry for a delivery task, carrying city, task and car ids. isSelect holds the
 * selection state of the entry, and includeAll is set only through its own constructor.
 */
package com.telrenex.common.rsbean;

import com.alvovo.tools.utils.StringUtil;

/**
 * 出车时间接口
 */
public class DeliveryTimeVO{

    public String cityId;
    /**
     * 配送任务id
     */
    public String taskId;
    /**
     * 出车时间
     */
    public String turnoutTime;

    public boolean isSelect;

    public boolean includeAll;

    public String carId;


    public DeliveryTimeVO() {
    }

    /**
     * Builds an entry with only includeAll set; all ids and the time stay null.
     */
    public DeliveryTimeVO(boolean  includeAll) {
        this.includeAll = includeAll;
    }

    public DeliveryTimeVO(String cityId, String taskId, String turnoutTime, String carId) {
        this.cityId = cityId;
        this.taskId = taskId;
        this.turnoutTime = turnoutTime;
        this.carId = carId;
    }

    @Override
    public String toString() {
        return "DeliveryTimeVO{" +
                "cityId=" + cityId +
                ", taskId=" + taskId +
                ", turnoutTime='" + turnoutTime + '\'' +
                '}';
    }

    /**
     * Drops everything up to and including the first hyphen, then turns " [" and "]" into
     * full-width brackets. For example "x-y [1]" becomes "y【1】". With no hyphen, indexOf returns
     * -1 and the whole string is kept. Input that StringUtil.IsNull rejects yields an empty
     * string.
     */
    public static String getShowTurnOutTime(String turnoutTime) {
        String time;
        if (!StringUtil.IsNull(turnoutTime)) {
            int index = turnoutTime.indexOf("-");
            time = turnoutTime.substring(index + 1, turnoutTime.length())
                    .replace(" [", "【").replace("]", "】");
        } else {
            time = "";
        }

        return time;
    }
}
