/*
 * One settlement record with its id, city, amounts, delivery count and the start and end times of
 * the settlement period.
 */
package com.telrenex.common.rsbean;

import com.alvovo.tools.utils.StringUtil;

public class AccountSettleVO {

    public double amount;
    public double deliveryNumber;
    public String settlementEndTime;
    public String settlementId;
    public String settlementStartTime;
    public String cityId;

    public double rewardAmount;

    /**
     * Formats the reward for display and prepends a plus sign only when the value is above zero.
     * Zero and negative values get no added sign, so 5 shows as "+" followed by the formatted 5.
     */
    public String getRewardAmount() {
        return rewardAmount > 0 ? "+" + StringUtil.getDoubleNumber(rewardAmount) :
                StringUtil.getDoubleNumber(rewardAmount);
    }

    @Override
    public String toString() {
        return "AccountSettleVO{" +
                "amount=" + amount +
                ", deliveryNumber=" + deliveryNumber +
                ", settlementEndTime='" + settlementEndTime + '\'' +
                ", settlementId='" + settlementId + '\'' +
                ", settlementStartTime='" + settlementStartTime + '\'' +
                '}';
    }
}
