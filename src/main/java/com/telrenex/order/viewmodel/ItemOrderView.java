/*
 * Binds one order row in a RecyclerView list: the constructor looks up the row's views, and
 * setData fills the index, order number, time, amount line, tag and state label from an
 * OrderItemVO. Which amount text, tag and colour appear depends on orderType first and payType
 * second. The state label depends on whether the list is in waiting-to-deliver mode. Clicks on the
 * select area and on the row body go to an OnOrderItemClick listener. That listener, the holder
 * and the order are stored by setOnOrderClickLisenter, so it must be called on each bind before
 * the row can be clicked. setMoneyTitle can then relabel the amount title, so it belongs after
 * setData.
 */
package com.telrenex.order.viewmodel;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.rsbean.OrderItemVO;
import com.telrenex.common.rsbean.UserInfoVO;
import com.telrenex.common.tools.ApiConstants;
import com.telrenex.order.adapter.HasDeliveryOrderRecyclerAdapter;
import com.alvovo.tools.utils.StringUtil;

public class ItemOrderView extends RecyclerView.ViewHolder {

    private View view;
    public RelativeLayout rl_iv_select;
    public ImageView iv_select;
    public RelativeLayout ll_order_to_next;
    public TextView item_index;
    public TextView tv_orderid;
    public TextView tv_order_sign;
    public TextView tv_order_time;
    public TextView tv_order_state;
    public TextView tv_money_type_title;
    public TextView tv_order_money;

    /**
     * Click target, the holder passed back in callbacks and the order passed back in callbacks;
     * all three are stored only by setOnOrderClickLisenter.
     */
    private OnOrderItemClick listener;
    private RecyclerView.ViewHolder holder;
    private OrderItemVO orderVO;

