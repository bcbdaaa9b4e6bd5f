/*
 * Stand-in for the Tencent raster map's tapped point in millionths of a degree (see
 * com.tencent.tencentmap.mapsdk.map.MapView, which hands one to Overlay.onTap).
 */
package com.tencent.mapsdk.raster.model;

public class GeoPoint {
    private final int latitudeE6;
    private final int longitudeE6;

    public GeoPoint(int latitudeE6, int longitudeE6) {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }

    @Override
    public String toString() {
        return latitudeE6 + "," + longitudeE6;
    }
}
