/*
 * Drives the login screen through its views against the stub server. One test changes an order in
 * the stub model, logs in, and checks the home screen's name, area and statistics against figures
 * computed from that same model. The other submits refused entries and checks that each shows its
 * own toast while no other screen starts.
 */
package com.telrenex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.telrenex.AppTestCase;
import com.telrenex.R;
import com.telrenex.login.activity.LoginActivity;
import com.telrenex.order.activity.MainInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import stubserver.Model;

/**
 * Logging in from the login screen.
 */
public class LoginTest extends AppTestCase {

    @Test
    public void rightCredentialsShowHomeWithNameAndStatistics() {
        // One more of the driver's orders delivered, with 50 collected: his pending and delivered
        // orders and the money collected.
        Model.Order delivered = server.model.orders.get(0);
        // Marking the first order delivered with a payment changes the driver's figures before the
        // app loads them, so the expected values below come from the model rather than from fixed
        // numbers.
        delivered.deliveryState = 1;
        delivered.payment = new Model.Payment();
        delivered.payment.cashAmount = 50;
        int pending = 0;
        int done = 0;
        double collected = 0;
        // Only orders whose batch belongs to driver u1001 count. A pending order has deliveryState
        // 0, any other state counts as done, and the collected sum adds each payment's total.
        for (Model.Order order : server.model.orders) {
            if ("u1001".equals(server.model.batch(order.taskId).driverUserId)) {
                pending += order.deliveryState == 0 ? 1 : 0;
                done += order.deliveryState == 0 ? 0 : 1;
                collected += order.payment == null ? 0 : order.payment.total();
            }
        }
        // The done count is the text waited for, since the edit above changes it and so its
        // presence shows the statistics have arrived.
        final String doneCount = done + "单";
        final MainInfoActivity home = login("13800000001", "123456");
        waitFor("the statistics", () -> texts(home.getWindow().getDecorView()).contains(doneCount));
        List<String> texts = texts(home.getWindow().getDecorView());
        // Locale.US fixes the decimal point whatever the test machine's locale; for example, a
        // collected sum of 50 is expected as "50.00元".
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("张师傅", "武汉市江汉区-久批配送员", pending + "单", doneCount,
                String.format(Locale.US, "%.2f元", collected))));
    }

    @Test
    public void refusedLoginsShowTheirMessageAndStay() {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The empty password gets a prompt toast; the next two are answered by the server with its
        // own message for a wrong password and for a user without login rights.
        assertEquals("请输入账号密码！", submit(login, "13800000001", ""));
        assertEquals("密码错误", submit(login, "13800000001", "654321"));
        assertEquals("该用户没有登录权限", submit(login, "13800000009", "123456"));
        // None of the three attempts may open another screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    public static String submit(LoginActivity login, String mobile, String password) {
        // Clearing the toasts first makes the wait below stop on the toast this click produces,
        // not on one left by an earlier submit.
        ShadowToast.reset();
        ((EditText) login.findViewById(R.id.et_usrename)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        waitFor("a toast", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }
}
