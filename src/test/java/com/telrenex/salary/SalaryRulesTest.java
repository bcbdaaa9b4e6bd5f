/*
 * Checks the rules under the pay screens by changing the stub server's model before the app reads
 * it. One test adds twenty earlier months so that the pending periods page, oldest first, and end
 * with a message. Another clears the settled records so that November stays pending, and checks
 * the period's two days. A third changes a batch's reward and refreshes the batch detail.
 */
package com.telrenex.salary;

import static com.telrenex.salary.SalaryJobTest.waitForText;
import static com.telrenex.settlement.Screens.page;
import static com.telrenex.settlement.Screens.pageView;
import static com.telrenex.settlement.Screens.shown;
import static com.telrenex.store.StoreSteps.openGrid;
import static com.telrenex.store.StoreSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.telrenex.AppTestCase;
import com.telrenex.R;
import com.telrenex.salary.activity.BatchSalaryDetailActivity;
import com.telrenex.salary.activity.SalaryOfAllActivity;
import com.telrenex.salary.activity.SalaryWaitPayDetailActivity;
import com.telrenex.salary.fragment.WaitSettleFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.Callable;

import stubserver.Model;

/**
 * The rules the pay screens rest on: periods oldest first and paged, a period's dates and the days
 * asked for, a batch's detail refreshed.
 */
@Config(qualifiers = "h2000dp")
public class SalaryRulesTest extends AppTestCase {

    @Test
    public void pendingPeriodsLoadTheNextPage() {
        // 20 months of earlier pay, so that December comes on the second page.
        for (int month = 0; month < 20; month++) {
            Model.Batch batch = new Model.Batch();
            batch.taskId = "P" + month;
            batch.driverUserId = "u1001";
            // The month counter runs from 0 to 19, giving 2025-01 through 2026-08. For month 13,
            // 2025 + 13 / 12 = 2026 and 13 % 12 + 1 = 2, which gives 2026-02-10 08:00:00.
            batch.turnoutTime = String.format(Locale.CHINA, "%d-%02d-10 08:00:00", 2025 + month / 12, month % 12 + 1);
            server.model.batches.add(batch);
            Model.Order order = new Model.Order();
            order.orderId = order.orderNo = "p" + month;
            order.taskId = batch.taskId;
            order.deliveryState = 1;
            // Each added order borrows the first item of order o3016, so the batch carries goods.
            order.items.add(server.model.order("o3016").items.get(0));
            server.model.orders.add(order);
        }
        SalaryOfAllActivity salary = openGrid(login("13800000001", "123456"), "我的工资", SalaryOfAllActivity.class);
        final WaitSettleFragment pending = (WaitSettleFragment) salary.getSupportFragmentManager().getFragments().get(0);
        // 2025年01月 is on the first page because the periods come oldest first.
        waitForText("the first page", salary, "2025年01月");
        settle();
        // The first page holds twenty periods, which are exactly the added months, so the model's
        // December period moves to the next page.
        assertEquals(20, pending.layout.showWaitSalary.size());

        // Setting load-more directly asks for page two, which holds only the remaining period,
        // 2026-12.
        pending.layout.pull_recyclerview.setLoadingMore(true);
        waitFor("the second page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pending.layout.showWaitSalary.size() == 21;
            }
        });
        assertEquals("2026-12", pending.layout.showWaitSalary.get(20).period);
        // A third request finds nothing, so the toast says there is no more data and the list
        // keeps its 21 entries.
        pending.layout.pull_recyclerview.setLoadingMore(true);
        waitFor("the end", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "没有更多数据了".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(21, pending.layout.showWaitSalary.size());
    }

    @Test
    public void aPeriodOfSeveralDaysAsksForWholeDays() {
        // With the settled records cleared, November is still pending, and it is listed before
        // December.
        server.model.salary.settlements.clear();
        SalaryOfAllActivity salary = openGrid(login("13800000001", "123456"), "我的工资", SalaryOfAllActivity.class);
        waitForText("the periods", salary, "2026年12月");
        assertTrue(page(salary, 0).indexOf("2026年11月") < page(salary, 0).indexOf("2026年12月"));
        tap(pageView(salary, 0), "2026年11月", R.id.ll_item);
        SalaryWaitPayDetailActivity period = follow(SalaryWaitPayDetailActivity.class);
        // From the first batch's day at 00:00:00 to the last batch's day at 23:59:59.
        waitForText("the period's days", period, "发货批次：T91");
        // The two batches give the period 2026.11.20-2026.11.21. Each day is listed with its own
        // batch and pay.
        assertTrue(shown(period).containsAll(Arrays.asList("待结算期间：2026.11.20-2026.11.21", "发货批次数：2次", "2026-11-20",
                "20.00元", "发货批次：T90", "2026-11-21", "1.00元")));
    }

    @Test
    public void refreshingABatchShowsTheNewAnswer() {
        login("13800000001", "123456");
        // Opens the batch detail directly by taskId after login, without going through the pay
        // list.
        BatchSalaryDetailActivity batch = Robolectric.buildActivity(BatchSalaryDetailActivity.class,
                new Intent(app, BatchSalaryDetailActivity.class).putExtra("taskId", "T00")).setup().get();
        waitForText("the batch", batch, "+8.00元");
        // T00's reward is changed on the server after the screen has loaded. Seeing +12.50元 proves
        // that the refresh reloads instead of keeping the first answer.
        server.model.salary.rewards.put("T00", 12.5);
        ((com.aspsine.swipetoloadlayout.SwipeToLoadLayout) batch.findViewById(R.id.swipetoloadlayout)).setRefreshing(true);
        waitForText("the new answer", batch, "+12.50元");
    }
}
