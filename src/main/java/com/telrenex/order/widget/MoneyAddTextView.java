/*
 * A text view that counts up from 0 to a number. The animator drives the "number" property through
 * setNumber, and each call formats the current value with the chosen pattern, adds a leading "+",
 * and shows the integer digits at double size.
 */
package com.telrenex.order.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

public class MoneyAddTextView extends TextView {
    private int duration = 1500;//动画执行时长
    private float number;//数值
    private String regex;//格式

    public MoneyAddTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Rounds to a whole number, so 12.6 shows as "13"; FLOATREGEX shows 12.5 as "12.50".
     */
    public final static String INTREGEX = "%1$01.0f";//整数
    public final static String FLOATREGEX = "%1$01.2f";//带两位小数

    public void showNumberWithAnimation(float number, String regex) {
        if (TextUtils.isEmpty(regex)) {
            this.regex = INTREGEX;
        } else {
            this.regex = regex;
        }
        // The property name must match getNumber and setNumber for the animator to find them.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "number", 0, number);
        objectAnimator.setDuration(duration);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.start();
    }

    public float getNumber() {
        return number;
    }

    public void setNumber(float number) {
        this.number = number;
        // regex starts out null, so showNumberWithAnimation must run before any call to setNumber.
        SpannableString info = setTextViewSize("+" + String.format(regex, number));
        setText(info);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * For "+12.50", the dot is at index 3, so the span covers "12". For "+13", which has no dot,
     * the span runs to the end. Index 0, the "+", always keeps its normal size.
     */
    public static SpannableString setTextViewSize(String info) {
        int index = info.indexOf(".");
        if (index < 0) {
            index = info.length();
        }
        SpannableString msp = new SpannableString(info);
        msp.setSpan(new RelativeSizeSpan(2f), 1, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }
}
