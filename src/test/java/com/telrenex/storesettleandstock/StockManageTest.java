/*
 * Tests the shopkeeper's stock by arrival, logged in with the shopkeeper's account and opened from
 * the home grid. The screen totals the goods over every arrival or over one arrival picked from a
 * popup, and shows one order's products at a time. Tests change the stub model, such as returned
 * orders, a stop's confirm time or added tasks, then check totals and paging on the shown texts.
 */
package com.telrenex.storesettleandstock;

import static com.telrenex.store.StoreSteps.openGrid;
import static com.telrenex.store.StoreSteps.pickBatch;
import static com.telrenex.store.StoreSteps.shows;
import static com.telrenex.store.StoreSteps.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.telrenex.AppTestCase;
import com.telrenex.R;
import com.telrenex.storesettleandstock.activity.StoreStockManageActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import stubserver.StoreModel;

/**
 * The shopkeeper's stock by arrival.
 */
@Config(qualifiers = "h1200dp")
public class StockManageTest extends AppTestCase {

    private StoreStockManageActivity openStock() {
        return openGrid(login("13800000002", "123456"), "库存管理", StoreStockManageActivity.class);
    }

    @Test
    public void stockOfAnArrivalWithItsOrders() {
        StoreStockManageActivity stock = openStock();
        View screen = stock.getWindow().getDecorView();
        // The total over every arrival is 19 and 17, with each arrival's own counts listed.
        List<String> all = shows(screen, "19大件17小件");
        assertTrue(all.containsAll(Arrays.asList("3大件6小件", "到店时间：2026-12-17 10:05:00", "到店时间：2026-12-15 09:10:00")));

        // The right tab opens the arrival popup, picked from by arrival time.
        stock.findViewById(R.id.right_tab).performClick();
        pickBatch("到店时间：2026-12-16 09:40:00");
        List<String> one = shows(screen, "7大件5小件");
        // The list gives an order's counts as one text broken over two lines.
        assertTrue(one.containsAll(Arrays.asList("1大件3小件", "20261215500021", "1大件\n3小件")));
        assertFalse(one.contains("到店时间：2026-12-17 10:05:00"));

        // Orders open one at a time.
        tap(screen, "20261215500021", R.id.ll_order_item);
        assertTrue(shows(screen, "汉江啤酒 500ml 12瓶/箱").contains("5大件"));
        // Opening the second order closes the first, whose product is no longer shown.
        tap(screen, "20261215500022", R.id.ll_order_item);
        assertTrue(shows(screen, "开瓶器 1个").contains("红葡萄酒 750ml 6瓶/箱"));
        assertFalse(texts(screen).contains("汉江啤酒 500ml 12瓶/箱"));
    }

    @Test
    public void ordersASettlementTookBackLeaveTheStock() {
        // Marks an order as taken back by the first batch of settlement SE01 before the screen
        // loads, so its first load already reflects it.
        StoreModel.SettledOrder back = new StoreModel.SettledOrder();
        back.orderNo = "20261214500002";
        server.model.store.settlement("SE01").batches.get(0).returnOrders.add(back);
        View screen = openStock().getWindow().getDecorView();
        assertTrue(shows(screen, "19大件17小件").contains("2大件3小件"));
    }

    @Test
    public void chosenArrivalGoneFallsBackToAll() {
        StoreStockManageActivity stock = openStock();
        View screen = stock.getWindow().getDecorView();
        shows(screen, "19大件17小件");
        stock.findViewById(R.id.right_tab).performClick();
        pickBatch("到店时间：2026-12-17 10:05:00");
        final TextView total = stock.findViewById(R.id.tv_total_product_count);
        // The chosen arrival holds 1 in all.
        waitFor("the arrival's stock", () -> "1大件".equals(total.getText().toString()));
        // The chosen arrival is no longer the store's when the list is pulled again.
        server.model.store.task("ST01").stops.get(2).confirmTime = null;
        ((SwipeToLoadLayout) stock.findViewById(R.id.swipetoloadlayout)).setRefreshing(true);
        // With that arrival gone, the screen falls back to every arrival: 19 and 17 less its 1
        // gives 18 and 17.
        waitFor("all the stock", () -> "18大件17小件".equals(total.getText().toString()));
        List<String> rest = texts(screen);
        assertTrue(rest.containsAll(Arrays.asList("到店时间：2026-12-16 09:40:00", "到店时间：2026-12-15 09:10:00")));
    }

    @Test
    public void stockComesTwentyArrivalsAPage() {
        // 21 more arrivals, one task each.
        for (int i = 10; i < 31; i++) {
            StoreModel.Task task = new StoreModel.Task();
            task.taskId = "T" + i;
            // Days 10 to 30 keep two digits, so each time is a well-formed date.
            task.turnoutTime = "2026-11-" + i + " 07:30:00";
            StoreModel.Stop stop = new StoreModel.Stop();
            stop.transferSubTaskId = "P" + i;
            stop.shopId = "S01";
            stop.confirmTime = "2026-11-" + i + " 09:00:00";
            task.stops.add(stop);
            server.model.store.tasks.add(task);
        }
        // Counted from the model after the additions, so the second page is expected to bring the
        // list up to every arrival.
        final int arrivals = server.model.store.arrivals("S01").size();
        StoreStockManageActivity stock = openStock();
        final RecyclerView list = stock.findViewById(R.id.swipe_target);
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 20);
        SwipeToLoadLayout swipe = stock.findViewById(R.id.swipetoloadlayout);
        swipe.setLoadingMore(true);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == arrivals);
        // Lets the screen end the first pull before the next one starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        swipe.setLoadingMore(true);
        waitFor("the end", () -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
    }
}
