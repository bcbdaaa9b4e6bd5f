/*
 * Drives the bottom action bar of the order detail screen, deciding whether it is visible and
 * which mark buttons it offers. setShowBottomButton resets the type flags, hides the bar for
 * orders already marked (except a partial mark on a partial delivery), and otherwise shows it and
 * picks buttons by order type through setBottomButton. setBooleanData stores the flags and
 * rebuilds the button list through setBottomShow, which the bottom button widget renders. Getters
 * expose the payment, partner, dealer and investment flags to the activity, and the money
 * animation layout hides itself when it finishes.
 */
package com.telrenex.order.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.telrenex.R;
import com.telrenex.common.rsbean.OrderDetailDataVO;
import com.telrenex.common.tools.ApiConstants;
import com.telrenex.order.activity.OrderDetailActivity;
import com.telrenex.order.widget.BottomMarkButton;
import com.telrenex.order.widget.MoneyAnimationLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @Descn 订单详情页面view层
 * @Source OrderDetailActivityView.java
 */
public class OrderDetailActivityView implements MoneyAnimationLayout.MoneyAnimationFinish {
    public RecyclerView recyclerview_detail;
    public SwipeToLoadLayout refreshRecyclerView;
    /**
     * A single list that is cleared, refilled and handed to bottom_mark_btn each time the buttons
     * change.
     */
    public List<Integer> buttonStrings;
    public MoneyAnimationLayout moneyAnimationLayout;
    private BottomMarkButton bottom_mark_btn;
    private LinearLayout bottom_botton;

    private boolean isInvestment;//是否是招商订单
    private boolean isDealer;//是否是经销商收款的经销商订单
    private boolean isReturn;//是否是退货订单
    private boolean isPartReturn;//是否是部分退货
    private boolean isSettlement;//是否从结算进入
    private boolean hasPayment;// 是否为易酒贷或在线支付
    /**
     * Unlike the type flags, hasPayment and isCombine are not reset by setShowBottomButton; they
     * keep earlier values until a branch of setBottomButton assigns them.
     */
    private boolean isCombine;//是否是合作商收款

    public OrderDetailActivityView(Context context) {
        Activity orderDetailActivity = (Activity) context;
        // When true, the bar stays hidden no matter what setBottomHideOrShow is asked to do.
        isSettlement = orderDetailActivity.getIntent().getBooleanExtra("isSettlement", false);
        buttonStrings = new ArrayList<>();
        bottom_botton = (LinearLayout) orderDetailActivity.findViewById(R.id.bottom_view);
        bottom_mark_btn = (BottomMarkButton) orderDetailActivity.findViewById(R.id.bottom_mark_btn);
        moneyAnimationLayout = (MoneyAnimationLayout) orderDetailActivity.findViewById(R.id.money_animation);
        moneyAnimationLayout.setOnMoneyAnimationFinish(this);
        /*刷新view-->子view (recyclerview)*/
        refreshRecyclerView = (SwipeToLoadLayout) orderDetailActivity.findViewById(R.id.swipetoloadlayout);
        refreshRecyclerView.setLoadMoreEnabled(false);
        /*recyclerview的初始化*/
        recyclerview_detail = (RecyclerView) orderDetailActivity.findViewById(R.id.swipe_target);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview_detail.setLayoutManager(layoutManager);
        // All flags are false here, so the initial buttons are 部分退货, 配送失败 and 完成配送.
        setBottomShow();
    }

    public void setBottomHideOrShow(boolean isShow) {
        // Opening from settlement overrides isShow: (true, settlement) still gives GONE.
        if (isShow && !isSettlement) {
            bottom_botton.setVisibility(View.VISIBLE);
        } else {
            bottom_botton.setVisibility(View.GONE);
        }
    }

    /**
     * @Descn 根据不同订单 显示底部不同按钮
     */
    public void setBottomShow() {
        if (buttonStrings.size() > 0) {
            buttonStrings.clear();
        }
        // Flags are checked in priority order: return, then partial return, then investment. For
        // example, isReturn and isInvestment both true yields the three return buttons.
        if (isReturn) {
            buttonStrings.add(BottomMarkButton.MarkTypeData.延时退货.type);
            buttonStrings.add(BottomMarkButton.MarkTypeData.退货失败.type);
            buttonStrings.add(BottomMarkButton.MarkTypeData.成功退货.type);
        } else if (isPartReturn) {
            buttonStrings.add(BottomMarkButton.MarkTypeData.完成配送.type);
        } else if (isInvestment) {
            buttonStrings.add(BottomMarkButton.MarkTypeData.完成配送.type);
        } else {
            buttonStrings.add(BottomMarkButton.MarkTypeData.部分退货.type);
            buttonStrings.add(BottomMarkButton.MarkTypeData.配送失败.type);
            buttonStrings.add(BottomMarkButton.MarkTypeData.完成配送.type);
        }

        bottom_mark_btn.setShow(buttonStrings);
    }

