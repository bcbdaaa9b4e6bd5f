/*
 * Stand-in for the Tencent raster map's overlay (see MapView): a layer drawn over the map after
 * the background, which sees touches before the map does.
 */
package com.tencent.tencentmap.mapsdk.map;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.tencent.mapsdk.raster.model.GeoPoint;

public abstract class Overlay {
    /** The map this overlay belongs to. */
    MapView mapView;

    public void init(MapView mapView) {
        this.mapView = mapView;
    }

    protected abstract void draw(Canvas canvas, MapView mapView);

    public boolean onTouchEvent(MotionEvent event, MapView mapView) {
        return false;
    }

    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}
