/*
 * One day's pending-settlement summary: the amount, the delivery count, the delivery salary and
 * the turnout time. Per-waybill rows are held in two lists of BatchPendingSettlessVO.
 */
package com.telrenex.common.rsbean;

import java.util.ArrayList;
import java.util.List;

/**
 * 日待结算
 */
public class DailyPendingSettleVO {

    /**
     * 待结算金额
     */
    public double amount;
    /**
     * 配送单数
     */
    public double deliveryNumber;
    /**
     * 配送工资
     */
    public double deliverySalary;
    /**
     * 出车时间
     */
    public String turnoutTime;

    public List<BatchPendingSettlessVO> data;

    /**
     * Starts false unless set by whoever builds the display list.
     */
    public boolean last = false;

    public int viewType;

    public String dateInfo;
    /**
     * list starts as an empty ArrayList, while data stays null until it is assigned.
     */
    public List<BatchPendingSettlessVO> list = new ArrayList<BatchPendingSettlessVO>();

    /**
     * 总计待结算金额
     */

    public double totalPendingAmount;

    @Override
    public String toString() {
        return "DailyPendingSettleVO{" +
                "list=" + list +
                ", turnoutTime='" + turnoutTime + '\'' +
                ", totalPendingAmount='" + totalPendingAmount + '\'' +
                '}';
    }
}
