/*
 * Checks user input against fixed digit patterns.
 */
package com.alvovo.tools.utils;

/**
 * 输入内容校验
 */
public class ValidateUtils {

    /**
     * 手机号：1 开头的 11 位数字
     */
    public static boolean Mobile(String mobile) {
        // matches tests the whole string, so spaces, dashes or a country prefix make it fail.
        return mobile != null && mobile.matches("1\\d{10}");
    }

    /**
     * 订单号：10 到 20 位数字
     */
    public static boolean EJPOrderNum(String orderNum) {
        // Accepts only digits, from 10 to 20 of them inclusive.
        return orderNum != null && orderNum.matches("\\d{10,20}");
    }
}