    /**
     * Used for dealer-collected orders; it sets two buttons and leaves the flags untouched.
     */
    public void showBottom() {
        if (buttonStrings.size() > 0) {
            buttonStrings.clear();
        }
        buttonStrings.add(BottomMarkButton.MarkTypeData.配送失败.type);
        buttonStrings.add(BottomMarkButton.MarkTypeData.完成配送.type);

        bottom_mark_btn.setShow(buttonStrings);
    }

    /**
     * @Descn 根据后台数据设置按钮
     */
    public void setBooleanData(boolean isReturn, boolean isPartReturn, boolean isInvestment) {
        this.isReturn = isReturn;
        this.isPartReturn = isPartReturn;
        this.isInvestment = isInvestment;
        setBottomShow();
    }

    /**
     * @param listener 绑定监听
     * @Descn 初始化监听方法
     */
    public void setListener(OrderDetailActivity listener) {
        // The activity both handles pull-to-refresh and receives the mark-button clicks.
        refreshRecyclerView.setOnRefreshListener(listener);
        bottom_mark_btn.setOnCurrentClickListener(listener);
    }

    /*判定底部按钮显隐*/
    public void setShowBottomButton(OrderDetailDataVO orderDetailData) {
        isDealer = false;
        isInvestment = false;
        isPartReturn = false;
        isReturn = false;
        if (orderDetailData.markData != null) {
            // Any mark other than 未标记 hides the bar. A 部分 mark on a 部分配送 delivery shows it again
            // with the single 完成配送 button.
            if (orderDetailData.markData.markStatus != ApiConstants.MarkStates.未标记.state) {
                setBottomHideOrShow(false);
                if (orderDetailData.markData.markStatus == ApiConstants.MarkStates.部分.state
                        && orderDetailData.markData.deliveryState == ApiConstants.DeliveryState.部分配送.state) {
                    setBottomHideOrShow(true);
                    setBooleanData(false, true, false);
                }
            } else {
                setBottomHideOrShow(true);
                setBottomButton(orderDetailData);
            }
        } else {
            setBottomHideOrShow(true);
            setBottomButton(orderDetailData);
        }
    }

    /**
     * @param orderDetailDataVO 订单详情数据
     * @Descn 判定底部按钮的出现条件
     */
    public void setBottomButton(OrderDetailDataVO orderDetailDataVO) {
        if (orderDetailDataVO.orderData.orderType == ApiConstants.OrderType.普通订单.type) {
            setBooleanData(false, false, false);
            // hasPayment is true only for the 易酒贷 or 在线支付 pay types.
            hasPayment = orderDetailDataVO.orderData.payType == ApiConstants.PayType.易酒贷.type ||
                    orderDetailDataVO.orderData.payType == ApiConstants.PayType.在线支付.type ? true : false;
        } else if (orderDetailDataVO.orderData.orderType == ApiConstants.OrderType.经销商订单.type) {
            if (orderDetailDataVO.orderData.payType == ApiConstants.PayType.经销商收款.type) {
                showBottom();
                // The flag is set after showBottom, which does not read it.
                isDealer = true;
            } else {
                setBooleanData(false, false, false);
            }
            hasPayment = orderDetailDataVO.orderData.payType == ApiConstants.PayType.易酒贷.type ||
                    orderDetailDataVO.orderData.payType == ApiConstants.PayType.在线支付.type ? true : false;
        } else if (orderDetailDataVO.orderData.orderType == ApiConstants.OrderType.退货订单.type) {
            // Return orders get the three return buttons, and hasPayment is not reassigned.
            setBooleanData(true, false, false);
        } else if (orderDetailDataVO.orderData.orderType == ApiConstants.OrderType.大商转配送.type) {
            setBooleanData(false, false, false);
            // isCombine is assigned only for this order type.
            isCombine = orderDetailDataVO.orderData.payType == ApiConstants.PayType.合作商收款.type;
        } else if (orderDetailDataVO.orderData.orderType == ApiConstants.OrderType.招商订单.type) {
            setBooleanData(false, false, true);
            isInvestment = true;
        } else {
            setBooleanData(false, false, false);
            hasPayment = orderDetailDataVO.orderData.payType == ApiConstants.PayType.易酒贷.type ||
                    orderDetailDataVO.orderData.payType == ApiConstants.PayType.在线支付.type ? true : false;
        }
    }


    public boolean isHasPayment() {
        return hasPayment;
    }

    public boolean isCombine() {
        return isCombine;
    }

    public boolean isInvestment() {
        return isInvestment;
    }

    public boolean isDealer() {
        return isDealer;
    }

    @Override
    public void onMoneyAnimationFinish() {
        moneyAnimationLayout.setVisibility(View.GONE);
    }
}
