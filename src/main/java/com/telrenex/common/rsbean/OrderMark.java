/*
 * Pairs a free-text memo with a title tag for marking an order, and isNull tells whether such a
 * pair carries no text.
 */
package com.telrenex.common.rsbean;

import com.alvovo.tools.utils.StringUtil;

import java.io.Serializable;

/**
 * @Description：订单标注数据
 */
public class OrderMark implements Serializable {
    public String memo;     //备注
    public String title;    //标签

    public OrderMark(String memo, String title) {
        this.memo = memo;
        this.title = title;
    }

    @Override
    public String toString() {
        return "OrderMark{" +
                "memo='" + memo + '\'' +
                ", title='" + title + '\'' +
                '}';
    }

    /**
     * Tests the argument, not this instance: true only when StringUtil.IsNull holds for both memo
     * and title. The argument must be non-null.
     */
    public boolean isNull(OrderMark orderMark) {
        return StringUtil.IsNull(orderMark.memo) && StringUtil.IsNull(orderMark.title);
    }
}
