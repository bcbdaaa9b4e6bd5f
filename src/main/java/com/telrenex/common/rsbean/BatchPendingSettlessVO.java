/*
 * Row of the pending-settlement breakdown for one waybill. It carries delivery counts, the
 * delivery salary, the reward amount, the task id and the turnout time.
 */
package com.telrenex.common.rsbean;

import com.alvovo.tools.utils.StringUtil;

/**
 * 运单号                 日期         配送单数       待结算金额  奖惩金额
 */
public class BatchPendingSettlessVO {

    /**
     * 配送单数
     */
    public double deliveryNumber;
    /**
     * A second delivery-count field kept beside deliveryNumber; toString prints both.
     */
    public double deliveryNum;

    /**
     * 运单号
     */
    public String salaryId;

    /**
     * 配送工资
     */
    public double deliverySalary;

    public double rewardAmount;

    public String taskId;

    @Override
    public String toString() {
        return "BatchPendingSettlessVO{" +
                "deliveryNumber=" + deliveryNumber +
                ", deliveryNum=" + deliveryNum +
                ", deliverySalary=" + deliverySalary +
                ", rewardAmount=" + rewardAmount +
                ", salaryId='" + salaryId + '\'' +
                ", taskId='" + taskId + '\'' +
                '}';
    }

    /**
     * Same display rule as AccountSettleVO: a plus sign is prepended only when the reward is above
     * zero, and zero or negative values get no added sign.
     */
    public String getRewardAmount() {
        return rewardAmount > 0 ? "+" + StringUtil.getDoubleNumber(rewardAmount) :
                StringUtil.getDoubleNumber(rewardAmount);
    }
    public String turnoutTime;
}
