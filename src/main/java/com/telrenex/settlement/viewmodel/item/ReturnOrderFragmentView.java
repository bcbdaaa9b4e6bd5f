/*
 * Drives a fragment's settlement-order screen: a pull-to-refresh list of QSTaskOrder rows plus a
 * footer with a received-count label, a paid-amount label and a submit button. The constructor
 * builds the list and its adapter over hasSettledSalary. setListener sends refresh and submit taps
 * to the same SettlementOrderFragment, and setSettleDetails refills rows and footer from a
 * QSSettleDetail and keeps the count text for getReturnCountMsg.
 */
package com.telrenex.settlement.viewmodel.item;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.telrenex.R;
import com.telrenex.common.widgets.LoadMoreRecyclerView;
import com.telrenex.settlement.activity.SettlementOrderFragment;
import com.telrenex.settlement.adapter.ReturnOrderListAdapter;
import com.telrenex.settlement.entity.QSSettleDetail;
import com.telrenex.settlement.entity.QSTaskOrder;
import com.alvovo.tools.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：QS结算:结算订单fragment界面
 */
public class ReturnOrderFragmentView {

    public SwipeToLoadLayout pull_recyclerview;
    public LoadMoreRecyclerView has_settle_list;

    private TextView order_count;
    private TextView order_amount;
    private View submit;

    public List<QSTaskOrder> hasSettledSalary;
    private ReturnOrderListAdapter deliveryListAdapter;
    /**
     * Handed to the adapter at construction; changing it later would not reach the adapter.
     */
    private boolean isReturnOrder;

    /**
     * Count text from the last non-null QSSettleDetail; it stays null until setSettleDetails has
     * run with one.
     */
    private String returnCountMsg;

    public ReturnOrderFragmentView(Context context, View view, boolean isReturnOrder) {
        this.isReturnOrder = isReturnOrder;
        pull_recyclerview = (SwipeToLoadLayout) view.findViewById(R.id.swipetoloadlayout);
        has_settle_list = (LoadMoreRecyclerView) view.findViewById(R.id.swipe_target);
        // Load-more is off, since setSettleDetails fills the whole list in one go.
        pull_recyclerview.setLoadMoreEnabled(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        has_settle_list.setLayoutManager(linearLayoutManager);

        hasSettledSalary = new ArrayList<>();
        deliveryListAdapter = new ReturnOrderListAdapter(context, hasSettledSalary, isReturnOrder);
        has_settle_list.setAdapter(deliveryListAdapter);

        // Starts the layout with no load-more in progress, so only pull-to-refresh is active.
        pull_recyclerview.setLoadingMore(false);

        order_count = (TextView) view.findViewById(R.id.order_count);
        order_amount = (TextView) view.findViewById(R.id.order_amount);
        submit = view.findViewById(R.id.submit);
    }

    /**
     * 设置监听器：下拉刷新、提交按钮
     *
     * @param fragment
     */
    public void setListener(SettlementOrderFragment fragment) {
        // The fragment must implement both the refresh callback and View.OnClickListener for the
        // submit button.
        pull_recyclerview.setOnRefreshListener(fragment);
        submit.setOnClickListener(fragment);
    }

    /**
     * 设置流水明细
     *
     * @param settleDetail 结算结果（收货/收款）
     */
    public void setSettleDetails(QSSettleDetail settleDetail) {

        // A null detail changes nothing: rows, footer and returnCountMsg stay as they were.
        if(settleDetail != null) {

            returnCountMsg = settleDetail.getOrderCount();
            // Rows are cleared even when hasData is false, so a detail with no tasks empties the
            // list while the footer still updates.
            hasSettledSalary.clear();
            if(settleDetail.hasData())
                hasSettledSalary.addAll(settleDetail.getTaskList());

            deliveryListAdapter.notifyDataSetChanged();
            order_count.setText("收货：" + returnCountMsg);

            //收款金额以"："分割，金额部分显示为黄色
            order_amount.setText(StringUtil.setTextViewColor(StringUtil.TextColorType.黄色.type, "收款：" + settleDetail.getOrderAmount(), "："));
        }
    }

    /**
     * Returns the text shown after "收货：", or null before any detail has arrived.
     */
    public String getReturnCountMsg() {
        return returnCountMsg;
    }
}
