/*
 * Stand-in for the Tencent location SDK's utilities: the great-circle distance in metres between
 * two points, computed by Android's Location.distanceBetween.
 */
package com.tencent.map.geolocation;

import android.location.Location;

public class TencentLocationUtils {

    public static double distanceBetween(double latitude1, double longitude1, double latitude2, double longitude2) {
        float[] results = new float[1];
        Location.distanceBetween(latitude1, longitude1, latitude2, longitude2, results);
        return results[0];
    }
}
