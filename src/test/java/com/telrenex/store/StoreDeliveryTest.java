/*
 * Checks the driver's store delivery: the pending and delivered tabs, one store's delivery task,
 * and arrival against the store's deposit. The tabs are fragments of DeliveryListActivity, found
 * by type. The task screen is either opened from a pending row or built directly from the extras a
 * row would send, read from the stub server's shop. A finished screen's result reaches the screen
 * below only through ShadowActivity.receiveResult, so each hand-off is fed back by hand.
 * Assertions read the stub model, such as a stop's confirmTime, to tell whether an arrival was
 * sent.
 */
package com.telrenex.store;

import static com.telrenex.store.StoreSteps.openGrid;
import static com.telrenex.store.StoreSteps.pickBatch;
import static com.telrenex.store.StoreSteps.shows;
import static com.telrenex.store.StoreSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telrenex.AppTestCase;
import com.telrenex.R;
import com.telrenex.common.rsbean.Location;
import com.telrenex.common.tools.SPStorage;
import com.telrenex.settlement.activity.WaitSettlementOrderListActivity;
import com.telrenex.store.activity.DeliveryListActivity;
import com.telrenex.store.activity.DeliveryTaskActivity;
import com.telrenex.store.activity.HasDeliveryFragment;
import com.telrenex.store.activity.WaitDeliveryFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.StoreModel;

/**
 * Store delivery for a driver.
 */
@Config(qualifiers = "h1200dp")
public class StoreDeliveryTest extends AppTestCase {

    /**
     * The location is stored before login, so the list can order stores by distance from it.
     */
    private DeliveryListActivity openStoreDelivery() {
        // The place of the driver's last fix, which the order delivery stored.
        SPStorage.setUserLocation(app, new Location(30.5800, 114.2900));
        // Logs in with the driver's account and opens the store delivery entry of the home grid.
        return openGrid(login("13800000001", "123456"), "门店配送", DeliveryListActivity.class);
    }

