/*
 * Handles clicks from order rows, settlement rows, the search box and the tab bar, and routes each
 * one to the fragment this listener was built with. For a WaitDeliveryOrderFragment it changes the
 * selection flags in that fragment's own list of PendingDeliveryOrder rows. In that list, rows
 * with equal outPosition form one customer group. In each group, the ListShowType.结算 row holds the
 * group's selected state, its canTouch flag and its customPayAccount total. Money totals add up
 * getPayableAmount over the first OrderItemVO of each selected ListShowType.订单 row. Every
 * selection change ends with notifyDataSetChanged on the fragment's adapter.
 */
package com.telrenex.order.service;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.telrenex.common.base.BaseFragment;
import com.telrenex.common.rsbean.OrderItemVO;
import com.telrenex.common.rsbean.PendingDeliveryOrder;
import com.telrenex.common.tools.ApiConstants;
import com.telrenex.order.activity.OrderDetailActivity;
import com.telrenex.order.activity.PrizeOrdersDetailActivity;
import com.telrenex.order.adapter.WaitDeliveryOrderRecyclerAdapter.ListShowType;
import com.telrenex.order.fragment.HasDeliveryOrderFragment;
import com.telrenex.order.fragment.WaitDeliveryOrderFragment;
import com.telrenex.order.viewmodel.ItemOrderView;
import com.telrenex.order.viewmodel.ItemSearchView;
import com.telrenex.order.viewmodel.ItemSettlementView;
import com.telrenex.order.viewmodel.ItemTabSelectView;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.datastatistic.YJPAgent;

import java.util.List;

