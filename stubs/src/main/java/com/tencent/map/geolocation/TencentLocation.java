/*
 * Stand-in for the Tencent location SDK's location fix (see TencentLocationManager): the fix's
 * coordinates, accuracy, provider and address.
 */
package com.tencent.map.geolocation;

public interface TencentLocation {
    int ERROR_OK = 0;

    double getLatitude();

    double getLongitude();

    float getAccuracy();

    String getProvider();

    String getAddress();
}
