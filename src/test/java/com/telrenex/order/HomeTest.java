/*
 * Logs in as a shopkeeper and as a driver, taps every entry of the home grid, and compares the
 * labels and the screens they start against a fixed list for each role. It also checks that only
 * the driver sees the settled amount row. A second test taps the grid's last entry and checks the
 * exact URL the feedback page loads. openEach and classOf turn each tap's started intent into a
 * class, so one list equality checks order, labels and targets together.
 */
package com.telrenex.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.telrenex.AppTestCase;
import com.telrenex.R;
import com.telrenex.order.activity.MainActivity;
import com.telrenex.order.activity.MainInfoActivity;
import com.telrenex.person.activity.WebViewActivity;
import com.telrenex.salary.activity.SalaryOfAllActivity;
import com.telrenex.settlement.activity.SettlementListActivity;
import com.telrenex.store.activity.DeliveryListActivity;
import com.telrenex.storesettleandstock.activity.SettleRecordActivity;
import com.telrenex.storesettleandstock.activity.StoreStockManageActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The home screen's statistics (the driver's are in LoginTest) and the grid of the user's
 * role, each entry opening its screen; 意见反馈 opens the feedback page.
 */
public class HomeTest extends AppTestCase {

    @Test
    public void shopkeeperAndDriverSeeTheirStatisticsAndGrids() {
        final MainInfoActivity home = login("13800000002", "123456");
        // Labels and classes alternate in the expected list because openEach adds each entry's
        // label and then its target class.
        assertEquals(Arrays.asList("订单配送", MainActivity.class, "库存管理", StoreStockManageActivity.class,
                "结算记录", SettleRecordActivity.class, "意见反馈", WebViewActivity.class), openEach(home));
        assertEquals(View.GONE, home.findViewById(R.id.rl_settled_amount).getVisibility());
        // The shop's statistics: its batch has one pending order.
        waitFor("the statistics", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polled rather than asserted once, since the counts appear only after the
                // statistics request answers; containsAll ignores where on the screen they sit.
                return texts(home.getWindow().getDecorView()).containsAll(Arrays.asList("1单", "0单"));
            }
        });

        MainInfoActivity driverHome = login("13800000001", "123456");
        assertEquals(Arrays.asList("订单配送", MainActivity.class, "门店配送", DeliveryListActivity.class,
                "门店结算", SettlementListActivity.class, "我的工资", SalaryOfAllActivity.class,
                "意见反馈", WebViewActivity.class), openEach(driverHome));
        // The same row was GONE for the shopkeeper above, so its visibility is what tells the two
        // roles apart here.
        assertEquals(View.VISIBLE, driverHome.findViewById(R.id.rl_settled_amount).getVisibility());
    }

    @Test
    public void feedbackOpensTheWebPageOfTheUser() {
        MainInfoActivity home = login("13800000001", "123456");
        GridView grid = (GridView) home.findViewById(R.id.business_list);
        // The last position is used because 意见反馈 ends both roles' grids; the id passed equals the
        // position.
        grid.performItemClick(null, grid.getCount() - 1, grid.getCount() - 1);
        WebViewActivity web = follow(WebViewActivity.class);
        String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "h5/complaint/2page?phone=\"13800000001\"&from=\""
                + home.getString(R.string.app_name) + "\"&creator=\"张师傅\"", url);
    }

    /**
     * Each entry's label and the screen that a tap on it asks to start.
     */
    private static List<Object> openEach(MainInfoActivity home) {
        GridView grid = (GridView) home.findViewById(R.id.business_list);
        List<Object> opened = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            // getNextStartedActivity removes the intent it returns, so each tap is paired with its
            // own intent; a tap that starts nothing gives null, and classOf then throws.
            grid.performItemClick(null, i, i);
            Intent next = shadowOf(home).getNextStartedActivity();
            opened.add(grid.getAdapter().getItem(i));
            opened.add(classOf(next));
        }
        return opened;
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A class that cannot be loaded fails the test as an assertion rather than as an
            // error.
            throw new AssertionError(e);
        }
    }
}
