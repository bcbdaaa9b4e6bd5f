/*
 * Shows Toast messages. One shared static Toast is reused for the short and long messages, so a
 * new message replaces the text of the one on screen instead of queueing behind it. That Toast is
 * built from the application context, so the static field holds no Activity. Success messages use
 * a separate, newly created centred Toast each time.
 */
package com.telrenex.common.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telrenex.R;
import com.alvovo.tools.utils.StringUtil;

/**
 * toast工具类
 */
public class LocalToastUtils {

    private static Toast toast = null;

    public static void shortToast(Context context, String text) {
        // When StringUtil.IsNull(text) is true, the fallback text "网络繁忙" is shown instead.
        if (StringUtil.IsNull(text)) {
            text = "网络繁忙";
        }

        Context applicationContext = context.getApplicationContext();
        if (toast == null) {
            toast = Toast.makeText(applicationContext, text, Toast.LENGTH_SHORT);
        } else {
            // A reused toast is given the duration of the current request.
            toast.setText(text == null ? "" : text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public static void shortToast(Context context, int resid) {
        // A null context shows nothing.
        if (context != null) {
            shortToast(context, context.getResources().getString(resid));
        }
    }

    public static void longToast(Context context, String text) {
        if (StringUtil.IsNull(text)) {
            text = "网络繁忙";
        }

        Context applicationContext = context.getApplicationContext();
        if (toast == null) {
            toast = Toast.makeText(applicationContext, text, Toast.LENGTH_LONG);
        } else {
            toast.setText(text == null ? "" : text);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.show();
    }


    public static void longToast(Context context, int resid) {
        // context must be non-null, because its resources are read directly.
        longToast(context, context.getResources().getString(resid));
    }

    /**
     * 在屏幕中央显示成功提示，textContent为空时使用布局默认文字
     */
    public static void showSuccessToast(Context context, String textContent) {
        // Inflated without a parent, because a Toast view has none.
        View layout = LayoutInflater.from(context).inflate(R.layout.layout__success_toast, null);
        TextView tv = (TextView) layout.findViewById(R.id.tv_send_car_success);
        if (!StringUtil.IsNull(textContent)) {
            tv.setText(textContent);
        }
        // A fresh Toast, so it does not replace the shared one used by the short and long
        // messages.
        Toast t = new Toast(context);
        t.setView(layout);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
    }
}
