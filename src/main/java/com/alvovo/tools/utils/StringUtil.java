/*
 * Static helpers for display text. Money and number formats go through round, which builds a
 * BigDecimal from the double's decimal text and rounds half up. The date helpers all go through
 * parseDate, which pulls year, month and an optional day from several layouts or from a 13-digit
 * millisecond value. The span helpers colour the part of a text before or after a separator.
 */
package com.alvovo.tools.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串、金额、日期的格式化工具
 */
public class StringUtil {

    /**
     * 文字颜色类型
     */
    public enum TextColorType {
        黑色(0xFF212121),
        黄色(0xFFFF8F00),
        灰色(0xFF999999);
        /**
         * An ARGB colour value meant for the int type argument of the span methods.
         */
        public int type;

        TextColorType(int type) {
            this.type = type;
        }
    }

    /**
     * 日期的年、月、日（日可省略）
     */
    private static final Pattern DATE = Pattern.compile("^\\s*(\\d{4})\\D(\\d{1,2})(?:\\D(\\d{1,2}))?");

    /**
     * 为 null、空白或 "null" 时返回 true
     */
    public static boolean IsNull(String str) {
        // For example, " NULL " counts as null, while "0" does not.
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /**
     * 返回去掉首尾空白的字符串，null 时返回 ""
     */
    public static String IsNotNull(String str) {
        return str == null ? "" : str.trim();
    }

    /**
     * 人民币符号
     */
    public static String getRMB() {
        return "¥";
    }

    /**
     * 保留两位小数，如 12.5 → "12.50"
     */
    public static String getDoubleNumber(double number) {
        // For example, 2.675 becomes "2.675" as text, then rounds half up to "2.68", and 12.5
        // becomes "12.50".
        return round(number, 2).toPlainString();
    }

    /**
     * 同 getDoubleNumber，为 0 时显示 "0"
     */
    public static String getDoubleNumberForZero(double number) {
        BigDecimal value = round(number, 2);
        // For example, -0.001 rounds to 0.00, whose sign is 0, so it shows "0" and not "0.00".
        return value.signum() == 0 ? "0" : value.toPlainString();
    }

    /**
     * 金额文字，如 12.5 → "12.50元"
     */
    public static String getMoney(double number) {
        return getDoubleNumber(number) + "元";
    }

    /**
     * 最多两位小数，去掉末尾的 0，如 1.50 → "1.5"，800.0 → "800"
     */
    public static String getNumber(double number) {
        // toPlainString avoids exponent form: 800.00 stripped is 8E+2, but it prints "800".
        return round(number, 2).stripTrailingZeros().toPlainString();
    }

    /**
     * 四舍五入为整数显示，如 3.0 → "3"
     */
    public static String getDoubleInt(double number) {
        // Half up, so 2.5 shows "3" and -2.5 shows "-3".
        return round(number, 0).toPlainString();
    }

    /**
     * 四舍五入保留两位小数
     */
    public static double getDoubleValue(double number) {
        return round(number, 2).doubleValue();
    }

    /**
     * 精确减法 v1 - v2
     */
    public static double sub(double v1, double v2) {
        // Working on the decimal text gives 0.3 - 0.1 = 0.2, where double arithmetic would give
        // 0.19999999999999998.
        return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /**
     * 建议收款金额：应收加上剩余零头后抹去角分（向下取整到元）
     */
    public static double getSuggestPrice(double needPay, double oddAmount) {
        BigDecimal total = new BigDecimal(Double.toString(needPay)).add(new BigDecimal(Double.toString(oddAmount)));
        // For example, 98.6 + 0.7 = 99.3 gives 99. Floor goes toward negative infinity, so -12.3
        // gives -13.
        return total.setScale(0, BigDecimal.ROUND_FLOOR).doubleValue();
    }

    /**
     * 是否为数字（可带负号和小数）
     */
    public static boolean isNumeric(String str) {
        // Requires digits on both sides of a decimal point, so "1." and ".5" fail. A leading "+"
        // also fails.
        return !IsNull(str) && str.trim().matches("-?\\d+(\\.\\d+)?");
    }

    /**
     * 日期转为 "yyyy.MM.dd"，已是该格式时原样返回；无法识别时返回原文
     */
    public static String getYearMonthDayTime(String time) {
        int[] date = parseDate(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        // A day of 0 means parseDate found no day, so only year and month are printed.
        return date[2] == 0 ? String.format(Locale.CHINA, "%04d.%02d", date[0], date[1])
                : String.format(Locale.CHINA, "%04d.%02d.%02d", date[0], date[1], date[2]);
    }

    /**
     * 日期转为 "yyyy年MM月dd日"（没有日时为 "yyyy年MM月"）；无法识别时返回原文
     */
    public static String getYearMonthDay(String time) {
        int[] date = parseDate(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        return date[2] == 0 ? String.format(Locale.CHINA, "%d年%02d月", date[0], date[1])
                : String.format(Locale.CHINA, "%d年%02d月%02d日", date[0], date[1], date[2]);
    }

    /**
     * 比较两个日期，time1 早于 time2 时返回负数；无法识别的日期排在后面
     */
    public static int compareTime(String time1, String time2) {
        int[] d1 = parseDate(time1);
        int[] d2 = parseDate(time2);
        if (d1 == null || d2 == null) {
            // Only one date readable: that one sorts first. Neither readable: 0.
            return d1 != null ? -1 : (d2 != null ? 1 : 0);
        }
        // Packs each date as yyyymmdd, so 2017-06-01 becomes 20170601. A month-only date gets day
        // 0 and sorts before every day of that month.
        int v1 = d1[0] * 10000 + d1[1] * 100 + d1[2];
        int v2 = d2[0] * 10000 + d2[1] * 100 + d2[2];
        return v1 < v2 ? -1 : (v1 == v2 ? 0 : 1);
    }

    /**
     * 毫秒时间转为 "yyyy-MM-dd HH:mm:ss"
     */
    public static String getStringTime(long time) {
        // Formats in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    /**
     * 给 text 中第一个 split 之后的文字上色，如 "配送件数：3大件" 以 "：" 分隔时 "3大件" 变色
     */
    public static SpannableString setTextViewColor(int type, String text, String split) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        // A missing text or separator leaves the span without colour. A separator at the very end
        // gives an empty range, which setColor skips.
        int index = text == null || split == null ? -1 : text.indexOf(split);
        if (index >= 0) {
            setColor(span, type, index + split.length(), span.length());
        }
        return span;
    }

    /**
     * 给 text 中最后一个 split 之前的文字上色，如 "3个订单" 以 "个订单" 分隔时 "3" 变色
     */
    public static SpannableString setTextViewColor2(int type, String text, String split) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        // For example, "3个订单" with separator "个订单" colours index 0 to 1, the "3".
        int index = text == null || split == null ? -1 : text.lastIndexOf(split);
        if (index >= 0) {
            setColor(span, type, 0, index);
        }
        return span;
    }

    private static void setColor(SpannableString span, int color, int start, int end) {
        // Skips empty ranges so no zero-length span is attached.
        if (start < end) {
            span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static BigDecimal round(double number, int scale) {
        // Double.toString gives the shortest decimal text, so 0.1 becomes exactly 0.1 and not the
        // long binary expansion that new BigDecimal(0.1) would hold.
        return new BigDecimal(Double.toString(number)).setScale(scale, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 解析 "2017-06-01 12:00:00"、"2017.06.01"、"2017/6"、13 位毫秒数等，返回 {年, 月, 日}，没有日时日为 0
     */
    private static int[] parseDate(String time) {
        if (IsNull(time)) {
            return null;
        }
        String text = time.trim();
        // Exactly 13 digits are read as epoch milliseconds, formatted in local time and then
        // matched like any other date. Other digit-only text is matched as is.
        if (text.matches("\\d{13}")) {
            text = getStringTime(Long.parseLong(text));
        }
        Matcher m = DATE.matcher(text);
        if (!m.find()) {
            return null;
        }
        // Group 3 is null when the optional day part did not match, which is stored as day 0.
        int day = m.group(3) == null ? 0 : Integer.parseInt(m.group(3));
        return new int[]{Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), day};
    }
}
