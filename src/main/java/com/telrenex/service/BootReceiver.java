/*
 * Starts MapService when it receives a custom restart action, boot completion or user unlock. A
 * separate location action, which MapService's timer broadcasts, triggers one location request
 * through a shared LocationApi. So this receiver links the repeating timer to each location
 * request.
 */
package com.telrenex.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver
{
    /**
     * Built lazily from the application context, so the shared instance does not keep hold of the
     * context passed with one broadcast.
     */
    private static LocationApi locationApi;
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The first three actions only start MapService, and any other action is ignored.
        if(intent.getAction().equals("com.ejiupi.dealerdriver.restart.mapservice")){
            startMapService(context);
        }else if("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())){
            startMapService(context);
        } else if ("android.intent.action.USER_PRESENT".equals(intent.getAction())){
            startMapService(context);
        }else if("com.ejiupi.dealerdriver.start.location".equals(intent.getAction())){//启动定位
            startLocation(context);
        }
    }
    
    
    private void startMapService(Context context){
        Intent intentMapService = new Intent(context, MapService.class);
        context.startService(intentMapService);
    }
    
    
    /**
     * Reuses one LocationApi across receiver instances; LocationApi.startLocation drops the old
     * listener first, so repeat calls don't stack listeners.
     */
    public void startLocation(Context context){
        if(locationApi ==null){
            locationApi =new LocationApi(context.getApplicationContext());
        }
        locationApi.startLocation();
    }

}
