/*
 * Checks the rules behind the delivery lists. Some are tested by calling LocationDistanceUtils and
 * DeliveryOrderListenerImp directly, most through the screen against the stub server. Before
 * opening the list, a test edits the model: the driver's place, the user's ignoreOddMode, orders'
 * states, payments, types or prices, or a customer's coordinates. It then taps a row control,
 * reads the dialog that opens, and checks the toast, the dialog's sums or what the server's model
 * recorded. PlacesGeocoder is a shadow that answers address lookups from its PLACES map, used by
 * one test.
 */
package com.telrenex.order;

import static com.telrenex.order.DeliveryScreens.dialogWith;
import static com.telrenex.order.DeliveryScreens.page;
import static com.telrenex.order.DeliveryScreens.pendingList;
import static com.telrenex.order.DeliveryScreens.search;
import static com.telrenex.order.DeliveryScreens.tap;
import static com.telrenex.order.DeliveryScreens.text;
import static com.telrenex.order.DeliveryScreens.waitForCustomers;
import static com.telrenex.order.OrderFlows.delivery;
import static com.telrenex.order.OrderFlows.placeDriver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.telrenex.AppTestCase;
import com.telrenex.R;
import com.telrenex.common.rsbean.Location;
import com.telrenex.common.rsbean.OrderItemVO;
import com.telrenex.common.rsbean.PendingDeliveryOrder;
import com.telrenex.common.rsbean.PendingDeliveryOrderTotal;
import com.telrenex.common.tools.SPStorage;
import com.telrenex.order.activity.MainActivity;
import com.telrenex.order.activity.MapLocationActivity;
import com.telrenex.order.adapter.WaitDeliveryOrderRecyclerAdapter.ListShowType;
import com.telrenex.order.fragment.HasDeliveryOrderFragment;
import com.telrenex.order.fragment.WaitDeliveryOrderFragment;
import com.telrenex.order.presenter.LocationDistanceUtils;
import com.telrenex.order.service.DeliveryOrderListenerImp;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import stubserver.Model;

/**
 * The rules under the delivery lists: the distance order, the totals of chosen orders, the
 * collection dialogs' sums and the odd-amount suggestion, the endpoints of shop users, the 3 km
 * check, and the delivered list's paging and search mode.
 */
public class DeliveryRulesTest extends AppTestCase {
    /**
     * Same driver as the lists test, so both tests read the same batches.
     */
    static final String DRIVER = DeliveryListsTest.DRIVER;

    @Test
    public void customersSortNearestFirstOnlyFromAStoredPlace() {
        PendingDeliveryOrderTotal answer = new PendingDeliveryOrderTotal();
        answer.data = new ArrayList<>(Arrays.asList(customer("远", 30.70), customer("近", 30.61), customer("中", 30.65)));
        // With no stored place nothing is reordered and each distance stays 0, so the farthest
        // customer keeps first position.
        new LocationDistanceUtils().getLocationDistance(app, answer);
        assertEquals("远", answer.data.get(0).companyName);
        assertEquals(0, answer.data.get(0).distance, 0);

        // The customers sit 0.01, 0.05 and 0.10 degree of latitude from this place at the same
        // longitude; 0.01 degree of latitude is about 1.11 km, which getDistance prints with two
        // decimals.
        SPStorage.setUserLocation(app, new Location(30.60, 114.31));
        // The same answer is sorted again in place, now from a stored place.
        new LocationDistanceUtils().getLocationDistance(app, answer);
        assertEquals(Arrays.asList("近", "中", "远"), Arrays.asList(answer.data.get(0).companyName,
                answer.data.get(1).companyName, answer.data.get(2).companyName));
        assertEquals("1.11km", answer.data.get(0).getDistance());
    }

    private static PendingDeliveryOrder customer(String name, double latitude) {
        PendingDeliveryOrder customer = new PendingDeliveryOrder();
        customer.companyName = name;
        customer.latitude = latitude;
        // The longitude equals the stored place's, so only latitude decides the distance.
        customer.longitude = 114.31;
        return customer;
    }

