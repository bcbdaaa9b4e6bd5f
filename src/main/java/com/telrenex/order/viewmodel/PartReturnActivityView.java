/*
 * Binds the return detail screen. The showType given to the constructor chooses between an input
 * mode, with the set-return row and the bottom amount bar, and a read-only list of returned goods.
 * The activity then attaches its listeners, fills the two money labels and toggles the
 * combination-product tip.
 */
package com.telrenex.order.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.telrenex.R;
import com.telrenex.order.activity.OrderDetailActivity;
import com.telrenex.order.activity.PartReturnActivity;
import com.alvovo.tools.utils.StringUtil;

/**
 * @Descn 退货商品明细页面view层
 * @Source PartReturnActivityView.java
 */
public class PartReturnActivityView {
    private TextView tv_return_title;
    private LinearLayout ll_to_set_return, ll_bottom_account_btn;
    public TextView tv_need_return_account, tv_need_get_account;
    private TextView tv_confirm_return;

    private View tip_msg_view;
    public SwipeToLoadLayout pull_recyclerview;
    public RecyclerView partReturnList;

    public PartReturnActivityView(Context context, int showType) {

        Activity activity = (Activity) context;
        tv_return_title = (TextView) activity.findViewById(R.id.tv_return_title);
        ll_to_set_return = (LinearLayout) activity.findViewById(R.id.ll_to_set_return);
        ll_bottom_account_btn = (LinearLayout) activity.findViewById(R.id.ll_bottom_account_btn);

        tv_need_return_account = (TextView) activity.findViewById(R.id.tv_need_return_account);

        tv_need_get_account = (TextView) activity.findViewById(R.id.tv_need_get_account);

        tv_confirm_return = (TextView) activity.findViewById(R.id.tv_confirm_return);

        // Only NEED_RETURN_PRODUCT shows the input row and the bottom bar; any other value hides
        // both and changes the title.
        if (showType == OrderDetailActivity.NEED_RETURN_PRODUCT) {
            tv_return_title.setText("请输入商品的");
            ll_to_set_return.setVisibility(View.VISIBLE);
            ll_bottom_account_btn.setVisibility(View.VISIBLE);
        } else {
            tv_return_title.setText("订单退回的商品明细如下");
            ll_to_set_return.setVisibility(View.GONE);
            ll_bottom_account_btn.setVisibility(View.GONE);
        }


        /*刷新view-->子view (recyclerview)*/
        pull_recyclerview = (SwipeToLoadLayout) activity.findViewById(R.id.swipetoloadlayout);
        // Pull-to-refresh stays on, but load-more is turned off.
        pull_recyclerview.setLoadMoreEnabled(false);
        /*recyclerview的初始化*/
        partReturnList = (RecyclerView) activity.findViewById(R.id.swipe_target);

        tip_msg_view = (View) activity.findViewById(R.id.tip_msg_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        partReturnList.setLayoutManager(layoutManager);

    }

    /**
     * @param listener 绑定监听
     * @Descn 初始化监听方法
     */
    public void setListener(PartReturnActivity listener) {
        // The activity handles both the confirm tap and refresh.
        tv_confirm_return.setOnClickListener(listener);
        pull_recyclerview.setOnRefreshListener(listener);
    }

    /**
     * The parameter order is remaining, then returned: returnMoney fills the refund label, which
     * has a text prefix, and remainMoney fills the amount label, which shows only the currency
     * sign and number.
     */
    public void setBottomMoneyShow(double remainMoney, double returnMoney) {
        tv_need_return_account.setText("需退款：" + StringUtil.getRMB() + StringUtil.getDoubleNumber(returnMoney));
        tv_need_get_account.setText(StringUtil.getRMB() + StringUtil.getDoubleNumber(remainMoney));
    }

    public void setCombinationProductView(boolean hasCombinationProduct) {
        // The tip is shown only when the order holds a combination product.
        tip_msg_view.setVisibility(hasCombinationProduct ? View.VISIBLE : View.GONE);
    }
}
