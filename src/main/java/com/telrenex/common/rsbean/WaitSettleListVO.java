/*
 * Pending-settlement summary: a list of period items plus the total, delivery and reward amounts.
 * The class is Serializable, and so are its items.
 */
package com.telrenex.common.rsbean;

import com.alvovo.tools.utils.StringUtil;

import java.io.Serializable;
import java.util.List;

public class WaitSettleListVO implements Serializable {

    public List<WaitSettleItemVO> itemList;//待结算对象列表

    public double totalAmount;//总额

    public double deliveryAmount;//配送费

    public double rewardAmount;//奖惩金额

    /**
     * Adds a leading + only for a positive reward, so 0 or -2 return the formatter's output
     * unchanged, the same as the other reward getters.
     */
    public String getRewardAmount() {
        if (rewardAmount > 0) {
            return "+" + StringUtil.getDoubleNumber(rewardAmount);
        } else {
            return StringUtil.getDoubleNumber(rewardAmount);
        }
    }

    @Override
    public String toString() {
        return "WaitSettleListVO{" +
                "itemList=" + itemList +
                ", totalAmount=" + totalAmount +
                ", deliveryAmount=" + deliveryAmount +
                ", rewardAmount=" + rewardAmount +
                '}';
    }
}
