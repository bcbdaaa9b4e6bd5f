package com.telrenex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alvovo.tools.controls.MyProgersssDialog_car;
import com.telrenex.login.activity.LoginActivity;
import com.telrenex.order.activity.MainInfoActivity;

import com.telrenex.common.tools.ApiUrls;
import com.telrenex.common.tools.ApiUtils;
import com.telrenex.common.tools.SPStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import stubserver.BackendServer;

/**
 * Each test gets the backend stand-in on a free port with a fresh model, the app's auth-centre
 * setting pointing at it, and the manifest's permissions granted, as a user tapping Allow would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected BackendServer server;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0);
        app = RuntimeEnvironment.getApplication();
        pointAt(app, server);
        grantPermissions(app);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    static void pointAt(Application app, BackendServer server) {
        ApiUrls.setVersionType(0);
        SPStorage.setAppVersion(0);
        app.getSharedPreferences(SPStorage.SETTINGS, 0).edit().putString("auth_center_url_0", server.baseUrl()).commit();
    }

    static void grantPermissions(Application app) throws Exception {
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /**
     * Idles the main looper until the app's requests are answered (on okhttp's threads) and the
     * condition holds: a screen that loads twice shows what it shows last.
     */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (requesting() || !condition.call()) {
                assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until the app's requests are answered and their answers handled.
     */
    public static void settle() {
        waitFor("the app's requests", () -> true);
    }

    /**
     * Whether a loading dialog is left showing once the app's requests are done.
     */
    public static boolean loading() {
        settle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof MyProgersssDialog_car && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    private static boolean requesting() throws Exception {
        Field client = ApiUtils.class.getDeclaredField("CLIENT");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(null)).dispatcher();
        if (calls.runningCallsCount() + calls.queuedCallsCount() > 0) {
            return true;
        }
        // The answers handed on are handled here, and may send more requests.
        shadowOf(Looper.getMainLooper()).idle();
        return calls.runningCallsCount() + calls.queuedCallsCount() > 0;
    }

    /**
     * Starts the activity that the app asked to start last, as the host would.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Class<T> expected) {
        final Application app = RuntimeEnvironment.getApplication();
        final Intent[] next = new Intent[1];
        waitFor("an activity to start", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(app).getNextStartedActivity();
                return next[0] != null;
            }
        });
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, next[0]).setup().get();
            return expected.cast(activity);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Logs in through the login screen, as a user would, and returns the home screen.
     */
    public static MainInfoActivity login(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_usrename)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        return follow(MainInfoActivity.class);
    }

    /**
     * The texts of the visible TextViews (EditTexts and buttons too) under a view.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0) {
                text = ((TextView) view).getHint() == null ? "" : ((TextView) view).getHint();
            }
            if (text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
