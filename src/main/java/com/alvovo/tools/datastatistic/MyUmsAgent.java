/*
 * Forwards statistics calls to the static UmsAgent API. Setup needs initActivity with a url and
 * secret key, which also sets the default report policy, while initApplication is empty. The
 * crash-report switch and fragment pause do nothing, so only fragment resume reaches UmsAgent.
 * Event parameters are sent as one JSON string.
 */
package com.alvovo.tools.datastatistic;

import android.app.Activity;
import android.content.Context;

import com.alvovo.tools.utils.GsonTools;
import com.wbtech.ums.UmsAgent;

import java.util.Map;

/**
 * @introduction 基于 UMS 的数据统计实现
 */

public class MyUmsAgent implements IYJPAgent {

    @Override
    public void bindUserIdentifier(Context context, String id) {
        UmsAgent.bindUserIdentifier(context, id);
    }

    @Override
    public void initApplication(Context context) {

    }

    @Override
    public void initActivity(Context context, String url,String secretKey) {
        UmsAgent.init(context, url, secretKey);
        UmsAgent.setDefaultReportPolicy(context, UmsAgent.SendPolicy.POST_NOW);
    }

    @Override
    public void setReportUncaughtExceptions(boolean report) {

    }

    @Override
    public void onFragmentResume(Context context, String pageName) {
        UmsAgent.onFragmentResume(context, pageName);
    }

    @Override
    public void onFragmentPause(Context context, String pageName) {
    }

    @Override
    public void onResume(Activity activity) {
        UmsAgent.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        UmsAgent.onPause(activity);
    }

    @Override
    public void onEvent(Context ctx, String EVENT_ID, String EVENT_LABEL, Map kv) {
        // If serialization throws, the event is still sent, with an empty string as its
        // parameters.
        String event_json = "";
        try {
            event_json = GsonTools.objectToJson(kv);
        } catch (Exception e) {

        }
        UmsAgent.onEvent(ctx, EVENT_ID, EVENT_LABEL, event_json);
    }
}
