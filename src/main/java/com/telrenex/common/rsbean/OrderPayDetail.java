/*
 * Records how much of a delivery payment came in through each of six channels. getMoneyString
 * turns the amounts held by an OrderDetailDataVO into one display line, and isNull checks whether
 * any channel holds money.
 */
package com.telrenex.common.rsbean;

import com.alvovo.tools.utils.StringUtil;

import java.io.Serializable;

/**
 * @Description：配送订单支付订单
 */
public class OrderPayDetail implements Serializable {
    public double alipayAmount;
    public double cashAmount;
    public double weiXinAmount;
    public double bankAmount;
    public double elseAmount;
    public double posAmount;//pos机收款金额

    @Override
    public String toString() {
        return "OrderPayDetail{" +
                "alipayAmount=" + alipayAmount +
                ", cashAmount=" + cashAmount +
                ", weiXinAmount=" + weiXinAmount +
                ", bankAmount=" + bankAmount +
                ", elseAmount=" + elseAmount +
                ", posAmount=" + posAmount +
                '}';
    }

    /**
     * Appends one "<channel><amount>元," piece for each positive amount, in the fixed order WeChat,
     * Alipay, cash, bank transfer, POS, other, so the result keeps a trailing comma. With
     * weiXinAmount 10 and cashAmount 5 it holds two pieces, WeChat first. Returns an empty string
     * when markData or payData is null or when no amount exceeds zero.
     */
    public static String getMoneyString(OrderDetailDataVO mDataVO) {
        String moneyText = "";
        if (mDataVO.markData != null && mDataVO.markData.payData != null) {
            if (mDataVO.markData.payData.weiXinAmount > 0)
                moneyText += "微信" + StringUtil.getDoubleNumber(mDataVO.markData.payData.weiXinAmount) + "元,";
            if (mDataVO.markData.payData.alipayAmount > 0)
                moneyText += "支付宝" + StringUtil.getDoubleNumber(mDataVO.markData.payData.alipayAmount) + "元,";
            if (mDataVO.markData.payData.cashAmount > 0)
                moneyText += "现金" + StringUtil.getDoubleNumber(mDataVO.markData.payData.cashAmount) + "元,";
            if (mDataVO.markData.payData.bankAmount > 0)
                moneyText += "银行转账" + StringUtil.getDoubleNumber(mDataVO.markData.payData.bankAmount) + "元,";
            if (mDataVO.markData.payData.posAmount > 0)
                moneyText += "POS收款" + StringUtil.getDoubleNumber(mDataVO.markData.payData.posAmount) + "元,";
            if (mDataVO.markData.payData.elseAmount > 0)
                moneyText += "其他" + StringUtil.getDoubleNumber(mDataVO.markData.payData.elseAmount) + "元,";
        }
        return moneyText;
    }

    /**
     * True when all six amounts are zero or negative; a single positive amount makes it false.
     * payData must not be null because its fields are read directly.
     */
    public static boolean isNull(OrderPayDetail payData) {
        return payData.alipayAmount <= 0 && payData.cashAmount <= 0 && payData.weiXinAmount <= 0
                && payData.bankAmount <= 0 && payData.elseAmount <= 0 && payData.posAmount <= 0;
    }
}