    @Test
    public void chosenOrdersAddUpWhatIsToBeCollected() {
        WaitDeliveryOrderFragment list = pendingList(DRIVER);
        // 红旗便利店: 20261217000001 is collected on delivery (230.80), 20261217000002 was paid online.
        tap(list, "红旗便利店", ListShowType.订单, 1, R.id.rl_iv_select);
        assertEquals("应收合计：¥0.00", settleText(list, "红旗便利店"));
        tap(list, "红旗便利店", ListShowType.订单, 0, R.id.rl_iv_select);
        assertEquals("应收合计：¥230.80", settleText(list, "红旗便利店"));
        tap(list, "红旗便利店", ListShowType.结算, 0, R.id.rl_iv_select);
        assertEquals("应收合计：¥0.00", settleText(list, "红旗便利店"));

        // Pairs of {orderType, payType}: for the first three, getPayableAmount returns the full
        // 50, and for every other pair listed it returns 0.
        int[][] collected = {{0, 0}, {3, 0}, {4, 1}};
        int[][] notCollected = {{0, 1}, {1, 4}, {2, 0}, {3, 5}, {5, 0}, {6, 0}};
        for (int[] order : collected) {
            // The pair is the assertion message, so a failure names the combination.
            assertEquals(Arrays.toString(order), 50, DeliveryOrderListenerImp.getPayableAmount(order(order)), 0);
        }
        for (int[] order : notCollected) {
            assertEquals(Arrays.toString(order), 0, DeliveryOrderListenerImp.getPayableAmount(order(order)), 0);
        }
    }

    private static String settleText(WaitDeliveryOrderFragment list, String customer) {
        return text(DeliveryScreens.row(list.layout.recyclerview_main,
                DeliveryScreens.position(list.pendingDeliveryOrders, customer, ListShowType.结算, 0)), R.id.tv_getmoney);
    }

    private static OrderItemVO order(int[] typeAndPayType) {
        OrderItemVO order = new OrderItemVO();
        order.orderType = typeAndPayType[0];
        order.payType = typeAndPayType[1];
        // A fixed amount of 50 makes each expected result either the whole amount or nothing.
        order.payableAmount = 50;
        return order;
    }

    @Test
    public void collectionDialogTakesOnlyTheSumDue() {
        placeDriver(30.6005, 114.3105);
        WaitDeliveryOrderFragment list = pendingList(DRIVER);
        tap(list, "好又多超市", ListShowType.结算, 0, R.id.rb_tocomplete);
        Dialog collect = dialogWith(R.id.et_pay_by_cash);
        // Clearing the cash field leaves less than the 242.50 due, so confirming is refused with a
        // toast.
        collect.findViewById(R.id.iv_cash_delete).performClick();
        collect.findViewById(R.id.tv_confirm_pay).performClick();
        assertEquals("您输入的金额总和低于应收金额", ShadowToast.getTextOfLatestToast());

        ((EditText) collect.findViewById(R.id.et_pay_by_pos)).setText("300");
        assertEquals("242.5", text(collect, R.id.et_pay_by_pos));
        assertEquals("0.00", text(collect, R.id.et_pay_by_cash));
        collect.findViewById(R.id.tv_confirm_pay).performClick();
        final Model.Order order = server.model.order("o3003");
        waitFor("the mark", () -> order.payment != null);
        // The whole sum is recorded as the POS part.
        assertEquals(242.5, order.payment.posAmount, 0.001);
    }

