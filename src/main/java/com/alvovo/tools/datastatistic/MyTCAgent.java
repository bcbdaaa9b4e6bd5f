/*
 * Forwards statistics calls to the static TCAgent API, and is the implementation YJPAgent
 * installs. Setup happens only through initApplication, because initActivity and
 * bindUserIdentifier are empty here. Fragment resume and pause map to TCAgent page start and page
 * end.
 */
package com.alvovo.tools.datastatistic;

import android.app.Activity;
import android.content.Context;

import com.tendcloud.tenddata.TCAgent;

import java.util.Map;

/**
 * @introduction 基于 TalkingData 的数据统计实现
 */

public class MyTCAgent implements IYJPAgent {


    @Override
    public void bindUserIdentifier(Context context, String id) {

    }

    @Override
    public void initApplication(Context context) {
        TCAgent.init(context);
    }

    @Override
    public void initActivity(Context context, String url, String secretKey) {
    }

    @Override
    public void setReportUncaughtExceptions(boolean report) {
        TCAgent.setReportUncaughtExceptions(report);
    }

    @Override
    public void onFragmentResume(Context context, String pageName) {
        TCAgent.onPageStart(context, pageName);
    }

    @Override
    public void onFragmentPause(Context context, String pageName) {
        TCAgent.onPageEnd(context, pageName);
    }

    @Override
    public void onResume(Activity activity) {
        TCAgent.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        TCAgent.onPause(activity);
    }


    @Override
    public void onEvent(Context ctx, String EVENT_ID, String EVENT_LABEL, Map kv) {
        // The map is passed through as given; YJPAgent's two-argument onEvent supplies a newly
        // merged HashMap.
        TCAgent.onEvent(ctx, EVENT_ID, EVENT_LABEL, kv);
    }

}
