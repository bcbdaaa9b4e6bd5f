/*
 * Stand-in for the Tencent location SDK's request (see TencentLocationManager): the settings of
 * a location request. Only the interval changes what the stand-in does.
 */
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    int requestLevel;
    /** Milliseconds between fixes; 0 gives one fix. */
    long interval;
    boolean allowDirection;
    boolean allowIndoorLocation;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
        return this;
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public TencentLocationRequest setAllowDirection(boolean allowDirection) {
        this.allowDirection = allowDirection;
        return this;
    }

    public TencentLocationRequest setAllowIndoorLocation(boolean allowIndoorLocation) {
        this.allowIndoorLocation = allowIndoorLocation;
        return this;
    }
}
