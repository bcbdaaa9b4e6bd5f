package com.telrenex.login;

import static org.junit.Assert.assertTrue;

import com.telrenex.AppTestCase;
import com.telrenex.login.activity.LoginActivity;
import com.telrenex.login.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Job 1: the launcher asks for its permissions, checks the version and, with no remembered user,
 * goes on to the login screen.
 */
public class StartTest extends AppTestCase {

    @Test
    public void launcherReachesLoginScreen() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        LoginActivity login = follow(LoginActivity.class);
        assertTrue(texts(login.getWindow().getDecorView()).contains("忘记密码？"));
    }
}
