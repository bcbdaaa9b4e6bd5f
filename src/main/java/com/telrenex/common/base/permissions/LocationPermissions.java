/*
 * Walks a caller through storage and location permission requests, then optionally takes one
 * Tencent location fix and checks it against an order's location. requestPermissions stores the
 * order copy, the int type and the listener, and nextRoute picks the first step. The host
 * activity's onRequestPermissionsResult resumes the chain, so calls must go through the same
 * instance. A successful path ends in PermissionsListener.nextStep. A denial, a disabled location
 * service or a distant fix ends in a dialog instead. For example, type 2 first requests storage
 * (code 1); once granted, it checks location (code 2); once that passes, it calls nextStep without
 * taking a fix.
 */
package com.telrenex.common.base.permissions;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.telrenex.R;
import com.telrenex.common.dialog.DefaultNoticeDialog;
import com.telrenex.common.dialog.PermissionDialog;
import com.telrenex.common.rqbean.Location;
import com.telrenex.common.rqbean.ModUserLocation;
import com.telrenex.common.tools.SPStorage;
import com.telrenex.order.activity.MapLocationActivity;
import com.telrenex.order.presenter.UserLocationPresenter;
import com.alvovo.tools.net.NetworkValidator;
import com.alvovo.tools.utils.ToastUtils;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Address2GeoParam;
import com.tencent.lbssearch.object.result.Address2GeoResultObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.geolocation.TencentLocationUtils;

public class LocationPermissions implements TencentLocationListener {

    /**
     * Kept so that startLocation and removeUpdates can unregister this listener from the previous
     * request.
     */
    private TencentLocationManager locationManager;


    /**
     * Request codes given to ActivityCompat.requestPermissions and matched again in
     * onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_STRONG = 1;
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 2;

    /**
     * Limit used when the order point had to be geocoded from its address.
     */
    public static final int NO_LAG_LON_DISTANCE_BETWEEN_MAX = 1000;
    /**
     * Limit used when the order already had coordinates; compared with the raw result of
     * TencentLocationUtils.distanceBetween.
     */
    public static final int DISTANCE_BETWEEN_MAX = 3000;


    /**
     * 保存回调接口对象
     */
    private PermissionsListener locationListener;
    /**
     * One of the LocationType.type values 0 to 4; every branch below reads it.
     */
    private int locationType;

    private PermissionsBaseActivity activity;

    /** 订单位置 */
    private Location orderLocation;
    /**
     * Set only by a successful fix in onLocationChanged; until then the getters return 0 and a
     * null address.
     */
    private double currLatitude;
    private double currLongitude;
    private String currAddress;


    private UserLocationPresenter presenter;

    public LocationPermissions(PermissionsBaseActivity activity){

        this.activity = activity;
    }

    /**
     * Only grantResults[0] is checked, which is WRITE_EXTERNAL_STORAGE for code 1 and
     * ACCESS_FINE_LOCATION for code 2. A denial shows the dialog whose left button finishes the
     * activity.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if(grantResults != null && grantResults.length > 0) {
            // 定位权限
            if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // After location is granted, only types 3 and 4 need an actual fix; any other
                    // type continues at once.
                    if(getUserLocation(locationType) || isThreeKMLimit(locationType)) {
                        startLocation();
                    }else {
                        locationListener.nextStep();
                    }
                } else {
                    showPermissionDialog(activity.getString(R.string.permission_location), true);

                }
            }else if(requestCode == MY_PERMISSIONS_REQUEST_STRONG) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Of the storage-first types, only type 2 goes on to location; type 0 is done
                    // after storage.
                    if(isLocationAndStorage(locationType)) {
                        requestCodeLocationPermissions();
                    }else {
                        locationListener.nextStep();
                    }
                } else {
                    showPermissionDialog(activity.getString(R.string.permission_strong), true);


                }
            }
        }
    }


    /**
     * Each call replaces the type, listener, presenter and order copy. Later permission results
     * and location callbacks therefore act on the most recent request.
     */
    public void requestPermissions(Location locLatLon, int locationType, PermissionsListener listener) {

        this.orderLocation = new Location(locLatLon);
        this.locationType = locationType;
        this.locationListener = listener;

        this.presenter = new UserLocationPresenter(activity);

        // Must run before nextRoute, because every later step calls nextStep without a null check.
        checkEmptyListener();

        nextRoute();
    }

