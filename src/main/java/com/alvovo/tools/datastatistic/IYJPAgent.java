/*
 * Declares the statistics operations that YJPAgent forwards to: setup, user binding, a
 * crash-report switch, page start and end for activities and fragments, and custom events.
 */
package com.alvovo.tools.datastatistic;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * @introduction 数据统计接口
 */
public interface IYJPAgent {
    void bindUserIdentifier(final Context context,final String id);
    void initApplication(Context context);

    /**
     * YJPAgent calls this instead of initApplication whenever StringUtil.IsNull(url) is false.
     */
    void initActivity(Context context,String url,String secretKey);

    void setReportUncaughtExceptions(boolean report);

    void onFragmentResume(Context context, String pageName);

    void onFragmentPause(Context context, String pageName);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onEvent(Context ctx, String EVENT_ID, String EVENT_LABEL, Map kv);


}
