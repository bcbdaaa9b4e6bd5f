/*
 * Requests location updates from the Tencent location SDK and treats the first successful fix as a
 * single reading. That fix is logged, posted to the server with the stored user's id and city, and
 * saved locally, and then updates stop. Calling startLocation sets up the manager, and each repeat
 * call removes the old registration before requesting again. Server replies go to a callback whose
 * handlers are all empty.
 */
package com.telrenex.service;

import android.content.Context;
import android.util.Log;

import com.telrenex.common.callback.ModelCallback;
import com.telrenex.common.rsbean.BizUserLoginResult;
import com.telrenex.common.rsbean.Location;
import com.telrenex.common.rsbean.RSBase;
import com.telrenex.common.tools.ApiUrls;
import com.telrenex.common.tools.ApiUtils;
import com.telrenex.common.tools.SPStorage;
import com.alvovo.tools.utils.StringUtil;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import okhttp3.Request;

public class LocationApi implements TencentLocationListener{

    /**
     * Null until startLocation runs; until then removeUpdates does nothing.
     */
    private TencentLocationManager locationManager;

    private Context context;

    public LocationApi(Context context) {
        this.context = context;
    }

    public void startLocation(){
        if(locationManager!=null){
            // Unregisters this listener from the previous request so that a repeat start leaves
            // only one registration.
            locationManager.removeUpdates(this);
        }
        locationManager = TencentLocationManager.getInstance(context);
        // The interval is MapService's default constant, not the per-user interval that MapService
        // reads for its own timer.
        TencentLocationRequest request =TencentLocationRequest.create().setRequestLevel(1).setInterval(MapService.TIME_INTERVAL).setAllowDirection(true);
        locationManager.requestLocationUpdates(request,this);
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {

        // A failed fix is ignored and updates stay registered, so a later callback can still
        // deliver a good one.
        if (error == TencentLocation.ERROR_OK) {
            StringBuilder sb = new StringBuilder();
            sb.append("(纬度=").append(tencentLocation.getLatitude()).append(",经度=").append(tencentLocation.getLongitude())
                    .append(",精度=").append(tencentLocation.getAccuracy()).append("), 来源=").append(tencentLocation.getProvider())
                    .append(", 地址=").append(tencentLocation.getAddress());
            Log.d("LocationApi","location === " +sb.toString());
            sendLocationRequest(tencentLocation.getLatitude(),tencentLocation.getLongitude());
            SPStorage.setUserLocation(context,new Location(tencentLocation.getLatitude(),tencentLocation.getLongitude()));
            // Removing updates after the first good fix limits each startLocation call to one
            // reading.
            removeUpdates();
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }

    protected void removeUpdates() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }


    private void sendLocationRequest(double latitude,double longitude){
        BizUserLoginResult user = SPStorage.getBizUserResult(this.context);
        // Skips the upload when the context is null, no user is stored, or the user id is null or
        // empty. The caller still saves the location locally.
        if(context!=null && user!=null && user.data!=null && !StringUtil.IsNull(user.data.userId)) {
            ApiUtils.post(context, ApiUrls.获取司机地理位置.getUrl(context), new RQLocation(user.data.userId, user.data.cityId, latitude, longitude), messageCenterCallback);
        }
    }

    /**
     * Every handler is empty, so successes, server errors and network failures all pass silently.
     */
    ModelCallback messageCenterCallback = new ModelCallback() {

        @Override
        protected Class<?> getModleClass() {
            return RSBase.class;
        }

        @Override
        public void before(Request request) {

        }

        @Override
        public void after() {

        }

        @Override
        public void onNetworknotvalide() {

        }

        @Override
        public void onSuccess(RSBase result) {

        }

        @Override
        public void onSericeErr(RSBase result) {

        }

        @Override
        public void onSericeExp(Exception e) {

        }


    };

}
