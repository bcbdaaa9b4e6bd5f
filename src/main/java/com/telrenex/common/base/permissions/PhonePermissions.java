/*
 * Asks for CALL_PHONE through EasyPermissions and then opens the dialer with the stored number.
 * Results reach it through the activity's onRequestPermissionsResult, and the grant callback calls
 * telPhone.
 */
package com.telrenex.common.base.permissions;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.telrenex.R;
import com.alvovo.tools.utils.ToastUtils;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class PhonePermissions  {
    public final static int REQUEST_CODE_CALL_PHONE_PERMISSIONS = 1;
    private String phone;

    private PermissionsBaseActivity activity;

    public PhonePermissions(PermissionsBaseActivity activity) {
        this.activity = activity;
    }


    @AfterPermissionGranted(REQUEST_CODE_CALL_PHONE_PERMISSIONS)
    public void requestPhonePermissions(String phone) {
        // Stored so that telPhone can dial after an asynchronous grant.
        this.phone = phone;

        String permission[] = { Manifest.permission.CALL_PHONE };

        if (!EasyPermissions.hasPermissions(activity, permission)) {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(activity,activity.getString(R.string.permission_phone),
                    REQUEST_CODE_CALL_PHONE_PERMISSIONS, permission);
        } else {
            // Have permission, do the thing!
            telPhone();
        }
    }

    public void telPhone(){
        try {
            // ACTION_DIAL only opens the dialer with the number filled in; without a dialer app, a
            // toast is shown instead.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone));
            activity.startActivity(intent);
        }  catch (ActivityNotFoundException e) {
            ToastUtils.shortToast(activity, "无法拨打电话");
            e.printStackTrace();
        }
    }


    /**
     * Returns true only for code 1 with non-null arrays, which tells the activity to skip the
     * location helper and the superclass.
     */
    public boolean onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean handled = false;
        if(requestCode == REQUEST_CODE_CALL_PHONE_PERMISSIONS && permissions != null && grantResults != null) {
            // EasyPermissions handles the request result.
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, activity);
            handled = true;
        }

        return handled;
    }


}
