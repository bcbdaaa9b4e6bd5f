/*
 * Shows a delivery order's address on a map. onCreate reads the order from the intent extra
 * "address", and search geocodes its locateAddress. On success, marker centres the map on the
 * result and adds a marker whose custom info window shows the address text. Failures are logged
 * and shown as a toast. The activity forwards its lifecycle events to the MapView.
 */
package com.telrenex.order.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.base.BaseActivity;
import com.telrenex.common.rsbean.PendingDeliveryOrder;
import com.alvovo.tools.utils.ToastUtils;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.Address2GeoParam;
import com.tencent.lbssearch.object.result.Address2GeoResultObject;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

public class AddressMapActivity extends BaseActivity {

    private static final String TAG = "AddressMapActivity";
    private TencentMap mTencentMap;
    public MapView mMapView;
    public PendingDeliveryOrder deliveryOrder;
    public String address;
    public String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_map);
        // The extra must be a PendingDeliveryOrder; without it this yields null and the next line
        // throws.
        deliveryOrder = (PendingDeliveryOrder) getIntent().getSerializableExtra("address");
        init(deliveryOrder.companyName);
        address = deliveryOrder.locateAddress;
        mMapView = findViewById(R.id.addressMap);
        mTencentMap = mMapView.getMap();
        mTencentMap.setZoom(15);
        // Passes the saved state on so the MapView can restore itself, as the map SDK requires.
        mMapView.onCreate(savedInstanceState);
        // Must follow the mTencentMap assignment, because the success callback's marker call uses
        // it.
        search();
    }

    /**
     * 搜索
     */
    private void search() {
        TencentSearch tencentSearch = new TencentSearch(this);
        Address2GeoParam param = new Address2GeoParam().address(address).region(city);
        tencentSearch.address2geo(param, new HttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, BaseObject object) {
                Address2GeoResultObject oj = (Address2GeoResultObject) object;
                String result = "地址转坐标：" + "地址:" + address;
                // A null result means no match: no marker is added, and only the log line records
                // the address.
                if (oj.result != null) {
                    Log.v(TAG, "location:" + oj.result.location.toString());
                    result += oj.result.location.toString();
                    Location la = oj.result.location;
                    marker(la);
                }
                Log.e(TAG, "result=" + result);

            }

            @Override
            public void onFailure(int statusCode, String message, Throwable throwable) {
                Log.e(TAG, "error=" + message );
                ToastUtils.shortToast(AddressMapActivity.this,message);
            }
        });

    }

    /**
     * Centres the map on the geocoded point and adds one draggable marker there.
     */
    private void marker(Location location) {
        LatLng mLatLng = new LatLng(location.lat, location.lng);
        mTencentMap.setCenter(mLatLng);
        final Marker marker = mTencentMap.addMarker(new MarkerOptions()
                .position(mLatLng)
                .title(address)
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_ditudingwei))
                .draggable(true));
        // The adapter is set on the whole map, so it applies to every marker. Each call inflates a
        // fresh view showing the current address.
        mTencentMap.setInfoWindowAdapter(new TencentMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker marker) {
                LayoutInflater inflater = LayoutInflater.from(AddressMapActivity.this);
                View infoWindow = inflater.inflate(R.layout.view_address_map, null);
                TextView tvAddress = infoWindow.findViewById(R.id.tvAddress);
                tvAddress.setText(address);
                return infoWindow;
            }

            @Override
            public void onInfoWindowDettached(Marker marker, View view) {
            }
        });
        // Opens the info window right away, so the user need not tap the marker.
        marker.showInfoWindow();
    }

    private void tencent(LatLng mlatLng) {

    }


    @Override
    public void reload() {

    }

    @Override
    protected void onDestroy() {
        // The MapView is released before the activity's own teardown.
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Each lifecycle override calls the matching MapView method so the map pauses and resumes
        // with the screen.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onStop() {
        mMapView.onStop();
        super.onStop();
    }
}
