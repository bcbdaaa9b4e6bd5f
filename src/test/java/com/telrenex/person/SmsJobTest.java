/*
 * Tests an SMS to customers of a delivery batch who are chosen in the contact list. The static
 * helpers log in and open the SMS screen for batch T01, open the contact list and wait for its
 * customers, and type a search key. SmsRulesTest reuses them. The test chooses every customer,
 * searches, and hands the choice back to the SMS screen by hand. It then checks what the stub
 * server recorded.
 */
package com.telrenex.person;

import static com.telrenex.settlement.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.telrenex.AppTestCase;
import com.telrenex.R;
import com.telrenex.person.activity.ContactActivity;
import com.telrenex.person.activity.SendSmsActivity;
import com.telrenex.order.OrderFlows;
import com.telrenex.order.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import stubserver.MessageModel;

/**
 * An SMS to customers of a batch, chosen in the contact list.
 */
@Config(qualifiers = "h1200dp")
public class SmsJobTest extends AppTestCase {

    /**
     * The SMS screen for batch T01, as a customer row of the pending list opens it.
     */
    static SendSmsActivity smsScreen(Intent intent) {
        login("13800000001", "123456");
        // The caller's intent gets its class set and the task id added. Any extras it already
        // carries, such as a single customer, therefore reach the screen.
        return Robolectric.buildActivity(SendSmsActivity.class, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), SendSmsActivity.class)
                .putExtra("taskId", "T01")).setup().get();
    }

    static ContactActivity contacts(SendSmsActivity sms) {
        // The more button opens the contact list. Waiting for 老街酒行黄强 makes sure the customers have
        // loaded before callers tap them.
        sms.findViewById(R.id.more).performClick();
        final ContactActivity contacts = follow(ContactActivity.class);
        waitFor("the customers", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(contacts).contains("老街酒行黄强");
            }
        });
        return contacts;
    }

    /**
     * Setting the text is enough to filter the list, and no search button is pressed.
     */
    static void search(ContactActivity contacts, String key) {
        ((EditText) contacts.findViewById(R.id.search_view).findViewById(R.id.et_search)).setText(key);
    }

    @Test
    public void smsToCustomersChosenInTheContactList() {
        MainActivity main = OrderFlows.delivery("13800000001").get();
        main.findViewById(R.id.send_sms).performClick();
        final SendSmsActivity sms = follow(SendSmsActivity.class);
        ContactActivity contacts = contacts(sms);
        // Select all chooses the batch's three customers, as 已选3位客户 shows.
        contacts.findViewById(R.id.iv_select_all).performClick();
        assertTrue(shown(contacts).containsAll(Arrays.asList("红旗便利店刘红", "好又多超市陈刚", "取消", "已选3位客户")));
        search(contacts, "刘");
        // The search for 刘 leaves one visible row while the button still counts all three chosen.
        assertEquals(Arrays.asList("刘", "红旗便利店刘红", "武汉市江汉区花楼街88号", "取消", "已选3位客户"), shown(contacts));
        contacts.findViewById(R.id.submit).performClick();
        // Robolectric does not deliver activity results by itself, so the contact list's result
        // code and intent are handed back to the SMS screen as if it had returned.
        shadowOf(sms).receiveResult(shadowOf(sms).getNextStartedActivityForResult().intent, shadowOf(contacts).getResultCode(),
                shadowOf(contacts).getResultIntent());
        // Each chosen customer is listed on the SMS screen followed by ×.
        assertTrue(shown(sms).containsAll(Arrays.asList("红旗便利店刘红 ×", "好又多超市陈刚 ×", "老街酒行黄强 ×")));

        ((EditText) sms.findViewById(R.id.content)).setText("今天下午送货，请留人收货");
        sms.findViewById(R.id.send_btn).performClick();
        // The SMS screen finishes once the send has succeeded.
        waitFor("the SMS sent", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sms.isFinishing();
            }
        });
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        MessageModel.Sms sent = server.model.messages.sent.get(0);
        assertEquals("今天下午送货，请留人收货", sent.content);
        // The recipients reach the server as mobile numbers, in the order of the list.
        assertEquals(Arrays.asList("13900000001", "13900000002", "13900000003"), sent.mobiles);
    }
}
