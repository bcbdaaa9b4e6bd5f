/*
 * Stand-in for the Tencent raster map view (a renderer; no tiles are fetched or drawn). It holds
 * the map state in its TencentMap and draws a plain background, then the overlays, then each
 * marker as a dot, with the open info window above its marker. Touches go to the overlays first;
 * otherwise a drag pans the centre (while scroll gestures are on) and a tap goes to the overlays'
 * onTap and then to the map click listener, with the coordinates from the Projection.
 */
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.tencent.mapsdk.raster.model.GeoPoint;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;

public class MapView extends FrameLayout {
    private final TencentMap map = new TencentMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;
    private final int touchSlop;
    private boolean scrollGesturesEnabled = true;
    private float downX, downY, lastX, lastY;
    private boolean moved;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        dotRadius = 6 * context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public TencentMap getMap() {
        return map;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    // No tiles, network or sensors are held, so the lifecycle has nothing to start or stop.
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        map.closeInfoWindow();
        map.markers.clear();
        map.overlays.clear();
    }

    public void refreshMap() {
        requestLayout();
        invalidate();
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }

    public Marker addMarker(MarkerOptions options) {
        return map.addMarker(options);
    }

    /** Adds the overlay and renders its first frame off screen, so it is ready before the view draws. */
    public void addOverlay(Overlay overlay) {
        overlay.mapView = this;
        map.overlays.add(overlay);
        overlay.draw(new Canvas(), this);
        refreshMap();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (map.infoWindow != null && map.infoMarker.getPosition() != null) {
            Point p = getProjection().toScreenLocation(map.infoMarker.getPosition());
            int w = map.infoWindow.getMeasuredWidth();
            int h = map.infoWindow.getMeasuredHeight();
            int bottomY = p.y - (int) (2 * dotRadius);
            map.infoWindow.layout(p.x - w / 2, bottomY - h, p.x - w / 2 + w, bottomY);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xE8, 0xEE, 0xE2));
        for (Overlay overlay : map.overlays) {
            overlay.draw(canvas, this);
        }
        Projection projection = getProjection();
        for (Marker marker : map.markers) {
            if (marker.getPosition() == null) {
                continue;
            }
            Point p = projection.toScreenLocation(marker.getPosition());
            paint.setColor(Color.WHITE);
            canvas.drawCircle(p.x, p.y, dotRadius + 2, paint);
            paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
            canvas.drawCircle(p.x, p.y, dotRadius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        for (int i = map.overlays.size() - 1; i >= 0; i--) {
            if (map.overlays.get(i).onTouchEvent(event, this)) {
                return true;
            }
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                moved |= Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop;
                if (moved && scrollGesturesEnabled) {
                    map.center = getProjection().fromScreenLocation(new Point(
                            Math.round(getWidth() / 2f - (event.getX() - lastX)), Math.round(getHeight() / 2f - (event.getY() - lastY))));
                    lastX = event.getX();
                    lastY = event.getY();
                    refreshMap();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    tap(new Point((int) event.getX(), (int) event.getY()));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void tap(Point point) {
        LatLng latLng = getProjection().fromScreenLocation(point);
        GeoPoint geoPoint = new GeoPoint((int) (latLng.getLatitude() * 1e6), (int) (latLng.getLongitude() * 1e6));
        for (int i = map.overlays.size() - 1; i >= 0; i--) {
            if (map.overlays.get(i).onTap(geoPoint, this)) {
                return;
            }
        }
        if (map.mapClickListener != null) {
            map.mapClickListener.onMapClick(latLng);
        }
    }
}
