package com.telrenex.settlement;

import static com.telrenex.settlement.Screens.page;
import static com.telrenex.settlement.Screens.pageView;
import static com.telrenex.settlement.Screens.settleShop;
import static com.telrenex.settlement.Screens.settlementList;
import static com.telrenex.settlement.Screens.shown;
import static com.telrenex.settlement.Screens.tap;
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
import java.util.concurrent.Callable;

import stubserver.SettlementModel;

/**
 * The rules settling rests on: what a shop's orders count and bring, choosing undelivered orders,
 * the batch picker, what the server refuses, a settlement without returns.
 */
@Config(qualifiers = "h1200dp")
public class SettlementRulesTest extends AppTestCase {

    private static void pickBatch(WaitSettlementOrderListActivity settle, int position) {
        settle.findViewById(R.id.top_view).performClick();
        PopupWindow popup = shadowOf(settle.getApplication()).getLatestPopupWindow();
        assertTrue("the batch picker has a height", popup.getHeight() > 0);
        ((ListView) popup.getContentView().findViewById(R.id.lv_delivery_time)).performItemClick(null, position, position);
    }

    @Test
    public void countsOfChosenOrdersAddToTheGoodsAndResetWithAnotherBatch() {
        final WaitSettlementOrderListActivity settle = settleShop(settlementList(), "好又多超市-陈刚", "收款：417.50元");
        // A part delivery is settled with its money and returns its returned goods.
        assertTrue(page(settle, 0).containsAll(Arrays.asList("实收金额：417.50元", "部分配送", "商品数量：1大件2小件")));
        assertTrue(shown(settle).contains("收货：1大件2小件"));

        settle.findViewById(R.id.select_right).performClick();
        tap(settle.getWindow().getDecorView(), "20261217000005", R.id.order_checkbox);
        assertTrue(shown(settle).containsAll(Arrays.asList("已选2大件0小件", "已选0", "收货：3大件2小件")));
        // A batch whose orders are all chosen is let go whole; another is chosen whole.
        tap(settle.getWindow().getDecorView(), "发货批次：2026-12-17 14:00:00", R.id.task_checkbox);
        tap(settle.getWindow().getDecorView(), "发货批次：2026-12-17 08:30:00", R.id.task_checkbox);
        assertTrue(shown(settle).containsAll(Arrays.asList("已选6大件0小件", "已选0", "收货：7大件2小件")));

        pickBatch(settle, 3);
        waitFor("the other batch", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(settle).contains("收款：0.00元");
            }
        });
        assertTrue(shown(settle).contains("收货：0大件0小件"));
        settle.findViewById(R.id.submit).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("本次结算金额0.00元，退货0大件0小件，确定结算吗？"));
    }

    @Test
    public void settlingNothingIsRefused() {
        final WaitSettlementOrderListActivity settle = settleShop(settlementList(), "老街酒行-黄强", "收款：399.80元");
        pickBatch(settle, 2);
        waitFor("the undelivered batch", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(settle).contains("收款：0.00元");
            }
        });
        settle.findViewById(R.id.submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        waitFor("the answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "没有可结算的订单".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(settle.isFinishing());
        assertEquals(1, server.model.settlement.settlements.size());
    }

    @Test
    public void settlementWithoutReturnOrders() {
        SettlementModel.Settlement settled = new SettlementModel.Settlement();
        settled.settleId = "JS002";
        settled.shopId = "a2003";
        settled.driverUserId = "u1001";
        settled.confirmTime = "2026-12-17 19:00:00";
        settled.taskIds.add("T00");
        settled.orderIds.add("o3019");
        server.model.settlement.settlements.add(settled);
        SettlementListActivity list = settlementList();
        tap(pageView(list, 1), "老街酒行-黄强", R.id.main_view);
        final HasSettlementOrderListActivity summary = follow(HasSettlementOrderListActivity.class);
        waitFor("the summary", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page(summary, 0).contains("收款：399.80元") && page(summary, 1).contains("没有退货订单");
            }
        });
        summary.findViewById(R.id.select_right).performClick();
        tap(pageView(summary, 1), "生成退货单码", R.id.submit);
        waitFor("the answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "该结算单没有退货商品".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
