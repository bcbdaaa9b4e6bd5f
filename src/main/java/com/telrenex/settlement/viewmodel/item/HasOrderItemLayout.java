/*
 * Binds one order row in a settled list, where some rows also head a shipment batch. setReturnData
 * reads QSTaskOrder flags to choose between a return order and a payment order and to decide
 * whether the batch header shows. It also caches the order id and number. setListener makes the
 * whole row clickable, and onClick opens order details with those cached values.
 */
package com.telrenex.settlement.viewmodel.item;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.settlement.entity.QSTaskOrder;
import com.telrenex.store.adapter.AdapterOnClickListener;
import com.alvovo.tools.utils.StringUtil;

public class HasOrderItemLayout extends RecyclerView.ViewHolder
        implements View.OnClickListener{

    private AdapterOnClickListener listener;

    private View item_view;

    private View main_view;

    private TextView tv_task;

    private TextView order_title;

    private TextView order_count;

    private TextView order_no;

    private TextView product_count;

    private TextView state;

    private View return_order_line;

    public String orderId;
    public String orderNo;

    public HasOrderItemLayout(View itemView) {
        super(itemView);

        // item_view takes row taps; main_view is the batch header shown only on isShowTotal rows.
        item_view = itemView.findViewById(R.id.item_view);
        main_view = itemView.findViewById(R.id.main_view);
        tv_task = (TextView) itemView.findViewById(R.id.tv_task);
        order_title = (TextView) itemView.findViewById(R.id.order_title);
        order_count = (TextView) itemView.findViewById(R.id.order_count);
        order_no = (TextView) itemView.findViewById(R.id.order_no);
        product_count = (TextView) itemView.findViewById(R.id.product_count);
        state = (TextView) itemView.findViewById(R.id.state);
        return_order_line = itemView.findViewById(R.id.return_order_line);
    }

    public void setReturnData(QSTaskOrder data) {

        orderId = data.getOrderId();
        orderNo = data.getOrderNo();

        // Rows are recycled, so the header, the return line and the batch label are hidden first
        // and turned back on only by the cases below. Without this, a reused holder would keep the
        // last row's header.
        main_view.setVisibility(View.GONE);
        return_order_line.setVisibility(View.GONE);
        tv_task.setVisibility(View.GONE);

        boolean isReturn = data.isReturnOrder;
        boolean isSettle = data.hasSettleOrder;

        // Payment row: the batch label shows and order_count shows getDoubleNumber(orderAmount)
        // plus "元". Settled return row: order_count shows getOrderCount, the return line shows and
        // the batch label stays hidden. Unsettled return row: the batch label shows instead of the
        // line.
        if(data.isShowTotal) {

            main_view.setVisibility(View.VISIBLE);
            if(!isReturn) {//是结款订单
                tv_task.setVisibility(View.VISIBLE);
                tv_task.setText("发货批次：" + data.turnoutTime);
                order_count.setText(StringUtil.getDoubleNumber(data.orderAmount) + "元");
            }
            else if(isReturn) {
                order_count.setText(data.getOrderCount());
                if(isSettle) { //已结算
                    return_order_line.setVisibility(View.VISIBLE);
                }
                else {
                    tv_task.setVisibility(View.VISIBLE);
                    tv_task.setText("发货批次：" + data.turnoutTime);
                }
            }
        }

        order_title.setText(isReturn ? "退货订单" : "结款订单");

        //退货显示：订单编号，退货产品总数量，退货订单状态；
        //收款显示：订单编号，订单金额合计，订单状态
        order_no.setText(data.getOrderNo());
        // The same view holds the product count for return rows and the order amount for payment
        // rows.
        product_count.setText(isReturn ? data.getOrderProductCount() : data.getOrderAmount());
        state.setText(data.getOrderState());
    }

    public void setListener(AdapterOnClickListener listener) {

        this.listener = listener;
        item_view.setOnClickListener(this);
        // main_view gets no click handler of its own; only item_view forwards to onClick.
        main_view.setOnClickListener(null);
    }

    @Override
    public void onClick(View view) {

        if(listener != null) {
            switch (view.getId()) {
                case R.id.item_view:
                    // Details open when the id or the number is non-empty; with both empty the tap
                    // is dropped.
                    if(!StringUtil.IsNull(orderId) || !StringUtil.IsNull(orderNo))
                        listener.startOrderDetails(orderId, orderNo);

                    break;
            }
        }
    }
}
