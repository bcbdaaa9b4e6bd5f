/*
 * Static helpers around JPush: starting the SDK, registering an alias and a tag, and clearing
 * them. Each registration call stores the caller's callback in a static weak reference. The JPush
 * result forwards code 0 to onSuccess and any other code to onFail, then drops the reference, so a
 * callback is told at most once. If the caller has been garbage-collected by then, the result is
 * only logged. A second call made before the first result arrives replaces the stored callback.
 */
package com.telrenex.order.widget;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class PushPresenter extends BasePresenter {
    /**
     * Weak references keep a pending callback from holding its caller, such as an Activity, in
     * memory.
     */
    private static WeakReference<JPushSetAliasCallback> jPushSetAliasCallback;
    private static WeakReference<JPushSetAliasCallback> jPushCancleAliasCallback;

    /**
     * 初始化极光推送
     */
    public static void initXGAndJpush(Context context) {
        JPushInterface.setDebugMode(true);    // 设置开启日志,发布时请关闭日志
        JPushInterface.init(context);     		// 初始化 JPush
    }


    public static void jPushSetAlias(Context context, String alias, String cityId, String bizUserClassId, JPushSetAliasCallback callback) {
        jPushSetAliasCallback = new WeakReference<>(callback);
        // Alias and city id are joined with no separator, so alias "u100" with city "21" gives
        // "u10021". The tag for class "3" in city "21" is "3_21".
        String mAlias = alias + cityId;
        Log.d("ModelCallJpush", mAlias);
        Set<String> tags = new HashSet<>();
        tags.add(bizUserClassId + "_" + cityId);
        // The application context is passed so that JPush does not hold on to the caller's
        // Activity.
        JPushInterface.setAliasAndTags(context.getApplicationContext(), mAlias, tags, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                Log.d("ModelCallJpush", "极光推送i：" + i + ";s:" + s + ";set:" + set);
                if (null != jPushSetAliasCallback && null != jPushSetAliasCallback.get()) {
                    if (i == 0) {
                        jPushSetAliasCallback.get().onSuccess(s);
                    } else {
                        jPushSetAliasCallback.get().onFail(i);
                    }
                    // Clearing and nulling the reference means a repeated result finds nothing to
                    // call.
                    jPushSetAliasCallback.clear();
                    jPushSetAliasCallback = null;
                }
            }
        });
    }


    public static void jPushCancelAlias(Context context, JPushSetAliasCallback callback) {
        jPushCancleAliasCallback = new WeakReference<>(callback);
        // Replaces the alias with an empty string and the tags with an empty set.
        JPushInterface.setAliasAndTags(context.getApplicationContext(), "", new HashSet<String>(), new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                if (null != jPushCancleAliasCallback && null != jPushCancleAliasCallback.get()) {
                    if (i == 0) {
                        jPushCancleAliasCallback.get().onSuccess(s);
                    } else {
                        jPushCancleAliasCallback.get().onFail(i);
                    }
                    jPushCancleAliasCallback.clear();
                    jPushCancleAliasCallback = null;
                }
            }
        });
    }

    /**
     * onSuccess receives the alias string from JPush, and onFail receives its nonzero result code.
     */
    public interface JPushSetAliasCallback {
        void onSuccess(String string);

        void onFail(int code);
    }
}
