/*
 * Exercises the password form in its two uses: the forgotten-password page reached from the login
 * screen and the change page reached from the profile. code() asks for an SMS code and reads it
 * straight from server.model.validateCodes. submit() fills the form, taps confirm and returns the
 * latest toast, so each assertion compares the exact message the app chose. The tests check that
 * the form's own checks come before any request and that the server refuses a wrong old password
 * or a code it no longer holds. They also check that afterwards only the new password logs in.
 */
package com.telrenex.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.telrenex.AppTestCase;
import com.telrenex.R;
import com.telrenex.common.tools.ApiConstants;
import com.telrenex.common.widgets.ChangeEditText;
import com.telrenex.login.activity.LoginActivity;
import com.telrenex.order.activity.UserInfoActivity;
import com.telrenex.person.activity.PasswordForgetAndChangeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Forgot password (from the login screen) and change password (from the profile): the
 * validation code, the form's checks, the change on the server; then the new password logs in and
 * the old one no longer does.
 */
public class PasswordTest extends AppTestCase {

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget_pwd).performClick();
        PasswordForgetAndChangeActivity form = follow(PasswordForgetAndChangeActivity.class);
        // A null old password leaves that field alone, because the forgotten-password page asks
        // only for the mobile, the code and the new password.
        assertEquals("密码修改成功", submit(form, "13800000001", code(form, "13800000001"), null, "654321"));
        // On success the form closes itself.
        assertTrue(form.isFinishing());

        // A fresh login screen tries the old password, and the server must now refuse it with
        // 密码错误.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_usrename)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        waitFor("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // login() completes only if the server accepts the new password.
        login("13800000001", "654321");
    }

    @Test
    public void passwordChangedFromTheProfileLeadsToTheLoginScreen() {
        login("13800000002", "123456").findViewById(R.id.user_info).performClick();
        follow(UserInfoActivity.class).findViewById(R.id.ll_change_password).performClick();
        PasswordForgetAndChangeActivity form = follow(PasswordForgetAndChangeActivity.class);
        // The mobile is the logged-in user's.
        assertEquals("13800000002", ((EditText) form.findViewById(R.id.et_register_mobile)).getText().toString());
        // A wrong old password is refused even though the code is valid.
        assertEquals("原密码错误", submit(form, "13800000002", code(form, "13800000002"), "111111", "abcdef"));
        // The server checks the code too: one it no longer holds (expired) changes nothing.
        String expired = code(form, "13800000002");
        // Dropping the stored code leaves the form holding a code that the server no longer knows.
        server.model.validateCodes.remove("13800000002");
        assertEquals("验证码错误", submit(form, "13800000002", expired, "123456", "abcdef"));
        assertEquals("密码修改成功", submit(form, "13800000002", code(form, "13800000002"), "123456", "abcdef"));
        // After a successful change the app goes to the login screen, and the server model holds
        // the new password.
        follow(LoginActivity.class);
        assertEquals("abcdef", server.model.userByMobile("13800000002").password);
    }

    @Test
    public void formChecksComeBeforeTheServer() {
        PasswordForgetAndChangeActivity form = Robolectric.buildActivity(PasswordForgetAndChangeActivity.class).setup().get();
        // Each case fills only the fields up to the one it checks, so the messages show the order
        // of the checks. The mobile must be present, then be eleven digits (ten fail here), then
        // the code must be present, then the password length is checked.
        assertEquals("请输入手机号", submit(form, "", "", null, ""));
        assertEquals("手机号码格式不正确", submit(form, "1380000000", "", null, ""));
        assertEquals("请输入验证码", submit(form, "13800000001", "", null, ""));
        // Five and nineteen characters fall just outside the allowed range of 6 to 18.
        for (String password : Arrays.asList("12345", "1234567890123456789")) {
            assertEquals("密码不能小于6位或者大于18位", submit(form, "13800000001", "123456", null, password));
        }
        String code = code(form, "13800000001");
        // Picks a six-digit code that is sure to differ from the real one. If the real code is
        // 111111, 222222 is sent instead.
        assertEquals("验证码错误", submit(form, "13800000001", code.equals("111111") ? "222222" : "111111", null, "654321"));
        // The refused submission left the stored password unchanged.
        assertEquals("123456", server.model.userByMobile("13800000001").password);

        // The passwordType extra opens the form as the change page, where the old password's
        // length is checked too.
        Intent change = new Intent(app, PasswordForgetAndChangeActivity.class).putExtra("passwordType", ApiConstants.PasswordPageType.修改密码.type);
        form = Robolectric.buildActivity(PasswordForgetAndChangeActivity.class, change).setup().get();
        assertEquals("密码不能小于6位或者大于18位", submit(form, "13800000001", "123456", "12345", "654321"));
    }

    /**
     * Asks for a validation code and returns the one the server sent (as the user reads the SMS).
     */
    private String code(PasswordForgetAndChangeActivity form, final String mobile) {
        ((EditText) form.findViewById(R.id.et_register_mobile)).setText(mobile);
        // Removing any earlier code means the get below returns only the code stored for this
        // request.
        server.model.validateCodes.remove(mobile);
        // The toasts are cleared so that an earlier 验证码已发送 cannot end the wait below.
        ShadowToast.reset();
        form.findViewById(R.id.btn_register_validateCode).performClick();
        waitFor("the code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "验证码已发送".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        return server.model.validateCodes.get(mobile);
    }

    /**
     * Fills the form, confirms, and returns the message shown.
     */
    private static String submit(PasswordForgetAndChangeActivity form, String mobile, String code, String oldPassword, String password) {
        ((EditText) form.findViewById(R.id.et_register_mobile)).setText(mobile);
        ((ChangeEditText) form.findViewById(R.id.et_register_cuthcode)).setText(code);
        // Null means the page has no old password to type, whereas an empty string is still typed
        // into the field.
        if (oldPassword != null) {
            ((EditText) form.findViewById(R.id.et_old_pwd)).setText(oldPassword);
        }
        ((EditText) form.findViewById(R.id.et_register_pwd)).setText(password);
        // The toasts are cleared first so that the wait ends only on the message from this tap.
        ShadowToast.reset();
        form.findViewById(R.id.tv_confirm).performClick();
        // The code is compared 300 ms after the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor("a message", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        // Returns whichever message came first after the tap, whether from the form's checks or
        // from the server's answer.
        return ShadowToast.getTextOfLatestToast();
    }
}
