/*
 * Tests the store settlement screens against the stub server, starting from
 * Screens.settlementList, which sets the driver's location and waits for both pages. The pending
 * page lists the stores to settle by distance, with their open batches, orders and amounts, and
 * the settled page lists past settlements. One test settles a store, choosing a batch and a return
 * order, and checks the model and the settled page. Another opens a settled summary, filters it by
 * batch and builds a return code. Many checks compare texts in screen order, so row order and
 * exact formats matter.
 */
package com.telrenex.settlement;

import static com.telrenex.settlement.Screens.page;
import static com.telrenex.settlement.Screens.pageView;
import static com.telrenex.settlement.Screens.settleShop;
import static com.telrenex.settlement.Screens.settlementList;
import static com.telrenex.settlement.Screens.shown;
import static com.telrenex.store.StoreSteps.shows;
import static com.telrenex.store.StoreSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telrenex.AppTestCase;
import com.telrenex.R;
import com.telrenex.order.OrderFlows;
import com.telrenex.order.activity.OrderDetailActivity;
import com.telrenex.order.activity.PartReturnActivity;
import com.telrenex.settlement.activity.HasSettlementOrderListActivity;
import com.telrenex.settlement.activity.ReturnOrderCodeActivity;
import com.telrenex.settlement.activity.SettlementListActivity;
import com.telrenex.settlement.activity.WaitSettlementOrderListActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import stubserver.StoreModel;

/**
 * The company stores to settle for the goods of the driver's store tasks and the
 * settled ones, settling a store, a settlement's summary.
 */
@Config(qualifiers = "h1200dp")
public class SettlementJobsTest extends AppTestCase {

