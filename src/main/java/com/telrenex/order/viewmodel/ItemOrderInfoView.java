/*
 * Fills an order-detail block. setMarkData renders the marking section from markData, and
 * setOrderData renders the order number, time, payment type, remark, receivable amount, the
 * optional payable and rounding amounts, and the order-type tag. setOnPartReturnMarkClick stores a
 * listener and the order. The click handler set up in the constructor reads both at tap time and
 * fires only while the arrow view is visible, which setMarkData sets only in its 部分配送 branches.
 * The isSettlement flag from the constructor keeps the payable and rounding rows hidden.
 */
package com.telrenex.order.viewmodel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.rsbean.OrderDetailDataVO;
import com.telrenex.common.rsbean.OrderPayDetail;
import com.telrenex.common.rsbean.UserLoginInfoVO;
import com.telrenex.common.tools.ApiConstants.DeliveryState;
import com.telrenex.common.tools.ApiConstants.MarkStates;
import com.telrenex.common.tools.ApiConstants.OrderType;
import com.telrenex.common.tools.ApiConstants.PayType;
import com.telrenex.common.tools.SPStorage;
import com.alvovo.tools.utils.StringUtil;

public class ItemOrderInfoView extends RecyclerView.ViewHolder {
    private LinearLayout ll_mark, ll_order_mark;
    private TextView tv_lable_title, tv_lable_content;
    private ImageView iv_to_next;
    private View center_line;
    private LinearLayout ll_reason_money;
    private TextView tv_second_line_title, tv_second_content;
    private TextView tv_order_type,//订单类型
            tv_order_num,//订单号
            tv_order_time,//下单时间
            tv_order_pay_type,//支付方式
            tv_order_money_type_title,
            tv_order_money_type,//订单金额
            payable_amount,//须收金额
            odd_amount_type;//抹零金额

    private View payable_amount_view, odd_amount_type_view;
    private Context context;
    private OrderDetailDataVO detailDataVO;
    /**
     * When true, the payable-amount and rounding rows in setOrderData stay hidden no matter what
     * the other conditions are.
     */
    private boolean isSettlement;
    private OnPartReturnMarkClick listener;
    private TextView tv_order_remark;//订单备注
    private LinearLayout ll_remark;//订单备注布局

    public ItemOrderInfoView(View v,Context context,boolean isSettlement) {
        super(v);
        this.context = context;
        this.isSettlement = isSettlement;
        ll_mark = (LinearLayout) v.findViewById(R.id.ll_mark);
        ll_order_mark = (LinearLayout) v.findViewById(R.id.ll_order_mark);
        tv_lable_title = (TextView) v.findViewById(R.id.tv_lable_title);
        tv_lable_content = (TextView) v.findViewById(R.id.tv_lable_content);
        iv_to_next = (ImageView) v.findViewById(R.id.iv_to_next);
        center_line = v.findViewById(R.id.center_line);
        ll_reason_money = (LinearLayout) v.findViewById(R.id.ll_reason_money);
        tv_second_line_title = (TextView) v.findViewById(R.id.tv_second_line_title);
        tv_second_content = (TextView) v.findViewById(R.id.tv_second_content);
        tv_order_type = (TextView) v.findViewById(R.id.tv_order_type);
        tv_order_num = (TextView) v.findViewById(R.id.tv_order_num);//订单号
        tv_order_time = (TextView) v.findViewById(R.id.tv_order_time);//下单时间
        tv_order_pay_type = (TextView) v.findViewById(R.id.tv_order_pay_type);//支付方式
        tv_order_money_type_title = (TextView) v.findViewById(R.id.tv_order_money_type_title);
        tv_order_money_type = (TextView) v.findViewById(R.id.order_amount);//订单金额
        payable_amount = (TextView) v.findViewById(R.id.payable_amount);//须收金额
        odd_amount_type = (TextView) v.findViewById(R.id.odd_amount_type);//抹零金额
        payable_amount_view = v.findViewById(R.id.payable_amount_view);//须收金额view
        odd_amount_type_view = v.findViewById(R.id.odd_amount_type_view);//抹零金额view
        ll_remark = (LinearLayout) v.findViewById(R.id.ll_remark);//订单备注
        tv_order_remark = (TextView) v.findViewById(R.id.tv_order_remark);
        // This must run after every findViewById above, because the handler uses ll_order_mark and
        // iv_to_next.
        setListener();
    }

