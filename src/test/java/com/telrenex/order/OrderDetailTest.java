/*
 * Exercises the order detail screen through open, which types an order number and waits for the
 * detail to show it. Each test then taps buttons on the screen and on the dialog returned by
 * sheet(). Each test checks both what the screen then shows and the stub server's model, covering
 * a split payment, a failed delivery whose reason is validated, a retry after the network is lost,
 * the three outcomes of a return order, and a shop driver's cash confirmation. One test also
 * pauses the delivery screen and resumes it, to see the failed order move between its lists.
 */
package com.telrenex.order;

import static com.telrenex.order.OrderFlows.screen;
import static com.telrenex.order.OrderFlows.tap;
import static com.telrenex.store.StoreSteps.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.telrenex.AppTestCase;
import com.telrenex.R;
import com.telrenex.common.tools.ApiConstants;
import com.telrenex.order.activity.MainActivity;
import com.telrenex.order.activity.OrderDetailActivity;
import com.telrenex.order.fragment.HasDeliveryOrderFragment;
import com.telrenex.order.fragment.WaitDeliveryOrderFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.Model;

/**
 * An order's detail and the marks set from it, as a driver and as a shop's driver, and
 * a mark in the lists afterwards.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class OrderDetailTest extends AppTestCase {
    private static final String DRIVER = "13800000001";

    static OrderDetailActivity open(String mobile, String orderNo) {
        OrderFlows.typeCode(mobile, orderNo);
        OrderDetailActivity detail = follow(OrderDetailActivity.class);
        shows(screen(detail), orderNo);
        return detail;
    }

    /**
     * Read anew on every call, so a dialog that replaced the sheet is picked up instead of a stale
     * view.
     */
    private static View sheet() {
        return OrderFlows.dialog().getWindow().getDecorView();
    }

    private static void confirmReason() {
        sheet().findViewById(R.id.tv_confirm_fail).performClick();
    }

    @Test
    public void completeDeliveryCollectsTheMoneyAndShowsTheMark() {
        // A few metres from the shop at 30.58, 114.29, well inside the distance limit, so no
        // distance dialog comes between the tap and the payment.
        OrderFlows.placeDriver(30.5801, 114.2901);
        OrderDetailActivity detail = open(DRIVER, "20261217000001");
        assertTrue(texts(screen(detail)).containsAll(Arrays.asList(
                "¥230.80", "汉江啤酒 500ml", "使用优惠券", "满200减5", "红旗便利店", "花楼街88号")));
        tap(screen(detail), "完成配送");
        // Amounts with cents that sum to the amount due exactly are taken.
        ((EditText) sheet().findViewById(R.id.et_pay_by_weixin)).setText("100.10");
        // The cash field is filled with the rest of the amount due: 230.80 − 100.10 = 130.70.
        assertEquals("130.70", ((EditText) sheet().findViewById(R.id.et_pay_by_cash)).getText().toString());
        sheet().findViewById(R.id.tv_confirm_pay).performClick();
        shows(screen(detail), "微信100.10元,现金130.70元");
        // Once the order is marked, the detail no longer offers 完成配送.
        assertFalse(texts(screen(detail)).contains("完成配送"));
        Model.Order order = server.model.order("o3001");
        assertEquals(ApiConstants.DeliveryState.配送成功.state, order.deliveryState);
        assertEquals(ApiConstants.MarkStates.已收款.state, order.markStatus);
        assertEquals(130.7, order.payment.cashAmount, 0.001);
        assertEquals(100.1, order.payment.weiXinAmount, 0.001);
    }

    @Test
    public void deliveryFailedNeedsAReasonAndShowsOnTheDetailAndInTheLists() {
        ActivityController<MainActivity> main = OrderFlows.delivery(DRIVER);
        // The delivery screen is paused and stopped as if the detail had covered it, so the lists
        // checked after it resumes must show the failed mark.
        main.pause().stop();
        OrderFlows.typeCode(main.get(), "20261217000003");
        OrderDetailActivity detail = follow(OrderDetailActivity.class);
        shows(screen(detail), "配送失败");
        tap(screen(detail), "配送失败");
        confirmReason();
        // Confirming with no reason picked is refused with a toast, and so is 其他 while its text
        // box is empty.
        assertEquals("请选择具体原因！", ShadowToast.getTextOfLatestToast());
        tap(sheet(), "其他");
        confirmReason();
        assertEquals("请填写具体原因！", ShadowToast.getTextOfLatestToast());
        ((EditText) sheet().findViewById(R.id.et_edit_other)).setText("门店关门");
        confirmReason();
        // The typed text is what the detail shows as the reason.
        shows(screen(detail), "门店关门");
        assertTrue(texts(screen(detail)).contains("失败原因："));
        Model.Order order = server.model.order("o3003");
        assertEquals(ApiConstants.DeliveryState.配送失败.state, order.deliveryState);
        assertEquals(ApiConstants.MarkStates.已标记.state, order.markStatus);

        // Back on the delivery screen the order has left the pending list and shows under 配送失败.
        main.restart().start().resume();
        // Only 店主 rows are compared; the failed order's customer no longer appears among the
        // pending ones.
        DeliveryScreens.waitForCustomers(DeliveryScreens.page(main.get(), WaitDeliveryOrderFragment.class).pendingDeliveryOrders,
                "红旗便利店-刘红[2]", "老街酒行-黄强[1]");
        main.get().findViewById(R.id.select_right).performClick();
        HasDeliveryOrderFragment done = DeliveryScreens.page(main.get(), HasDeliveryOrderFragment.class);
        // The tab row at adapter position 4 is tapped, after which the delivered list must hold
        // only the failed order's customer.
        DeliveryScreens.row((RecyclerView) done.getView().findViewById(R.id.recyclerview_tab), 4).performClick();
        DeliveryScreens.waitForCustomers(done.hasDeliveryOrders, "好又多超市-陈刚[1]");
    }

    @Test
    public void aSecondTryOnTheSameScreenSendsTheReasonNowChosen() {
        OrderDetailActivity detail = open(DRIVER, "20261217000003");
        tap(screen(detail), "配送失败");
        tap(sheet(), "不想买了");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the app stops before sending and shows 网络无连接. The saved network
        // info is put back afterwards, so the retry can reach the server.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        confirmReason();
        assertEquals("网络无连接", ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        tap(sheet(), "重复下单");
        confirmReason();
        shows(screen(detail), "重复下单");
        // The memo holds the reason chosen for the second confirm, not the first one.
        assertEquals("重复下单", server.model.order("o3003").memo);
    }

    @Test
    public void returnOrderIsDelayedFailedOrDone() {
        OrderDetailActivity detail = open(DRIVER, "20261217000006");
        Model.Order order = server.model.order("o3006");
        assertTrue(texts(screen(detail)).containsAll(Arrays.asList("退货单详情", "延时退货", "退货失败", "成功退货")));
        tap(screen(detail), "延时退货");
        tap(sheet(), "客户不在家");
        confirmReason();
        shows(screen(detail), "延时原因：");
        assertEquals(ApiConstants.ReturnOrderState.延迟退货.state, order.returnOrderState);

        // The chained assignment sets both fields to 0 in the server's model, and onRefresh
        // reloads the detail, so the return buttons come back for the next outcome.
        order.deliveryState = order.markStatus = 0;
        detail.onRefresh();
        shows(screen(detail), "退货失败");
        tap(screen(detail), "退货失败");
        tap(sheet(), "包装破损");
        confirmReason();
        shows(screen(detail), "失败原因：");
        assertEquals(ApiConstants.DeliveryState.退货失败.state, order.deliveryState);
        // A failed return also changes the return state, to 拒绝取货.
        assertEquals(ApiConstants.ReturnOrderState.拒绝取货.state, order.returnOrderState);

        order.deliveryState = order.markStatus = 0;
        detail.onRefresh();
        shows(screen(detail), "成功退货");
        tap(screen(detail), "成功退货");
        tap(sheet(), "确认");
        shows(screen(detail), "退货成功");
        assertEquals(ApiConstants.DeliveryState.退货成功.state, order.deliveryState);
        // A successful return leaves an empty memo.
        assertEquals("", order.memo);
    }

    @Test
    public void shopDriverConfirmsTheCashThroughTheShopEndpoints() {
        OrderFlows.placeDriver(30.6, 114.31);
        // Logs in as the shop's driver, whose sheet only asks for the amount due to be confirmed.
        OrderDetailActivity detail = open("13800000003", "20261217000011");
        tap(screen(detail), "完成配送");
        assertTrue(texts(sheet()).contains("订单应收金额为97.0元是否确认收款？"));
        tap(sheet(), "确认收款");
        waitFor("the mark", () -> server.model.order("o3011").markStatus == ApiConstants.MarkStates.已收款.state);
        // The whole 97 is recorded as cash.
        assertEquals(97, server.model.order("o3011").payment.cashAmount, 0.001);
    }
}
