/*
 * Checks the SMS screen's rules and the choosing of customers, reusing SmsJobTest's helpers. The
 * first test shows that the content is checked before the recipients. It then opens the screen for
 * one customer, passed as a UserMobileList built from a pending order, and checks that the send is
 * recorded as single and by address id. The second shows that choices made while a search hides
 * rows are kept and returned.
 */
package com.telrenex.person;

import static com.telrenex.person.SmsJobTest.contacts;
import static com.telrenex.person.SmsJobTest.search;
import static com.telrenex.person.SmsJobTest.smsScreen;
import static com.telrenex.settlement.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alvovo.tools.controls.MyProgersssDialog_car;
import com.telrenex.AppTestCase;
import com.telrenex.R;
import com.telrenex.common.rsbean.PendingDeliveryOrder;
import com.telrenex.common.rsbean.UserMobileList;
import com.telrenex.person.activity.ContactActivity;
import com.telrenex.order.OrderFlows;
import com.telrenex.person.activity.SendSmsActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The SMS checks, one customer's SMS, and choosing customers while searching.
 */
@Config(qualifiers = "h1200dp")
public class SmsRulesTest extends AppTestCase {

    @Test
    public void smsChecksAndOneCustomersSms() {
        SendSmsActivity group = smsScreen(new Intent());
        // With neither content nor recipient, the content message comes first.
        group.findViewById(R.id.send_btn).performClick();
        assertEquals("请输入短信内容", ShadowToast.getTextOfLatestToast());
        ((EditText) group.findViewById(R.id.content)).setText("明早到货");
        group.findViewById(R.id.send_btn).performClick();
        // Once there is content, a missing recipient is reported next.
        assertEquals("请选择收件人", ShadowToast.getTextOfLatestToast());

        // One pending order, wrapped in a UserMobileList, is how a single customer is handed to
        // the screen.
        PendingDeliveryOrder order = new PendingDeliveryOrder();
        order.addressId = "a2002";
        order.companyName = "好又多超市";
        order.contact = "陈刚";
        final SendSmsActivity single = smsScreen(new Intent().putExtra("UserMobileList", new UserMobileList(order)));
        // When one customer is given, the button to the contact list is hidden.
        assertEquals(View.GONE, single.findViewById(R.id.more).getVisibility());
        OrderFlows.tap(single.getWindow().getDecorView(), "好又多超市陈刚");
        ((EditText) single.findViewById(R.id.content)).setText("明早到货");
        single.findViewById(R.id.send_btn).performClick();
        // A progress dialog shows while the request runs, and loading() is false again once the
        // screen has finished.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof MyProgersssDialog_car && progress.isShowing());
        waitFor("the SMS sent", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return single.isFinishing();
            }
        });
        assertFalse(loading());
        // The server records this send as single and addressed by address id.
        assertTrue(server.model.messages.sent.get(0).single);
        assertEquals(Arrays.asList("a2002"), server.model.messages.sent.get(0).addressIds);
    }

    @Test
    public void customersChosenStayChosenWhileSearching() {
        SendSmsActivity sms = smsScreen(new Intent());
        ContactActivity contacts = contacts(sms);
        contacts.findViewById(R.id.iv_select_all).performClick();
        // Only 好又多超市陈刚 contains 超市, so it is the one row left visible. Tapping it unchooses it and
        // takes the count from three to two.
        search(contacts, "超市");
        OrderFlows.tap(contacts.getWindow().getDecorView(), "好又多超市陈刚");
        // The button counts every customer chosen, those that the search hides too.
        assertTrue(shown(contacts).contains("已选2位客户"));
        search(contacts, "");
        // Clearing the search shows all three rows again. The label reads 全选 because not every
        // customer is chosen.
        assertTrue(shown(contacts).containsAll(Arrays.asList("红旗便利店刘红", "好又多超市陈刚", "老街酒行黄强", "全选", "已选2位客户")));
        contacts.findViewById(R.id.submit).performClick();
        // The result carries the chosen customers under selectedUser, and a2002, the one unchosen,
        // is missing.
        List<UserMobileList> chosen = (List<UserMobileList>) shadowOf(contacts).getResultIntent().getSerializableExtra("selectedUser");
        assertEquals(Arrays.asList("a2001", "a2003"), Arrays.asList(chosen.get(0).addressId, chosen.get(1).addressId));
    }
}
