/*
 * Binds a screen's views from the Activity passed in: a confirm button, a pull layout holding a
 * vertical list, and a money animation overlay. The context must be the Activity whose content
 * view already holds these IDs, because it is cast and searched directly. The object registers
 * itself as the overlay's finish callback and hides the overlay when the animation ends.
 */
package com.telrenex.order.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.telrenex.R;
import com.telrenex.order.activity.PartReturnSuccessActivity;
import com.telrenex.order.widget.MoneyAnimationLayout;

/**
 * des:部分退货成功界面
 */

public class PartReturnSuccessActivityView implements MoneyAnimationLayout.MoneyAnimationFinish {
    public TextView tv_confirm_delivery;

    public SwipeToLoadLayout pull_recyclerview;
    public RecyclerView partReturnList;

    public MoneyAnimationLayout moneyAnimationLayout;

    public PartReturnSuccessActivityView(Context context) {
        Activity view = (Activity) context;
        tv_confirm_delivery = (TextView) view.findViewById(R.id.tv_confirm_delivery);
        pull_recyclerview = (SwipeToLoadLayout) view.findViewById(R.id.swipetoloadlayout);
        // Refresh and load-more are both switched off, so the SwipeToLoadLayout only wraps the
        // list and reacts to no pull gesture.
        pull_recyclerview.setLoadMoreEnabled(false);
        pull_recyclerview.setRefreshEnabled(false);
        partReturnList = (RecyclerView) view.findViewById(R.id.swipe_target);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        partReturnList.setLayoutManager(linearLayoutManager);

        moneyAnimationLayout = (MoneyAnimationLayout) view.findViewById(R.id.money_animation);
        // Registering this object is what makes the layout call onMoneyAnimationFinish below.
        moneyAnimationLayout.setOnMoneyAnimationFinish(this);


    }

    /**
     * 设置点击事件
     *
     * @param listener 点击事件
     */
    public void setListener(PartReturnSuccessActivity listener) {
        // The Activity itself is passed in, so PartReturnSuccessActivity has to implement
        // View.OnClickListener for this call to compile.
        tv_confirm_delivery.setOnClickListener(listener);
    }

    @Override
    public void onMoneyAnimationFinish() {
        // GONE takes the overlay out of the layout, so it no longer covers the list once the
        // animation is over.
        moneyAnimationLayout.setVisibility(View.GONE);
    }
}
