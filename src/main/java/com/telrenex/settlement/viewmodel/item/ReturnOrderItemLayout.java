/*
 * Binds one order row in the settlement-order list, where isShowTotal rows also show a batch
 * header with the shipment batch and a total. The caller's isReturn flag chooses between a return
 * layout and a payment layout, rather than a flag read from the order. setListener makes the row
 * clickable, and onClick opens order details from the id and number cached by setReturnData.
 */
package com.telrenex.settlement.viewmodel.item;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.settlement.entity.QSTaskOrder;
import com.telrenex.store.adapter.AdapterOnClickListener;
import com.alvovo.tools.utils.StringUtil;

public class ReturnOrderItemLayout extends RecyclerView.ViewHolder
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

    public String orderId;
    public String orderNo;

    public ReturnOrderItemLayout(View itemView) {
        super(itemView);

        item_view = itemView.findViewById(R.id.item_view);
        main_view = itemView.findViewById(R.id.main_view);
        tv_task = (TextView) itemView.findViewById(R.id.tv_task);
        order_title = (TextView) itemView.findViewById(R.id.order_title);
        order_count = (TextView) itemView.findViewById(R.id.order_count);
        order_no = (TextView) itemView.findViewById(R.id.order_no);
        product_count = (TextView) itemView.findViewById(R.id.product_count);
        state = (TextView) itemView.findViewById(R.id.state);
    }

    public void setReturnData(QSTaskOrder data, boolean isReturn) {

        orderId = data.getOrderId();
        orderNo = data.getOrderNo();

        // main_view is set to visible or gone on every bind, so a recycled row never keeps a stale
        // header.
        if(data.isShowTotal) {

            main_view.setVisibility(View.VISIBLE);
            tv_task.setText("发货批次：" + data.turnoutTime);
            // Return lists show getOrderCount, and payment lists show getDoubleNumber(orderAmount)
            // followed by "元".
            order_count.setText(isReturn ? data.getOrderCount() : StringUtil.getDoubleNumber(data.orderAmount) + "元");
        }
        else
            main_view.setVisibility(View.GONE);

        order_title.setText(isReturn ? "退货订单" : "结款订单");

        //退货显示：订单编号，退货产品总数量，退货订单状态；
        //收款显示：订单编号，订单金额合计，订单状态
        order_no.setText(data.getOrderNo());
        // The same view holds the product count for returns and the order amount for payments.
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
                    // Needs a non-empty id or number; with both empty the tap does nothing.
                    if(!StringUtil.IsNull(orderId) || !StringUtil.IsNull(orderNo))
                        listener.startOrderDetails(orderId, orderNo);

                    break;
            }
        }
    }
}
