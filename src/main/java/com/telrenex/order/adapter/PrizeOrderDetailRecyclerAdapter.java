/*
 * Shows a prize order's detail as a short list of sections whose order and presence come from
 * viewTypeList. setOrderDetailDataVOs stores the order and rebuilds that list, and getItemViewType
 * reads the id at a position. ViewType.getViewType turns the id back into a constant for both
 * onCreateViewHolder and onBindViewHolder, which hand the shared order object to each section
 * holder. The adapter also implements phone-call and part-return callbacks: the first asks a
 * permission-aware activity to handle the number, the second opens PartReturnActivity.
 */
package com.telrenex.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telrenex.R;
import com.telrenex.common.base.permissions.PermissionsBaseActivity;
import com.telrenex.common.rsbean.CustomInfo;
import com.telrenex.common.rsbean.OrderDetailDataVO;
import com.telrenex.common.tools.ApiConstants;
import com.telrenex.order.activity.OrderDetailActivity;
import com.telrenex.order.activity.PartReturnActivity;
import com.telrenex.order.viewmodel.ItemCustomInfoView;
import com.telrenex.order.viewmodel.ItemOrderInfoView;
import com.telrenex.order.viewmodel.ItemPrizeOrderImageView;
import com.telrenex.order.viewmodel.ItemPrizeOrderInfoView;
import com.telrenex.order.viewmodel.ItemPrizeOrderStateView;
import com.telrenex.order.viewmodel.ItemPrizeOrderUserInfoView;
import com.alvovo.tools.datastatistic.YJPAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：奖品订单详情Adapter
 */
public class PrizeOrderDetailRecyclerAdapter extends RecyclerView.Adapter implements ItemCustomInfoView.OnCallClick, ItemOrderInfoView.OnPartReturnMarkClick {
    private Context context;
    private OrderDetailDataVO orderDetailDataVOs;
    /**
     * Section ids in display order; its size is the item count.
     */
    private List<Integer> viewTypeList;
    private ItemPrizeOrderUserInfoView.CallPhoneCallBack listener;

    /**
     * The list is rebuilt without a refresh, so callers must notify the adapter afterwards. Three
     * sections are always added (订单状态, 兑奖订单信息, 客户信息). The fourth, 兑奖凭证, is appended only when
     * markData exists, its markStatus equals 已标记 or 已收款, and its deliveryState equals 完成兑奖. For
     * example, a marked order with any other deliveryState shows three rows.
     */
    public void setOrderDetailDataVOs(OrderDetailDataVO orderDetailDataVOs) {
        this.orderDetailDataVOs = orderDetailDataVOs;

        // Cleared first so repeated calls don't pile up duplicate sections.
        viewTypeList.clear();

        viewTypeList.add(ViewType.订单状态.viewState);
        viewTypeList.add(ViewType.兑奖订单信息.viewState);
        viewTypeList.add(ViewType.客户信息.viewState);
        if (orderDetailDataVOs.markData != null && (orderDetailDataVOs.markData.markStatus == ApiConstants.MarkStates.已标记.state
                || orderDetailDataVOs.markData.markStatus == ApiConstants.MarkStates.已收款.state) && orderDetailDataVOs.markData.deliveryState == ApiConstants.PrizeOrderState.完成兑奖.state) {

            viewTypeList.add(ViewType.兑奖凭证.viewState);

        }

    }

    public CustomInfo getCustomInfo() {
        return orderDetailDataVOs.customerData;
    }

