/*
 * Base activity that lazily creates its phone and location permission helpers and hands system
 * permission results to them. The phone helper looks at each result first; if it claims the
 * request code, the location helper and the superclass do not see that result. It also calls
 * reload when the map screen returns successfully.
 */
package com.telrenex.common.base.permissions;

import android.app.Activity;
import android.content.Intent;

import com.telrenex.common.base.BaseActivity;
import com.telrenex.common.rqbean.Location;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class PermissionsBaseActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    protected LocationPermissions locationPermissions;
    private PhonePermissions phonePermissions;


    /**
     * Used by LocationPermissions.startMapLocation with startActivityForResult; matched in
     * onActivityResult.
     */
    public final static int REQUEST_CODE_LOCATION_UPDATE_SUCCESS = 1;

    /**     * 电话权限     */
    public void requestPhonePermissions(String phone) {
        if(phonePermissions == null) {
            phonePermissions = new PhonePermissions(this);
        }
        phonePermissions.requestPhonePermissions(phone);
    }

    public void requestLocationPermissions(Location locLatLon, int type, LocationPermissions.PermissionsListener listener) {
        if(locationPermissions == null) {
            locationPermissions = new LocationPermissions(this);
        }
        locationPermissions.requestPermissions(locLatLon, type, listener);

    }

    public void reload() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean isSuper = true;
        // PhonePermissions claims request code 1, which also equals
        // LocationPermissions.MY_PERMISSIONS_REQUEST_STRONG.
        if(phonePermissions!=null) {
            isSuper = !phonePermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if(isSuper) {
            if(locationPermissions!=null) {
                locationPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every other result, including cancellation of the map screen, goes to the superclass.
        if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_LOCATION_UPDATE_SUCCESS) {
            reload();
        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Dials with the number stored by the last requestPhonePermissions call once
        // EasyPermissions reports the grant.
        if(phonePermissions != null && requestCode == 1) {
            phonePermissions.telPhone();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
