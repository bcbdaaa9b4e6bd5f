/*
 * Stand-in for the Tencent raster map's marker icon (see com.tencent.tencentmap.mapsdk.map.MapView):
 * it names the drawable; the stand-in draws markers as plain dots.
 */
package com.tencent.mapsdk.raster.model;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
