package com.telrenex.settlement;

import static com.telrenex.settlement.Screens.settleShop;
import static com.telrenex.settlement.Screens.shown;
import static com.telrenex.settlement.Screens.settlementList;
import static com.telrenex.settlement.Screens.page;
import static com.telrenex.settlement.Screens.pageView;
import static com.telrenex.settlement.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.RadioButton;

import com.telrenex.AppTestCase;
import com.telrenex.R;
import com.telrenex.settlement.activity.HasSettlementOrderListActivity;
import com.telrenex.settlement.activity.ReturnOrderCodeActivity;
import com.telrenex.settlement.activity.SettlementListActivity;
import com.telrenex.settlement.activity.WaitSettlementOrderListActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.SettlementModel;

/**
 * Jobs 26 to 28: the shops to settle and the settled ones, settling a shop, a settlement's summary.
 */
@Config(qualifiers = "h1200dp")
public class SettlementJobsTest extends AppTestCase {

    @Test
    public void shopsToSettleByDistanceAndSettledShops() {
        SettlementListActivity list = settlementList();
        List<String> pending = page(list, 0);
        assertEquals(Arrays.asList("红旗便利店-刘红", "湖北省武汉市江汉区花楼街花楼街88号", "0m", "未结批数：2个", "未结单数：4单", "未收金额：", "97.00元",
                "老街酒行-黄强"), pending.subList(0, 8));
        assertTrue(pending.indexOf("2.22km") < pending.indexOf("好又多超市-陈刚"));
        assertTrue(page(list, 1).containsAll(Arrays.asList("好又多超市-陈刚", "2.93km", "结算时间：2026-11-21 18:30:00", "结算批数：2个",
                "退货合计：1单", "已结金额：665.60元")));
    }

    @Test
    public void settleAShopChoosingUndeliveredOrders() {
        final SettlementListActivity list = settlementList();
        final WaitSettlementOrderListActivity settle = settleShop(list, "红旗便利店-刘红", "收款：97.00元");
        assertTrue(shown(settle).containsAll(Arrays.asList("全部批次", "收货：1大件3小件")));
        assertTrue(page(settle, 0).containsAll(Arrays.asList("结款订单", "20261216000016", "实收金额：97.00元", "退货订单",
                "20261216000018", "商品数量：1大件3小件", "配送失败")));
        settle.findViewById(R.id.select_right).performClick();
        tap(settle.getWindow().getDecorView(), "发货批次：2026-12-17 08:30:00", R.id.task_checkbox);
        tap(settle.getWindow().getDecorView(), "20261217000002", R.id.order_checkbox);
        assertTrue(shown(settle).containsAll(Arrays.asList("已选4大件0小件", "收货：5大件3小件")));

        settle.findViewById(R.id.submit).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("本次结算金额97.00元，退货5大件3小件，确定结算吗？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        waitFor("the settlement", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return settle.isFinishing();
            }
        });
        SettlementModel.Settlement settled = server.model.settlement.settlements.get(1);
        assertEquals(Arrays.asList("o3016", "o3018"), settled.orderIds);
        assertEquals(Arrays.asList("o3001"), settled.undeliveredOrderIds);

        shadowOf(list).receiveResult(settle.getIntent(), shadowOf(settle).getResultCode(), null);
        waitFor("the shop under 已结算", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page(list, 1).contains("红旗便利店-刘红");
            }
        });
        assertTrue(((RadioButton) list.findViewById(R.id.select_right)).isChecked());
        assertTrue(page(list, 1).containsAll(Arrays.asList("结算批数：2个", "退货合计：2单", "已结金额：97.00元")));
    }

    @Test
    public void settledSummaryWithBatchFilterAndReturnCode() {
        SettlementListActivity list = settlementList();
        list.findViewById(R.id.select_right).performClick();
        tap(pageView(list, 1), "好又多超市-陈刚", R.id.main_view);
        final HasSettlementOrderListActivity summary = follow(HasSettlementOrderListActivity.class);
        waitFor("the summary", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page(summary, 0).contains("收款：665.60元") && page(summary, 1).contains("20261120000091");
            }
        });
        Screens.quiet();
        assertTrue(page(summary, 0).containsAll(Arrays.asList("20261119000090", "实收金额：485.00元", "20261120000091", "实收金额：180.60元")));
        assertTrue(page(summary, 1).containsAll(Arrays.asList("退货订单", "部分配送", "商品数量：1大件0小件", "收货：1大件0小件")));

        summary.findViewById(R.id.top_view).performClick();
        ListView batches = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_delivery_time);
        batches.performItemClick(null, 2, 2);
        waitFor("the batch's orders", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page(summary, 0).contains("收款：180.60元");
            }
        });
        assertFalse(page(summary, 0).contains("20261119000090"));

        summary.findViewById(R.id.select_right).performClick();
        tap(pageView(summary, 1), "生成退货单码", R.id.submit);
        ReturnOrderCodeActivity code = follow(ReturnOrderCodeActivity.class);
        assertTrue(shown(code).containsAll(Arrays.asList("好又多超市-陈刚", "退货数量：1大件0小件",
                "TH20261121183000001")));
    }
}
