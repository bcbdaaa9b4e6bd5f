/*
 * Implements every IYJPAgent method with an empty body. Installing it in YJPAgent turns all
 * statistics calls into no-ops, and callers need no changes. It holds no state.
 */
package com.alvovo.tools.datastatistic;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * @introduction 不做任何统计的空实现
 */

public class YJPAgentDefault implements IYJPAgent {
    @Override
    public void bindUserIdentifier(Context context, String id) {

    }

    @Override
    public void initApplication(Context context) {

    }

    @Override
    public void initActivity(Context context, String url, String secretKey) {

    }

    @Override
    public void setReportUncaughtExceptions(boolean report) {

    }

    @Override
    public void onFragmentResume(Context context, String pageName) {

    }

    @Override
    public void onFragmentPause(Context context, String pageName) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {


    }
    @Override
    public void onEvent(Context ctx, String EVENT_ID, String EVENT_LABEL, Map kv) {

    }

}