    /**
     * Returns the root view of the first attached fragment of this type, or fails with the type's
     * name so a missing tab is reported at once.
     */
    private static View tab(DeliveryListActivity list, Class<? extends Fragment> type) {
        for (Fragment fragment : list.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void pendingAndDeliveredStoresByBatch() {
        DeliveryListActivity list = openStoreDelivery();
        final View pending = tab(list, WaitDeliveryFragment.class);
        // Waiting for the store listed last makes sure the whole list has loaded before positions
        // are compared.
        List<String> all = shows(pending, "汉口站店-李娟");
        assertTrue(all.contains("全部批次"));
        // All batches' stores, nearest first.
        assertTrue(all.indexOf("江汉路店-王店长") < all.indexOf("司门口店-何伟"));
        assertTrue(all.indexOf("司门口店-何伟") < all.indexOf("汉口站店-李娟"));

        // Opens the batch popup; pickBatch then taps its row by text.
        pending.findViewById(R.id.top_view).performClick();
        pickBatch("发货批次：2026-12-17 07:30:00");
        // A store outside the chosen batch leaving the list marks the reload as done.
        waitFor("the batch's stores", () -> !texts(pending).contains("江汉路店-王店长"));
        assertEquals("发货批次：2026-12-17 07:30:00", ((TextView) pending.findViewById(R.id.top_view)).getText().toString());
        assertTrue(texts(pending).containsAll(Arrays.asList("司门口店-何伟", "汉口站店-李娟")));

        // Switches to the delivered tab.
        list.findViewById(R.id.select_right).performClick();
        List<String> delivered = shows(tab(list, HasDeliveryFragment.class), "到店时间：2026-12-17 10:05:00");
        assertTrue(delivered.contains("江汉路店-王店长"));
    }

    @Test
    public void deliveryTaskSummariesAndArrival() {
        DeliveryListActivity list = openStoreDelivery();
        View pending = tab(list, WaitDeliveryFragment.class);
        shows(pending, "司门口店-何伟");
        // Tapping the row's main view starts the task screen, which follow picks up.
        tap(pending, "司门口店-何伟", R.id.main_view);
        DeliveryTaskActivity task = follow(DeliveryTaskActivity.class);
        View screen = task.getWindow().getDecorView();
        List<String> orders = shows(screen, "订单号：20261216500012");
        // The order tab lists both of the store's orders, with their count and totals.
        assertTrue(orders.containsAll(Arrays.asList("司门口店", "订单号：20261216500013", "数量：3大件4小件", "2个订单")));

        // Switches to the product tab, whose total adds up each product's counts.
        task.findViewById(R.id.select_right).performClick();
        List<String> products = shows(screen, "数量：4大件");
        assertTrue(products.containsAll(Arrays.asList("汉江啤酒 500ml, 12瓶/箱", "二锅头 500ml, 6瓶/箱", "数量：4小件", "共4大件4小件")));

        // Here the arrival goes through at once: the screen finishes and a toast confirms it.
        task.findViewById(R.id.submit_btn).performClick();
        waitFor("the arrival", task::isFinishing);
        assertEquals("成功送达", ShadowToast.getTextOfLatestToast());
        // Feeds the task's result to the list, whose reply to it is to move the store to the
        // delivered tab and select that tab.
        shadowOf(list).receiveResult(task.getIntent(), shadowOf(task).getResultCode(), shadowOf(task).getResultIntent());
        // The store left the pending tab for the delivered one.
        List<String> delivered = shows(tab(list, HasDeliveryFragment.class), "司门口店-何伟");
        assertTrue(delivered.contains("江汉路店-王店长"));
        assertTrue(((RadioButton) list.findViewById(R.id.select_right)).isChecked());
    }

    /**
     * The task screen as a pending store's row of batch ST01 opens it, with what the store owes
     * and its deposit.
     */
    private DeliveryTaskActivity task(String shopId) {
        // Owed amount and deposit are read from the model when this runs, so a change made before
        // the call, as for S03, reaches the screen.
        StoreModel.Shop shop = server.model.store.shop(shopId);
        Intent intent = new Intent(app, DeliveryTaskActivity.class)
                .putExtra("taskId", "ST01").putExtra("shopId", shopId).putExtra("title", shopId)
                .putExtra("uncollectedAmount", shop.uncollectedAmount).putExtra("earnestMoney", shop.earnestMoney);
        return Robolectric.buildActivity(DeliveryTaskActivity.class, intent).setup().get();
    }

    private static Intent settlementOpened(DeliveryTaskActivity task, String shopId) {
        // Takes the next started-for-result activity and checks it is the settlement list, asked
        // for with request code 2001 for this shop.
        ShadowActivity.IntentForResult next = shadowOf(task).getNextStartedActivityForResult();
        assertEquals(WaitSettlementOrderListActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(2001, next.requestCode);
        assertEquals(shopId, next.intent.getStringExtra("shopId"));
        return next.intent;
    }

    @Test
    public void arrivalCheckedAgainstDeposit() {
        // Logging in is enough here, as task builds the screen directly.
        login("13800000001", "123456");
        // Owing as much as the deposit or more: the settlement is offered first and nothing is sent.
        DeliveryTaskActivity task = task("S02");
        task.findViewById(R.id.submit_btn).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains("该店历次未收达800.00元，配送有风险。是否先去结算？"));
        // The settle choice sits on the button with id tv_cancel.
        tap(dialog, "先去结算", R.id.tv_cancel);
        // Builds the settlement screen from the very intent the task asked for.
        final WaitSettlementOrderListActivity settle = Robolectric.buildActivity(WaitSettlementOrderListActivity.class,
                settlementOpened(task, "S02")).setup().get();
        // The first stop has no confirm time, so no arrival was sent.
        assertNull(server.model.store.task("ST01").stops.get(0).confirmTime);

        // Settled there, the store owes nothing and the arrival goes through.
        shows(settle.getWindow().getDecorView(), "收款：800.00元");
        settle.findViewById(R.id.submit).performClick();
        // Confirms in the dialog, again by its tv_cancel button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        waitFor("the settlement", settle::isFinishing);
        // Handing the settlement's result back makes the task finish without sending an arrival.
        shadowOf(task).receiveResult(settle.getIntent(), shadowOf(settle).getResultCode(), null);
        assertTrue(task.isFinishing());
        // A fresh screen reads the model again, where the store now owes nothing, so nothing is
        // offered.
        final DeliveryTaskActivity again = task("S02");
        again.findViewById(R.id.submit_btn).performClick();
        waitFor("the arrival", again::isFinishing);
        assertEquals("成功送达", ShadowToast.getTextOfLatestToast());

        // No deposit: the store is arrived at, and the money it owes is offered for settlement.
        server.model.store.shop("S03").uncollectedAmount = 80;
        // With 80 owed and no deposit, the arrival is sent first and settlement is only offered
        // afterwards.
        task = task("S03");
        task.findViewById(R.id.submit_btn).performClick();
        waitFor("the arrival", () -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("商品已成功送达！该门店存在历次未收订单，是否前往结算？"));
        // The second stop now has a confirm time, so the arrival reached the server before the
        // offer.
        assertNotNull(server.model.store.task("ST01").stops.get(1).confirmTime);
        dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(dialog, "去结算", R.id.tv_cancel);
        // Going to settle starts the same request for result, code 2001, and closes the task
        // screen.
        settlementOpened(task, "S03");
        assertTrue(task.isFinishing());

        // A store already arrived at: the server's answer is shown and the screen stays.
        final DeliveryTaskActivity arrived = task("S01");
        arrived.findViewById(R.id.submit_btn).performClick();
        waitFor("the refusal", () -> "该门店已送达".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal keeps the screen open.
        assertFalse(arrived.isFinishing());
    }
}
