/*
 * Drives the shopkeeper's driver list and driver form as user 13800000002. In the first test a
 * driver is stopped and restored, and a stopped driver's login is refused. It then adds and edits
 * drivers, and the new credentials must log in. back waits for the form to finish and then pauses
 * and resumes the list screen, which stands for the host bringing the list back. The second test
 * feeds the form one invalid field at a time, then a mobile number already taken. Each case must
 * be refused with its own toast, and no user may be created.
 */
package com.telrenex.person;

import static com.telrenex.store.StoreSteps.shows;
import static com.telrenex.store.StoreSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.telrenex.AppTestCase;
import com.telrenex.R;
import com.telrenex.login.LoginTest;
import com.telrenex.login.activity.LoginActivity;
import com.telrenex.order.activity.UserInfoActivity;
import com.telrenex.person.activity.DeliveryManageActivity;
import com.telrenex.person.activity.StoreDriverInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The shopkeeper's drivers.
 */
public class DriverManageTest extends AppTestCase {

    /**
     * Fills the driver form and confirms it.
     */
    private static void submit(StoreDriverInfoActivity form, String name, String mobile, String password) {
        ((EditText) form.findViewById(R.id.et_driver_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_driver_call)).setText(mobile);
        ((EditText) form.findViewById(R.id.et_driver_password)).setText(password);
        // Confirming checks the fields on the form first, and only input that passes reaches the
        // server.
        form.findViewById(R.id.tv_confirm).performClick();
    }

    /**
     * Comes back to a screen, as the host does when the one above it closes.
     */
    private static void back(Activity finished, Activity screen) {
        // The form finishes only after the server answers, so the list is paused and resumed only
        // then, running its resume handling as when the form above it closes.
        waitFor("the form to close", finished::isFinishing);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
    }

    @Test
    public void driversStoppedRestoredAddedAndEdited() {
        // 13800000002 reaches the driver list through the profile's delivery management entry.
        login("13800000002", "123456").findViewById(R.id.user_info).performClick();
        follow(UserInfoActivity.class).findViewById(R.id.ll_delivery_manage).performClick();
        DeliveryManageActivity drivers = follow(DeliveryManageActivity.class);
        final View list = drivers.findViewById(R.id.delivery_info);
        shows(list, "13800000005");

        tap(list, "钱小三", R.id.ll_store_driver);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "停用配送员", R.id.tv_delete);
        // A stopped driver's row changes to the 失效 icon; the login refused below shows that driver
        // 13800000004 is 钱小三.
        waitFor("the driver stopped", () -> icon(list, "钱小三") == R.mipmap.ic_peisongyuanguanli_shixiao);
        // A fresh login screen tries the stopped driver's credentials and gets 该配送员已停用.
        LoginActivity refused = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("该配送员已停用", LoginTest.submit(refused, "13800000004", "123456"));
        tap(list, "钱小三", R.id.ll_store_driver);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "恢复为配送员", R.id.tv_delete);
        waitFor("the driver restored", () -> icon(list, "钱小三") == R.mipmap.ic_peisongyuanguanli_active);

        // The top button opens an empty form for a new driver; after it closes, the list shows the
        // new mobile and the creation toast.
        drivers.findViewById(R.id.iv_top_change).performClick();
        StoreDriverInfoActivity form = follow(StoreDriverInfoActivity.class);
        submit(form, "周小五", "13800000006", "654321");
        back(form, drivers);
        assertEquals("司机创建成功！", ShadowToast.getTextOfLatestToast());
        shows(list, "13800000006");

        // Editing opens the form filled with 赵小二's mobile 13800000003. Saving under a new name and
        // password replaces the old name in the list.
        tap(list, "赵小二", R.id.ll_store_driver);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "编辑配送员信息", R.id.tv_edit);
        form = follow(StoreDriverInfoActivity.class);
        assertEquals("13800000003", ((EditText) form.findViewById(R.id.et_driver_call)).getText().toString());
        submit(form, "赵二", "13800000003", "888888");
        back(form, drivers);
        shows(list, "赵二");
        assertFalse(texts(list).contains("赵小二"));

        // The drivers added, edited and restored log in with what the shopkeeper gave them.
        login("13800000006", "654321");
        login("13800000003", "888888");
        login("13800000004", "123456");
    }

    /**
     * Returns the resource id the drawable of the named driver's status icon was created from. If
     * several rows contain the name, the last one wins.
     */
    private static int icon(View list, String name) {
        ViewGroup rows = (ViewGroup) list;
        View row = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(name)) {
                row = rows.getChildAt(i);
            }
        }
        return shadowOf(((ImageView) row.findViewById(R.id.iv_store_driver)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void driverFormChecks() {
        login("13800000002", "123456");
        StoreDriverInfoActivity form = Robolectric.buildActivity(StoreDriverInfoActivity.class).setup().get();
        // Each case holds a name, a mobile, a password and the expected toast, with one field
        // wrong per case; 12800000006 fails the mobile format, and 12345 is one character short of
        // 6.
        String[][] cases = {
                {"", "13800000006", "654321", "请输入配送员姓名"},
                {"周小五", "", "654321", "请输入配送员手机号"},
                {"周小五", "12800000006", "654321", "请输入正确的手机号"},
                {"周小五", "13800000006", "", "请输入密码"},
                {"周小五", "13800000006", "12345", "密码必须是6-18位"},
        };
        // The same form is reused, so every case overwrites all three fields before confirming.
        for (String[] c : cases) {
            submit(form, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused cases created a user for 13800000006.
        assertNull(server.model.userByMobile("13800000006"));
        // The server refuses a mobile number that another driver has; the form stays.
        submit(form, "周小五", "13800000004", "654321");
        waitFor("the refusal", () -> "该手机号已被使用".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
    }
}
