/*
 * Shows toasts through one shared Toast, replacing whatever is on screen. Every public method goes
 * through show, which ignores a null context and puts a default message in place of empty text.
 */
package com.alvovo.tools.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * toast工具类
 */
public class ToastUtils {

    /**
     * 当前的 Toast，新消息替换正在显示的消息而不排队
     */
    private static Toast toast = null;

    public static void shortToast(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void shortToast(Context context, int resId) {
        if (context != null) {
            // Looks up the string first, so an unknown resource id throws
            // Resources.NotFoundException from getString.
            show(context, context.getString(resId), Toast.LENGTH_SHORT);
        }
    }

    public static void longToast(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String text, int duration) {
        if (context == null) {
            return;
        }
        // 消息为空时显示默认提示
        if (StringUtil.IsNull(text)) {
            text = "网络繁忙";
        }
        if (toast != null) {
            // Cancelling first makes the new message appear at once instead of waiting behind the
            // old one.
            toast.cancel();
        }
        // 用 application context，静态的 toast 不持有 activity
        toast = Toast.makeText(context.getApplicationContext(), text, duration);
        toast.show();
    }
}
