/*
 * Stand-in for the TalkingData analytics service: it keeps what it is given, one line a call in
 * RECORDS (the last 500), and sends nothing.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TCAgent {
    public static final List<String> RECORDS = Collections.synchronizedList(new ArrayList<String>());
    public static boolean reportUncaughtExceptions;

    private static void record(String line) {
        synchronized (RECORDS) {
            RECORDS.add(line);
            if (RECORDS.size() > 500) {
                RECORDS.remove(0);
            }
        }
    }

    public static void init(Context context) {
        record("init " + context.getPackageName());
    }

    /**
     * This only stores the flag. The TalkingData SDK also catches the app's uncaught exceptions
     * and reports them.
     */
    public static void setReportUncaughtExceptions(boolean report) {
        reportUncaughtExceptions = report;
    }

    public static void onPageStart(Context context, String pageName) {
        record("pageStart " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        record("pageEnd " + pageName);
    }

    public static void onResume(Activity activity) {
        record("resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        record("pause " + activity.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId, String eventLabel, Map kv) {
        record("event " + eventId + " " + eventLabel + " " + kv);
    }
}
