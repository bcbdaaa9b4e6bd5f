/*
 * Static entry point for statistics: every call forwards to one IYJPAgent held in a static field.
 * Each forwarder checks that field for null, then catches and prints any Exception, so backend
 * failures never reach callers. init chooses initActivity when url is non-empty and
 * initApplication otherwise. The two-argument onEvent merges shared base parameters with per-event
 * ones before forwarding.
 */
package com.alvovo.tools.datastatistic;

import android.app.Activity;
import android.content.Context;

import com.alvovo.tools.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @introduction 数据统计入口
 */
public class YJPAgent {
    /**
     * Nothing in this class assigns the field again, so switching to MyUmsAgent or YJPAgentDefault
     * means changing this initializer.
     */
    private static IYJPAgent instance = new MyTCAgent();

    /**
     * 公共参数，每个事件都会带上
     */
    private static Map baseEventParams;

    public YJPAgent() {
    }

    public static void init(Context context, String url, String secretKey) {
        if (instance != null) {
            try {

                // With MyTCAgent, a non-empty url routes to its empty initActivity, so
                // TCAgent.init runs only when url is empty.
                if (!StringUtil.IsNull(url))
                    instance.initActivity(context, url, secretKey);
                else
                    instance.initApplication(context);

            } catch (Exception e) {
                // Only Exception is caught, not Error; every forwarder below repeats this
                // print-and-swallow pattern.
                e.printStackTrace();
            }
        }

    }

    public static void setReportUncaughtExceptions(boolean report) {
        if (instance != null) {
            try {
                instance.setReportUncaughtExceptions(report);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public static void onFragmentResume(Context context, String pageName) {
        if (instance != null) {
            try {
                instance.onFragmentResume(context, pageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public static void onFragmentPause(Context context, String pageName) {
        if (instance != null) {
            try {
                instance.onFragmentPause(context, pageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public static void onResume(Activity activity) {
        if (instance != null) {
            try {
                instance.onResume(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public static void onPause(Activity activity) {
        if (instance != null) {
            try {
                instance.onPause(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public static void onEvent(Context ctx, String EVENT_ID, String EVENT_LABEL, Map kv) {
        if (instance != null) {
            try {
                instance.onEvent(ctx, EVENT_ID, EVENT_LABEL, kv);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 记录事件，事件id同时作为标签；公共参数合并进参数表，同名时以事件自己的参数为准
     */
    public static void onEvent(Context ctx, String EVENT_ID, Map kv) {
        if (instance != null) {
            try {
                // A new map is built on each call, so neither baseEventParams nor kv is modified.
                // For example, base {phone=1} with kv {phone=2, a=3} gives {phone=2, a=3}.
                Map params = new HashMap();
                if (baseEventParams != null)
                    params.putAll(baseEventParams);
                if (kv != null)
                    params.putAll(kv);
                instance.onEvent(ctx, EVENT_ID, EVENT_ID, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 设置公共参数（如用户手机号）
     */
    public static void setBaseEventParams(Map params) {
        // Keeps the caller's map by reference, so later changes to it appear in later events;
        // passing null stops the merge.
        baseEventParams = params;
    }

    public static void bindUserIdentifier(Context context, String nickName) {
        if (instance != null) {
            try {
                instance.bindUserIdentifier(context, nickName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
