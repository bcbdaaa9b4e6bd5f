/*
 * Shows a map marker for the Location passed in the "location" extra, or shows a toast and
 * finishes when the extra is missing. An explanatory dialog is shown in onCreate either way.
 * getUserLocation asks for location permission and, once granted, sets both the initial and the
 * live user position to the current coordinates.
 */
package com.telrenex.order.activity;

import android.os.Bundle;

import com.telrenex.R;
import com.telrenex.common.base.permissions.LocationPermissions;
import com.telrenex.common.base.permissions.PermissionsBaseActivity;
import com.telrenex.common.dialog.DefaultNoticeDialog;
import com.telrenex.common.rqbean.Location;
import com.telrenex.order.viewmodel.MapLocationView;
import com.alvovo.tools.utils.ToastUtils;

public class MapLocationActivity extends PermissionsBaseActivity {

	private MapLocationView view;
	private DefaultNoticeDialog tipMessageDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_location);
        initView(savedInstanceState);
        showTipMessageDialog();
    }
    
    private void initView(Bundle savedInstanceState){
    	// finish() does not stop onCreate, so the tip dialog is still shown, and the view is
    	// created only when a location is present.
    	Location location = (Location)getIntent().getSerializableExtra("location");
    	if(location == null){
    		ToastUtils.shortToast(MapLocationActivity.this, "位置不存在");
    		finish();
    	}else {
    		view = new MapLocationView(this, savedInstanceState);
        	//标记位置
        	view.marker(location);
		}
    }

    @Override
    public void reload() {
    }
    
    /**
     * 获取用户当前位置，记录初始和实时位置
     * */
    public void getUserLocation(){
        requestLocationPermissions(null, LocationPermissions.LocationType.获得用户当前位置.type, new LocationPermissions.PermissionsListener() {
			@Override
			public void nextStep() {
				// locationPermissions comes from the base class; the same current coordinates are
				// given as both the starting point and the live user position.
				if(locationPermissions != null){
					view.setInitLatAndLng(locationPermissions.getCurrLatitude(),locationPermissions.getCurrLongitude());
					view.setUserLatAndLng(locationPermissions.getCurrLatitude(),locationPermissions.getCurrLongitude());
				}
			}
		});
    }
    
    /****
     * 弹出说明框
     */
    private void showTipMessageDialog(){
    	tipMessageDialog = new DefaultNoticeDialog(this);
    	tipMessageDialog.setTitle("收货地址纠错说明");
    	tipMessageDialog.setContent(getResources().getString(R.string.map_location_tip_message));
    	// Only the cancel button is shown, relabelled, so it is the one way to close the dialog.
    	tipMessageDialog.hideConfirmBtn();
    	tipMessageDialog.cancleBtnText("我知道了");
    	tipMessageDialog.show();
    }
}
