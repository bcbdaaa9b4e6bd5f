// Stand-in for the Tencent raster map's icon factory (see com.tencent.tencentmap.mapsdk.map.MapView).
package com.tencent.mapsdk.raster.model;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
