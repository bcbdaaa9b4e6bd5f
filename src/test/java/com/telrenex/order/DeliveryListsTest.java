/*
 * Exercises the pending and delivered lists of the delivery screen through their views. OrderFlows
 * opens the screen and places the driver, and DeliveryScreens finds rows and waits for the
 * customer lists. When a test needs other data, it first edits the stub server's model. It then
 * checks rows, totals, batch labels and the model after a mark. Customers are matched by strings
 * of the form "shop-contact[n]", where n agrees with the class comment's count of that customer's
 * orders.
 */
package com.telrenex.order;

import static com.telrenex.order.DeliveryScreens.page;
import static com.telrenex.order.DeliveryScreens.position;
import static com.telrenex.order.DeliveryScreens.row;
import static com.telrenex.order.DeliveryScreens.search;
import static com.telrenex.order.DeliveryScreens.text;
import static com.telrenex.order.DeliveryScreens.waitForCustomers;
import static com.telrenex.order.OrderFlows.delivery;
import static com.telrenex.order.OrderFlows.placeDriver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.telrenex.AppTestCase;
import com.telrenex.R;
import com.telrenex.common.rsbean.Location;
import com.telrenex.common.tools.SPStorage;
import com.telrenex.order.activity.AddressMapActivity;
import com.telrenex.order.activity.MainActivity;
import com.telrenex.order.adapter.WaitDeliveryOrderRecyclerAdapter.ListShowType;
import com.telrenex.order.fragment.HasDeliveryOrderFragment;
import com.telrenex.order.fragment.WaitDeliveryOrderFragment;
import com.telrenex.person.activity.SendSmsActivity;
import com.telrenex.store.StoreSteps;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Model;

/**
 * The pending and delivered lists of the delivery screen, as the driver 13800000001
 * sees them after logging in (batch T01: 红旗便利店 with two orders, 好又多超市 and 老街酒行 with one).
 */
public class DeliveryListsTest extends AppTestCase {
    /**
     * Account the stub server knows as the driver of the batches read here; DeliveryRulesTest
     * reuses it.
     */
    static final String DRIVER = "13800000001";

    @Test
    public void pendingOrdersByDistanceWithBatchesAndTotals() {
        // A stored place near the customers makes the list sort by distance, so the customer with
        // one order comes first and the first row's distance is fixed.
        SPStorage.setUserLocation(app, new Location(30.601, 114.311));
        WaitDeliveryOrderFragment list = page(delivery(DRIVER).get(), WaitDeliveryOrderFragment.class);
        waitForCustomers(list.pendingDeliveryOrders, "好又多超市-陈刚[1]", "红旗便利店-刘红[2]", "老街酒行-黄强[1]");
        RecyclerView rows = list.layout.recyclerview_main;
        assertEquals("146.59m", text(row(rows, 0), R.id.tv_distance));
        // The batch label keeps month, day and time of the picker's text and drops the year.
        assertEquals("12-17 08:30:00", list.layout.tv_delivery_batch.getText().toString());

        // position finds the customer's settlement row. Its sum stays zero until its select box is
        // ticked, which chooses that customer's orders and adds up what is collected on delivery.
        int settle = position(list.pendingDeliveryOrders, "红旗便利店", ListShowType.结算, 0);
        assertEquals("应收合计：¥0.00", text(row(rows, settle), R.id.tv_getmoney));
        row(rows, settle).findViewById(R.id.rl_iv_select).performClick();
        assertEquals("应收合计：¥230.80", text(row(rows, settle), R.id.tv_getmoney));

        // Choosing the other batch reloads the list with only that batch's single customer.
        list.layout.ll_batch_select.performClick();
        StoreSteps.pickBatch("发货时间：2026-12-17 14:00:00");
        waitForCustomers(list.pendingDeliveryOrders, "好又多超市-陈刚[1]");
        assertEquals("12-17 14:00:00", list.layout.tv_delivery_batch.getText().toString());
    }

    @Test
    public void searchPendingOrders() {
        WaitDeliveryOrderFragment list = page(delivery(DRIVER).get(), WaitDeliveryOrderFragment.class);
        waitForCustomers(list.pendingDeliveryOrders, "红旗便利店-刘红[2]", "好又多超市-陈刚[1]", "老街酒行-黄强[1]");

        // The search spans the batches: 好又多超市 has an order in each of T01, T02 and T03.
        search(list.layout.left_search_view, "好又多");
        waitForCustomers(list.pendingDeliveryOrders, "好又多超市-陈刚[3]");
        // While a search is shown the batch picker is hidden; cancelling brings the picker back
        // along with the batch's list.
        assertEquals(View.GONE, list.layout.ll_batch_select.getVisibility());

        // An empty keyword is refused with a prompt toast.
        search(list.layout.left_search_view, "");
        assertEquals("请输入关键字！", ShadowToast.getTextOfLatestToast());

        list.layout.left_search_view.tv_to_cancle.performClick();
        waitForCustomers(list.pendingDeliveryOrders, "红旗便利店-刘红[2]", "好又多超市-陈刚[1]", "老街酒行-黄强[1]");
        assertEquals(View.VISIBLE, list.layout.ll_batch_select.getVisibility());
    }

