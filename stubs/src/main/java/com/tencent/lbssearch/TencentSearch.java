/*
 * Stand-in for Tencent's location search service: it answers through Android's Geocoder.
 * address2geo turns an address (in a city) into coordinates, geo2address coordinates into address
 * parts, and search finds places for a keyword within a circle. The lookup never blocks the main
 * thread (the geocoder's listener form from Android 13, else a worker thread); the listener is
 * called on the main thread: onSuccess with the answer, or onFailure when nothing matched or no
 * geocoder is reachable (a search that finds nothing succeeds, empty).
 */
package com.tencent.lbssearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.Address2GeoParam;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.Address2GeoResultObject;
import com.tencent.lbssearch.object.result.AddressComponent;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class TencentSearch {
    private static final int OK = 0, FAILED = -1;
    private static final Executor WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "TencentSearch");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Context context;

    public TencentSearch(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Turns what the geocoder found into the answer; null means nothing matched. */
    private interface Answer {
        BaseObject from(List<Address> found);
    }

    public void address2geo(final Address2GeoParam param, HttpResponseListener listener) {
        String query = nz(param.address);
        if (!nz(param.region).isEmpty() && !query.contains(param.region)) {
            query = param.region + query;
        }
        ask(query, 0, 0, 1, new Answer() {
            @Override
            public BaseObject from(List<Address> found) {
                if (found == null || found.isEmpty() || !found.get(0).hasLatitude()) {
                    return null;
                }
                Address2GeoResultObject answer = new Address2GeoResultObject();
                answer.result = new Address2GeoResultObject.Address2GeoResult();
                answer.result.location = location(found.get(0));
                return answer;
            }
        }, listener);
    }

    public void geo2address(Geo2AddressParam param, HttpResponseListener listener) {
        Location at = param.location != null ? param.location : new Location();
        ask(null, at.lat, at.lng, 1, new Answer() {
            @Override
            public BaseObject from(List<Address> found) {
                if (found == null || found.isEmpty()) {
                    return null;
                }
                Address address = found.get(0);
                Geo2AddressResultObject answer = new Geo2AddressResultObject();
                answer.result = new Geo2AddressResultObject.ReverseAddressResult();
                answer.result.address_component = new AddressComponent();
                answer.result.address_component.province = nz(address.getAdminArea());
                answer.result.address_component.city = nz(address.getLocality() != null ? address.getLocality() : address.getSubAdminArea());
                answer.result.address_component.district = nz(address.getSubLocality());
                answer.result.address_component.street = nz(address.getThoroughfare());
                answer.result.formatted_addresses = new Geo2AddressResultObject.FormattedAddresses();
                String recommend = nz(address.getSubLocality()) + nz(address.getThoroughfare()) + nz(address.getSubThoroughfare());
                answer.result.formatted_addresses.recommend = recommend.isEmpty() ? line(address) : recommend;
                return answer;
            }
        }, listener);
    }

    /** Places named by the keyword; with a circle, only those within it. */
    public void search(final SearchParam param, HttpResponseListener listener) {
        // The service itself searches within the circle on its own side, but here the geocoder
        // matches the keyword anywhere and returns at most pageSize places, and only those few are
        // then filtered by distance; a nearby place outside that first batch is never found.
        ask(nz(param.keyword), 0, 0, param.pageSize, new Answer() {
            @Override
            public BaseObject from(List<Address> found) {
                SearchResultObject answer = new SearchResultObject();
                SearchParam.Nearby circle = param.boundary;
                for (Address address : found != null ? found : Collections.<Address>emptyList()) {
                    float[] metres = new float[1];
                    if (!address.hasLatitude()) {
                        continue;
                    }
                    if (circle != null && circle.point != null) {
                        android.location.Location.distanceBetween(circle.point.lat, circle.point.lng,
                                address.getLatitude(), address.getLongitude(), metres);
                        if (metres[0] > circle.r) {
                            continue;
                        }
                    }
                    SearchResultObject.SearchResultData data = new SearchResultObject.SearchResultData();
                    data.title = address.getFeatureName() != null ? address.getFeatureName() : nz(param.keyword);
                    data.address = line(address);
                    data.location = location(address);
                    answer.data.add(data);
                }
                return answer;
            }
        }, listener);
    }

    /** Looks up the name, or else the point, and answers the listener on the main thread. */
    private void ask(final String name, final double lat, final double lng, final int max, final Answer answer,
                     final HttpResponseListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (!Geocoder.isPresent() || (name != null && name.isEmpty())) {
            deliver(main, null, Geocoder.isPresent() ? "未找到该地址" : "没有可用的地址解析服务", null, listener);
            return;
        }
        final Geocoder geocoder = new Geocoder(context);
        if (Build.VERSION.SDK_INT >= 33) {
            Geocoder.GeocodeListener geocoded = new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> found) {
                    deliver(main, answer.from(found), "未找到该地址", null, listener);
                }

                @Override
                public void onError(String message) {
                    deliver(main, null, "地址解析失败", new IOException(message), listener);
                }
            };
            if (name != null) {
                geocoder.getFromLocationName(name, max, geocoded);
            } else {
                geocoder.getFromLocation(lat, lng, max, geocoded);
            }
            return;
        }
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Address> found = name != null ? geocoder.getFromLocationName(name, max) : geocoder.getFromLocation(lat, lng, max);
                    deliver(main, answer.from(found), "未找到该地址", null, listener);
                } catch (Exception e) {
                    deliver(main, null, "地址解析失败", e, listener);
                }
            }
        });
    }

    private static void deliver(Handler main, final BaseObject result, final String reason, final Throwable cause,
                                final HttpResponseListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    listener.onSuccess(OK, result);
                } else {
                    listener.onFailure(FAILED, reason, cause);
                }
            }
        });
    }

    private static Location location(Address address) {
        return new Location().lat((float) address.getLatitude()).lng((float) address.getLongitude());
    }

    private static String line(Address address) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            sb.append(nz(address.getAddressLine(i)));
        }
        return sb.toString();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