    private void checkEmptyListener() {
        // 判断回调接口对象是否为 null ，注意判断，否则可能会报空指针异常
        if (locationListener == null) {
            locationListener = new PermissionsListener() {

                @Override
                public void nextStep() {

                }
            };
        }

    }

    /**
     * Types 0 and 2 start with storage, while types 1, 3 and 4 go straight to location. Any other
     * value does nothing, so nextStep is never called.
     */
    private void nextRoute() {

        if(isOnlyStorage(locationType) || isLocationAndStorage(locationType)) {
            requestCodeStrongPermissions();
        }else if(isLocation(locationType)|| getUserLocation(locationType) || isThreeKMLimit(locationType)) {
            requestCodeLocationPermissions();
        }
    }



    private void requestCodeStrongPermissions() {
        // Below Android M, permissions are granted at install time, so the check is skipped and
        // the chain goes on synchronously.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean needWriteStoragePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
            boolean needReadStoragePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;

            // 申请存储权限
            if (needWriteStoragePermission || needReadStoragePermission) {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_STRONG);
                // The chain resumes in onRequestPermissionsResult with code 1 after the user
                // answers.
                return;
            }
        }

        // Only type 0 reaches nextStep directly here.
        if(isLocationAndStorage(locationType) || getUserLocation(locationType) || isThreeKMLimit(locationType)) {
            requestCodeLocationPermissions();
        }else {
            locationListener.nextStep();
        }
    }

    private void requestCodeLocationPermissions() {
        // A missing network only shows a toast; the location steps still run.
        if(!NetworkValidator.isNetworkConnected(activity)) {
            ToastUtils.shortToast(activity, "网络无连接");
        }

        if(!isLocationEnabled()) {
            // The non-finishing dialog opens the system settings screen. Nothing here restarts the
            // chain when the user returns.
            showPermissionDialog(activity.getString(R.string.permission_enable_location), false);
            return;
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean needLocationFine = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
            boolean needLocationCoarse = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;

            // 申请权限
            if (needLocationFine || needLocationCoarse) {

                // A rationale flag is true once the user has denied before. The finishing dialog
                // then points them to the app settings instead of prompting again.
                boolean shouldFineRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION);
                boolean shouldCoarseRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION);

                // 非第一次询问权限，进
                if (shouldFineRationale || shouldCoarseRationale) {
                    showPermissionDialog(activity.getString(R.string.permission_location), true);
                } else {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION},
                            MY_PERMISSIONS_REQUEST_LOCATION);
                }
                // Ends here in both branches; a system prompt continues through
                // onRequestPermissionsResult with code 2.
                return;
            }
        }

        if(getUserLocation(locationType) || isThreeKMLimit(locationType)) {
            startLocation();
        }else {
            locationListener.nextStep();
        }
    }

    /**
     * On KitKat and later, reads LOCATION_MODE; if the setting is missing, locationMode stays 0,
     * which equals LOCATION_MODE_OFF, so the result is false. On older versions, an empty
     * allowed-providers string means disabled.
     */
    public boolean isLocationEnabled() {
        int locationMode = 0;
        String locationProviders;

        boolean enable = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(activity.getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                enable = false;
            }

            enable =  locationMode != Settings.Secure.LOCATION_MODE_OFF;

        }else{
            locationProviders = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            enable = !TextUtils.isEmpty(locationProviders);

        }
        return enable;
    }

    private void startLocation() {
        // 先关闭 ---> bug 多次调用回调多次
        if(locationManager!=null){
            locationManager.removeUpdates(this);
        }
        // Registered again on each call, so the retry button in the failure dialog starts a fresh
        // request.
        locationManager = TencentLocationManager.getInstance(activity);
        TencentLocationRequest request = TencentLocationRequest.create()
                .setRequestLevel(1)
                .setAllowIndoorLocation(false);
        locationManager.requestLocationUpdates(request, LocationPermissions.this);
    }


    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String s) {
        removeUpdates();
        if (error == TencentLocation.ERROR_OK) {
            currLatitude = tencentLocation.getLatitude();
            currLongitude = tencentLocation.getLongitude();
            // Persists the fix through SPStorage before any branching, so it is saved even when a
            // dialog follows.
            SPStorage.setUserLocation(activity, new com.telrenex.common.rsbean.Location(currLatitude, currLongitude));
            currAddress = tencentLocation.getAddress();
            if(getUserLocation(locationType)) {
                locationListener.nextStep();
            }else {
                // When this stored flag is true, the distance check is skipped for types other
                // than 3.
                boolean isCloseLasaLocation = SPStorage.getIsCloseLocation(activity);
                if(isCloseLasaLocation) {
                    locationListener.nextStep();
                }else if(!hasOrderLatitudeAndLongitude() && !hasOrderCity()) {
                    // With neither coordinates nor an address, the map screen opens with -1, -1 as
                    // the point.
                    showMapLocation(-1, -1);
                }else if(!hasOrderLatitudeAndLongitude() && hasOrderCity()) {
                    searchLocation();
                }else {
                    // 计算距离
                    double distance = TencentLocationUtils.distanceBetween(currLatitude, currLongitude, orderLocation.latitude, orderLocation.longitude);
                    // Example: an order point 3500 from the fix exceeds 3000, so the map opens
                    // centred on the current fix; at 2000 the flow continues.
                    if (distance > DISTANCE_BETWEEN_MAX) {
                        showMapLocation(currLatitude, currLongitude);
                    } else {
                        locationListener.nextStep();
                    }
                }
            }


        } else {
            // 定位失败
            showNextLocationDialog();
        }

    }

    protected void removeUpdates() {
        // 停止监听
        if(locationManager!=null){
            locationManager.removeUpdates(this);
        }
    }

    private boolean hasOrderLatitudeAndLongitude() {
        // Guards calls made before requestPermissions has created the order copy.
        if(orderLocation == null) {return false;}

        return orderLocation.hasLatAndLng();
    }

    private boolean hasOrderCity() {
        if(orderLocation == null) {return false;}

        return orderLocation.hasAddress();
    }

    /**
     * Shared by both notice dialogs; each show replaces the reference.
     */
    private DefaultNoticeDialog betweenMaxDialog;
    private void showNextLocationDialog() {
        betweenMaxDialog = new DefaultNoticeDialog(activity);
        betweenMaxDialog.setTitle("温馨提示");
        betweenMaxDialog.setContent("当前位置定位失败，建议您重新定位");
        betweenMaxDialog.confirmBtnText("取消");
        betweenMaxDialog.ConfirmBtnTextColor(R.color.black);
        betweenMaxDialog.setContentTextSize(16);

        betweenMaxDialog.setCancelClick("重新定位", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLocation();
            }
        });

        betweenMaxDialog.show();
    }


    /**
     * The same dialog serves every branch; the confirm button opens the map with the given point,
     * which is -1, -1 when no order point is known.
     */
    private void showMapLocation(final double lat, final double lng) {
        betweenMaxDialog = new DefaultNoticeDialog(activity);
        betweenMaxDialog.setTitle("温馨提示");
        betweenMaxDialog.setContent("距离过远，请送达商品至收货地址再标记订单。若客户定位不准，需修改收货地址。");
        betweenMaxDialog.cancleBtnText("再靠近一点");

        betweenMaxDialog.setSureClick("修改客户定位", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMapLocation(lat, lng);
            }
        });

        betweenMaxDialog.show();
    }

    private void startMapLocation(double lat, double lng) {
        Intent intent = new Intent(activity, MapLocationActivity.class);

        // Builds a copy of the order carrying lat and lng. The current fix travels separately, and
        // the activity's onActivityResult calls reload when the map screen returns RESULT_OK.
        Location location = new Location(orderLocation, lat, lng);
        intent.putExtra("location", location);
        intent.putExtra("latitude", currLatitude);
        intent.putExtra("longitude", currLongitude);
        activity.startActivityForResult(intent, PermissionsBaseActivity.REQUEST_CODE_LOCATION_UPDATE_SUCCESS);

    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {
        if (i == 5) {
            showPermissionDialog(activity.getString(R.string.permission_location), true);
        }
    }

    /**
     * Geocodes detailAddress within city. Any failure or empty result falls back to the map screen
     * with -1, -1.
     */
    private void searchLocation() {
        final TencentSearch tencentSearch = new TencentSearch(activity);
        final Address2GeoParam param = new Address2GeoParam().address(orderLocation.detailAddress).region(orderLocation.city);
        tencentSearch.address2geo(param, new HttpResponseListener() {
            @Override
            public void onSuccess(int i, BaseObject baseObject) {
                Address2GeoResultObject object = (Address2GeoResultObject) baseObject;
                if (object.result != null) {

                    double lat = object.result.location.lat;
                    double lng = object.result.location.lng;
                    // Stores the geocoded point in the order copy, which is then sent to
                    // modUserLocation or passed to the map screen.
                    orderLocation.setLatAndLng(lat, lng);

                    double distance = TencentLocationUtils.distanceBetween(currLatitude, currLongitude, lat, lng);
                    // Example: a geocoded point 1500 from the fix exceeds 1000, so the map opens
                    // there; at 800 the flow continues and the location is submitted.
                    if(distance > NO_LAG_LON_DISTANCE_BETWEEN_MAX) {
                        showMapLocation(lat, lng);
                    }else {
                        locationListener.nextStep();
                        // Runs after nextStep, so the listener's work starts before this update is
                        // sent.
                        presenter.modUserLocation(new ModUserLocation(activity, orderLocation, currLatitude, currLongitude));
                    }
                } else {
                    showMapLocation(-1, -1);
                }
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                showMapLocation(-1, -1);
            }
        });
    }


    /**
     * These helpers compare the raw int with LocationType values, because the type is passed as an
     * int.
     */
    private boolean isOnlyStorage(int locType) {
        return locType == LocationType.申请存储权限.type;
    }

    private boolean isLocationAndStorage(int locType) {
        return locType == LocationType.申请存储和定位权限.type;
    }

    private boolean getUserLocation(int locType) {
        return locType == LocationType.获得用户当前位置.type;
    }

    private boolean isLocation(int locType) {
        return locType == LocationType.申请定位权限.type;
    }

    private boolean isThreeKMLimit(int locType) {
        return locType == LocationType.三公里定位限制.type;
    }


    /**
     * Called only on the success paths; denials and dialogs never call it.
     */
    public interface PermissionsListener{
        void nextStep();
    }

    /**
     * Left button closes the screen. Right button opens this app's details settings for the
     * hard-coded package name.
     */
    PermissionDialog.PermissionListener finishListener = new PermissionDialog.PermissionListener() {
        @Override
        public void onLeftBtn(PermissionDialog permissionDialog) {
            permissionDialog.dismiss();
            activity.finish();
        }

        @Override
        public void onRightBtn(PermissionDialog permissionDialog) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri =Uri.fromParts("package", "com.telrenex", null);
            intent.setData(uri);
            activity.startActivity(intent);
            permissionDialog.dismiss();
        }
    };

    /**
     * Used when only the location service is off: the right button opens the general settings
     * screen without finishing.
     */
    PermissionDialog.PermissionListener listener = new PermissionDialog.PermissionListener() {
        @Override
        public void onLeftBtn(PermissionDialog permissionDialog) {
            permissionDialog.dismiss();
            activity.finish();
        }

        @Override
        public void onRightBtn(PermissionDialog permissionDialog) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            activity.startActivity(intent);
            permissionDialog.dismiss();
        }
    };

    /**
     * isFinishPage selects finishListener when true and listener when false.
     */
    public void showPermissionDialog(String tip, boolean isFinishPage) {
        PermissionDialog dialog = new PermissionDialog(activity);
        dialog.setMessage(tip);
        dialog.setListener(isFinishPage?finishListener:listener);
        dialog.show();
    }

    /**
     * Single-button variant whose only button finishes the activity through finishListener.
     */
    public void showPermissionTipDialog(String tip) {
        PermissionDialog dialog = new PermissionDialog(activity);
        dialog.setMessage(tip);
        dialog.setListener(finishListener);
        dialog.setLeftBtn("确定");
        dialog.setRightBtnVis(false);
        dialog.show();
    }

    public double getCurrLatitude() {
        return currLatitude;
    }

    public double getCurrLongitude() {
        return currLongitude;
    }

    public String getCurrAddress() {
        return currAddress;
    }

    /**
     * requestPermissions takes the type int, not the constant; the values run from 0 to 4.
     */
    public enum LocationType{
        申请存储权限(0),
        申请定位权限(1),
        申请存储和定位权限(2),
        获得用户当前位置(3),
        三公里定位限制(4)
        ;

        LocationType(int type){
            this.type = type;
        }
        public int type;

    }

}
