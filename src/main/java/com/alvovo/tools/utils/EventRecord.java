/*
 * Forwards events with an explicit label to the four-argument YJPAgent.onEvent, so no base
 * parameters are merged in.
 */
package com.alvovo.tools.utils;

import android.content.Context;

import com.alvovo.tools.datastatistic.YJPAgent;

import java.util.Map;

public class EventRecord {

    public static void event(Context ctx, String EVENT_ID, String EVENT_LABEL, Map kv) {
        YJPAgent.onEvent(ctx, EVENT_ID, EVENT_LABEL, kv);

    }

}
