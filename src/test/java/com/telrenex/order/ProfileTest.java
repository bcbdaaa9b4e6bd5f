/*
 * Checks the profile screen reached from the home screen after a login: the user's name, title and
 * version, the update check, the two screens it starts and logging out. open clears earlier
 * started activities before tapping user_info, so follow finds the profile. Logging out is
 * completed by handing the profile's result code back to home by hand. A second test switches the
 * environment through a hidden long press on the avatar.
 */
package com.telrenex.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.telrenex.AppTestCase;
import com.telrenex.R;
import com.telrenex.common.tools.ApiUrls;
import com.telrenex.login.activity.LoginActivity;
import com.telrenex.order.activity.MainInfoActivity;
import com.telrenex.order.activity.UserInfoActivity;
import com.telrenex.person.activity.DeliveryManageActivity;
import com.telrenex.person.activity.MessageCenterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * The profile screen (我的) opened from the home screen.
 */
public class ProfileTest extends AppTestCase {

    @Test
    public void profileShowsTheUserChecksForUpdatesOpensItsScreensAndLogsOut() {
        // User 13800000002 is the store manager whose name and store title the profile shows.
        MainInfoActivity home = login("13800000002", "123456");
        UserInfoActivity profile = open(home);
        assertTrue(texts(profile.getWindow().getDecorView()).containsAll(Arrays.asList(
                "王店长", "武汉市江汉区-久批江汉路门店店长", "当前版本 V1.0.0")));

        profile.findViewById(R.id.ll_check_update).performClick();
        // The update check answers asynchronously with a toast, so the test waits for the
        // 当前版本是最新版本 text.
        waitFor("the version check", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "当前版本是最新版本".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        profile.findViewById(R.id.ll_message).performClick();
        assertEquals(MessageCenterActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        profile.findViewById(R.id.ll_delivery_manage).performClick();
        assertEquals(DeliveryManageActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

        profile.findViewById(R.id.tv_exit).performClick();
        // The result code the profile set on exit is fed back to home as the result of its
        // UserInfoActivity request, and that result is what takes home to the login screen.
        shadowOf(home).receiveResult(new Intent(home, UserInfoActivity.class), shadowOf(profile).getResultCode(), null);
        follow(LoginActivity.class);
    }

    @Test
    public void developerSwitchChangesTheEnvironmentAndLogsOut() {
        UserInfoActivity profile = open(login("13800000001", "123456"));
        // A long press on the avatar opens the environment list. Item 1 logs out, finishes the
        // profile and makes login URLs build on the address asserted below.
        profile.findViewById(R.id.iv_person_image).performLongClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        follow(LoginActivity.class);
        assertTrue(profile.isFinishing());
        assertEquals("http://127.0.0.1:8087/" + ApiUrls.司机端登陆.path, ApiUrls.司机端登陆.getAuthorUrl(app));
    }

    /**
     * Clearing earlier started activities makes follow return the profile opened by this click,
     * not a screen started before.
     */
    private static UserInfoActivity open(MainInfoActivity home) {
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.user_info).performClick();
        return follow(UserInfoActivity.class);
    }
}
