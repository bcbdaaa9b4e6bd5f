/*
 * Stand-in for the UMS (Cobub) analytics service: it keeps what it is given (server, key, report
 * policy, user, and one line a page or event in RECORDS, the last 500) and sends nothing.
 */
package com.wbtech.ums;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UmsAgent {
    public static final List<String> RECORDS = Collections.synchronizedList(new ArrayList<String>());
    public static String url;
    public static String appKey;
    public static SendPolicy policy;
    public static String userIdentifier;

    public enum SendPolicy {
        POST_NOW
    }

    private static void record(String line) {
        synchronized (RECORDS) {
            RECORDS.add(line);
            if (RECORDS.size() > 500) {
                RECORDS.remove(0);
            }
        }
    }

    public static void init(Context context, String url, String appKey) {
        UmsAgent.url = url;
        UmsAgent.appKey = appKey;
    }

    /**
     * POST_NOW is kept but changes nothing, since this stub never posts; the Cobub SDK sends each
     * record at once under it.
     */
    public static void setDefaultReportPolicy(Context context, SendPolicy policy) {
        UmsAgent.policy = policy;
    }

    public static void bindUserIdentifier(Context context, String id) {
        userIdentifier = id;
    }

    public static void onFragmentResume(Context context, String pageName) {
        record("fragmentResume " + pageName);
    }

    public static void onResume(Activity activity) {
        record("resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        record("pause " + activity.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId, String eventLabel, String json) {
        record("event " + eventId + " " + eventLabel + " " + json);
    }
}
