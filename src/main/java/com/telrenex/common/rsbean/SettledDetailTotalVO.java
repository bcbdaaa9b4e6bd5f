/*
 * Summary of a settled period: daily items, delivery count and pay totals, the reward amount and
 * the settlement date range, with helpers for the item count and a signed reward text.
 */
package com.telrenex.common.rsbean;

import com.alvovo.tools.utils.StringUtil;

import java.util.List;

public class SettledDetailTotalVO extends RSBase {

    public List<DailyPendingSettleVO> item;
    public double deliveryNumber;   //配送件数
    public double deliverySalary;   //配送总计
    public double rewardAmount;     //奖惩金额
    /**
     * Comes with the payload and is not derived from item, so it can differ from getDataSize.
     */
    public int totalCount;          //数组大小
    public String settlementEndTime;//结算结束日期
    public String settlementStartTime;//结算开始日期

    /**
     * Returns 0 when item is null, so callers need no null check before sizing a list.
     */
    public int getDataSize() {
        return item == null ? 0 : item.size();
    }

    @Override
    public String toString() {
        return "SettledDetailTotalVO{" +
                "totalCount=" + totalCount +
                ", deliveryNumber=" + deliveryNumber +
                ", deliverySalary=" + deliverySalary +
                ", item=" + item +
                ", settlementEndTime='" + settlementEndTime + '\'' +
                ", settlementStartTime='" + settlementStartTime + '\'' +
                '}';
    }

    /**
     * Adds a leading + only for a reward above zero, so 5 gives + followed by the formatted 5.
     * Zero and negative values return the formatter's output unchanged.
     */
    public String getRewardAmount() {
        if (rewardAmount > 0) {
            return "+" + StringUtil.getDoubleNumber(rewardAmount);
        } else {
            return StringUtil.getDoubleNumber(rewardAmount);
        }
    }
}
