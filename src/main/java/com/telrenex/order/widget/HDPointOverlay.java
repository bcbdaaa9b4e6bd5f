/*
 * A map overlay with one draggable marker for picking a location. The marker is added at the
 * starting position the first time the overlay draws. A touch that lands inside a square around
 * the marker's screen point moves the marker under the finger and locks map scrolling; a touch
 * outside unlocks scrolling and passes the event on. When the finger lifts inside the square, the
 * marker's position goes to the callback. The marker is null until draw has run once, and both
 * onTouchEvent and setCurrentLocation use it.
 */
package com.telrenex.order.widget;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;

import com.telrenex.R;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.GeoPoint;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.Overlay;
import com.tencent.tencentmap.mapsdk.map.Projection;

public class HDPointOverlay extends Overlay {
    /**
     * Half the width of the square hit box, in screen pixels, so the box is 200 by 200 around the
     * marker.
     */
    public static final int MAX_ERROR_LENGTH = 100;//容错距离
    private LatLng currentLatLng;//初始位置
    private Marker moveMarker;
    private HDPointOverlayCallBack callBack;


    public HDPointOverlay(LatLng currentLatLng, HDPointOverlayCallBack callBack) {
        this.currentLatLng = currentLatLng;
        this.callBack = callBack;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, MapView mMapView) {
        Projection p = mMapView.getProjection();

        //得到当前的位置
        int x = (int) event.getX();
        int y = (int) event.getY();
        // 将地图坐标转换成屏幕坐标
        Point screenPoint = p.toScreenLocation(moveMarker.getPosition());

        //只选择一定距离内的点处理
        boolean result;
        // With the marker at screen point (500, 800), a touch at (560, 750) falls inside and drags
        // the marker. A touch at (620, 800) falls outside, because 620 is more than 600.
        if (screenPoint.y - MAX_ERROR_LENGTH <= y && y <= screenPoint.y + MAX_ERROR_LENGTH && screenPoint.x - MAX_ERROR_LENGTH <= x && x <= screenPoint.x + MAX_ERROR_LENGTH) {
            // 将屏幕坐标转换成地图坐标
            LatLng location = p.fromScreenLocation(new Point(x, y));
            moveMarker.setPosition(location);
            moveMarker.setTitle("拖动图标，改变位置");
            moveMarker.showInfoWindow();

            // 刷新地图
            mMapView.refreshMap();
            // Scrolling is turned off so the map does not pan under the finger while the marker is
            // dragged. The else branch turns it back on.
            mMapView.setScrollGesturesEnabled(false);
            result = true;

            // The address callback runs only when the finger lifts inside the box, not on every
            // move, so a drag that ends outside the box reports nothing.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                callBack.onRefreshAddress(moveMarker.getPosition());
            }
        } else {
            mMapView.setScrollGesturesEnabled(true);
            result = super.onTouchEvent(event, mMapView);
        }
        return result;
    }

    @Override
    public boolean onTap(GeoPoint geoPoint, MapView mapView) {
        // Returning false leaves taps to the map and other overlays.
        return false;
    }

    // 添加一个中心Marker，拖动它来指示地理坐标点
    @Override
    protected void draw(Canvas canvas, MapView mapView) {
        // draw is called again and again, and this check makes sure only one marker is ever added.
        if (moveMarker == null) {
            moveMarker = mapView.addMarker(new MarkerOptions()
                    .position(currentLatLng)
                    .title("拖动图标，改变位置")
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_xinweiizhi_big)));
        }
    }

    /**
     * A null position is ignored. Moving the marker here does not call onRefreshAddress.
     */
    public void setCurrentLocation(LatLng latLng) {
        if (latLng != null) {
            moveMarker.setPosition(latLng);
            moveMarker.showInfoWindow();
        }
    }

    public interface HDPointOverlayCallBack {
        void onRefreshAddress(LatLng location);
    }

}
