/*
 * Static helpers for formatting quantities, dates and percentages, plus a storage check and a jump
 * back to the main screen; none of them keep state. The fraction path runs in a chain:
 * formatTwoIntegerToDOLLARFRStr asks formatTwoIntegerToDOLLARFR for a whole-plus-fraction string,
 * and that method reduces the leftover fraction with GCD.
 */
package com.telrenex.common.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.telrenex.order.activity.MainActivity;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.TimeZone;

public class util {
    public static boolean isExternalStorageMounted() {
        // Only the fully mounted state counts; a read-only mount reports a different state and
        // yields false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            return true;
        return false;
    }

    public static String replaceHeader(Context context, String str) {
        // Returns str unchanged; context is not read.
        return str;
    }

    //把由两个整型数合成的DOLLAR分返回为"Mn箱(N袋)"
    public static String formatTwoIntegerToDOLLARFRStr(int Numerator, int Denominator, String PackageUnit, String SaleUnit) {
        // An empty result means a zero numerator or denominator, and in that case no unit text is
        // added.
        String temp = formatTwoIntegerToDOLLARFR(Numerator, Denominator);
        if (!temp.contentEquals("")) {
            // Worked example: (7, 2, "箱", "袋") gives "3又1/2" and then "3又1/2箱(7袋)". The bracket
            // always shows the raw Numerator, not the remainder.
            temp += (PackageUnit + "(" + Integer.toString(Numerator) + SaleUnit + ")");
        }
        return temp;
    }

    //把由两个整型数合成的DOLLAR分返回为整箱带分式
    public static String formatTwoIntegerToDOLLARFR(int Numerator, int Denominator) {
        int tempNumeratorRemainder;
        int tempDenominator;
        int tempNumerator;
        int tempGCD;
        String temp = "";
        // Zero in either part returns "" rather than "0", and this also avoids dividing by zero
        // below.
        if (Numerator == 0 || Denominator == 0) {
            return "";
        }
        tempNumeratorRemainder = Numerator;
        // Integer division, so times is the whole count and is 0 when Numerator < Denominator.
        int times = Numerator / Denominator;
        if (times > 0) {
            tempNumeratorRemainder = (Numerator % Denominator);
            // An exact multiple returns only the whole number, e.g. (8, 4) gives "2".
            if (tempNumeratorRemainder == 0) {
                temp = Integer.toString(times);
                return temp;
            }
        }
        // Reduce the remainder over the denominator. For example (2, 4) gives a GCD of 2, so the
        // result is "1/2"; (7, 2) leaves remainder 1 over 2, with a GCD of 1.
        tempGCD = GCD(tempNumeratorRemainder, Denominator);
        if (tempGCD > 0) {
            tempNumerator = tempNumeratorRemainder / tempGCD;
            tempDenominator = Denominator / tempGCD;
            if (tempNumerator > 0 && tempDenominator > 0) {
                if (times > 0) {
                    temp = Integer.toString(times) + "又" + Integer.toString(tempNumerator) + "/" + Integer.toString(tempDenominator);

                } else {
                    temp = Integer.toString(tempNumerator) + "/" + Integer.toString(tempDenominator);
                }
            }
        }
        return temp;
    }

    // 返回最大公约数
    public static int GCD(int Numerator, int Denominator) {
        // A zero argument returns the other argument unchanged, so GCD(0, 5) is 5.
        if (Numerator == 0) {
            return Denominator;
        }

        if (Denominator == 0) {
            return Numerator;
        }
        // Shortcut when Denominator divides Numerator, e.g. GCD(6, 3) is 3; any other case goes
        // through BigInteger.gcd.
        if (Numerator % Denominator == 0) {
            return Denominator;
        }
        BigInteger b1 = BigInteger.valueOf(Numerator);
        BigInteger b2 = BigInteger.valueOf(Denominator);
        BigInteger gcd = b1.gcd(b2);
        return gcd.intValue();
    }



    /**
     * 返回主页
     *
     * @param activity
     */
    public static void toHomePage(Context activity, int state) {
        // activity must really be an Activity, because it is cast below to finish it after
        // starting MainActivity with the given state under the "IntentToMain" extra.
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("IntentToMain", state);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        ((Activity) activity).finish();
    }



    /***
     * 获取当前哪天的，格式2017-01-08
     * @param cutdays 相对当前天数差
     * @return
     */
    public static String getDayTimeString(int cutdays) {
        // The time zone is fixed to GMT+8 rather than the device zone. A negative cutdays moves
        // into the past, and Calendar carries the change across month and year ends, so -1 on the
        // first of a month gives the last day of the month before.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));//获取当前时间
        calendar.add(Calendar.DAY_OF_MONTH, cutdays);//添加天
        int year = calendar.get(Calendar.YEAR);//获取年份
        // Calendar.MONTH counts from zero, hence the +1.
        int month = calendar.get(Calendar.MONTH) + 1;//获取月份
        int day = calendar.get(Calendar.DATE);//获取日

        String mouth = Integer.toString(month);
        String dayStr = Integer.toString(day);
        if (month > 12) {
            month = 1;
        }

        // Month and day are zero-padded to two digits so the string keeps a fixed yyyy-MM-dd
        // width.
        if (month < 10) {
            mouth = "0" + month;
        }

        if (day < 10) {
            dayStr = "0" + day;
        }

        StringBuffer time = new StringBuffer();
        time.append(year).append("-").append(mouth).append("-").append(dayStr);
        return time.toString();
    }

    public static String getPercent(BigDecimal numerator, BigDecimal denominator) {
        // A null or zero denominator becomes 1, so the result is the numerator itself as a
        // percentage: 0.5 gives "50.00%".
        if (denominator == null || denominator.compareTo(BigDecimal.ZERO) == 0)
            denominator = BigDecimal.ONE;
        // A null or zero numerator is treated as 0.
        if (numerator == null || numerator.compareTo(BigDecimal.ZERO) == 0)
            numerator = BigDecimal.ZERO;
        // Rounding mode 2 is ceiling, at two decimals. So 1.00 / 3 and an integer 1 / 3 both give
        // 0.34, shown as "34.00%".
        BigDecimal below = numerator.divide(denominator, 2, 2);
        // The quotient has scale 2 and 100 has scale 0, so the product keeps two decimals.
        BigDecimal bigDecimal = below.multiply(new BigDecimal(100));
        return bigDecimal + "%";
    }
}