    @Test
    public void oddAmountDialogSuggestsARoundSumAndBoundsIt() {
        // With the user's ignoreOddMode set, completing opens the dialog carrying a round
        // suggestion instead of the plain collection dialog.
        server.model.user("u1001").ignoreOddMode = 1;
        // A place that passes the distance check for this customer.
        placeDriver(30.5705, 114.2705);
        final WaitDeliveryOrderFragment list = pendingList(DRIVER);
        tap(list, "老街酒行", ListShowType.结算, 0, R.id.rb_tocomplete);
        Dialog odd = dialogWith(R.id.tv_need_pay);
        // 200.50 is due and the suggested sum is 200.00.
        assertEquals("¥200.50", text(odd, R.id.tv_need_pay));
        assertEquals("¥200.00", text(odd, R.id.tv_total_money));
        EditText cash = (EditText) odd.findViewById(R.id.et_pay_by_cash);
        // Both 200.9 and 198.5 are refused with a toast naming a limit; 198.5 is refused even
        // though it equals the number its toast shows.
        cash.setText("200.9");
        odd.findViewById(R.id.tv_confirm_pay).performClick();
        assertEquals("最高收款金额不得高于200.0", ShadowToast.getTextOfLatestToast());
        cash.setText("198.5");
        odd.findViewById(R.id.tv_confirm_pay).performClick();
        assertEquals("最低收款金额不得低于198.5", ShadowToast.getTextOfLatestToast());

        // 199 lies inside the limits, so the mark goes through and a notice shows what was
        // actually taken.
        cash.setText("199");
        odd.findViewById(R.id.tv_confirm_pay).performClick();
        waitFor("the notice to the customer", () -> dialogWith(R.id.tv_order_actual) != null);
        Dialog notice = dialogWith(R.id.tv_order_actual);
        assertEquals("实际收款：¥199.0", text(notice, R.id.tv_order_actual));
        // The server stores the 199 taken as cash, not the 200.50 due.
        assertEquals(199, server.model.order("o3004").payment.cashAmount, 0.001);
        final boolean[] coins = {false};
        // Tapping the notice's inform button starts the coin animation; this listener only records
        // its end.
        list.layout.moneyAnimationLayout.setOnMoneyAnimationFinish(() -> coins[0] = true);
        notice.findViewById(R.id.tv_inform_customer).performClick();
        DeliveryScreens.waitAsTimePasses("the coin animation", () -> coins[0]);
    }

    @Test
    public void oddAmountSplitThatSumsToTheRoundSumIsTaken() {
        server.model.user("u1001").ignoreOddMode = 1;
        placeDriver(30.5705, 114.2705);
        WaitDeliveryOrderFragment list = pendingList(DRIVER);
        tap(list, "老街酒行", ListShowType.结算, 0, R.id.rb_tocomplete);
        Dialog odd = dialogWith(R.id.tv_need_pay);
        ((EditText) odd.findViewById(R.id.et_pay_by_weixin)).setText("0.02");
        ((EditText) odd.findViewById(R.id.et_pay_by_pos)).setText("0.08");
        assertEquals("199.90", text(odd, R.id.et_pay_by_cash));
        odd.findViewById(R.id.tv_confirm_pay).performClick();
        final Model.Order order = server.model.order("o3004");
        waitFor("the mark", () -> order.payment != null);
        // The recorded parts add up to the suggested 200, not to the 200.50 due.
        assertEquals(200, order.payment.total(), 0.001);
    }

    @Test
    public void oddAmountSuggestionAddsTheOddBalanceAndKeepsDealerOrdersWhole() {
        server.model.user("u1001").ignoreOddMode = 1;
        // An earlier order of this customer, delivered and paid 180 in cash, gives the odd balance
        // that the dialog shows.
        Model.Order earlier = server.model.order("o3005");
        earlier.deliveryState = 1;
        earlier.payment = new Model.Payment();
        earlier.payment.cashAmount = 180;
        // The paid-online order of the two-order customer becomes type 3, paid on delivery, at a
        // price of 68.25, so it now counts toward what is due there.
        Model.Order combined = server.model.order("o3002");
        combined.orderType = 3;
        combined.payType = 0;
        combined.items.get(0).sellPrice = 68.25;
        WaitDeliveryOrderFragment list = pendingList(DRIVER);

        tap(list, "好又多超市", ListShowType.结算, 0, R.id.rb_tocomplete);
        Dialog odd = dialogWith(R.id.tv_need_pay);
        // 242.50 due plus the 0.60 balance makes 243.10, shown as the suggested 243.00.
        assertEquals("¥0.60", text(odd, R.id.odd_balance_amount));
        assertEquals("¥243.00", text(odd, R.id.tv_total_money));
        odd.findViewById(R.id.iv_dismiss).performClick();

        tap(list, "红旗便利店", ListShowType.结算, 0, R.id.rl_iv_select);
        tap(list, "红旗便利店", ListShowType.结算, 0, R.id.rb_tocomplete);
        // The same dialog object is read again, so this completion refills it. Choosing both
        // orders raises what is due to 367.30, while the suggestion is 366.50.
        assertEquals("¥367.30", text(odd, R.id.tv_need_pay));
        assertEquals("¥366.50", text(odd, R.id.tv_total_money));
    }

