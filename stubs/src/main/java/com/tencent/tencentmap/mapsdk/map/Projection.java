/*
 * Stand-in for the Tencent raster map's projection (see MapView): converts between screen points
 * and coordinates, linearly around the map's centre, at a fixed scale for the zoom level
 * (256 dp spans 360 degrees of longitude at zoom 0).
 */
package com.tencent.tencentmap.mapsdk.map;

import android.graphics.Point;

import com.tencent.mapsdk.raster.model.LatLng;

public class Projection {
    private final MapView view;

    Projection(MapView view) {
        this.view = view;
    }

    private double lngPerPixel() {
        return 360d / (256d * view.getResources().getDisplayMetrics().density * Math.pow(2, view.getMap().zoom));
    }

    private double latPerPixel() {
        return lngPerPixel() * Math.max(0.01, Math.cos(Math.toRadians(view.getMap().center.getLatitude())));
    }

    public Point toScreenLocation(LatLng latLng) {
        LatLng center = view.getMap().center;
        double x = view.getWidth() / 2d + (latLng.getLongitude() - center.getLongitude()) / lngPerPixel();
        double y = view.getHeight() / 2d - (latLng.getLatitude() - center.getLatitude()) / latPerPixel();
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        LatLng center = view.getMap().center;
        return new LatLng(center.getLatitude() - (point.y - view.getHeight() / 2d) * latPerPixel(),
                center.getLongitude() + (point.x - view.getWidth() / 2d) * lngPerPixel());
    }
}
