/*
 * Drives the part-return screen from an order's detail, opened as driver 13800000001 by tapping
 * 部分退货. Quantities are typed straight into the rows' count fields, and the tests check the refund
 * and the amount still due as the screen recomputes them. submit taps the return button and then
 * the confirmation dialog, in that order. After a submit the tests read the server model to see
 * what reached it. One test also collects the rest of the payment and reopens the returned goods
 * from the detail. From the figures shown, one unit of row 0 of order 20261217000003 refunds
 * 48.50.
 */
package com.telrenex.order;

import static com.telrenex.order.OrderFlows.screen;
import static com.telrenex.order.OrderFlows.tap;
import static com.telrenex.store.StoreSteps.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.telrenex.AppTestCase;
import com.telrenex.R;
import com.telrenex.common.tools.ApiConstants;
import com.telrenex.order.activity.OrderDetailActivity;
import com.telrenex.order.activity.PartReturnActivity;
import com.telrenex.order.activity.PartReturnSuccessActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.Model;

/**
 * A part return from an order's detail, and the rules it rests on.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class PartReturnTest extends AppTestCase {

    /**
     * Opens the detail as driver 13800000001 and follows the 部分退货 tap to the part-return screen;
     * it sets no driver position itself, so a test that needs one calls placeDriver first.
     */
    private PartReturnActivity partReturn(String orderNo) {
        OrderDetailActivity detail = OrderDetailTest.open("13800000001", orderNo);
        tap(screen(detail), "部分退货");
        return follow(PartReturnActivity.class);
    }

    /**
     * Types the quantity returned into a row of the list.
     */
    private static void returnQuantity(PartReturnActivity screen, int row, int quantity) {
        // Row is a child index of the RecyclerView, not an adapter position, so it reaches only
        // rows that are laid out; setting the text alone updates the refund, with no key presses.
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.swipe_target);
        ((TextView) list.getChildAt(row).findViewById(R.id.number_tv)).setText(String.valueOf(quantity));
    }

    /**
     * The return button opens a confirmation dialog, and the second tap searches that dialog's own
     * window, because its views are not under the activity's decor view.
     */
    private static void submit(PartReturnActivity screen) {
        tap(screen(screen), "确认退货");
        tap(OrderFlows.dialog().getWindow().getDecorView(), "确认");
    }

    @Test
    public void partReturnShowsTheAmountsLiveThenCollectsAndShowsTheReturnedGoods() {
        // From this position the submit goes straight to the success screen, while the map test's
        // 30.7 brings up the distance dialog first.
        OrderFlows.placeDriver(30.6, 114.31);
        OrderDetailActivity detail = OrderDetailTest.open("13800000001", "20261217000003");
        tap(screen(detail), "部分退货");
        PartReturnActivity edit = follow(PartReturnActivity.class);
        // Two units of row 0 at 48.50 each give a refund of 97.00, and the 242.50 due drops to the
        // 145.50 shown.
        returnQuantity(edit, 0, 2);
        shows(screen(edit), "需退款：¥97.00");
        assertTrue(texts(screen(edit)).contains("¥145.50"));
        submit(edit);
        PartReturnSuccessActivity success = follow(PartReturnSuccessActivity.class);
        // The success screen must have stopped loading, and it shows the 145.50 still to be
        // collected.
        assertFalse(loading());
        assertTrue(texts(screen(success)).contains("¥145.50"));
        tap(screen(success), "确认收款");
        // The collect dialog's confirm is clicked by id, and the collection reaches order o3003 in
        // the server model asynchronously, hence the waitFor on its mark status.
        OrderFlows.dialog().findViewById(R.id.tv_confirm_pay).performClick();
        Model.Order order = server.model.order("o3003");
        waitFor("the collection", () -> order.markStatus == ApiConstants.MarkStates.已收款.state);
        assertEquals(145.5, order.payment.cashAmount, 0.001);

        // onRefresh reloads the detail so that it shows the cash collected; 部分配送 then opens the
        // part-return screen again, now listing the 2 cases returned with the same refund and
        // amount.
        detail.onRefresh();
        shows(screen(detail), "现金145.50元");
        tap(screen(detail), "部分配送");
        PartReturnActivity returned = follow(PartReturnActivity.class);
        shows(screen(returned), "需退款：¥97.00");
        assertTrue(texts(screen(returned)).containsAll(Arrays.asList("退2箱", "2大件0小件", "¥145.50")));
    }

    @Test
    public void quantitiesStayBetweenNothingAndTheDeliveredCount() {
        // A submit before any quantity is typed stops at the 请输入退货数量 toast.
        PartReturnActivity edit = partReturn("20261217000003");
        submit(edit);
        assertEquals("请输入退货数量", ShadowToast.getTextOfLatestToast());
        // Typing 9 where 5 were delivered is capped at 5 with a toast, so all 242.50 becomes the
        // refund and 0.00 is left.
        returnQuantity(edit, 0, 9);
        assertEquals("已经达到该商品最大退货数量！", ShadowToast.getTextOfLatestToast());
        shows(screen(edit), "需退款：¥242.50");
        assertTrue(texts(screen(edit)).contains("¥0.00"));
        RecyclerView list = (RecyclerView) edit.findViewById(R.id.swipe_target);
        assertEquals("5", ((TextView) list.getChildAt(0).findViewById(R.id.number_tv)).getText().toString());
        // The gift is not returned on its own: its row has no quantity to choose.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.rl_count_change).getVisibility());
        // A cleared quantity confirmed from the keyboard is ignored.
        TextView count = (TextView) list.getChildAt(0).findViewById(R.id.number_tv);
        count.setText("");
        count.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(edit.isFinishing());
    }

    @Test
    public void refundIsWhatThePayableAmountDrops() {
        // A cash order with a coupon (230.80 due).
        PartReturnActivity coupon = partReturn("20261217000001");
        // One unit of row 0 refunds 48.50, and one more of row 1 raises the refund to 138.80, so
        // that unit counts 90.30; 230.80 − 138.80 leaves the 92.00 shown.
        returnQuantity(coupon, 0, 1);
        shows(screen(coupon), "需退款：¥48.50");
        returnQuantity(coupon, 1, 1);
        shows(screen(coupon), "需退款：¥138.80");
        assertTrue(texts(screen(coupon)).contains("¥92.00"));

        // A paid order.
        server.model.order("o3002").reduceCouponAmount = 5;
        // The coupon reduction is set in the server model before the screen opens. One unit then
        // refunds 68.00 and leaves 63.00, so 131.00 was due before.
        PartReturnActivity edit = partReturn("20261217000002");
        returnQuantity(edit, 0, 1);
        shows(screen(edit), "需退款：¥68.00");
        assertTrue(texts(screen(edit)).contains("¥63.00"));
    }

    @Test
    public void mapCorrectionKeepsTheQuantitiesBeingEdited() {
        // From this position the submit is answered with the distance dialog instead of going
        // through.
        OrderFlows.placeDriver(30.7, 114.31);
        PartReturnActivity edit = partReturn("20261217000003");
        returnQuantity(edit, 0, 1);
        shows(screen(edit), "需退款：¥48.50");
        submit(edit);
        waitFor("the distance dialog", () -> OrderFlows.dialog() != null && texts(OrderFlows.dialog().getWindow().getDecorView()).contains("修改客户定位"));
        tap(OrderFlows.dialog().getWindow().getDecorView(), "修改客户定位");
        // The map screen is not run: its result is handed back with the driver's own coordinates
        // as the corrected place, and the quantity typed before must survive it.
        Intent map = shadowOf(app).getNextStartedActivity();
        shadowOf(edit).receiveResult(map, Activity.RESULT_OK, new Intent().putExtra("latitude", 30.7).putExtra("longitude", 114.31));
        // The second submit goes through without the error view, and the server records one
        // returned unit for the first item.
        submit(edit);
        follow(PartReturnSuccessActivity.class);
        assertEquals(View.GONE, edit.findViewById(R.id.layout_nodata).getVisibility());
        assertEquals(1, server.model.order("o3003").items.get(0).returnCount);
    }
}
