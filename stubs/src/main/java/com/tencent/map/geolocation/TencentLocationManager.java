/*
 * Stand-in for the Tencent location SDK (a device service). A request takes the last known fix
 * of Android's own LocationManager (GPS, else network, fused, passive, then any other provider;
 * Robolectric lets a test or a run set it) and hands it to the listener on the main looper with
 * TencentLocation.ERROR_OK, or hands a non-zero error when there is no fix. With an interval the
 * request repeats until removeUpdates; without one it answers once. The fix's address comes from
 * the search stand-in's geo2address (Android's Geocoder), else it is "".
 */
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TencentLocationManager {
    private static final int ERROR_NO_FIX = 1;
    private static TencentLocationManager instance;

    private Context context;
    private final Map<TencentLocationListener, Delivery> deliveries = new HashMap<>();

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        Context app = context.getApplicationContext();
        instance.context = app != null ? app : context;
        return instance;
    }

    public synchronized int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        removeUpdates(listener);
        Delivery delivery = new Delivery(context, request, listener);
        deliveries.put(listener, delivery);
        delivery.handler.post(delivery);
        // Always 0 here. The Tencent SDK returns a non-zero code when the device lacks what the
        // SDK needs or the key is not accepted.
        return 0;
    }

    public synchronized void removeUpdates(TencentLocationListener listener) {
        Delivery delivery = deliveries.remove(listener);
        if (delivery != null) {
            delivery.handler.removeCallbacks(delivery);
        }
    }

    private synchronized boolean isActive(Delivery delivery) {
        return deliveries.get(delivery.listener) == delivery;
    }

    /**
     * Only onLocationChanged is ever called here. The Tencent SDK also reports GPS, Wi-Fi and cell
     * state changes through onStatusUpdate, which this stub never calls.
     */
    private class Delivery implements Runnable {
        final Handler handler = new Handler(Looper.getMainLooper());
        final Context context;
        final TencentLocationRequest request;
        final TencentLocationListener listener;

        Delivery(Context context, TencentLocationRequest request, TencentLocationListener listener) {
            this.context = context;
            this.request = request;
            this.listener = listener;
        }

        @Override
        public void run() {
            if (!isActive(this)) {
                return;
            }
            if (request.interval > 0) {
                handler.postDelayed(this, request.interval);
            }
            final Location fix = lastKnownFix(context);
            if (fix == null) {
                listener.onLocationChanged(new Fix(null, ""), ERROR_NO_FIX, "no location fix");
                return;
            }
            Geo2AddressParam param = new Geo2AddressParam().location(
                    new com.tencent.lbssearch.object.Location().lat((float) fix.getLatitude()).lng((float) fix.getLongitude()));
            new TencentSearch(context).geo2address(param, new HttpResponseListener() {
                @Override
                public void onSuccess(int statusCode, BaseObject object) {
                    Geo2AddressResultObject.ReverseAddressResult found = ((Geo2AddressResultObject) object).result;
                    deliver(fix, found.address_component.province + found.address_component.city
                            + found.formatted_addresses.recommend);
                }

                @Override
                public void onFailure(int statusCode, String message, Throwable throwable) {
                    deliver(fix, "");
                }
            });
        }

        private void deliver(Location fix, String address) {
            if (isActive(this)) {
                listener.onLocationChanged(new Fix(fix, address), TencentLocation.ERROR_OK, "ok");
            }
        }
    }

    private static Location lastKnownFix(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        List<String> providers = new ArrayList<>(Arrays.asList(LocationManager.GPS_PROVIDER,
                LocationManager.NETWORK_PROVIDER, "fused", LocationManager.PASSIVE_PROVIDER));
        for (String provider : manager.getAllProviders()) {
            if (!providers.contains(provider)) {
                providers.add(provider);
            }
        }
        for (String provider : providers) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            } catch (RuntimeException e) {
                // no permission or no such provider: try the next one
            }
        }
        return null;
    }

    /** A fix and its address; with no location every getter gives 0 or "". */
    private static class Fix implements TencentLocation {
        private final Location location;
        private final String address;

        Fix(Location location, String address) {
            this.location = location;
            this.address = address;
        }

        @Override
        public double getLatitude() {
            return location == null ? 0 : location.getLatitude();
        }

        @Override
        public double getLongitude() {
            return location == null ? 0 : location.getLongitude();
        }

        @Override
        public float getAccuracy() {
            return location == null ? 0 : location.getAccuracy();
        }

        @Override
        public String getProvider() {
            return location == null || location.getProvider() == null ? "" : location.getProvider();
        }

        @Override
        public String getAddress() {
            return address;
        }
    }
}