    /**
     * Starts with an empty OrderDetailDataVO and an empty section list, so no rows show until
     * setOrderDetailDataVOs runs.
     */
    public PrizeOrderDetailRecyclerAdapter(Context context, ItemPrizeOrderUserInfoView.CallPhoneCallBack listener) {
        this.context = context;
        this.listener = listener;

        orderDetailDataVOs = new OrderDetailDataVO();
        viewTypeList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Each id that setOrderDetailDataVOs can add, 1 to 4, has its own case here, and each case
        // inflates a different layout.
        switch (ViewType.getViewType(viewType)) {
            case 订单状态:
                holder = new ItemPrizeOrderStateView(LayoutInflater.from(context).inflate(R.layout.item_prize_order_state_view, null));
                break;
            case 兑奖订单信息:
                holder = new ItemPrizeOrderInfoView(LayoutInflater.from(context).inflate(R.layout.item_prize_order_info_view, null), context);
                break;
            case 客户信息:
                holder = new ItemPrizeOrderUserInfoView(LayoutInflater.from(context).inflate(R.layout.item_prize_order_userinfo_view, null));
                break;
            case 兑奖凭证:
                holder = new ItemPrizeOrderImageView(LayoutInflater.from(context).inflate(R.layout.item_prize_order_prize_img_view, null));
                break;
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is looked up again from the position rather than from the holder, and it
        // decides which cast applies.
        int viewType = getItemViewType(position);
        switch (ViewType.getViewType(viewType)) {
            case 订单状态:
                ItemPrizeOrderStateView orderInfoView = (ItemPrizeOrderStateView) holder;
                orderInfoView.setDetailData(context,orderDetailDataVOs);
                break;
            case 兑奖订单信息:
                ItemPrizeOrderInfoView productInfoView = (ItemPrizeOrderInfoView) holder;
                productInfoView.setDetailData(orderDetailDataVOs);
                break;
            case 客户信息:
                ItemPrizeOrderUserInfoView moneyDetailView = (ItemPrizeOrderUserInfoView) holder;
                moneyDetailView.setDetailData(listener, orderDetailDataVOs);
                break;

            case 兑奖凭证:
                ItemPrizeOrderImageView activityrView = (ItemPrizeOrderImageView) holder;

                // The same call-phone callback reaches both the customer section and the voucher
                // image section.
                activityrView.setDetailData(context, orderDetailDataVOs, listener);
                break;
        }
    }


    @Override
    public int getItemViewType(int position) {
        return viewTypeList.get(position);
    }

    @Override
    public int getItemCount() {
        return viewTypeList.size();
    }

    @Override
    public void onCallClick(String phoneNumber) {
        // Only a PermissionsBaseActivity context handles the number; with any other context the
        // click does nothing.
        if (context instanceof PermissionsBaseActivity) {
            ((PermissionsBaseActivity) context).requestPhonePermissions(phoneNumber);
        }
    }

    /**
     * 部分退货
     */
    @Override
    public void onPartReturnMarkClick(String orderId, String taskId) {
        // Carries the order id, task id and OrderDetailActivity.SHOW_RETURN_PRODUCT as the return
        // type to PartReturnActivity, then records a statistics event for the jump.
        Intent intent = new Intent();
        intent.setClass(context, PartReturnActivity.class);
        intent.putExtra(PartReturnActivity.ORDER_ID, orderId);
        intent.putExtra(PartReturnActivity.TASK_ID, taskId);
        intent.putExtra(OrderDetailActivity.RETURN_TYPE, OrderDetailActivity.SHOW_RETURN_PRODUCT);
        context.startActivity(intent);
        YJPAgent.onEvent(context, "订单详情_跳转退货详情", null);
    }


    public enum ViewType {
        订单状态(1),
        兑奖订单信息(2),
        客户信息(3),
        兑奖凭证(4);

        public int viewState;

        ViewType(int viewState) {
            this.viewState = viewState;
        }

        /**
         * Reverses the constructor ids; any value outside 1 to 4 returns null.
         */
        public static ViewType getViewType(int state) {
            ViewType sState = null;
            switch (state) {
                case 1:
                    sState = 订单状态;
                    break;
                case 2:
                    sState = 兑奖订单信息;
                    break;
                case 3:
                    sState = 客户信息;
                    break;

                case 4:
                    sState = 兑奖凭证;
                    break;
            }
            return sState;
        }
    }
}
