/*
 * Lets the user pick a delivery point on a Tencent map and submit it as the customer's new
 * address. A point can come from the intent's start coordinates, a map tap, the overlay's refresh
 * callback, a typed address geocoded by queryLocation, or a tap on the search list. Each of these
 * sets currLatitude/currLongitude and calls queryAddress, which reverse-geocodes the point into
 * the text box and newLocation. After a one-second debounce it also runs six keyword searches
 * nearby, whose merged replies fill the list. marker must run before any click or geocode reply,
 * because only marker creates newLocation.
 */
package com.telrenex.order.viewmodel;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.rqbean.Location;
import com.telrenex.common.rqbean.ModUserAddress;
import com.telrenex.order.activity.MapLocationActivity;
import com.telrenex.order.adapter.SigninLocationAdapter;
import com.telrenex.order.presenter.UserLocationPresenter;
import com.telrenex.order.widget.HDPointOverlay;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Address2GeoParam;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.Address2GeoResultObject;
import com.tencent.lbssearch.object.result.AddressComponent;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import java.util.ArrayList;
import java.util.List;

/**
 * @Descn 配送标记页面中地图定位页面的view层
 * @Source MapLocationView.java
 */
public class MapLocationView implements View.OnClickListener, HDPointOverlay.HDPointOverlayCallBack, AdapterView.OnItemClickListener {
    /**
     * TencentMap对象,地图的控制器
     */
    private TencentMap mTencentMap;
    private MapView mMapView;

    /**
     * Null until marker runs. Reverse-geocode replies write the address and coordinates into it,
     * and confirm checks it has both before submitting.
     */
    private Location newLocation;
    private MapLocationActivity activity;
    private UserLocationPresenter presenter;

    private TextView tv_title;
    private View img_location;

    private EditText new_address;
    private View mark_btn;
    private View delete_btn;

    public SigninLocationAdapter adapter;
    /**
     * A new list is made for every search round and never cleared in place; setSearch callbacks
     * compare their captured list with this field to drop replies from an older round.
     */
    private List<SearchResultObject.SearchResultData> datas;
    private int searchResultCount;

    /**
     * 初始纬度
     */
    private double oldLatitude;
    /**
     * 初始经度
     */
    private double oldLongitude;
    /**
     * 初始地址
     */
    private String oldAddress;
    /**
     * 当前纬度
     */
    private double currLatitude;
    /**
     * 当前经度
     */
    private double currLongitude;
    /**
     * mark地图图层类
     */
    private HDPointOverlay pointOverlay;

    /*腾讯地图sdk*/
    private Geo2AddressParam param;
    private Address2GeoParam address2GeoParam;
    private TencentSearch search;

    /*搜索参数集合体*/
    private SearchParam.Nearby nearBy;

    /**
     * Message id for the debounced nearby search; queryAddress keeps at most one of these pending.
     */
    public static final int UPDATE_MAP_CODE_MESSAGE = 1001;
    private Handler mHandler;