    /**
     * The adapter is used only to pick the look of the select icon and state text. It is not kept.
     */
    public ItemOrderView(View view, RecyclerView.Adapter pServiceAdapter) {
        super(view);
        this.view = view;

        rl_iv_select = (RelativeLayout) view.findViewById(R.id.rl_iv_select);
        iv_select = (ImageView) view.findViewById(R.id.iv_select);
        ll_order_to_next = (RelativeLayout) view.findViewById(R.id.ll_order_to_next);
        item_index = (TextView) view.findViewById(R.id.item_index);
        tv_orderid = (TextView) view.findViewById(R.id.tv_orderid);
        tv_order_sign = (TextView) view.findViewById(R.id.tv_order_sign);
        tv_order_time = (TextView) view.findViewById(R.id.tv_order_time);
        tv_order_state = (TextView) view.findViewById(R.id.tv_order_state);
        tv_money_type_title = (TextView) view.findViewById(R.id.tv_money_type_title);
        tv_order_money = (TextView) view.findViewById(R.id.tv_order_money);

        // Rows of a HasDeliveryOrderRecyclerAdapter hide the select icon and use an orange state
        // colour. Other adapters show the icon with grey state text. setData may change the icon's
        // visibility again in waiting-to-deliver mode.
        if (pServiceAdapter instanceof HasDeliveryOrderRecyclerAdapter) {
            iv_select.setVisibility(View.GONE);
            tv_order_state.setTextColor(ContextCompat.getColor(view.getContext(), R.color.press_orange));
        } else {
            iv_select.setVisibility(View.VISIBLE);
            tv_order_state.setTextColor(ContextCompat.getColor(view.getContext(), R.color.textgray1_v2));
        }
        // The position is read from the stored holder when the click happens, not when the row is
        // created, so it follows the item after the list shifts.
        rl_iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectImageClick(holder.getAdapterPosition(), holder);
            }
        });
        // Sends whichever order was last stored by setOnOrderClickLisenter, so a recycled row
        // reports its current item.
        ll_order_to_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOrderToNextClick(orderVO, holder);
            }
        });

    }

    /**
     * Rows are recycled, so every branch sets the tag visibility, title text, amount text and
     * colour it needs instead of relying on earlier state. selectImage only matters when
     * isWaitDelivery is true.
     */
    public void setData(OrderItemVO orderItemVO, boolean selectImage, boolean isWaitDelivery) {
        // currentIndex 3 gives "[3]：".
        item_index.setText("[" + orderItemVO.currentIndex + "]：");
        tv_orderid.setText(orderItemVO.orderNo);
        tv_order_time.setText(orderItemVO.orderCreateTime);
        // Title and amount are made visible again here because the 兑奖订单 branch hides them, and a
        // recycled row would otherwise keep them hidden.
        tv_money_type_title.setVisibility(View.VISIBLE);
        tv_order_money.setVisibility(View.VISIBLE);

        //普通，经销商订单
        if (orderItemVO.orderType == ApiConstants.OrderType.普通订单.type || orderItemVO.orderType == ApiConstants.OrderType.经销商订单.type) {
            // For 普通订单 and 经销商订单, payType 易酒贷 or 在线支付 shows the "already received" title with the
            // pay type's name instead of a sum. Any other payType shows the payableAmount.
            tv_order_sign.setVisibility(View.GONE);
            if (orderItemVO.payType == ApiConstants.PayType.易酒贷.type) {
                tv_money_type_title.setText(ApiConstants.MoneyText.订单已收款.name() + " ");
                tv_order_money.setText(ApiConstants.PayType.易酒贷.name());
                tv_order_money.setTextColor(ContextCompat.getColor(view.getContext(), R.color.press_orange));
            } else if (orderItemVO.payType == ApiConstants.PayType.在线支付.type) {
                tv_money_type_title.setText(ApiConstants.MoneyText.订单已收款.name() + " ");
                tv_order_money.setText(ApiConstants.PayType.在线支付.name());
                tv_order_money.setTextColor(ContextCompat.getColor(view.getContext(), R.color.press_orange));
            } else {
                // Amount text is the RMB symbol, a space and payableAmount formatted by
                // StringUtil.getDoubleNumber.
                tv_money_type_title.setText(ApiConstants.MoneyText.订单金额.name() + " ");
                tv_order_money.setText(StringUtil.getRMB() + " " + StringUtil.getDoubleNumber(orderItemVO.payableAmount));
                tv_order_money.setTextColor(ContextCompat.getColor(view.getContext(), R.color.press_orange));
            }
            // The tag is hidden above for both types and shown again only for dealer orders.
            if (orderItemVO.orderType == ApiConstants.OrderType.经销商订单.type) {
                tv_order_sign.setVisibility(View.VISIBLE);
                tv_order_sign.setText("经销商");
            }
        } else if (orderItemVO.orderType == ApiConstants.OrderType.退货订单.type) {
            // Return orders show the refund title and returnAmount rather than payableAmount, in
            // black instead of orange.
            tv_order_sign.setVisibility(View.VISIBLE);
            tv_order_sign.setText("退");
            tv_money_type_title.setText(ApiConstants.MoneyText.订单退款金额.name() + " ");
            tv_order_money.setTextColor(ContextCompat.getColor(view.getContext(),R.color.black_v2));
            tv_order_money.setText(StringUtil.getRMB() + " " + StringUtil.getDoubleNumber(orderItemVO.returnAmount));
        } else if (orderItemVO.orderType == ApiConstants.OrderType.大商转配送.type) {
            // Same payableAmount for both payTypes. Only 合作商收款 switches to the black colour and
            // its own suffix, and every other payType gets the orange 酒批收款 suffix.
            tv_order_sign.setVisibility(View.VISIBLE);
            tv_order_sign.setText("大商转");
            tv_money_type_title.setText(ApiConstants.MoneyText.订单金额.name() + " ");
            if (orderItemVO.payType == ApiConstants.PayType.合作商收款.type) {
                tv_order_money.setText(StringUtil.getRMB() + " " + StringUtil.getDoubleNumber(orderItemVO.payableAmount)
                        + " (合作商收款)");
                tv_order_money.setTextColor(ContextCompat.getColor(view.getContext(), R.color.black_v2));
            } else {
                tv_order_money.setText(StringUtil.getRMB() + " " + StringUtil.getDoubleNumber(orderItemVO.payableAmount)
                        + " (酒批收款)");
                tv_order_money.setTextColor(ContextCompat.getColor(view.getContext(), R.color.press_orange));
            }
        } else if (orderItemVO.orderType == ApiConstants.OrderType.预售收定金.type) {
            // Pre-sale deposit orders show payableAmount under the deposit title with no tag.
            tv_order_sign.setVisibility(View.GONE);
            tv_money_type_title.setText(ApiConstants.MoneyText.订单应收订金.name() + " ");
            tv_order_money.setText(StringUtil.getRMB() + " " + StringUtil.getDoubleNumber(orderItemVO.payableAmount));
            tv_order_money.setTextColor(ContextCompat.getColor(view.getContext(), R.color.press_orange));
        } else if (orderItemVO.orderType == ApiConstants.OrderType.招商订单.type) {
            // Merchant orders always show the "already received" title with the 线下转账 name,
            // whatever payType holds.
            tv_order_sign.setVisibility(View.VISIBLE);
            tv_order_sign.setText("招商");
            tv_money_type_title.setText(ApiConstants.MoneyText.订单已收款.name() + " ");
            tv_order_money.setText(ApiConstants.PayType.线下转账.name());
            tv_order_money.setTextColor(ContextCompat.getColor(view.getContext(), R.color.press_orange));
        } else {
            // Fallback for any other orderType, 兑奖订单 included. The payType checks run before the
            // orderType check, so a 兑奖订单 paid by 在线支付 shows the paid text and no "兑" tag, and its
            // amount line stays visible.
            tv_order_sign.setVisibility(View.GONE);
            //普通，兑奖货到付款
            if (orderItemVO.payType == ApiConstants.PayType.易酒贷.type) {
                tv_money_type_title.setText(ApiConstants.MoneyText.订单已收款.name() + " ");
                tv_order_money.setText(ApiConstants.PayType.易酒贷.name());
                tv_order_money.setTextColor(ContextCompat.getColor(view.getContext(), R.color.press_orange));
            } else if (orderItemVO.payType == ApiConstants.PayType.在线支付.type) {
                tv_money_type_title.setText(ApiConstants.MoneyText.订单已收款.name() + " ");
                tv_order_money.setText(ApiConstants.PayType.在线支付.name());
                tv_order_money.setTextColor(ContextCompat.getColor(view.getContext(), R.color.press_orange));
            } else if (orderItemVO.orderType == ApiConstants.OrderType.兑奖订单.type) {
                // Reached only when payType is neither 易酒贷 nor 在线支付. It hides the whole amount
                // line and tags the row "兑".
                tv_order_sign.setVisibility(View.VISIBLE);
                tv_order_sign.setText("兑");
                tv_money_type_title.setVisibility(View.GONE);
                tv_order_money.setVisibility(View.GONE);
            } else {
                // Any remaining order shows payableAmount under the balance-due title.
                tv_money_type_title.setText(ApiConstants.MoneyText.订单应收尾款.name() + " ");
                tv_order_money.setText(StringUtil.getRMB() + " " + StringUtil.getDoubleNumber(orderItemVO.payableAmount));
                tv_order_money.setTextColor(ContextCompat.getColor(view.getContext(), R.color.press_orange));
            }
        }

        // In waiting-to-deliver mode, the state label appears only for partly delivered orders.
        // Non-prize rows are selectable here.
        if (isWaitDelivery) {
            if (orderItemVO.orderType == ApiConstants.OrderType.兑奖订单.type) {
                // INVISIBLE rather than GONE keeps the icon's space, so prize rows stay aligned
                // with selectable rows.
                iv_select.setVisibility(View.INVISIBLE);
                tv_order_state.setVisibility(View.GONE);
            } else {
                iv_select.setVisibility(View.VISIBLE);
                // The icon is forced visible even if the constructor hid it for
                // HasDeliveryOrderRecyclerAdapter.
                selectImage(selectImage);
                if (orderItemVO.deliveryState == ApiConstants.DeliveryState.部分配送.state) {
                    tv_order_state.setVisibility(View.VISIBLE);
                    tv_order_state.setText(ApiConstants.DeliveryState.部分配送.name());
                } else {
                    tv_order_state.setVisibility(View.GONE);
                }
            }
        } else {
            // Outside waiting mode the label is always shown, and the text is chosen by prize
            // type, then the return flag, then deliveryState.
            tv_order_state.setVisibility(View.VISIBLE);
            if (orderItemVO.orderType == ApiConstants.OrderType.兑奖订单.type) {
                // For prize orders, deliveryState is compared with PrizeOrderState values. Any
                // value other than the two listed shows 完成兑奖.
                if (orderItemVO.deliveryState == ApiConstants.PrizeOrderState.延迟兑奖.state) {
                    tv_order_state.setText(ApiConstants.PrizeOrderState.延迟兑奖.name());
                } else if (orderItemVO.deliveryState == ApiConstants.PrizeOrderState.暂不兑奖.state) {
                    tv_order_state.setText(ApiConstants.PrizeOrderState.暂不兑奖.name());
                } else {
                    tv_order_state.setText(ApiConstants.PrizeOrderState.完成兑奖.name());
                }
            } else if (orderItemVO.isReturnOrder) {
                // Return rows are chosen by the isReturnOrder flag, not by orderType. Any state
                // other than the three listed, including an unset one, shows 退货成功.
                if (orderItemVO.returnOrderState == ApiConstants.ReturnOrderState.取货中.state) {
                    tv_order_state.setText("退货取货中");
                } else if (orderItemVO.returnOrderState == ApiConstants.ReturnOrderState.延迟退货.state) {
                    tv_order_state.setText(ApiConstants.ReturnOrderState.延迟退货.name());
                } else if (orderItemVO.returnOrderState == ApiConstants.ReturnOrderState.拒绝取货.state) {
                    tv_order_state.setText(ApiConstants.DeliveryState.退货失败.name());
                } else {
                    tv_order_state.setText(ApiConstants.DeliveryState.退货成功.name());
                }
            } else {
                // A deliveryState equal to DeliveryState.全部 is shown as "未配送". Any value not
                // listed falls through to "配送成功".
                if (orderItemVO.deliveryState == ApiConstants.DeliveryState.延迟配送.state) {
                    tv_order_state.setText(ApiConstants.DeliveryState.延迟配送.name());
                } else if (orderItemVO.deliveryState == ApiConstants.DeliveryState.配送失败.state) {
                    tv_order_state.setText(ApiConstants.DeliveryState.配送失败.name());
                } else if (orderItemVO.deliveryState == ApiConstants.DeliveryState.部分配送.state) {
                    tv_order_state.setText(ApiConstants.DeliveryState.部分配送.name());
                } else if (orderItemVO.deliveryState == ApiConstants.DeliveryState.全部.state) {
                    tv_order_state.setText("未配送");
                } else {
                    tv_order_state.setText("配送成功");
                }
            }
        }
    }

    /**
     * 收款方式标题。
     */
    public void setMoneyTitle(OrderItemVO orderItemVO, UserInfoVO userInfoVO) {
        // Only changes the title when userInfoVO is non-null and the order is fully or partly
        // delivered with payType 酒批收款. Otherwise the title set by setData stays.
        if (userInfoVO != null) {
            if (orderItemVO.deliveryState == ApiConstants.DeliveryState.配送成功.state && orderItemVO.payType == ApiConstants.PayType.酒批收款.type) {
                tv_money_type_title.setText(ApiConstants.MoneyText.实收金额.name() + " ");
            } else if (orderItemVO.deliveryState == ApiConstants.DeliveryState.部分配送.state && orderItemVO.payType == ApiConstants.PayType.酒批收款.type) {
                tv_money_type_title.setText(ApiConstants.MoneyText.实收金额.name() + " ");
            }
        }
    }

    /**
     * Swaps between the active and normal select icon, and does not change visibility.
     */
    public void selectImage(boolean selectImage) {
        if (selectImage) {
            iv_select.setImageResource(R.mipmap.select_active_ic);
        } else {
            iv_select.setImageResource(R.mipmap.select_normal_ic);
        }
    }

    /**
     * Clicks are dropped when no listener is set.
     */
    public void onSelectImageClick(int position, RecyclerView.ViewHolder holder) {
        if (listener != null) {
            listener.onSelectImageClick(position, holder);
        }
    }

    public void onOrderToNextClick(OrderItemVO orderItemVO, RecyclerView.ViewHolder holder) {
        if (listener != null) {
            listener.onOrderToNextClick(orderItemVO, holder);
        }
    }

    /**
     * Holder and order are stored together with the listener, and the row's click handlers read
     * them. Calling this with a null listener turns clicks off.
     */
    public void setOnOrderClickLisenter(OnOrderItemClick lisenter, RecyclerView.ViewHolder holder, OrderItemVO orderItemVO) {
        this.listener = lisenter;
        this.holder = holder;
        this.orderVO = orderItemVO;
    }

    /**
     * Callbacks for the row's two click areas, each given the holder so the receiver can find the
     * row.
     */
    public interface OnOrderItemClick {

        void onSelectImageClick(int position, RecyclerView.ViewHolder holder);

        void onOrderToNextClick(OrderItemVO orderItemVO, RecyclerView.ViewHolder holder);

    }
}
