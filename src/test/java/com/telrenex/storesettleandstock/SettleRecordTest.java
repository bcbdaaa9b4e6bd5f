/*
 * Tests the shopkeeper's settle records, logged in with the shopkeeper's account and opened from
 * the home grid. The date range is changed by a dialog from the right tab, and each range is
 * checked by which of several known amounts the list shows. A record leads to its detail screen,
 * and from there to an order's detail, which is view only. Paging is checked by adding settlements
 * to the stub model before the screen opens.
 */
package com.telrenex.storesettleandstock;

import static com.telrenex.store.StoreSteps.openGrid;
import static com.telrenex.store.StoreSteps.shows;
import static com.telrenex.store.StoreSteps.tap;
import static com.telrenex.store.StoreSteps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.telrenex.AppTestCase;
import com.telrenex.R;
import com.telrenex.order.activity.OrderDetailActivity;
import com.telrenex.store.adapter.AdapterOnClickListener;
import com.telrenex.storesettleandstock.activity.SettleDetailActivity;
import com.telrenex.storesettleandstock.activity.SettleRecordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import stubserver.StoreModel;

/**
 * The shopkeeper's settle records and a record's detail.
 */
public class SettleRecordTest extends AppTestCase {

    private SettleRecordActivity openRecords() {
        return openGrid(login("13800000002", "123456"), "结算记录", SettleRecordActivity.class);
    }

    /**
     * Opens the range dialog from the right tab and taps the row showing the range's text in the
     * latest dialog's list.
     */
    private static void filter(SettleRecordActivity records, String range) {
        records.findViewById(R.id.right_tab).performClick();
        tapRow((AbsListView) ShadowDialog.getLatestDialog().findViewById(R.id.address_list), range);
    }

    @Test
    public void recordDetailWithItsOrders() {
        SettleRecordActivity records = openRecords();
        View list = records.findViewById(R.id.swipe_target);
        // The list starts on its default range, whose newest record is the 242.50 one; the month
        // filter also brings the 300.80 one.
        shows(list, "结款金额：¥242.50");
        filter(records, "近1个月");
        List<String> month = shows(list, "结款金额：¥300.80");
        // A record shows its two times as one text joined by a line break, with its return counts.
        assertTrue(month.containsAll(Arrays.asList("2026-12-05 07:30:00\n2026-12-05 13:00:00", "退货数量：1大件2小件")));

        // Tapping the record row opens its detail screen, which follow picks up.
        tap(list, "结款金额：¥242.50", R.id.ll_settle_record);
        SettleDetailActivity detail = follow(SettleDetailActivity.class);
        View screen = detail.getWindow().getDecorView();
        List<String> settled = shows(screen, "实收金额：¥242.50");
        assertTrue(settled.containsAll(Arrays.asList("¥242.50", "1大件2小件", "20261215500021", "已完成订单", "发货批次：2026-12-16 07:30:00")));
        // Switches the detail to its return orders.
        detail.findViewById(R.id.rl_return_order).performClick();
        assertTrue(shows(screen, "商品数量：1大件2小件").contains("退货成功"));

        // A return order opens its detail, and so does a settled order, to view only.
        tap(screen, "20261215500023", R.id.rl_click);
        assertTrue(shows(follow(OrderDetailActivity.class).getWindow().getDecorView(), "20261215500023").contains("退货单"));
        // Back to the settled orders, whose rows open a detail too.
        detail.findViewById(R.id.rl_settle_order).performClick();
        tap(screen, "20261215500021", R.id.rl_click);
        OrderDetailActivity order = follow(OrderDetailActivity.class);
        assertTrue(shows(order.getWindow().getDecorView(), "20261215500021").contains("¥242.50"));
        // The order detail hides its bottom bar, so a settled order cannot be acted on there.
        assertEquals(View.GONE, order.findViewById(R.id.bottom_view).getVisibility());
    }

    @Test
    public void anotherStoresOrderStaysHidden() {
        // Calls the adapter's click handler directly with an order number of another store; the
        // server answers that the order does not exist.
        new AdapterOnClickListener(login("13800000002", "123456")).startOrderNoDetails("20261213500041");
        follow(OrderDetailActivity.class);
        waitFor("the refusal", () -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void dateFilterKeepsItsRange() {
        SettleRecordActivity records = openRecords();
        View list = records.findViewById(R.id.swipe_target);
        // One amount for each range: within a week, a month, three months, and older.
        String week = "结款金额：¥242.50", month = "结款金额：¥300.80", quarter = "结款金额：¥199.90", older = "结款金额：¥310.00";
        // The default range shows the week's record but not the month's.
        assertFalse(shows(list, week).contains(month));
        filter(records, "近3个月");
        List<String> shown = shows(list, quarter);
        assertTrue(shown.containsAll(Arrays.asList(week, month)));
        assertFalse(shown.contains(older));
        // The right tab's label follows the chosen range.
        assertEquals("近3个月", ((TextView) records.findViewById(R.id.tv_top_right)).getText().toString());
        filter(records, "近1个月");
        // Narrowing to a month drops the quarter's record and keeps the newer two.
        waitFor("the month", () -> !texts(list).contains(quarter));
        assertTrue(texts(list).containsAll(Arrays.asList(week, month)));
    }

    @Test
    public void recordsComeTwentyAPage() {
        // Twenty-one settlements two days old for S01 fall in the default range; with the one
        // record already there that makes 22, so 20 come on the first page and 2 on the second.
        for (int i = 0; i < 21; i++) {
            StoreModel.Settlement settlement = new StoreModel.Settlement();
            settlement.transferSettleTaskId = "P" + i;
            settlement.shopId = "S01";
            settlement.daysAgo = 2;
            settlement.time = "12:00:00";
            server.model.store.settlements.add(settlement);
        }
        final SettleRecordActivity records = openRecords();
        final RecyclerView list = records.findViewById(R.id.swipe_target);
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 20);
        SwipeToLoadLayout swipe = records.findViewById(R.id.swipetoloadlayout);
        // Starting a load-more pull asks for the next page.
        swipe.setLoadingMore(true);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 22);
        // The screen ends the pull 100 ms after the answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A third pull finds no more records and says so in a toast.
        swipe.setLoadingMore(true);
        waitFor("the end", () -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        // A filter starts again from the first page.
        filter(records, "近7天");
        waitFor("the first page again", () -> list.getAdapter().getItemCount() == 20);
    }
}