    /**
     * The choice is made on deliveryState first (配送成功, 部分配送, or anything else), then on whether
     * payType is 在线支付, then on markStatus. The reason/money line and its divider are made visible
     * first, and the branches below hide them where needed. A null markData only hides ll_mark and
     * leaves every other view as it was.
     */
    public void setMarkData(OrderDetailDataVO custom) {
        if (custom.markData == null) {
            ll_mark.setVisibility(View.GONE);
        } else {
            ll_reason_money.setVisibility(View.VISIBLE);
            center_line.setVisibility(View.VISIBLE);

            if (custom.markData.deliveryState == DeliveryState.配送成功.state) {
                if (custom.orderData.payType != PayType.在线支付.type) {
                    // With non-online payment, only 已标记 and 已收款 show the section. Every other
                    // status hides it.
                    if (custom.markData.markStatus == MarkStates.已标记.state || custom.markData.markStatus == MarkStates.已收款.state) {
                        ll_mark.setVisibility(View.VISIBLE);
                        tv_second_line_title.setText("收款标记：");
                        String accountStr = OrderPayDetail.getMoneyString(custom);
                        if (!StringUtil.IsNull(accountStr)) {
                            ll_order_mark.setVisibility(View.GONE);
                            // Everything from the last comma onward is dropped. For example,
                            // "A,B," becomes "A,B" and "A,B" becomes "A".
                            accountStr = accountStr.substring(0, accountStr.lastIndexOf(","));
                            tv_second_content.setText(accountStr);

                        } else {
                            // With no money string, the section falls back to the title row alone,
                            // and the reason/money line is hidden.
                            ll_order_mark.setVisibility(View.VISIBLE);
                            ll_reason_money.setVisibility(View.GONE);
                            center_line.setVisibility(View.GONE);
                            tv_lable_content.setText(custom.markData.title);
                        }
                    } else {
                        ll_mark.setVisibility(View.GONE);
                    }
                } else {
                    // With online payment, any status other than 未标记 shows only the title row,
                    // with no money line.
                    if (custom.markData.markStatus != MarkStates.未标记.state) {
                        ll_mark.setVisibility(View.VISIBLE);
                        ll_order_mark.setVisibility(View.VISIBLE);
                        ll_reason_money.setVisibility(View.GONE);
                        center_line.setVisibility(View.GONE);
                        tv_lable_content.setText(custom.markData.title);
                    } else {
                        ll_mark.setVisibility(View.GONE);
                    }
                }
            } else if (custom.markData.deliveryState == DeliveryState.部分配送.state) {
                if (custom.orderData.payType != PayType.在线支付.type) {
                    if (custom.markData.markStatus == MarkStates.已标记.state || custom.markData.markStatus == MarkStates.已收款.state) {
                        ll_mark.setVisibility(View.VISIBLE);
                        // In this branch the arrow is shown, and that makes taps on ll_order_mark
                        // reach the listener.
                        iv_to_next.setVisibility(View.VISIBLE);
                        tv_lable_content.setText(custom.markData.title);
                        tv_second_line_title.setText("收款标记：");
                        String accountStr = OrderPayDetail.getMoneyString(custom);
                        if (!StringUtil.IsNull(accountStr)) {
                            ll_reason_money.setVisibility(View.VISIBLE);
                            center_line.setVisibility(View.VISIBLE);
                            accountStr = accountStr.substring(0, accountStr.lastIndexOf(","));
                            tv_second_content.setText(accountStr);
                        } else {
                            ll_reason_money.setVisibility(View.GONE);
                            center_line.setVisibility(View.GONE);
                        }
                    } else if (custom.markData.markStatus == MarkStates.部分.state) {
                        ll_mark.setVisibility(View.VISIBLE);
                        iv_to_next.setVisibility(View.VISIBLE);
                        tv_lable_content.setText(custom.markData.title);
                        ll_reason_money.setVisibility(View.GONE);
                        center_line.setVisibility(View.GONE);
                    } else {
                        ll_mark.setVisibility(View.GONE);
                    }
                } else {
                    if (custom.markData.markStatus != MarkStates.未标记.state) {
                        ll_mark.setVisibility(View.VISIBLE);
                        iv_to_next.setVisibility(View.VISIBLE);
                        tv_lable_content.setText(custom.markData.title);
                        ll_reason_money.setVisibility(View.GONE);
                        center_line.setVisibility(View.GONE);
                    }else {
                        ll_mark.setVisibility(View.GONE);
                    }
                }
            } else {
                // For every other delivery state, the second line shows markData.memo. Its label
                // reads "延时原因：" for 延迟退货 and 延迟配送 and "失败原因：" otherwise. An empty memo hides the
                // line and its divider, which leaves only the title.
                if (custom.markData.markStatus != MarkStates.未标记.state) {
                    ll_mark.setVisibility(View.VISIBLE);
                    center_line.setVisibility(View.VISIBLE);
                    tv_lable_content.setText(custom.markData.title);
                    String reasonTitle;
                    if(custom.markData.deliveryState == DeliveryState.延迟退货.state || custom.markData.deliveryState == DeliveryState.延迟配送.state){
                        reasonTitle = "延时原因：";
                    }else {
                        reasonTitle = "失败原因：";
                    }
                    tv_second_line_title.setText(reasonTitle);
                    if (StringUtil.IsNull(custom.markData.memo)) {
                        center_line.setVisibility(View.GONE);
                        ll_reason_money.setVisibility(View.GONE);
                    } else {
                        tv_second_content.setText(custom.markData.memo);
                    }
                } else {
                    ll_mark.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * orderData is dereferenced right away, so it must be non-null when this is called.
     */
    public void setOrderData(OrderDetailDataVO custom) {
        //订单号
        tv_order_num.setText(custom.orderData.orderNo);
        //下单时间
        tv_order_time.setText(custom.orderData.orderCreateTime);
        //支付方式
        tv_order_pay_type.setText(custom.orderData.payTypeName);
        //订单备注
        if(!StringUtil.IsNull(custom.orderData.remarkUser)){
            tv_order_remark.setText(custom.orderData.remarkUser);
        }else {
            // The remark row is hidden when the remark is empty.
            ll_remark.setVisibility(View.GONE);
        }
        //订单应收
        String payableAmount = StringUtil.getRMB() + StringUtil.getDoubleNumber(custom.orderData.payableAmount);
        // The first matching branch adds at most one suffix. 大商转配送 with 合作商收款 or 酒批收款 is checked
        // first, then 在线支付 or 易酒贷 payment, then 招商订单. For example, a 大商转配送 order paid by 在线支付
        // skips the first two checks and gets "(已收款)" from the third.
        if (custom.orderData.orderType == OrderType.大商转配送.type && custom.orderData.payType == PayType.合作商收款.type) {
            payableAmount = payableAmount + "(合作商收款)";
        } else if (custom.orderData.orderType == OrderType.大商转配送.type && custom.orderData.payType == PayType.酒批收款.type) {
            payableAmount = payableAmount + "(酒批收款)";
        } else if (custom.orderData.payType == PayType.在线支付.type || custom.orderData.payType == PayType.易酒贷.type) {
            payableAmount = payableAmount + "(已收款)";
        } else if (custom.orderData.orderType == OrderType.招商订单.type) {
            payableAmount = payableAmount + "(已收款)";
        }
        tv_order_money_type.setText(payableAmount);
        //抹零模式是否开启
        boolean isIgnoreOddMode = SPStorage.isIgnoreOddMode(context);
        //是否上传司机应收金额
        boolean payDriverAmount = custom.orderData != null && custom.orderData.payDriverAmount();
        //标记是否已完成
        boolean completeMark = custom.markData != null && custom.markData.completeMark();
        //订单类型是否可抹零
        boolean canIgnoreOddOrderType = custom.orderData != null && custom.orderData.canIgnoreOddOrderType();
        // All six conditions must hold to show the payable and rounding rows. If any one fails,
        // both rows are hidden, so a settlement holder never shows them.
        if (isIgnoreOddMode &&
                payDriverAmount &&
                completeMark &&
                canIgnoreOddOrderType &&
                UserLoginInfoVO.isHaveYJPDriver(context) && !isSettlement) {
            //须收金额
            payable_amount.setText(StringUtil.getRMB() + StringUtil.getDoubleNumber(custom.orderData.driverOrderAmount));
            //抹零金额
            odd_amount_type.setText(StringUtil.getRMB() + StringUtil.getDoubleNumber(custom.orderData.oddAmount));

            payable_amount_view.setVisibility(View.VISIBLE);
            odd_amount_type_view.setVisibility(View.VISIBLE);
        } else {
            payable_amount_view.setVisibility(View.GONE);
            odd_amount_type_view.setVisibility(View.GONE);
        }
        //根据类型显示订单类型标签
        if (custom.orderData.orderType == OrderType.退货订单.type) {
            //订单退款金额
            tv_order_money_type_title.setText("订单退款金额：");
            tv_order_type.setVisibility(View.VISIBLE);
            tv_order_type.setText("退货单");
        } else if (custom.orderData.orderType == OrderType.大商转配送.type) {
            tv_order_type.setVisibility(View.VISIBLE);
            tv_order_type.setText("大商转配送");
        } else if (custom.orderData.orderType == OrderType.招商订单.type) {
            tv_order_type.setVisibility(View.VISIBLE);
            tv_order_type.setText("招商订单");
        } else if (custom.orderData.orderType == OrderType.经销商订单.type) {
            tv_order_type.setVisibility(View.VISIBLE);
            tv_order_type.setText("经销商订单");
        }
    }

    public void setListener() {
        ll_order_mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored unless the arrow is visible.
                if (iv_to_next.getVisibility() == View.VISIBLE) {
                    // detailDataVO is read at tap time, so setOnPartReturnMarkClick must already
                    // have supplied an order whose orderData and markData are both non-null.
                    onPartReturnMarkClick(detailDataVO.orderData.orderId, detailDataVO.markData.taskId);
                }

            }
        });
    }

    private void onPartReturnMarkClick(String orderId, String taskId) {
        if (listener != null) {
            listener.onPartReturnMarkClick(orderId, taskId);
        }
    }

    /**
     * Stores the listener together with the order. The click handler set up in setListener reads
     * both later, when a tap arrives.
     */
    public void setOnPartReturnMarkClick(OnPartReturnMarkClick listener, OrderDetailDataVO custom) {
        this.listener = listener;
        detailDataVO = custom;
    }

    public interface OnPartReturnMarkClick {
        void onPartReturnMarkClick(String orderId, String taskId);
    }
}
