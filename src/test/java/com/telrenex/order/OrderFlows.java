package com.telrenex.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.telrenex.AppTestCase;
import com.telrenex.R;
import com.telrenex.order.activity.EJPZbarScanActivity;
import com.telrenex.order.activity.MainActivity;
import com.telrenex.store.StoreSteps;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


/**
 * The ways into the order screens that the order tests share, as a driver takes them.
 */
public final class OrderFlows {
    private OrderFlows() {
    }

    /**
     * The driver's device reports this place.
     */
    public static void placeDriver(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /**
     * Logs the user in; the home screen opens the delivery screen, whose two lists load (a user
     * waits for them before switching tabs).
     */
    public static ActivityController<MainActivity> delivery(String mobile) {
        AppTestCase.login(mobile, "123456");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        AppTestCase.settle();
        return main;
    }

    /**
     * Opens the scanner from the delivery screen and types the code into its typing dialog.
     */
    public static EJPZbarScanActivity typeCode(MainActivity main, String code) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.to_zbar_scan).performClick();
        EJPZbarScanActivity scanner = AppTestCase.follow(EJPZbarScanActivity.class);
        scanner.findViewById(R.id.ll_to_edit_order).performClick();
        Dialog typing = ShadowDialog.getLatestDialog();
        ((EditText) typing.findViewById(R.id.et_orderid)).setText(code);
        typing.findViewById(R.id.tv_confirm_orderid).performClick();
        return scanner;
    }

    public static EJPZbarScanActivity typeCode(String mobile, String code) {
        return typeCode(delivery(mobile).get(), code);
    }

    /**
     * The dialog shown last, while it shows.
     */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * Taps the visible text, on the nearest view that takes the tap.
     */
    public static void tap(View root, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        View view = StoreSteps.find(root, text);
        if (view == null) {
            throw new AssertionError("no " + text + " in " + AppTestCase.texts(root));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }
}
