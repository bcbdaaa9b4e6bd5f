/*
 * Logs in a driver, stores his position through OrderFlows, and sends the boot broadcast. It then
 * runs the MapService that was started, lets its 120 s interval pass on the main looper, and
 * checks that the position reached both the stub server's user record and SPStorage.
 */
package com.telrenex.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.telrenex.AppTestCase;
import com.telrenex.common.rsbean.Location;
import com.telrenex.common.tools.SPStorage;
import com.telrenex.service.MapService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import stubserver.Model;

/**
 * After the boot the location service reports the driver's place on each tick.
 */
public class BackgroundLocationTest extends AppTestCase {

    @Test
    public void bootStartsTheServiceWhoseTickReportsAndStoresTheDriversPlace() {
        login("13800000001", "123456");
        OrderFlows.placeDriver(30.59, 114.30);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast is handled on the main looper, so the looper must be idled before the
        // started service can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MapService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run started services by itself; building it with the captured
        // intent and calling startCommand is what begins its timer.
        Robolectric.buildService(MapService.class, started).create().startCommand(0, 1);
        // The driver's interval is 120 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        Model.User driver = server.model.user("u1001");
        waitFor("the report", () -> driver.latitude != null);
        assertEquals(30.59, driver.latitude, 1e-6);
        assertEquals(114.30, driver.longitude, 1e-6);
        Location stored = SPStorage.getUserLocation(app);
        assertEquals(30.59, stored.latitude, 1e-6);
    }
}
