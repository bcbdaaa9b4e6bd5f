/*
 * Shows an order's details as a list of OrderDetailDataVO sections. Each entry's viewType (11, 22,
 * 33, 44 or 55) picks a section view: order info, product list, money details, activity list or
 * customer info. The adapter handles two section events itself. A call tap from the customer
 * section goes to the hosting PermissionsBaseActivity to request phone permission. A part-return
 * mark tap from the order info section opens PartReturnActivity with the order and task ids.
 */
package com.telrenex.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telrenex.R;
import com.telrenex.common.base.permissions.PermissionsBaseActivity;
import com.telrenex.common.rsbean.OrderDetailDataVO;
import com.telrenex.common.rsbean.UserInfoVO;
import com.telrenex.order.activity.OrderDetailActivity;
import com.telrenex.order.activity.PartReturnActivity;
import com.telrenex.order.viewmodel.ItemActivityrView;
import com.telrenex.order.viewmodel.ItemCustomInfoView;
import com.telrenex.order.viewmodel.ItemMoneyDetailView;
import com.telrenex.order.viewmodel.ItemOrderInfoView;
import com.telrenex.order.viewmodel.ItemProductInfoView;
import com.alvovo.tools.datastatistic.YJPAgent;

import java.util.List;

public class OrderDetailRecyclerAdapter extends RecyclerView.Adapter implements ItemCustomInfoView.OnCallClick, ItemOrderInfoView.OnPartReturnMarkClick {

    private Context context;
    private List<OrderDetailDataVO> orderDetailDataVOs;
    private UserInfoVO userInfoVO;
    /**
     * Passed only to the order info section when that section is created.
     */
    private boolean isSettlement;
    /**
     * 构造器
     *
     * @param context
     * @param userInfoVO
     */
    public OrderDetailRecyclerAdapter(Context context, List<OrderDetailDataVO> orderDetailDataVOs, UserInfoVO userInfoVO, boolean isSettlement) {
        this.context = context;
        this.orderDetailDataVOs = orderDetailDataVOs;
        this.userInfoVO = userInfoVO;
        this.isSettlement = isSettlement;
    }

    /**
     * Scans the list in order and returns the first entry whose viewType equals type, or null if
     * none matches. For a list typed [11, 22, 33], asking for 33 returns the third entry.
     */
    public OrderDetailDataVO getOrderDetailDataVOs(int type){
        for(int i=0;i<orderDetailDataVOs.size();i++){
            if(orderDetailDataVOs.get(i).viewType==type){
                return orderDetailDataVOs.get(i);
            }
        }
        return null;
    }
    /**
     * 根据viewType来判断并设置相应的item布局
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // 根据viewType区分切换的view
        switch (ViewType.getViewType(viewType)) {
            case 订单信息:
                holder = new ItemOrderInfoView(LayoutInflater.from(context).inflate(R.layout.item_order_info_view, null),context,isSettlement);
                break;
            case 商品列表:
                holder = new ItemProductInfoView(LayoutInflater.from(context).inflate(R.layout.item_product_info_view, null));
                break;
            case 金额明细:
                holder = new ItemMoneyDetailView(LayoutInflater.from(context).inflate(R.layout.item_money_detail_view, null),context);
                break;
            case 活动列表:
                holder = new ItemActivityrView(LayoutInflater.from(context).inflate(R.layout.item_activity_view, null));
                break;
            case 客户信息:
                holder = new ItemCustomInfoView(LayoutInflater.from(context).inflate(R.layout.item_custom_info_view, null),context);
                break;
        }

        return holder;
    }

    /**
     * 订单详情列表绑定到holder上,根据getItemViewType切换不同的布局
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        OrderDetailDataVO orderDetailData = orderDetailDataVOs.get(position);
        // 根据onCreateViewHolder中设置的viewType自定义标识来区分显示
        switch (ViewType.getViewType(viewType)) {
            case 订单信息:
                ItemOrderInfoView orderInfoView = (ItemOrderInfoView) holder;
                // Mark and order fields are both filled from the same entry. The adapter registers
                // with that entry, so a tap reports this order's ids.
                orderInfoView.setMarkData(orderDetailData);
                orderInfoView.setOrderData(orderDetailData);
                orderInfoView.setOnPartReturnMarkClick(this,orderDetailData);
                break;
            case 商品列表:
                ItemProductInfoView productInfoView = (ItemProductInfoView) holder;
                productInfoView.setData(orderDetailData);
                break;
            case 金额明细:
                ItemMoneyDetailView moneyDetailView = (ItemMoneyDetailView) holder;
                moneyDetailView.setData(orderDetailData);
                break;
            case 活动列表:
                ItemActivityrView activityrView = (ItemActivityrView) holder;
                activityrView.setData(orderDetailData);
                break;
            case 客户信息:
                ItemCustomInfoView customInfoView = (ItemCustomInfoView) holder;
                customInfoView.setData(orderDetailData);
                // The adapter becomes the call handler, and the section supplies the phone number
                // when onCallClick fires.
                customInfoView.setOnCallClickListener(this,orderDetailData);
                break;
        }

    }


    @Override
    public int getItemViewType(int position) {
        int viewType = orderDetailDataVOs.get(position).viewType;
        return viewType;
    }

    @Override
    public int getItemCount() {
        return orderDetailDataVOs.size();
    }

    @Override
    public void onCallClick(String phone) {
        // A tap is ignored when the context is not a PermissionsBaseActivity, because the
        // permission request method lives on that activity.
        if(context instanceof PermissionsBaseActivity){
            ((PermissionsBaseActivity)context).requestPhonePermissions(phone);
        }
    }

    @Override
    public void onPartReturnMarkClick(String orderId, String taskId) {
        // The order and task ids travel with RETURN_TYPE set to SHOW_RETURN_PRODUCT. The analytics
        // event is logged after the activity is started.
        Intent intent = new Intent();
        intent.setClass(context,PartReturnActivity.class);
        intent.putExtra(PartReturnActivity.ORDER_ID,orderId);
        intent.putExtra(PartReturnActivity.TASK_ID,taskId);
        intent.putExtra(OrderDetailActivity.RETURN_TYPE, OrderDetailActivity.SHOW_RETURN_PRODUCT);
        context.startActivity(intent);
        YJPAgent.onEvent(context, "订单详情_跳转退货详情", null);
    }


    /**
     * Each constant's viewState is the code stored in OrderDetailDataVO.viewType, and getViewType
     * maps that code back to the constant.
     */
    public enum ViewType {
        订单信息(11), 商品列表(22), 金额明细(33), 活动列表(44), 客户信息(55);


        public int viewState;

        ViewType(int viewState) {
            this.viewState = viewState;
        }

        public static ViewType getViewType(int viewState) {
            switch (viewState) {
                case 11:
                    return 订单信息;
                case 22:
                    return 商品列表;
                case 33:
                    return 金额明细;
                case 44:
                    return 活动列表;
                case 55:
                    return 客户信息;
                default:
                    return null;
            }
        }
    }

}
