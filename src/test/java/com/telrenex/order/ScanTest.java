/*
 * Types codes into the scanner's typing dialog from the delivery screen and checks where each one
 * leads. An order code opens its detail. A waybill code restarts the existing main screen with the
 * code in its search field, and only the waybill's orders are left in the pending list. An unknown
 * code shows the error view, and its retry button hides it again.
 */
package com.telrenex.order;

import static com.telrenex.order.OrderFlows.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telrenex.AppTestCase;
import com.telrenex.R;
import com.telrenex.common.rsbean.OrderItemVO;
import com.telrenex.order.activity.EJPZbarScanActivity;
import com.telrenex.order.activity.MainActivity;
import com.telrenex.order.activity.OrderDetailActivity;
import com.telrenex.order.fragment.WaitDeliveryOrderFragment;
import com.telrenex.store.StoreSteps;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/**
 * A typed code opens its order, a waybill (H…) the pending list searched for it, and a
 * code that is neither the error view with its retry button.
 */
public class ScanTest extends AppTestCase {

    @Test
    public void orderCodeOpensTheDetailAndWaybillSearchesThePendingList() {
        ActivityController<MainActivity> main = OrderFlows.delivery("13800000001");
        OrderFlows.typeCode(main.get(), "20261217000002");
        OrderDetailActivity detail = follow(OrderDetailActivity.class);
        OrderItemVO item = (OrderItemVO) detail.getIntent().getSerializableExtra(OrderDetailActivity.ORDER_ITEM);
        // The detail is opened with an ORDER_ITEM extra whose orderType is -1, and the test relies
        // on that value.
        assertEquals(-1, item.orderType);
        StoreSteps.shows(screen(detail), "红葡萄酒 750ml");

        // Main is paused and stopped as it would be under the scanner. The waybill code makes the
        // scanner start MainActivity, and that intent is delivered to the existing main through
        // newIntent and a restart.
        main.pause().stop();
        OrderFlows.typeCode(main.get(), "H2026121701");
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        main.newIntent(back).restart().start().resume();
        TextView search = (TextView) main.get().findViewById(R.id.top_search).findViewById(R.id.et_search);
        // The waybill code is typed into the delivery screen's search field, and the search runs
        // from there.
        waitFor("the search", () -> search.getText().toString().equals("H2026121701"));
        // The waybill's two orders, and no others.
        DeliveryScreens.waitForCustomers(DeliveryScreens.page(main.get(), WaitDeliveryOrderFragment.class).pendingDeliveryOrders, "红旗便利店-刘红[2]");
    }

    @Test
    public void unknownCodeShowsTheErrorViewWithRetry() {
        // Code 20261217000011 matches no order, and the error view appears once the lookup
        // answers.
        EJPZbarScanActivity scanner = OrderFlows.typeCode("13800000001", "20261217000011");
        View error = scanner.findViewById(R.id.layout_nodata);
        waitFor("the error view", () -> error.getVisibility() == View.VISIBLE);
        assertTrue(texts(error).contains(scanner.getString(R.string.scan_zbar_success)));
        assertTrue(texts(error).contains("订单不存在"));
        // Retry hides the error view at once, without another lookup to wait for.
        scanner.findViewById(R.id.btn_nodata).performClick();
        assertEquals(View.GONE, error.getVisibility());
    }
}
