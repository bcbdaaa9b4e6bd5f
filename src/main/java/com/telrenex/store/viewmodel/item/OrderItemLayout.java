package com.telrenex.store.viewmodel.item;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.store.entity.OrderInTaskList;

/**
 * 配送任务订单汇总的一行：订单号、下单客户、发货批次、数量；已配送任务另显示订单状态
 */
public class OrderItemLayout extends RecyclerView.ViewHolder {

    private TextView tv_order_no, tv_company_name, tv_turnout_time, tv_take_count, tv_order_state;
    private boolean isHasOrder;

    public OrderItemLayout(View itemView, boolean isHasOrder) {
        super(itemView);
        this.isHasOrder = isHasOrder;
        tv_order_no = (TextView) itemView.findViewById(R.id.tv_order_no);
        tv_company_name = (TextView) itemView.findViewById(R.id.tv_company_name);
        tv_turnout_time = (TextView) itemView.findViewById(R.id.tv_turnout_time);
        tv_take_count = (TextView) itemView.findViewById(R.id.tv_take_count);
        tv_order_state = (TextView) itemView.findViewById(R.id.tv_order_state);
        // 订单状态只在已配送任务中显示
        tv_order_state.setVisibility(isHasOrder ? View.VISIBLE : View.GONE);
    }

    public void setData(OrderInTaskList item) {
        tv_order_no.setText("订单号：" + item.orderNo);
        tv_company_name.setText(item.userCompanyName);
        tv_turnout_time.setText("发货批次：" + item.turnoutTime);
        tv_take_count.setText("数量：" + item.takeCount);
        if (isHasOrder) {
            tv_order_state.setText(item.getOrderStateName());
        }
    }
}
