/*
 * Shows the welcome layout and, unless it was only brought to the front, requests storage and
 * location permissions. When the permission listener calls nextStep, reload asks
 * LoginActivityPersenter, built with false for automatic mode, to fetch app info. That check leads
 * on to an update dialog or to login.
 */
package com.telrenex.login.activity;

import android.content.Intent;
import android.os.Bundle;

import com.telrenex.R;
import com.telrenex.common.base.permissions.LocationPermissions;
import com.telrenex.common.base.permissions.PermissionsBaseActivity;
import com.telrenex.login.presenter.LoginActivityPersenter;

/**
 * @class WelcomeActivity
 * @description 欢迎页面
 */
public class WelcomeActivity extends PermissionsBaseActivity implements LocationPermissions.PermissionsListener {

    private LoginActivityPersenter persenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        persenter = new LoginActivityPersenter(this, false);//引入逻辑界面
        // When launched with FLAG_ACTIVITY_BROUGHT_TO_FRONT set, the activity finishes at once and
        // requests nothing.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            requestLocationPermissions(null, LocationPermissions.LocationType.申请存储和定位权限.type, this);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Each return to this activity asks for the permissions again, which can lead to another
        // app-info request through nextStep.
        requestLocationPermissions(null, LocationPermissions.LocationType.申请存储和定位权限.type, this);
    }

    @Override
    public void reload() {
        persenter.getAppInfo();
    }

    @Override
    public void nextStep() {
        reload();
    }
}