public class DeliveryOrderListenerImp implements ItemOrderView.OnOrderItemClick, ItemSettlementView.OnCustomOrderItemClick,
        ItemSearchView.OnSearchClick, ItemTabSelectView.OnTabClick {
    private Context context;
    private BaseFragment fragment;
    /**
     * Set to the fragment's list on each selection click, so it points at the same list the
     * fragment holds. It stays null until the first click.
     */
    public List<PendingDeliveryOrder> pendingDeliveryOrders;
    public DeliveryOrderListenerImp(Context context, BaseFragment fragment) {
        this.context = context;
        this.fragment = fragment;

    }

    @Override
    public void onKeySearch(String keywords) {
        // Any fragment that is not a HasDeliveryOrderFragment is cast to
        // WaitDeliveryOrderFragment, so any other BaseFragment subclass makes the cast throw
        // ClassCastException.
        if (fragment instanceof HasDeliveryOrderFragment) {
            HasDeliveryOrderFragment hasDeliveryOrderFragment = (HasDeliveryOrderFragment) fragment;
            hasDeliveryOrderFragment.searchByKeyWords(keywords);
        } else {
            WaitDeliveryOrderFragment waitDeliveryOrderFragment = (WaitDeliveryOrderFragment) fragment;
            waitDeliveryOrderFragment.searchByKeyWords(keywords);
        }

    }

    @Override
    public void onSelectImageClick(int position, RecyclerView.ViewHolder holder) {
        if (fragment instanceof WaitDeliveryOrderFragment) {
            WaitDeliveryOrderFragment currentfragment = (WaitDeliveryOrderFragment) fragment;
            pendingDeliveryOrders = currentfragment.pendingDeliveryOrders;
            PendingDeliveryOrder selectItem = pendingDeliveryOrders.get(position);
            // selectItem is the same object as the row at position, so this flips the clicked
            // row's flag in place. The flip must come before the loop below, because the three
            // helpers read the new value.
            pendingDeliveryOrders.get(position).setHasSelect(!selectItem.hasSelect);
            for (int i = 0; i < pendingDeliveryOrders.size(); i++) {
                // Finds the ListShowType.结算 row of the clicked row's group and recomputes its
                // selected state, canTouch and customPayAccount from the group's order rows.
                if (pendingDeliveryOrders.get(position).outPosition.equals(pendingDeliveryOrders.get(i).outPosition) && pendingDeliveryOrders.get(i).viewType == ListShowType.结算.type) {
                    pendingDeliveryOrders.get(i).setHasSelect(isSameCustomOrderAllSelect(pendingDeliveryOrders, position));
                    pendingDeliveryOrders.get(i).canTouch = settleButtonShow(pendingDeliveryOrders, position);
                    pendingDeliveryOrders.get(i).customPayAccount = sameCustomOrderAccount(pendingDeliveryOrders, position);
                }
            }

            // Refreshes the whole list, because the changed settlement row can sit at a different
            // index than the clicked row.
            currentfragment.waitDeliveryAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Returns true as soon as one ListShowType.订单 row in the group is selected. For example, three
     * order rows with only one selected give true.
     */
    private boolean settleButtonShow(List<PendingDeliveryOrder> pendingDeliveryOrders, int position) {
        for (int i = 0; i < pendingDeliveryOrders.size(); i++) {
            if (pendingDeliveryOrders.get(position).outPosition.equals(pendingDeliveryOrders.get(i).outPosition)) {
                if (pendingDeliveryOrders.get(i).viewType == ListShowType.订单.type && pendingDeliveryOrders.get(i).hasSelect) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Prize orders are skipped, so they never keep the settlement row from showing as selected. A
     * group whose order rows are all prize orders returns the initial true. The loop stops at the
     * first unselected order row it finds.
     */
    private boolean isSameCustomOrderAllSelect(List<PendingDeliveryOrder> pendingDeliveryOrders, int position) {

        boolean allHasSelect = true;
        for (int i = 0; i < pendingDeliveryOrders.size(); i++) {
            if (pendingDeliveryOrders.get(position).outPosition.equals(pendingDeliveryOrders.get(i).outPosition)) {
                if (pendingDeliveryOrders.get(i).isPrizeOrder()) {
                    continue;
                }
                if (pendingDeliveryOrders.get(i).viewType == ListShowType.订单.type) {
                    allHasSelect = pendingDeliveryOrders.get(i).hasSelect;
                    if (!allHasSelect) {
                        break;
                    }

                }
            }
        }
        return allHasSelect;
    }

    /**
     * Only selected ListShowType.订单 rows are counted, and each one must have at least one item,
     * because item.get(0) is read. For example, selected rows with payable amounts 30.5 and 20 sum
     * to 50.5 before StringUtil.getDoubleValue is applied.
     */
    public double sameCustomOrderAccount(List<PendingDeliveryOrder> pendingDeliveryOrders, int position) {
        double account = 0;
        for (int i = 0; i < pendingDeliveryOrders.size(); i++) {
            if (pendingDeliveryOrders.get(position).outPosition.equals(pendingDeliveryOrders.get(i).outPosition)) {
                if (pendingDeliveryOrders.get(i).viewType == ListShowType.订单.type && pendingDeliveryOrders.get(i).hasSelect) {
                    account += getPayableAmount(pendingDeliveryOrders.get(i).item.get(0));
                }
            }
        }
        return StringUtil.getDoubleValue(account);
    }

    //送货时需收取的金额，在线支付、线下转账等不计入
    public static double getPayableAmount(OrderItemVO orderItemVO) {
        // The order type is checked first; the pay type alone decides only for order types that no
        // earlier branch matched. So a 预售收定金 order always gives payableAmount whatever its
        // payType. An order type not listed here that is paid by 在线支付 gives 0.
        double amount = 0;
        //普通订单、经销商订单
        if (orderItemVO.orderType == ApiConstants.OrderType.普通订单.type || orderItemVO.orderType == ApiConstants.OrderType.经销商订单.type) {
            //易酒贷，在线支付，线下转账，经销商收款
            if (orderItemVO.payType == ApiConstants.PayType.易酒贷.type || orderItemVO.payType == ApiConstants.PayType.在线支付.type || orderItemVO.payType == ApiConstants.PayType.线下转账.type
                    || orderItemVO.payType == ApiConstants.PayType.经销商收款.type) {
                amount = 0;
            } else {
                amount = orderItemVO.payableAmount;
            }
        }
        //退货订单
        else if (orderItemVO.orderType == ApiConstants.OrderType.退货订单.type) {
            amount = 0;
        }
        //大商转配送
        else if (orderItemVO.orderType == ApiConstants.OrderType.大商转配送.type) {
            //合作商收款
            if (orderItemVO.payType == ApiConstants.PayType.合作商收款.type) {
                amount = 0;
            } else {
                amount = orderItemVO.payableAmount;
            }
        }
        //预售订单
        else if (orderItemVO.orderType == ApiConstants.OrderType.预售收定金.type) {
            amount = orderItemVO.payableAmount;
        }
        //招商单、兑奖单：不收款
        else if (orderItemVO.orderType == ApiConstants.OrderType.招商订单.type || orderItemVO.orderType == ApiConstants.OrderType.兑奖订单.type) {
            amount = 0;
        }
        //线下转账，在线支付，易酒贷
        else if (orderItemVO.payType == ApiConstants.PayType.易酒贷.type || orderItemVO.payType == ApiConstants.PayType.在线支付.type
                || orderItemVO.payType == ApiConstants.PayType.线下转账.type) {
            amount = 0;
        } else {
            // Reached for any order type not listed above whose pay type is not one of the three
            // excluded ones.
            amount = orderItemVO.payableAmount;
        }
        return amount;
    }

    /**
     * Each row's amount still comes from getPayableAmount, so a selected 大商转配送 order paid by 合作商收款
     * adds 0. The method is static, so callers need only the list and a position in the group.
     */
    public static double getCombineMoney(List<PendingDeliveryOrder> pendingDeliveryOrders, int position) {
        //同一客户已选中的大商转配送、经销商订单应收金额合计
        double combineMoney = 0.0;
        for (int i = 0; i < pendingDeliveryOrders.size(); i++) {
            if (pendingDeliveryOrders.get(i).outPosition.equals(pendingDeliveryOrders.get(position).outPosition)) {
                if (pendingDeliveryOrders.get(i).viewType == ListShowType.订单.type
                        && (pendingDeliveryOrders.get(i).item.get(0).orderType == ApiConstants.OrderType.大商转配送.type
                        || pendingDeliveryOrders.get(i).item.get(0).orderType == ApiConstants.OrderType.经销商订单.type)
                        &&
                        pendingDeliveryOrders.get(i).hasSelect) {
                    combineMoney += getPayableAmount(pendingDeliveryOrders.get(i).item.get(0));
                }
            }
        }
        return StringUtil.getDoubleValue(combineMoney);
    }

    @Override
    public void onOrderToNextClick(OrderItemVO orderVO, RecyclerView.ViewHolder holder) {
        if (fragment instanceof WaitDeliveryOrderFragment) {
            WaitDeliveryOrderFragment waitDeliveryOrderFragment = (WaitDeliveryOrderFragment) fragment;
            // Only the wait-delivery fragment can block navigation; with any other fragment the
            // click always opens a detail screen.
            if (!waitDeliveryOrderFragment.canGouToOrderDetail) {
                return;
            }

        }
        //兑奖单要跳到兑奖确认界面
        if (orderVO.orderType == ApiConstants.OrderType.兑奖订单.type) {
            Intent intent = new Intent();
            intent.setClass(context, PrizeOrdersDetailActivity.class);
            // Both branches pass the order under the OrderDetailActivity.ORDER_ITEM key, so the
            // prize screen reads it with the same key.
            intent.putExtra(OrderDetailActivity.ORDER_ITEM, orderVO);
            intent.putExtra("title", "兑奖确认");
            context.startActivity(intent);
            YJPAgent.onEvent(context, "首页_跳转兑奖订单详情", null);
        } else {
            Intent intent = new Intent();
            intent.setClass(context, OrderDetailActivity.class);
            intent.putExtra(OrderDetailActivity.ORDER_ITEM, orderVO);
            context.startActivity(intent);
            YJPAgent.onEvent(context, "首页_跳转订单详情", null);
        }
    }

    @Override
    public void onSelectAllImageClick(int position) {
        if (fragment instanceof WaitDeliveryOrderFragment) {
            WaitDeliveryOrderFragment currentfragment = (WaitDeliveryOrderFragment) fragment;
            pendingDeliveryOrders = currentfragment.pendingDeliveryOrders;
            // Flips the clicked row, and canTouch then copies its new state.
            pendingDeliveryOrders.get(position).setHasSelect(!pendingDeliveryOrders.get(position).hasSelect);
            pendingDeliveryOrders.get(position).canTouch = pendingDeliveryOrders.get(position).hasSelect;
            // Sets every ListShowType.订单 row in the group, prize orders included, to the clicked
            // row's new state. The total below reads these flags, so this step must run first.
            pendingDeliveryOrders = isSelectAll(pendingDeliveryOrders, position, pendingDeliveryOrders.get(position).hasSelect, false);
            // When the group is being unselected, the total is set to 0 directly instead of being
            // recomputed.
            pendingDeliveryOrders.get(position).customPayAccount = pendingDeliveryOrders.get(position).hasSelect ? sameCustomOrderAccount(pendingDeliveryOrders, position) : 0;
            currentfragment.waitDeliveryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Changes the given list in place and returns that same list, so the assignment at the call
     * site keeps the same reference.
     */
    private List<PendingDeliveryOrder> isSelectAll(List<PendingDeliveryOrder> pendingDeliveryOrders, int position, boolean selectType, boolean selectCombine) {
        for (int i = 0; i < pendingDeliveryOrders.size(); i++) {
            if (pendingDeliveryOrders.get(position).outPosition.equals(pendingDeliveryOrders.get(i).outPosition)) {
                if (pendingDeliveryOrders.get(i).viewType == ListShowType.订单.type) {
                    pendingDeliveryOrders.get(i).setHasSelect(selectType);
                }
            }
        }
        return pendingDeliveryOrders;
    }

    @Override
    public void onOrderStateClick(int position) {
        if (fragment instanceof WaitDeliveryOrderFragment) {
            WaitDeliveryOrderFragment currentfragment = (WaitDeliveryOrderFragment) fragment;
            // The click is ignored unless at least one order row in the clicked row's group is
            // selected. This uses the same test as settleButtonShow.
            if (hasSelectOrder(currentfragment.pendingDeliveryOrders, position)) {
                currentfragment.completeOrderMark(position);
            }
        }
    }

    private boolean hasSelectOrder(List<PendingDeliveryOrder> pendingDeliveryOrders, int position) {

        for (int i = 0; i < pendingDeliveryOrders.size(); i++) {
            if (pendingDeliveryOrders.get(position).outPosition.equals(pendingDeliveryOrders.get(i).outPosition)) {
                if (pendingDeliveryOrders.get(i).viewType == ListShowType.订单.type && pendingDeliveryOrders.get(i).hasSelect) {
                    return true;
                }
            }

        }

        return false;
    }


    @Override
    public void onTabClick(int position) {
        // Only HasDeliveryOrderFragment has tabs. For any other fragment the click does nothing
        // and logs no event.
        if (fragment instanceof HasDeliveryOrderFragment) {
            HasDeliveryOrderFragment hasDeliveryOrderFragment = (HasDeliveryOrderFragment) fragment;
            hasDeliveryOrderFragment.changeTab(position);
            YJPAgent.onEvent(context, "首页_已配送_订单状态切换", null);
        }
    }
}
