/*
 * Runs the update path from the launcher against the stub server's app record.
 * startWithNewerVersion sets the server's version to 101, reports external storage as mounted, and
 * launches the welcome screen until the update dialog shows. One test lets the download finish and
 * checks the toast, the progress and the archive's removal. One stops the server and follows the
 * fallback dialog to the login screen. The last asks the login presenter to check four server
 * versions and records the toast or dialog each one gives.
 */
package com.telrenex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.widget.ProgressBar;

import com.telrenex.AppTestCase;
import com.telrenex.R;
import com.telrenex.common.widgets.NewUpdateDialog;
import com.telrenex.login.activity.LoginActivity;
import com.telrenex.login.activity.WelcomeActivity;
import com.telrenex.login.presenter.LoginActivityPersenter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A newer version on the server shows the update dialog at the start; the download runs
 * with its progress and reaches the install step; a failed download shows the fallback dialog.
 * Then the version compare that the start and the profile's check rest on.
 */
public class UpdateTest extends AppTestCase {

    @Test
    public void newerVersionDownloadsAndReachesTheInstallCheck() throws Exception {
        Dialog dialog = startWithNewerVersion();
        dialog.findViewById(R.id.downLoadBtn).performClick();
        // The download writes to this file; its length is compared with the stub's updateSize to
        // tell when it is complete.
        File apk = new File(Environment.getExternalStorageDirectory(), "ejp/telrenex101.apk");
        // The main looper stays still here, so the install step waits until the archive is written.
        for (long end = System.currentTimeMillis() + 10000; apk.length() < server.model.app.updateSize; Thread.sleep(20)) {
            assertTrue("download timed out", System.currentTimeMillis() < end);
        }
        // Idling now runs the completion work posted to the main looper, which shows the toast and
        // sets the progress to 100.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("下载完成，准备安装...", ShadowToast.getTextOfLatestToast());
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.progressBar)).getProgress());
        // The install check read the archive, found it is not this app signed as installed, and
        // deleted it instead of handing it to the installer.
        assertFalse(apk.exists());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void failedDownloadOffersTheWebsiteThenGoesOn() {
        Dialog dialog = startWithNewerVersion();
        // Stopping the server after the dialog has opened makes the download itself fail, while
        // the version check has already been answered.
        server.stop();
        dialog.findViewById(R.id.downLoadBtn).performClick();
        waitFor("the fallback dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog;
            }
        });
        assertEquals("系统错误", ShadowToast.getTextOfLatestToast());
        AlertDialog fallback = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("系统信息", shadowOf(fallback).getTitle().toString());
        // The negative button leaves the fallback and lets the launcher go on to the login screen.
        fallback.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        follow(LoginActivity.class);
    }

    @Test
    public void userCheckComparesTheServersVersionCodeWithTheApps() {
        List<String> results = new ArrayList<>();
        // One presenter serves all four checks, so any state it keeps carries over from one check
        // to the next.
        LoginActivityPersenter check = new LoginActivityPersenter(Robolectric.buildActivity(LoginActivity.class).setup().get(), true);
        // From the expected results: 100 and 99 are not newer than the app, "1.0.1" cannot be read
        // as a version code so the check fails, and 101 is newer.
        for (String version : Arrays.asList("100", "99", "1.0.1", "101")) {
            server.model.app.currentVersion = version;
            // Reset before each check, so a toast from the previous version is not taken as this
            // one's answer; no earlier round opens a dialog, so the dialog test cannot match
            // early.
            ShadowToast.reset();
            check.getAppInfo();
            waitFor("the answer to " + version, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ShadowToast.getLatestToast() != null || ShadowDialog.getLatestDialog() instanceof NewUpdateDialog;
                }
            });
            // With no toast, the answer is taken to be the update dialog the wait saw.
            results.add(ShadowToast.getLatestToast() != null ? ShadowToast.getTextOfLatestToast() : "update");
        }
        assertEquals(Arrays.asList("当前版本是最新版本", "当前版本是最新版本", "检查版本失败", "update"), results);
    }

    private Dialog startWithNewerVersion() {
        // 101 is a version code the last test shows to be newer than the app's.
        server.model.app.currentVersion = "101";
        // The download target is on external storage, so the storage is reported as mounted before
        // the launch.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        waitFor("the update dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof NewUpdateDialog;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the server's version with a "V" before it.
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("V101"));
        return dialog;
    }
}
