/*
 * Drives the settlement screens through Robolectric against the stub server's store model. Screens
 * opens the list, enters one store's pending settlement and reads its pages, and StoreSteps.tap
 * clicks a checkbox or button in the row showing a given text. Each test clicks, waits with
 * waitFor where the screen loads from the server, and then checks the shown texts. One test also
 * compares the server's settlement count before and after, to prove a refused submit records
 * nothing.
 */
package com.telrenex.settlement;

import static com.telrenex.settlement.Screens.page;
import static com.telrenex.settlement.Screens.pageView;
import static com.telrenex.settlement.Screens.settleShop;
import static com.telrenex.settlement.Screens.settlementList;
import static com.telrenex.settlement.Screens.shown;
import static com.telrenex.store.StoreSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;

import com.telrenex.AppTestCase;
import com.telrenex.R;
import com.telrenex.settlement.activity.HasSettlementOrderListActivity;
import com.telrenex.settlement.activity.SettlementListActivity;
import com.telrenex.settlement.activity.WaitSettlementOrderListActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The rules settling rests on: what a store's orders pay and bring back, choosing undelivered
 * orders, the batch picker, what the server refuses, a settlement without returns.
 */
@Config(qualifiers = "h1200dp")
public class SettlementRulesTest extends AppTestCase {

    /**
     * Unlike StoreSteps.pickBatch, which matches a row's text, this picks the batch by its index
     * in the popup's list, so the order of batches in the stub model decides which one position
     * means.
     */
    private static void pickBatch(WaitSettlementOrderListActivity settle, int position) {
        settle.findViewById(R.id.top_view).performClick();
        PopupWindow popup = shadowOf(settle.getApplication()).getLatestPopupWindow();
        // Fails here, with a message, if the popup opened with no height, before the row click is
        // tried on it.
        assertTrue("the batch picker has a height", popup.getHeight() > 0);
        ((ListView) popup.getContentView().findViewById(R.id.lv_delivery_time)).performItemClick(null, position, position);
    }

    @Test
    public void countsOfChosenOrdersAddToTheGoodsAndResetWithAnotherBatch() {
        final WaitSettlementOrderListActivity settle = settleShop(settlementList(), "汉口站店-李娟", "收款：800.00元");
        // A part delivery pays its money and brings back what came back; a failed order all of it.
        assertTrue(page(settle, 0).containsAll(Arrays.asList("实收金额：240.00元", "部分配送", "商品数量：0大件2小件", "配送失败",
                "商品数量：1大件0小件")));
        // The goods total sums what the first page's orders bring back: 0 and 2 from the part
        // delivery plus 1 and 0 from the failed order gives 1 and 2.
        assertTrue(shown(settle).contains("收货：1大件2小件"));

        // The other tab holds the undelivered orders, which are chosen one by one with their
        // checkboxes.
        settle.findViewById(R.id.select_right).performClick();
        tap(settle.getWindow().getDecorView(), "20261213500044", R.id.order_checkbox);
        // Choosing the order adds its 2 and 0 to the 1 and 2 already brought back, giving 3 and 2.
        assertTrue(shown(settle).containsAll(Arrays.asList("已选2大件0小件", "收货：3大件2小件")));
        // A batch whose orders are all chosen is let go whole, then chosen whole.
        tap(settle.getWindow().getDecorView(), "发货批次：2026-12-14 07:30:00", R.id.task_checkbox);
        // Letting the whole batch go clears the choice and drops the goods back to the first
        // page's 1 and 2.
        assertTrue(shown(settle).containsAll(Arrays.asList("已选0", "收货：1大件2小件")));
        tap(settle.getWindow().getDecorView(), "发货批次：2026-12-14 07:30:00", R.id.task_checkbox);
        assertTrue(shown(settle).contains("收货：3大件2小件"));

        // Another batch starts with nothing chosen, so the goods return to 1 and 2.
        pickBatch(settle, 1);
        waitFor("the batch's orders", () -> shown(settle).contains("收货：1大件2小件"));
        settle.findViewById(R.id.submit).performClick();
        // The confirmation repeats the store row's 800.00 and the returns counted without any
        // chosen orders.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("本次结算金额800.00元，退货1大件2小件，确定结算吗？"));
    }

    @Test
    public void settlingNothingIsRefused() {
        // Taken before anything is submitted, so the last assertion proves the refusal added no
        // settlement.
        int settlements = server.model.store.settlements.size();
        final WaitSettlementOrderListActivity settle = settleShop(settlementList(), "江汉路店-王店长", "收款：120.50元");
        // The latest batch holds only an order still in the store.
        pickBatch(settle, 3);
        // A batch whose only order is still in the store collects 0.00.
        waitFor("the undelivered batch", () -> shown(settle).contains("收款：0.00元"));
        settle.findViewById(R.id.submit).performClick();
        // The button with id tv_cancel is the one that confirms in this dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        waitFor("the answer", () -> "没有可结算的订单".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the screen open instead of finishing it.
        assertFalse(settle.isFinishing());
        assertEquals(settlements, server.model.store.settlements.size());
    }

    @Test
    public void settlementWithoutReturnOrders() {
        SettlementListActivity list = settlementList();
        // The second page of the list holds settled records; the tap opens one with a collected
        // amount of 300.80.
        tap(pageView(list, 1), "已结金额：300.80元", R.id.main_view);
        final HasSettlementOrderListActivity summary = follow(HasSettlementOrderListActivity.class);
        waitFor("the summary", () -> page(summary, 0).contains("收款：300.80元") && page(summary, 1).contains("没有退货订单"));
        // Switches the summary to its returns page, whose button asks the server for a return
        // code.
        summary.findViewById(R.id.select_right).performClick();
        tap(pageView(summary, 1), "生成退货单码", R.id.submit);
        waitFor("the answer", () -> "该结算单没有退货商品".equals(ShadowToast.getTextOfLatestToast()));
    }
}
