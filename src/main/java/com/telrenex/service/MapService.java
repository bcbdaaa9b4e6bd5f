/*
 * Runs a repeating timer on the main-thread Handler that broadcasts the start-location action,
 * which BootReceiver turns into one location fix. Each onStart cancels the pending run and
 * schedules a new one, so repeated starts keep a single timer.
 */
package com.telrenex.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.telrenex.common.rsbean.UserInfoVO;
import com.telrenex.common.tools.SPStorage;
import com.alvovo.tools.utils.StringUtil;

/**
 * 地图服务
 */
public class MapService extends Service {
    /**
     * Two minutes, 120,000 ms. It is used when no positive per-user interval is stored.
     */
    public static final long TIME_INTERVAL = 120 * 1000;


    private Handler mHander;


    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (mHander != null && runnable != null) {
            mHander.removeCallbacks(runnable);
        }
        mHander = new Handler();
        mHander.postDelayed(runnable, getTimeInterval());
    }

    /**
     * 定时器
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent("com.ejiupi.dealerdriver.start.location");
            sendBroadcast(intent);
            // Reschedules itself with a freshly read interval, so a changed stored value takes
            // effect from the next tick.
            mHander.postDelayed(this, MapService.this.getTimeInterval());
            Log.d("MapService","MapService  TimerTask=====" + StringUtil.getStringTime(System.currentTimeMillis()));
        }
    };


    private long getTimeInterval(){
        long interval =MapService.TIME_INTERVAL;
        UserInfoVO userInfoVO =SPStorage.getUserInfo(getBaseContext());
        // The stored value is in seconds, so 30 becomes 30,000 ms. Zero or a negative value falls
        // back to the default.
        if(userInfoVO!=null && userInfoVO.timeInterva>0L){
            interval =userInfoVO.timeInterva*1000L;
        }
        return interval;
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
