/*
 * Pending-settlement totals: the daily items, the total pending amount and a reward amount.
 */
package com.telrenex.common.rsbean;

import com.alvovo.tools.utils.StringUtil;

import java.util.List;

public class TotalPendingSettleVO {

    public List<DailyPendingSettleVO> item;

    public double totalPendingAmount;

    public double rewardAmount;

    /**
     * Returns the formatted reward with a leading + only when it is above zero. Zero and negative
     * values keep the formatter's output as is.
     */
    public String getRewardAmount(){
        if (rewardAmount > 0){
            return "+"+ StringUtil.getDoubleNumber(rewardAmount);
        }else {
            return StringUtil.getDoubleNumber(rewardAmount);
        }

    }

    @Override
    public String toString() {
        return "TotalPendingSettleVO{" +
                "item=" + item +
                ", totalPendingAmount=" + totalPendingAmount +
                ", rewardAmount=" + rewardAmount +
                '}';
    }
}
