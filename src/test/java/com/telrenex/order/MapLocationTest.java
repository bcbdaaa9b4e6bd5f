/*
 * Drives the distance check that runs when a driver completes a delivery. placeDriver sets where
 * the driver is, the PlacesGeocoder shadow answers address lookups from its static PLACES map, and
 * the app shows a 修改客户定位 dialog when the driver is too far. The first test follows that dialog to
 * the map, taps a new point, saves it and hands the map's result back to the detail, so a second
 * attempt passes. The second test checks both limits from each side, and checks that a place found
 * from an address is stored on the server.
 */
package com.telrenex.order;

import static com.telrenex.order.OrderFlows.screen;
import static com.telrenex.order.OrderFlows.tap;
import static com.telrenex.store.StoreSteps.shows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.telrenex.AppTestCase;
import com.telrenex.R;
import com.telrenex.common.tools.ApiConstants;
import com.telrenex.order.activity.MainActivity;
import com.telrenex.order.activity.MapLocationActivity;
import com.telrenex.order.activity.OrderDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import stubserver.Model;

/**
 * A customer's place corrected on the map from the 3 km dialog, and the place of a
 * customer known only by address taken from the address when the driver is near.
 */
@Config(qualifiers = "w360dp-h1600dp", shadows = PlacesGeocoder.class)
public class MapLocationTest extends AppTestCase {

    @Before
    public void clear() {
        // PLACES is static, so entries put by one test would otherwise still answer lookups in the
        // next.
        PlacesGeocoder.PLACES.clear();
    }

    /**
     * A null dialog means none is up yet, which makes this false and keeps waitFor polling.
     */
    private static boolean farDialog() {
        return OrderFlows.dialog() != null && texts(OrderFlows.dialog().getWindow().getDecorView()).contains("修改客户定位");
    }

    @Test
    public void placeIsMovedOnTheMapSavedAndThenPassesTheCheck() {
        OrderFlows.placeDriver(30.63, 114.29);
        OrderDetailActivity detail = OrderDetailTest.open("13800000001", "20261217000001");
        tap(screen(detail), "完成配送");
        OrderFlows.dialog().findViewById(R.id.tv_confirm_pay).performClick();
        waitFor("the distance dialog", MapLocationTest::farDialog);
        tap(OrderFlows.dialog().getWindow().getDecorView(), "修改客户定位");
        Intent toMap = shadowOf(app).getNextStartedActivity();
        // Robolectric only records the started intent, so the map activity is built from it by
        // hand and taken through create, start and resume.
        MapLocationActivity map = Robolectric.buildActivity(MapLocationActivity.class, toMap).setup().get();
        View mapView = map.findViewById(R.id.addressMap);
        long now = SystemClock.uptimeMillis();
        float x = mapView.getWidth() / 2f + 150;
        float y = mapView.getHeight() / 2f;
        // A down and an up at the same point, 150 px right of the map's centre and 50 ms apart,
        // make a tap there.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        TextView address = (TextView) map.findViewById(R.id.new_address);
        waitFor("the address", () -> address.getText().toString().equals("湖北省武汉市江汉区解放大道100号"));
        map.findViewById(R.id.confirm).performClick();
        waitFor("the save", map::isFinishing);
        // The map's result is handed to the detail by hand, because Robolectric does not pass it
        // back when the map finishes.
        shadowOf(detail).receiveResult(toMap, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());

        Model.Customer customer = server.model.customer("a2001");
        assertEquals("湖北省武汉市江汉区解放大道100号", customer.detailAddress);
        // The saved latitude equals the driver's 30.63, so the second 完成配送 below ends with the
        // cash amount shown instead of the distance dialog.
        assertEquals(30.63, customer.latitude, 0.001);
        shows(screen(detail), "湖北省武汉市江汉区解放大道100号");
        tap(screen(detail), "完成配送");
        OrderFlows.dialog().findViewById(R.id.tv_confirm_pay).performClick();
        shows(screen(detail), "现金230.80元");
    }

    @Test
    public void distanceLimitsAreThreeKilometresFromThePlaceAndOneFromAnAddress() {
        MainActivity main = OrderFlows.delivery("13800000001").get();
        // 红旗便利店 is at 30.58, 114.29: 3.2 km north is too far, 2.8 km near enough.
        OrderFlows.placeDriver(30.6088, 114.29);
        OrderFlows.typeCode(main, "20261217000001");
        OrderDetailActivity detail = follow(OrderDetailActivity.class);
        shows(screen(detail), "完成配送");
        tap(screen(detail), "完成配送");
        View collect = OrderFlows.dialog().getWindow().getDecorView();
        collect.findViewById(R.id.tv_confirm_pay).performClick();
        waitFor("the distance dialog", MapLocationTest::farDialog);
        tap(OrderFlows.dialog().getWindow().getDecorView(), "再靠近一点");
        // At about 111 km per degree of latitude, 0.0252 degrees north of the shop is 2.8 km,
        // inside the 3 km limit. The first position, 0.0288 degrees north, gave 3.2 km.
        OrderFlows.placeDriver(30.6052, 114.29);
        // The collect sheet captured earlier still takes the tap after the distance dialog closes,
        // so the payment is retried without reopening it.
        collect.findViewById(R.id.tv_confirm_pay).performClick();
        // Waits on the server's model, since the mark is set there by the app's request.
        waitFor("the mark", () -> server.model.order("o3001").markStatus == ApiConstants.MarkStates.已收款.state);

        // 民生小卖部 has only an address, found at 30.59, 114.27: 1.2 km is too far, 0.8 km near enough,
        // and the place found is saved on the server.
        PlacesGeocoder.PLACES.put("武汉市民生路9号", new double[]{30.59, 114.27});
        // 0.0108 degrees from the geocoded 30.59 is about 1.2 km, over the 1 km limit for a place
        // taken from an address; the later 30.5972 is 0.0072 degrees, about 0.8 km.
        OrderFlows.placeDriver(30.6008, 114.27);
        OrderFlows.typeCode(main, "20261217000008");
        detail = follow(OrderDetailActivity.class);
        shows(screen(detail), "完成配送");
        tap(screen(detail), "完成配送");
        // For this order, 完成配送 opens a sheet with a 确认 button instead of the payment amounts.
        tap(OrderFlows.dialog().getWindow().getDecorView(), "确认");
        waitFor("the distance dialog", MapLocationTest::farDialog);
        tap(OrderFlows.dialog().getWindow().getDecorView(), "再靠近一点");
        OrderFlows.placeDriver(30.5972, 114.27);
        tap(screen(detail), "完成配送");
        tap(OrderFlows.dialog().getWindow().getDecorView(), "确认");
        waitFor("the mark", () -> server.model.order("o3008").deliveryState == ApiConstants.DeliveryState.配送成功.state);
        Model.Customer shop = server.model.customer("a2004");
        // The place is saved by a separate request, so this polls until the latitude, zero before,
        // has been set.
        waitFor("the place saved", () -> shop.latitude != 0);
        assertEquals(30.59, shop.latitude, 1e-4);
        assertEquals(114.27, shop.longitude, 1e-4);
    }
}
