/*
 * Binds a prize order detail screen: a vertical list inside a pull layout that only refreshes, and
 * a bottom bar of three award buttons. setBottomHideOrShow decides from one order's data whether
 * the bar and its delay button appear. setListener sends all three buttons to one click listener
 * and the pull gesture to a separate refresh listener.
 */
package com.telrenex.order.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.telrenex.R;
import com.telrenex.common.rsbean.OrderDetailDataVO;
import com.telrenex.common.tools.ApiConstants;

import java.util.ArrayList;
import java.util.List;

public class PrizeOrderDetailActivityView {
    private LinearLayout bottom_botton;//底部按钮
    private TextView delay_awarding, not_awarding, confirm_awarding;
    public List<String> buttonStrings = new ArrayList<>();//按钮状态集合
    public RecyclerView recyclerview_detail;//列表
    public SwipeToLoadLayout refreshRecyclerView;

    public PrizeOrderDetailActivityView(Context context) {
        Activity view = (Activity) context;
        bottom_botton = (LinearLayout) view.findViewById(R.id.bottom_view);
        delay_awarding = (TextView) view.findViewById(R.id.delay_awarding);
        not_awarding = (TextView) view.findViewById(R.id.not_awarding);
        confirm_awarding = (TextView) view.findViewById(R.id.confirm_awarding);
        refreshRecyclerView = (SwipeToLoadLayout) view.findViewById(R.id.swipetoloadlayout);
        // Only load-more is turned off, so pull-to-refresh stays active and is handled by the
        // listener given in setListener.
        refreshRecyclerView.setLoadMoreEnabled(false);
        recyclerview_detail = (RecyclerView) view.findViewById(R.id.swipe_target);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview_detail.setLayoutManager(linearLayoutManager);
    }

    /***
     * 显示隐藏底部是否领奖
     */
    public void setBottomHideOrShow(OrderDetailDataVO dataVO) {
        // The bar is hidden first, so every call starts from the hidden state and a repeated call
        // cannot leave a stale bar visible.
        bottom_botton.setVisibility(View.GONE);
        // Only markData is null-checked; dataVO itself must not be null. If markData is null, the
        // bar stays hidden.
        if (dataVO.markData != null) {
            // The bar is shown only when markStatus equals the 未标记 state. Any other status leaves
            // it hidden.
            if (dataVO.markData.markStatus == ApiConstants.MarkStates.未标记.state) {
                bottom_botton.setVisibility(View.VISIBLE);
                // For example, an unmarked order with couldDelay false shows only the not-award
                // and confirm buttons, and with couldDelay true it shows all three.
                delay_awarding.setVisibility(dataVO.couldDelay ? View.VISIBLE : View.GONE);
                not_awarding.setVisibility(View.VISIBLE);
                confirm_awarding.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 点击事件
     *
     * @param listener listener
     */
    public void setListener(View.OnClickListener listener, OnRefreshListener onRefreshListener) {
        delay_awarding.setOnClickListener(listener);
        not_awarding.setOnClickListener(listener);
        confirm_awarding.setOnClickListener(listener);
        // Refresh events go to their own listener, separate from the click listener used by the
        // buttons.
        refreshRecyclerView.setOnRefreshListener(onRefreshListener);
    }
}
