/*
 * Sets up the "我的" user screen with UserInfoView. On checkUpdate, it requests storage permission
 * through the base class's permission flow and fetches app info through LoginActivityPersenter.
 */
package com.telrenex.order.activity;

import android.os.Bundle;

import com.telrenex.R;
import com.telrenex.common.base.permissions.LocationPermissions;
import com.telrenex.common.base.permissions.PermissionsBaseActivity;
import com.telrenex.login.presenter.LoginActivityPersenter;
import com.telrenex.order.viewmodel.UserInfoView;

public class UserInfoActivity extends PermissionsBaseActivity {

	private UserInfoView view;
	private LoginActivityPersenter persenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		view = new UserInfoView(this);
		persenter = new LoginActivityPersenter(this,true);
		init("我的");
	}

	@Override
	public void reload() {

	}

	public void checkUpdate() {
		// getAppInfo runs only from the permission callback, so nothing is fetched until the
		// 申请存储权限 request is passed.
		requestLocationPermissions(null, LocationPermissions.LocationType.申请存储权限.type,
				new LocationPermissions.PermissionsListener() {
					@Override
					public void nextStep() {
						persenter.getAppInfo();
					}
				});
	}
}