    public MapLocationView(MapLocationActivity context, Bundle savedInstanceState) {
        this.activity = context;
        this.presenter = new UserLocationPresenter(activity);
        this.search = new TencentSearch(activity);
        this.param = new Geo2AddressParam();
        this.address2GeoParam = new Address2GeoParam();

        activity.findViewById(R.id.layout_back).setOnClickListener(this);
        tv_title = (TextView) activity.findViewById(R.id.tv_title);
        img_location = activity.findViewById(R.id.img_location);
        img_location.setOnClickListener(this);

        /*获取mMapView的地图对象*/
        mMapView = (MapView) activity.findViewById(R.id.addressMap);
        mTencentMap = mMapView.getMap();
        mTencentMap.setZoom(17);
        mMapView.onCreate(savedInstanceState);

        new_address = (EditText) activity.findViewById(R.id.new_address);
        mark_btn = activity.findViewById(R.id.mark_btn);
        mark_btn.setOnClickListener(this);
        delete_btn = activity.findViewById(R.id.delete_btn);
        delete_btn.setOnClickListener(this);

        datas = new ArrayList<>();
        adapter = new SigninLocationAdapter(datas);
        ListView lvterminaladdress = (ListView) activity.findViewById(R.id.address_list_view);
        lvterminaladdress.setOnItemClickListener(this);
        lvterminaladdress.setAdapter(adapter);

        activity.findViewById(R.id.confirm).setOnClickListener(this);

        // A no-argument Handler binds to the looper of the constructing thread, so setData runs on
        // the thread that built this view.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == UPDATE_MAP_CODE_MESSAGE) {
                    // Reads the nearBy field when the message fires, so the search uses the point
                    // from the latest queryAddress call.
                    setData(nearBy);
                }
            }
        };
    }

    /**
     * 标记到地图
     *
     * @param location
     */
    public void marker(Location location) {
        // Must run before onClick or any reverse-geocode reply, since both use newLocation without
        // a null check.
        this.newLocation = new Location(location);

        mTencentMap.setInfoWindowAdapter(new TencentMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                View view = LayoutInflater.from(activity).inflate(R.layout.view_location_map, null);
                TextView tvAddress = (TextView) view.findViewById(R.id.tvAddress);
                tvAddress.setText(marker.getTitle());
                return view;
            }

            @Override
            public void onInfoWindowDettached(Marker marker, View view) {
            }
        });

        // A map tap moves the marker, if the overlay exists yet, and reverse-geocodes the tapped
        // point.
        mTencentMap.setOnMapClickListener(new TencentMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                currLatitude = latLng.getLatitude();
                currLongitude = latLng.getLongitude();
                if (pointOverlay != null) {
                    pointOverlay.setCurrentLocation(latLng);
                }

                queryAddress(latLng.getLatitude(), latLng.getLongitude());
            }
        });

        /*设置门店名称*/
        tv_title.setText(location.companyname);
        // A missing extra yields 0; these start values are also the target of the locate button.
        oldLatitude = currLatitude = activity.getIntent().getDoubleExtra("latitude", 0d);
        oldLongitude = currLongitude = activity.getIntent().getDoubleExtra("longitude", 0d);

        // Both 0 (no extras) or both -1 counts as unknown, and the device location is requested
        // instead. For example, (0, 0) calls getUserLocation, while (0, 0.5) counts as known and
        // centres the map there.
        if ((currLongitude == 0f && currLongitude == currLatitude)
                || (currLongitude == -1 && currLongitude == currLatitude)) {
            activity.getUserLocation();
        } else {
            setUserLatAndLng(currLatitude, currLongitude);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.delete_btn) {
            /*删除当前输入的地址*/
            new_address.setText("");
            newLocation.clear();
        } else if (v.getId() == R.id.mark_btn) {
            /*拿到输入的新地址，并标到地图*/
            String newAddress = new_address.getText().toString();

            if (StringUtil.IsNull(newAddress)) {
                ToastUtils.shortToast(activity, "请先输入地址");
            } else if (!TextUtils.equals(oldAddress, newAddress)) {
                queryLocation(newAddress);

                hideSoftInputFromWindow();
            }
        } else if (v.getId() == R.id.confirm) {
            // Coordinates are checked before the address. currLatitude/currLongitude are set
            // before a reverse-geocode reply arrives, so they can be ahead of newLocation's own
            // point until that reply lands.
            if (!newLocation.hasLatAndLng()) {
                ToastUtils.shortToast(activity, "请先点击标记到地图");
            } else if (!newLocation.hasAddress()) {
                ToastUtils.shortToast(activity, "您没有输入新收货地址");
            } else {
                presenter.modUserAddress(new ModUserAddress(activity, newLocation, currLatitude, currLongitude));
            }
        } else if (v.getId() == R.id.layout_back) {
            activity.finish();
        } else if (v.getId() == R.id.img_location) {
            // Returns to the start coordinates, which setInitLatAndLng may have replaced.
            setUserLatAndLng(oldLatitude, oldLongitude);
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInputFromWindow() {
        if (new_address != null) {
            InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService( Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(new_address.getWindowToken(), 0);
        }
    }

    /**
     * 拖动地图的回调，这里主要是在拖动地图后，把当前的经纬度转为地址，并标记到地图
     *
     * @param latLng
     */
    @Override
    public void onRefreshAddress(LatLng latLng) {
        // A null point is ignored and leaves the current coordinates unchanged.
        if (latLng != null) {
            currLatitude = latLng.getLatitude();
            currLongitude = latLng.getLongitude();
            queryAddress(latLng.getLatitude(), latLng.getLongitude());
        }
    }

    /**
     * The reverse geocode and the nearby search are separate requests, so the text box and the
     * list can update in either order.
     */
    public void queryAddress(final double lat, final double lng) {
        /*调用腾讯地图的逆地址解析,详情参考腾讯地图sdk返回的Object*/
        com.tencent.lbssearch.object.Location location = new com.tencent.lbssearch.object.Location().lat((float) lat).lng((float) lng);
        param.location(location);

        search.geo2address(param, new HttpResponseListener() {
            @Override
            public void onSuccess(int responseCode, BaseObject responseObject) {
                Geo2AddressResultObject resultObject = (Geo2AddressResultObject) responseObject;
                // A reply without a result or address component is dropped without a toast.
                if (resultObject.result != null && resultObject.result.address_component != null) {
                    String recommend = "";
                    if (resultObject.result.formatted_addresses != null) {
                        recommend = resultObject.result.formatted_addresses.recommend;
                    }
                    // Concatenates with no separators and skips empty parts: province P, city C
                    // and recommend R give "PCR"; with no formatted_addresses, just "PC".
                    String address = getAddress(resultObject.result.address_component, recommend);

                    new_address.setText(address);
                    // Puts the cursor after the filled-in text.
                    new_address.setSelection(new_address.getText().length());
                    newLocation.setAddress(resultObject.result.address_component, address, lat, lng);
                    // Recording the text here is what lets the mark button skip geocoding when the
                    // box is unchanged.
                    oldAddress = address;
                }
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                ToastUtils.shortToast(activity, "获得地址失败");
            }
        });

        /*延迟一秒后搜索周边，期间重复调用只保留最后一次*/
        if (mHandler.hasMessages(UPDATE_MAP_CODE_MESSAGE)) {
            mHandler.removeMessages(UPDATE_MAP_CODE_MESSAGE);
        }
        nearBy = new SearchParam.Nearby().point(location).r(100);
        mHandler.sendEmptyMessageDelayed(UPDATE_MAP_CODE_MESSAGE, 1000);
    }

    /**
     * Joins the non-empty province, city and recommend strings in that order.
     */
    private String getAddress(AddressComponent address_component, String recommend) {
        StringBuffer stringBuffer = new StringBuffer();
        if (!StringUtil.IsNull(address_component.province)) {
            stringBuffer.append(address_component.province);
        }
        if (!StringUtil.IsNull(address_component.city)) {
            stringBuffer.append(address_component.city);
        }
        if (!StringUtil.IsNull(recommend)) {
            stringBuffer.append(recommend);
        }
        return stringBuffer.toString();
    }

    public void queryLocation(String detailAddress) {
        // The shared address2GeoParam is overwritten with the new address on every call.
        address2GeoParam.address(detailAddress).region("");
        search.address2geo(address2GeoParam, new HttpResponseListener() {
            @Override
            public void onSuccess(int responseCode, BaseObject responseObject) {
                Address2GeoResultObject resultObject = (Address2GeoResultObject) responseObject;
                // A reply without a location is ignored with no toast.
                if (resultObject.result != null && resultObject.result.location != null) {

                    LatLng latLng = new LatLng(resultObject.result.location.lat, resultObject.result.location.lng);
                    currLatitude = latLng.getLatitude();
                    currLongitude = latLng.getLongitude();
                    // Centring and refresh happen only once setUserLatAndLng has created the
                    // overlay; the coordinates and the reverse geocode update regardless.
                    if (pointOverlay != null) {
                        pointOverlay.setCurrentLocation(latLng);

                        mTencentMap.setCenter(latLng);
                        mMapView.refreshMap();
                    }

                    // Chains into reverse geocoding, which replaces the typed text with the
                    // formatted address and schedules the nearby search.
                    queryAddress(latLng.getLatitude(), latLng.getLongitude());
                }
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                ToastUtils.shortToast(activity, "标记到地图失败");
            }
        });
    }

    /**
     * 设置用户经纬度
     */
    public void setUserLatAndLng(double lat, double lng) {
        // Centres the map, starts the reverse geocode, then places the marker, in that order.
        this.currLatitude = lat;
        this.currLongitude = lng;

        final LatLng currentLatLng = new LatLng(currLatitude, currLongitude);
        mTencentMap.setCenter(currentLatLng);

        queryAddress(currLatitude, currLongitude);

        // The overlay is created and added on the first call only and is moved on later calls;
        // until then, taps and geocoded addresses cannot move a marker.
        if (pointOverlay == null) {
            pointOverlay = new HDPointOverlay(currentLatLng, this);
            pointOverlay.init(mMapView);
            mMapView.addOverlay(pointOverlay);
        } else {
            pointOverlay.setCurrentLocation(currentLatLng);
        }
    }

    /**
     * Changes only the locate button's target; the map and the marker stay where they are.
     */
    public void setInitLatAndLng(double lat, double lng) {
        this.oldLatitude = lat;
        this.oldLongitude = lng;
    }

    public void setData(SearchParam.Nearby nearBy) {
        // A fresh list per round makes any reply from the previous round fail setSearch's identity
        // check.
        datas = new ArrayList<>();

        List<String> keywords = new ArrayList<>();
        keywords.add("超市");
        keywords.add("街道");
        keywords.add("酒店");
        keywords.add("饭店");
        keywords.add("便利店");
        keywords.add("购物中心");

        // Counts replies still outstanding. Success and failure both decrement it, and the list is
        // redrawn when the last reply brings it to zero.
        searchResultCount = keywords.size();
        for (int i = 0; i < keywords.size(); i++) {
            setSearch(nearBy, keywords.get(i));
        }
    }

    public void setSearch(SearchParam.Nearby nearBy, String keyword) {
        SearchParam param = new SearchParam().keyword(keyword).boundary(nearBy).page_size(10);
        // Captures this round's list so the callbacks can tell whether a newer round has replaced
        // it.
        final List<SearchResultObject.SearchResultData> results = datas;

        search.search(param, new HttpResponseListener() {
            @Override
            public void onSuccess(int responseCode, BaseObject responseObject) {
                // A reply from an older round is discarded without touching the counter.
                if (results != datas) {
                    return;
                }
                searchResultCount--;

                // A null response still counts as a reply but adds nothing. The same place
                // returned for two keywords is appended twice.
                if (responseObject != null) {
                    SearchResultObject object = (SearchResultObject) responseObject;
                    datas.addAll(object.data);
                }
                // Only the last reply publishes the list. For example, five successes and one
                // failure reach zero on the sixth reply, whichever kind it is.
                if (searchResultCount == 0) {
                    adapter.setDatas(datas);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                if (results != datas) {
                    return;
                }
                searchResultCount--;
                if (searchResultCount == 0) {
                    adapter.setDatas(datas);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside the adapter's range are ignored.
        if (position >= 0 && position < adapter.getCount()) {
            SearchResultObject.SearchResultData searchResultData = (SearchResultObject.SearchResultData) adapter.getItem(position);
            if (searchResultData != null) {
                double longtitude = searchResultData.location.lng;
                double latitude = searchResultData.location.lat;

                // Moving to the chosen place also reverse-geocodes it, replacing the text box with
                // the formatted address.
                setUserLatAndLng(latitude, longtitude);
            }
        }
    }
}
