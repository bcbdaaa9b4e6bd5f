/*
 * Stand-in for the Tencent raster map's marker (see com.tencent.tencentmap.mapsdk.map.MapView): a
 * point with a title on one map; showInfoWindow opens the view that the map's InfoWindowAdapter
 * gives for it.
 */
package com.tencent.mapsdk.raster.model;

import com.tencent.tencentmap.mapsdk.map.TencentMap;

public class Marker {
    private final TencentMap map;
    private LatLng position;
    private String title;

    public Marker(TencentMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
        this.title = options.title;
    }

    public void showInfoWindow() {
        map.onMarkerChanged(this, true);
    }

    public void setPosition(LatLng position) {
        this.position = position;
        map.onMarkerChanged(this, false);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