    @Test
    public void markDeliveredWithMoney() {
        // A place close to the customer lets the mark pass the distance check.
        placeDriver(30.6005, 114.3105);
        final WaitDeliveryOrderFragment list = page(delivery(DRIVER).get(), WaitDeliveryOrderFragment.class);
        waitForCustomers(list.pendingDeliveryOrders, "红旗便利店-刘红[2]", "好又多超市-陈刚[1]", "老街酒行-黄强[1]");
        DeliveryScreens.tap(list, "好又多超市", ListShowType.结算, 0, R.id.rb_tocomplete);

        Dialog collect = DeliveryScreens.dialogWith(R.id.et_pay_by_cash);
        assertEquals("¥242.50", text(collect, R.id.tv_total_money));
        ((EditText) collect.findViewById(R.id.et_pay_by_weixin)).setText("42.5");
        assertEquals("200.00", text(collect, R.id.et_pay_by_cash));
        final boolean[] coins = {false};
        // The listener replaces the layout's own; it records that the coins finished and then
        // calls the layout's finish handler itself, so the normal finishing still runs.
        list.layout.moneyAnimationLayout.setOnMoneyAnimationFinish(() -> {
            coins[0] = true;
            list.layout.onMoneyAnimationFinish();
        });
        collect.findViewById(R.id.tv_confirm_pay).performClick();

        // The animation runs on timed steps, so the wait lets time pass rather than only polling.
        DeliveryScreens.waitAsTimePasses("the coin animation", () -> coins[0]);
        Model.Order order = server.model.order("o3003");
        // The server received the mark with both parts of the split.
        assertEquals(1, order.deliveryState);
        assertEquals(3, order.markStatus);
        assertEquals(200, order.payment.cashAmount, 0.001);
        assertEquals(42.5, order.payment.weiXinAmount, 0.001);
        // Once marked, the customer leaves the pending list.
        waitForCustomers(list.pendingDeliveryOrders, "红旗便利店-刘红[2]", "老街酒行-黄强[1]");
    }

    @Test
    public void callTextAndMapFromARow() {
        MainActivity main = delivery(DRIVER).get();
        WaitDeliveryOrderFragment list = page(main, WaitDeliveryOrderFragment.class);
        waitForCustomers(list.pendingDeliveryOrders, "红旗便利店-刘红[2]", "好又多超市-陈刚[1]", "老街酒行-黄强[1]");
        View customer = row(list.layout.recyclerview_main, 0);

        customer.findViewById(R.id.iv_customer_phone_call).performClick();
        // The call button opens the dialer with the customer's number instead of calling directly.
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());

        customer.findViewById(R.id.iv_customer_sms).performClick();
        SendSmsActivity sms = follow(SendSmsActivity.class);
        // The SMS screen receives the row's batch id as the taskId extra.
        assertEquals("T01", sms.getIntent().getStringExtra("taskId"));
        assertTrue(texts(sms.getWindow().getDecorView()).toString().contains("红旗便利店"));

        customer.findViewById(R.id.rl_location).performClick();
        AddressMapActivity map = follow(AddressMapActivity.class);
        assertTrue(texts(map.getWindow().getDecorView()).contains("红旗便利店"));
    }

    @Test
    public void deliveredOrdersByStateWithSummaryAndSearch() {
        // Before the screen opens, one order is set delivered with 230.80 paid on delivery and
        // another is set to state 4, which the list shows as a failed delivery.
        Model.Order collected = server.model.order("o3001");
        collected.deliveryState = 1;
        collected.markStatus = 3;
        collected.payment = new Model.Payment();
        collected.payment.cashAmount = 200;
        collected.payment.weiXinAmount = 30.8;
        server.model.order("o3004").deliveryState = 4;
        HasDeliveryOrderFragment done = DeliveryScreens.delivered(delivery(DRIVER).get(), "发货时间：2026-12-17 08:30:00");
        waitForCustomers(done.hasDeliveryOrders, "红旗便利店-刘红[1]", "老街酒行-黄强[1]");
        assertEquals("12-17 08:30:00", done.layout.tv_delivery_batch.getText().toString());
        // The summary adds up every payment: 200 in cash plus 30.80 through WeChat makes the
        // 230.80 total.
        assertEquals("货到付款共收230.80元,其中微信30.80元,现金200.00元;", text(done.getView(), R.id.tv_total_price));
        assertEquals("配送失败", text(row(done.layout.recyclerview_main, 3), R.id.tv_order_state));

        RecyclerView tabs = (RecyclerView) done.getView().findViewById(R.id.recyclerview_tab);
        // The fifth tab filters by state, leaving only the customer of the failed order.
        row(tabs, 4).performClick();
        waitForCustomers(done.hasDeliveryOrders, "老街酒行-黄强[1]");

        // Search mode is opened from the right-hand search view; the search itself is typed into
        // the left one.
        done.layout.right_search_view.ll_search.performClick();
        // Loading more before any search has nothing to load.
        done.onLoadMore();
        search(done.layout.left_search_view, "红旗");
        // The search covers every batch: the customer's two orders of yesterday's batch too.
        waitForCustomers(done.hasDeliveryOrders, "红旗便利店-刘红[3]");
    }
}
