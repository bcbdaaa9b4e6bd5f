/*
 * Describes one pending settlement task: the car, delivery count and pay, reward, unit price and
 * DeliveryProductVO goods. item starts as an empty list rather than null.
 */
package com.telrenex.common.rsbean;

import com.alvovo.tools.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description：待结算明细列表
 */
public class PendingSettleDetailListVO extends RSBase {
    public int totalCount;
    public String carName;
    public double deliveryNumber;
    public double deliverySalary;
    public double rewardAmount;//奖励金额
    public double deliveryUnitprice;//派送单价
    public List<DeliveryProductVO> item = new ArrayList<>();
    public int orderCount;
    public String taskId;//任务单id
    public String turnoutTime;//出库时间

    /**
     * Adds a plus sign only for positive rewards, so 12 gives "+" +
     * StringUtil.getDoubleNumber(12). Zero or a negative value goes to getDoubleNumber unchanged,
     * with no added sign.
     */
    public String getRewardAmount() {
        return rewardAmount > 0 ? "+" + StringUtil.getDoubleNumber(rewardAmount) : StringUtil.getDoubleNumber(rewardAmount);
    }

    @Override
    public String toString() {
        return "PendingSettleDetailListVO{" +
                "totalCount=" + totalCount +
                ", carName='" + carName + '\'' +
                ", deliveryNumber=" + deliveryNumber +
                ", deliverySalary=" + deliverySalary +
                ", rewardAmount=" + rewardAmount +
                ", deliveryUnitprice=" + deliveryUnitprice +
                ", item=" + item +
                ", orderCount=" + orderCount +
                ", taskId='" + taskId + '\'' +
                ", turnoutTime='" + turnoutTime + '\'' +
                '}';
    }
}
