package com.telrenex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.telrenex.AppTestCase;
import com.telrenex.login.activity.LoginActivity;
import com.telrenex.login.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/**
 * The launcher asks for its permissions, checks the version and, with no remembered user,
 * goes on to the login screen (with a remembered user: RememberPasswordTest).
 */
public class StartTest extends AppTestCase {

    @Test
    public void launcherAsksForStorageThenLocationThenChecksTheVersionAndReachesLoginScreen() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        allow(welcome, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        allow(welcome, Manifest.permission.ACCESS_FINE_LOCATION);
        LoginActivity login = follow(LoginActivity.class);
        assertTrue(texts(login.getWindow().getDecorView()).contains("忘记密码？"));
    }

    /**
     * The user taps Allow on the request the screen shows, which must ask for this permission.
     */
    private void allow(WelcomeActivity welcome, String permission) {
        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        assertEquals(permission, request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(request.requestedPermissions);
        shadowOf(app).clearNextStartedActivities(); // the system's permission screen
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        welcome.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }
}