    @Test
    public void confirmDialogWhenNothingIsDue() {
        placeDriver(30.5805, 114.2905);
        WaitDeliveryOrderFragment list = pendingList(DRIVER);
        // Only the paid-online order is chosen, so nothing is due and completing asks for a plain
        // confirmation instead of collecting money.
        tap(list, "红旗便利店", ListShowType.订单, 1, R.id.rl_iv_select);
        tap(list, "红旗便利店", ListShowType.结算, 0, R.id.rb_tocomplete);
        Dialog confirm = dialogWith(R.id.tv_dialog_confirm);
        assertEquals("请确认客户订单已正常配送？", text(confirm, R.id.tv_dialog_title));
        confirm.findViewById(R.id.tv_dialog_confirm).performClick();
        waitFor("the toast", () -> "订单标记成功！".equals(ShadowToast.getTextOfLatestToast()));
        Model.Order order = server.model.order("o3002");
        assertEquals(1, order.deliveryState);
        assertEquals(2, order.markStatus);
        // A mark with nothing due records no payment.
        assertNull(order.payment);
    }

    @Test
    public void shopUsersListAndMarkThroughTheShopEndpoints() {
        placeDriver(30.6005, 114.3105);
        // A shop user logs in instead of the driver. The list comes through the shop endpoints,
        // and its rows hide the SMS button.
        MainActivity main = delivery("13800000003").get();
        WaitDeliveryOrderFragment list = page(main, WaitDeliveryOrderFragment.class);
        waitForCustomers(list.pendingDeliveryOrders, "好又多超市-陈刚[1]");
        View customer = DeliveryScreens.row(list.layout.recyclerview_main, 0);
        assertEquals(View.GONE, customer.findViewById(R.id.iv_customer_sms).getVisibility());

        tap(list, "好又多超市", ListShowType.结算, 0, R.id.rb_tocomplete);
        Dialog confirm = dialogWith(R.id.tv_dialog_confirm);
        // For a shop user, completing asks to confirm the whole amount due instead of opening the
        // collection dialog, and the mark records it all as cash.
        assertEquals("订单应收金额为97.0元是否确认收款？", text(confirm, R.id.tv_dialog_content));
        confirm.findViewById(R.id.tv_dialog_confirm).performClick();
        final Model.Order order = server.model.order("o3011");
        waitFor("the mark", () -> order.payment != null);
        assertEquals(97, order.payment.cashAmount, 0.001);

        main.findViewById(R.id.select_right).performClick();
        HasDeliveryOrderFragment done = page(main, HasDeliveryOrderFragment.class);
        waitForCustomers(done.hasDeliveryOrders, "好又多超市-陈刚[1]");
        // For a shop user, the delivered list shows a single batch total instead of a split by
        // payment kind.
        assertEquals("当前批次货到付款合计：97.00元", text(done.getView(), R.id.tv_total_price));
    }

    @Test
    public void farFromTheCustomerTheMarkWaitsAndOffersToCorrectItsPlace() {
        // This place is several kilometres from the customer, beyond the 3 km check, so the mark
        // is held back.
        placeDriver(30.65, 114.40);
        WaitDeliveryOrderFragment list = pendingList(DRIVER);
        tap(list, "好又多超市", ListShowType.结算, 0, R.id.rb_tocomplete);
        dialogWith(R.id.tv_confirm_pay).findViewById(R.id.tv_confirm_pay).performClick();
        waitFor("the distance notice", () -> dialogWith(R.id.tv_sure) != null);
        Dialog notice = dialogWith(R.id.tv_sure);
        assertEquals("距离过远，请送达商品至收货地址再标记订单。若客户定位不准，需修改收货地址。", text(notice, R.id.tv_content));
        // The order stays pending on the server.
        assertEquals(0, server.model.order("o3003").deliveryState);

        notice.findViewById(R.id.tv_sure).performClick();
        // Confirming the notice opens the map screen for a result, starting at the driver's place,
        // from which the customer's place can be corrected.
        ShadowActivity.IntentForResult map = shadowOf(list.getActivity()).getNextStartedActivityForResult();
        assertEquals(MapLocationActivity.class.getName(), map.intent.getComponent().getClassName());
        assertEquals(30.65, map.intent.getDoubleExtra("latitude", 0), 0.0001);
    }

