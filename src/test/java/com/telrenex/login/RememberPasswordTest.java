package com.telrenex.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.telrenex.AppTestCase;
import com.telrenex.R;
import com.telrenex.common.tools.SPStorage;
import com.telrenex.login.activity.LoginActivity;
import com.telrenex.login.activity.WelcomeActivity;
import com.telrenex.order.activity.MainInfoActivity;
import com.telrenex.order.activity.UserInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The choice on the login screen decides whether the
 * next start logs in by itself and fills the password; after logout the next start asks again.
 */
public class RememberPasswordTest extends AppTestCase {

    @Test
    public void rememberedUserLogsInAtStartUntilLogoutAndOnlyTheChoiceFillsThePassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.img_remember_pwd).performClick();
        submit(login, "13800000001", "123456");
        MainInfoActivity home = start(MainInfoActivity.class);

        logout(home);
        login = start(LoginActivity.class);
        assertEquals("13800000001", ((EditText) login.findViewById(R.id.et_usrename)).getText().toString());
        assertEquals("123456", ((EditText) login.findViewById(R.id.et_pwd)).getText().toString());

        login.findViewById(R.id.img_remember_pwd).performClick();
        submit(login, "13800000001", "123456");
        login = start(LoginActivity.class);
        assertEquals("", ((EditText) login.findViewById(R.id.et_pwd)).getText().toString());
        // A password not remembered is not kept on the phone either.
        assertEquals("", SPStorage.getUserLoginInfo(login).pwd);
    }

    static MainInfoActivity submit(LoginActivity login, String mobile, String password) {
        ((EditText) login.findViewById(R.id.et_usrename)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        return follow(MainInfoActivity.class);
    }

    /**
     * Launches the app and follows it to the first screen that waits for the user.
     */
    private static <T extends Activity> T start(Class<T> expected) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        return follow(expected);
    }

    /**
     * 退出登录 on the profile screen, its result handed back to the home screen as the host would.
     */
    static void logout(MainInfoActivity home) {
        home.findViewById(R.id.user_info).performClick();
        UserInfoActivity profile = follow(UserInfoActivity.class);
        profile.findViewById(R.id.tv_exit).performClick();
        shadowOf(home).receiveResult(new Intent(home, UserInfoActivity.class), shadowOf(profile).getResultCode(), null);
    }
}
