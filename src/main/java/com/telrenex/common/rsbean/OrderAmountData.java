/*
 * Money breakdown of an order from the order detail response. parseData turns its non-zero items
 * into OrderMark rows, each holding formatted text and a label. OrderDetailDataVO.parsePendingList
 * places those rows into the detail list and sets last on the final amount row.
 */
package com.telrenex.common.rsbean;

import com.alvovo.tools.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderAmountData implements Serializable{

    public double lastOddBalanceAmount;// 历次未收
    public double theOddBalanceAmount;// 剩余零头
    public double payableAmount;//订单应收
    public double reduceBonusAmount;// 使用红包
    public double reduceCouponAmount;// 使用优惠券
    public double reduceOrderAmount;// 满减优惠
    public double reduceProductPrice;//产品立减
    public double orderAmount;//商品金额
    /**
     * Starts false; parsePendingList sets it on the final amount row of the detail list.
     */
    public boolean last = false;

    /**
     * Stays null until parseData's result or a new list is assigned to it.
     */
    public List<OrderMark> amountList;

    @Override
    public String toString() {
        return "OrderAmountData{" +
                "lastOddBalanceAmount=" + lastOddBalanceAmount +
                ", lastOddBalanceAmount=" + lastOddBalanceAmount +
                ", theOddBalanceAmount=" + theOddBalanceAmount +
                ", payableAmount=" + payableAmount +
                ", reduceBonusAmount=" + reduceBonusAmount +
                ", reduceCouponAmount=" + reduceCouponAmount +
                ", reduceOrderAmount=" + reduceOrderAmount +
                ", reduceProductPrice=" + reduceProductPrice +
                '}';
    }
    /**
     * 将非零的金额项转换为金额明细列表
     * @param data 订单详情返回的订单金额数据
     * @return 金额明细列表
     */
    public static  List<OrderMark> parseData(OrderAmountData data)  {
        // Rows come in a fixed order: red packet, coupon, full reduction, product discount, past
        // unpaid, payable, then remaining odd. Zero items are skipped, so all-zero data gives an
        // empty list. orderAmount is not part of this list. data must be non-null, because its
        // fields are read directly.
        List<OrderMark> amountList = new ArrayList<>();

        if (data.reduceBonusAmount != 0) {
            // The four discount rows always show a minus sign before the absolute value. So 3 and
            // -3 both show as a minus sign, the currency sign and the formatted 3.
            amountList.add(new OrderMark("-" + StringUtil.getRMB()+StringUtil.getDoubleNumber(Math.abs(data.reduceBonusAmount)),  "使用红包"));
        }
        if (data.reduceCouponAmount != 0) {
            amountList.add(new OrderMark("-" + StringUtil.getRMB()+StringUtil.getDoubleNumber(Math.abs(data.reduceCouponAmount)),  "使用优惠券"));
        }

        if (data.reduceOrderAmount != 0) {
            amountList.add(new OrderMark("-" + StringUtil.getRMB()+StringUtil.getDoubleNumber(Math.abs(data.reduceOrderAmount)), "满减优惠"));
        }
        if (data.reduceProductPrice != 0) {
            amountList.add(new OrderMark("-" + StringUtil.getRMB()+StringUtil.getDoubleNumber(Math.abs(data.reduceProductPrice)), "产品立减"));
        }
        if (data.lastOddBalanceAmount != 0) {
            String moneyText;
            // The two odd-balance rows keep their sign: a positive value shows with no sign and a
            // negative one with a leading minus. For example, -0.5 shows as a minus sign, the
            // currency sign and the formatted 0.5.
            if(data.lastOddBalanceAmount > 0){
                moneyText = StringUtil.getRMB()+StringUtil.getDoubleNumber(Math.abs(data.lastOddBalanceAmount));
            }else {
                moneyText =  "-" + StringUtil.getRMB()+StringUtil.getDoubleNumber(Math.abs(data.lastOddBalanceAmount));
            }
            amountList.add(new OrderMark(moneyText, "历次未收"));
        }
        if (data.payableAmount != 0) {
            // The payable amount shows as its absolute value with no sign.
            amountList.add(new OrderMark(StringUtil.getRMB()+StringUtil.getDoubleNumber(Math.abs(data.payableAmount)), "订单应收"));
        }
        if (data.theOddBalanceAmount != 0) {
            String moneyText;
            if(data.theOddBalanceAmount > 0){
                moneyText = StringUtil.getRMB()+StringUtil.getDoubleNumber(Math.abs(data.theOddBalanceAmount));
            }else {
                moneyText =  "-" + StringUtil.getRMB()+StringUtil.getDoubleNumber(Math.abs(data.theOddBalanceAmount));
            }
            amountList.add(new OrderMark(moneyText, "剩余零头"));
        }

        return amountList;
    }

}