    @Test
    @Config(shadows = PlacesGeocoder.class)
    public void aCustomerWithoutCoordinatesIsPlacedByItsAddress() {
        Model.Customer shop = server.model.customer("a2002");
        // Zero coordinates count as none, so the app looks the customer up by address through the
        // shadowed geocoder.
        shop.latitude = 0;
        shop.longitude = 0;
        // The geocoder places the customer next to the driver, so once the customer is moved
        // there, the mark passes the distance check.
        PlacesGeocoder.PLACES.put("武汉市中山大道1001号", new double[]{30.6003, 114.3103});
        placeDriver(30.6005, 114.3105);
        WaitDeliveryOrderFragment list = pendingList(DRIVER);
        tap(list, "好又多超市", ListShowType.结算, 0, R.id.rb_tocomplete);
        dialogWith(R.id.tv_confirm_pay).findViewById(R.id.tv_confirm_pay).performClick();
        // Both the looked-up place and the mark reach the server.
        waitFor("the corrected place", () -> shop.latitude != 0);
        assertEquals(114.3103, shop.longitude, 0.0001);
        assertEquals(1, server.model.order("o3003").deliveryState);
    }

    @Test
    public void deliveredListLoadsTheNextPage() {
        // 25 more delivered orders in the second batch make the list longer than one page.
        DeliveryScreens.addDelivered(server, "T02", 25);
        final HasDeliveryOrderFragment done = DeliveryScreens.delivered(delivery(DRIVER).get(), "发货时间：2026-12-17 14:00:00");
        // The first page stops at 40 orders, so the total of 50 arrives only with the next page.
        waitFor("the first page", () -> done.hasDeliveryOrders.size() == 40);
        waitFor("the second page", () -> {
            // Each poll scrolls 40 pixels further, until reaching the end of the list loads the
            // next page.
            done.layout.recyclerview_main.scrollBy(0, 40);
            return done.hasDeliveryOrders.size() == 50;
        });
    }

    @Test
    public void deliveredSearchModeRefreshesAndSearchesAgainWithoutTheBatch() {
        server.model.order("o3001").deliveryState = 1;
        server.model.order("o3004").deliveryState = 4;
        final HasDeliveryOrderFragment done = DeliveryScreens.delivered(delivery(DRIVER).get(), "发货时间：2026-12-17 08:30:00");
        waitForCustomers(done.hasDeliveryOrders, "红旗便利店-刘红[1]", "老街酒行-黄强[1]");

        done.layout.right_search_view.ll_search.performClick();
        // A pull-to-refresh while in search mode must finish and hide its spinner before the
        // search is typed.
        done.layout.pull_recyclerview_has.setRefreshing(true);
        final View spinner = done.getView().findViewById(R.id.swipe_refresh_header);
        DeliveryScreens.waitAsTimePasses("the spinner to stop", () -> spinner.getVisibility() == View.GONE);
        search(done.layout.left_search_view, "红旗");
        waitForCustomers(done.hasDeliveryOrders, "红旗便利店-刘红[3]");
        done.layout.left_search_view.tv_to_cancle.performClick();

        // After the fifth state tab is chosen, a later search still spans every batch and ignores
        // that filter.
        DeliveryScreens.row((android.support.v7.widget.RecyclerView) done.getView().findViewById(R.id.recyclerview_tab), 4).performClick();
        waitForCustomers(done.hasDeliveryOrders, "老街酒行-黄强[1]");
        done.layout.right_search_view.ll_search.performClick();
        search(done.layout.left_search_view, "红旗");
        waitForCustomers(done.hasDeliveryOrders, "红旗便利店-刘红[3]");
        // Waits 300 ms more so that any late answer for the earlier filter would have arrived,
        // then checks that the list still holds only the search result.
        final long settled = System.currentTimeMillis() + 300;
        waitFor("any other answer", () -> System.currentTimeMillis() > settled);
        assertEquals(Arrays.asList("红旗便利店-刘红[3]"), DeliveryScreens.customers(done.hasDeliveryOrders));
        // The top view stays hidden while the search result is shown.
        assertEquals(View.GONE, done.layout.right_top_view.getVisibility());
    }
}
