/*
 * Walks the driver's pay screens from the home grid. The path runs from the pay screen's pending
 * page to a pending month, then to one batch of that month and its products, and then to a settled
 * period on the second page. waitForText, shared with SalaryRulesTest, polls until a text appears
 * anywhere on a screen, because each screen loads from the stub server asynchronously.
 */
package com.telrenex.salary;

import static com.telrenex.settlement.Screens.page;
import static com.telrenex.settlement.Screens.pageView;
import static com.telrenex.settlement.Screens.shown;
import static com.telrenex.store.StoreSteps.openGrid;
import static com.telrenex.store.StoreSteps.tap;
import static org.junit.Assert.assertTrue;

import com.telrenex.AppTestCase;
import com.telrenex.R;
import com.telrenex.salary.activity.BatchSalaryDetailActivity;
import com.telrenex.salary.activity.SalaryOfAllActivity;
import com.telrenex.salary.activity.SalaryPayDetailActivity;
import com.telrenex.salary.activity.SalaryWaitPayDetailActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * The driver's pay (我的工资), pending and settled, down to a batch's products.
 */
@Config(qualifiers = "h2000dp")
public class SalaryJobTest extends AppTestCase {

    /**
     * Waits until the given text appears anywhere among the screen's texts, idling the main looper
     * on each check.
     */
    static void waitForText(String what, final android.app.Activity screen, final String text) {
        waitFor(what, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(screen).contains(text);
            }
        });
    }

    @Test
    public void pendingPeriodToBatchProductsAndSettledRecord() {
        final SalaryOfAllActivity salary = openGrid(login("13800000001", "123456"), "我的工资", SalaryOfAllActivity.class);
        waitForText("the pay", salary, "结算期间：2026.11.01-2026.11.30");
        // Page 0 is the pending list. Its total of 21.00 is the 13.00 of delivery income plus
        // +8.00, all from one batch of 8 large items.
        assertTrue(page(salary, 0).containsAll(Arrays.asList("21.00", "13.00", "+8.00", "2026年12月", "21.00元", "发货批次数：1次", "配送件数：8大件")));

        // Taps the December row, found by its text, through its ll_item view.
        tap(pageView(salary, 0), "2026年12月", R.id.ll_item);
        SalaryWaitPayDetailActivity period = follow(SalaryWaitPayDetailActivity.class);
        waitForText("the period's days", period, "发货批次：T00");
        assertTrue(shown(period).containsAll(Arrays.asList("待结算日期：2026.12.16", "待结算工资：21.00元", "2026-12-16", "配送收入：13.00元")));
        // The period lists its batches, and T00's row opens the batch detail.
        tap(period.getWindow().getDecorView(), "发货批次：T00", R.id.ll_item);
        BatchSalaryDetailActivity batch = follow(BatchSalaryDetailActivity.class);
        waitForText("the batch's products", batch, "白酒礼盒，2瓶/盒");
        assertTrue(shown(batch).containsAll(Arrays.asList("发货车辆：C01", "3单", "1.50元", "13.00元", "汉江啤酒 500ml，12瓶/箱",
                "配送件数：5大件", "配送系数：1.5")));

        // select_right switches the pager to its second page, the settled periods.
        salary.findViewById(R.id.select_right).performClick();
        tap(pageView(salary, 1), "结算期间：2026.11.01-2026.11.30", R.id.ll_item);
        SalaryPayDetailActivity record = follow(SalaryPayDetailActivity.class);
        // Waits for the T91 batch so that both days' rows are drawn before the check.
        waitForText("the record's days", record, "发货批次：T91");
        assertTrue(shown(record).containsAll(Arrays.asList("配送收入：18.00元", "补贴金额：+3.00元", "2026-11-20", "发货批次：T90",
                "2026-11-21", "补贴金额：-2.00元")));
    }
}
