/*
 * Pass-through subclass of NumberChooseViewForPop whose only change is that getMinNumber always
 * returns 0.
 */
package com.telrenex.common.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class NumberChooseMin0Layout extends NumberChooseViewForPop {

    public NumberChooseMin0Layout(Context context) {
        super(context);
    }

    public NumberChooseMin0Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getMinNumber() {
        return 0;
    }

}
