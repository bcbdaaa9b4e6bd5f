/*
 * Replaces Geocoder under Robolectric: it always reports itself present and answers both lookups
 * through the listener before returning. A name lookup finds one address only for a name a test
 * has put in PLACES, and an empty list for any other name. A reverse lookup returns one address at
 * the given point. Both ignore max.
 */
package com.telrenex.order;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A geocoder for the tests: names of places the test gives and their coordinates, and every point
 * lies on 解放大道 100号 in 武汉市江汉区. Used with @Config(shadows = PlacesGeocoder.class).
 */
@Implements(Geocoder.class)
public class PlacesGeocoder {
    /**
     * Maps a name to {latitude, longitude}; being static, its entries stay for later tests in the
     * same JVM unless a test removes them.
     */
    public static final Map<String, double[]> PLACES = new HashMap<>();

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
        List<Address> found = new ArrayList<>();
        if (PLACES.containsKey(name)) {
            found.add(address(PLACES.get(name)[0], PLACES.get(name)[1]));
        }
        listener.onGeocode(found);
    }

    @Implementation
    protected void getFromLocation(double latitude, double longitude, int max, Geocoder.GeocodeListener listener) {
        List<Address> found = new ArrayList<>();
        found.add(address(latitude, longitude));
        listener.onGeocode(found);
    }

    private static Address address(double latitude, double longitude) {
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("湖北省");
        address.setLocality("武汉市");
        address.setSubLocality("江汉区");
        address.setThoroughfare("解放大道");
        address.setSubThoroughfare("100号");
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }
}