    @Test
    public void storesToSettleByDistanceAndSettledStores() {
        SettlementListActivity list = settlementList();
        List<String> pending = page(list, 0);
        // The first eight texts are the nearest store's row followed by the next store's name.
        // 586.57m is the distance from the location that settlementList sets.
        assertEquals(Arrays.asList("江汉路店-王店长", "湖北省武汉市江汉区江汉路江汉路166号", "586.57m", "未结批数：3个", "未结单数：4单", "未收金额：",
                "120.50元", "汉口站店-李娟"), pending.subList(0, 8));
        assertTrue(pending.containsAll(Arrays.asList("未结批数：1个", "800.00元")));
        // Nothing of the driver's has arrived at 司门口店 yet.
        assertFalse(pending.contains("司门口店-何伟"));
        List<String> settled = page(list, 1);
        // Each settlement's time is read from the server model, so the check does not depend on
        // when the data was made.
        assertTrue(settled.containsAll(Arrays.asList("结算时间：" + server.model.store.settlement("SE01").settleTime(), "结算批数：1个",
                "退货合计：1单", "已结金额：242.50元", "已结金额：300.80元", "已结金额：665.60元")));
        // The 242.50 settlement is listed before 汉口站店-李娟's row.
        assertTrue(settled.indexOf("已结金额：242.50元") < settled.indexOf("汉口站店-李娟"));
        // A settled row is as wide as the screen, and each of its texts shows whole.
        RecyclerView rows = (RecyclerView) pageView(list, 1).findViewById(R.id.swipe_target);
        // Positions are taken in window coordinates, so each text's right edge can be compared
        // with the list's right edge.
        int[] listAt = new int[2];
        rows.getLocationInWindow(listAt);
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertEquals(rows.getWidth(), rows.getChildAt(i).getWidth());
            for (int id : new int[]{R.id.tv_customer_name, R.id.delivery_time, R.id.task, R.id.total_order, R.id.total_money}) {
                TextView text = (TextView) rows.getChildAt(i).findViewById(id);
                int[] at = new int[2];
                text.getLocationInWindow(at);
                // A text counts as cut when its right edge passes the list's, or when its width is
                // less than the width its own paint measures for its string.
                assertTrue(text.getText() + " cut", at[0] + text.getWidth() <= listAt[0] + rows.getWidth()
                        && text.getWidth() >= text.getPaint().measureText(text.getText().toString()));
            }
        }
    }

    @Test
    public void settleAStoreChoosingUndeliveredOrders() {
        final SettlementListActivity list = settlementList();
        // Opens 江汉路店 and waits for its amount to collect, 120.50元, to load.
        final WaitSettlementOrderListActivity settle = settleShop(list, "江汉路店-王店长", "收款：120.50元");
        // Before anything is chosen, the goods taken back are 0 large and 0 small.
        assertTrue(shown(settle).containsAll(Arrays.asList("全部批次", "收货：0大件0小件")));
        assertTrue(page(settle, 0).containsAll(Arrays.asList("结款订单", "20261214500001", "实收金额：120.50元", "配送成功")));
        tap(pageView(settle, 0), "20261214500001", R.id.item_view);
        assertTrue(shows(follow(OrderDetailActivity.class).getWindow().getDecorView(), "20261214500001").contains("¥120.50"));
        // select_right switches to the second page, where batches and orders carry checkboxes.
        settle.findViewById(R.id.select_right).performClick();
        // Ticking the batch chooses 1 large item, and ticking order 20261214500002 adds 3 small
        // ones. The goods taken back then total 2 large and 3 small, as 1 + 1 and 0 + 3.
        tap(settle.getWindow().getDecorView(), "发货批次：2026-12-17 07:30:00", R.id.task_checkbox);
        tap(settle.getWindow().getDecorView(), "20261214500002", R.id.order_checkbox);
        assertTrue(shown(settle).containsAll(Arrays.asList("已选1大件0小件", "已选1大件3小件", "收货：2大件3小件")));

        settle.findViewById(R.id.submit).performClick();
        // The confirm dialog repeats the amount and the goods returned.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("本次结算金额120.50元，退货2大件3小件，确定结算吗？"));
        // In this dialog, tv_cancel is the button that goes on with the settlement, and the screen
        // finishes once the server has settled.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        waitFor("the settlement", settle::isFinishing);
        assertFalse(loading());
        // The store's settlement, which its shopkeeper's settle records show too, and what it owes.
        StoreModel.Settlement settled = server.model.store.settlements.get(server.model.store.settlements.size() - 1);
        assertEquals("S01", settled.shopId);
        // Two batches were settled, and the ticked order is recorded as a return under the first.
        // The store then has nothing left to collect.
        assertEquals(2, settled.batches.size());
        assertEquals("20261214500002", settled.batches.get(0).returnOrders.get(0).orderNo);
        assertEquals(0, server.model.store.shop("S01").uncollectedAmount, 0.001);

        // The list receives the settle screen's result by hand. This makes it reload and switch to
        // its settled tab, as the next checks show.
        shadowOf(list).receiveResult(settle.getIntent(), shadowOf(settle).getResultCode(), null);
        waitFor("the settlement under 已结算", () -> page(list, 1).contains("已结金额：120.50元"));
        assertTrue(((RadioButton) list.findViewById(R.id.select_right)).isChecked());
        // The new settlement counts two batches and two returns.
        assertTrue(page(list, 1).containsAll(Arrays.asList("结算批数：2个", "退货合计：2单")));
    }

    @Test
    public void settledSummaryWithBatchFilterAndReturnCode() {
        SettlementListActivity list = settlementList();
        list.findViewById(R.id.select_right).performClick();
        tap(pageView(list, 1), "汉口站店-李娟", R.id.main_view);
        final HasSettlementOrderListActivity summary = follow(HasSettlementOrderListActivity.class);
        // The summary waits for both pages: page 0 lists the collected orders and page 1 the
        // return orders.
        waitFor("the summary", () -> page(summary, 0).contains("收款：665.60元") && page(summary, 1).contains("20261120500052"));
        // The total of 665.60 is 485.00 + 180.60, the two orders' amounts.
        assertTrue(page(summary, 0).containsAll(Arrays.asList("20261119500051", "实收金额：485.00元", "20261120500052", "实收金额：180.60元")));
        assertTrue(page(summary, 1).containsAll(Arrays.asList("退货订单", "部分配送", "商品数量：1大件0小件", "收货：1大件0小件")));

        summary.findViewById(R.id.top_view).performClick();
        // top_view opens a popup that lists batches. Clicking item 2 filters the summary to one
        // batch, leaving only 180.60.
        ListView batches = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_delivery_time);
        batches.performItemClick(null, 2, 2);
        waitFor("the batch's orders", () -> page(summary, 0).contains("收款：180.60元"));
        assertFalse(page(summary, 0).contains("20261119500051"));

        summary.findViewById(R.id.select_right).performClick();
        // The return page's submit button, labelled 生成退货单码, opens the return code screen.
        tap(pageView(summary, 1), "生成退货单码", R.id.submit);
        ReturnOrderCodeActivity code = follow(ReturnOrderCodeActivity.class);
        // The code is TH, then the digits of settlement SE05's time, then 05.
        assertTrue(shown(code).containsAll(Arrays.asList("汉口站店-李娟", "退货数量：1大件0小件",
                "TH" + server.model.store.settlement("SE05").settleTime().replaceAll("\\D", "") + "05")));

        // A settled order opens its detail, where a part delivery shows the goods that came back.
        tap(pageView(summary, 1), "20261120500052", R.id.item_view);
        View detail = follow(OrderDetailActivity.class).getWindow().getDecorView();
        shows(detail, "部分配送");
        OrderFlows.tap(detail, "部分配送");
        // The part-return screen shows the one large item that came back.
        assertTrue(shows(follow(PartReturnActivity.class).getWindow().getDecorView(), "1大件0小件").contains("退1大件"));
    }
}
