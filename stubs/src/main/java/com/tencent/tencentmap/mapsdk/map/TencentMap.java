/*
 * Stand-in for the Tencent raster map's controller (see MapView): it holds the camera (centre and
 * zoom), the markers and overlays, the info window adapter and the map click listener. Changes
 * redraw the MapView; a marker's info window is the adapter's view, placed above the marker.
 */
package com.tencent.tencentmap.mapsdk.map;

import android.view.View;
import android.widget.FrameLayout;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {
    private final MapView view;
    LatLng center = new LatLng(0, 0);
    int zoom = 10;
    final List<Marker> markers = new ArrayList<>();
    final List<Overlay> overlays = new ArrayList<>();
    OnMapClickListener mapClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    Marker infoMarker;
    View infoWindow;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        void onInfoWindowDettached(Marker marker, View view);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    TencentMap(MapView view) {
        this.view = view;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
        view.refreshMap();
    }

    public void setCenter(LatLng center) {
        this.center = center;
        view.refreshMap();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        view.refreshMap();
        return marker;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    /** Called by a Marker of this map when it moved, or to open its info window. */
    public void onMarkerChanged(Marker marker, boolean showInfoWindow) {
        if (showInfoWindow) {
            closeInfoWindow();
            View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
            if (window != null) {
                infoMarker = marker;
                infoWindow = window;
                view.addView(window, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        view.refreshMap();
    }

    void closeInfoWindow() {
        if (infoWindow != null) {
            view.removeView(infoWindow);
            if (infoWindowAdapter != null) {
                infoWindowAdapter.onInfoWindowDettached(infoMarker, infoWindow);
            }
            infoWindow = null;
            infoMarker = null;
        }
    }
}
