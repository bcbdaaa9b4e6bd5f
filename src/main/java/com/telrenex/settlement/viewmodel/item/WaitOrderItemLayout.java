/*
 * Binds one selectable order row in the unsettled-order list, where rows marked isShowTotal also
 * head a shipment batch with a batch checkbox and a selected-count label. Selection state is not
 * kept here: the hosting Context must implement TaskOrderSelectedListener, which this holder asks
 * whether a batch or order is selected and tells when a checkbox is tapped. setReturnData caches
 * the row's ids and draws both checkboxes from that state. setListener supplies the
 * AdapterOnClickListener, and onClick needs it before handling any tap, checkbox taps included.
 */
package com.telrenex.settlement.viewmodel.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.settlement.entity.QSReturnOrder;
import com.telrenex.settlement.entity.QSTaskOrder;
import com.telrenex.store.adapter.AdapterOnClickListener;
import com.alvovo.tools.utils.StringUtil;

public class WaitOrderItemLayout extends RecyclerView.ViewHolder
        implements View.OnClickListener{

    /**
     * Implemented by the hosting Context, which owns the selection; batches are keyed by task id
     * and orders by task id plus order id.
     */
    public interface TaskOrderSelectedListener{
        void onSelectedTask(String taskId, int orderTaskSize);
        void onSelectedOrder(String taskId, QSReturnOrder returnOrder);

        boolean isSelectedTask(String taskId, int orderTaskSize);
        boolean isSelectedOrder(String taskId, String orderId);

        String getTaskSelectedMsg(String taskId);
    }

    private TaskOrderSelectedListener selectedListener;
    private QSReturnOrder currentOrder;
    private AdapterOnClickListener listener;

    private View item_view;

    private View main_view;

    private TextView tv_task;
    private ImageButton task_checkbox;
    private ImageButton order_checkbox;
    private TextView order_selected_count;

    private TextView order_no;

    private TextView product_count;

    public int taskOrderSize;
    public String orderId;
    public String orderNo;
    public String taskId;

    public WaitOrderItemLayout(View itemView, Context context) {
        super(itemView);

        // The cast throws ClassCastException when the Context does not implement the interface; a
        // null context leaves selectedListener null, which the null checks below cover.
        selectedListener = (TaskOrderSelectedListener) context;
        item_view = itemView.findViewById(R.id.item_view);
        main_view = itemView.findViewById(R.id.main_view);
        tv_task = (TextView) itemView.findViewById(R.id.tv_task);
        task_checkbox = (ImageButton) itemView.findViewById(R.id.task_checkbox);
        order_checkbox = (ImageButton) itemView.findViewById(R.id.order_checkbox);
        order_selected_count = (TextView) itemView.findViewById(R.id.order_selected_count);
        order_no = (TextView) itemView.findViewById(R.id.order_no);
        product_count = (TextView) itemView.findViewById(R.id.product_count);
    }

    public void setReturnData(QSTaskOrder data, boolean isReturn) {

        orderId = data.getOrderId();
        orderNo = data.getOrderNo();
        taskId = data.taskId;
        // The QSReturnOrder handed to onSelectedOrder when this row's order checkbox is tapped.
        currentOrder = data.orderInfo;
        taskOrderSize = data.taskOrderSize;
        if(data.isShowTotal) {

            main_view.setVisibility(View.VISIBLE);
            tv_task.setText("发货批次：" + data.turnoutTime);
            // The label text is whatever the listener returns for this task id.
            if(selectedListener != null)
                order_selected_count.setText(selectedListener.getTaskSelectedMsg(taskId));

            boolean isSelected = false;
            if(selectedListener != null)
                isSelected = selectedListener.isSelectedTask(taskId, data.taskOrderSize);

            // The image reflects selection only as of this bind; a tap does not redraw it here, so
            // it changes on the next setReturnData.
            task_checkbox.setImageResource(isSelected ? R.mipmap.select_active_ic : R.mipmap.select_normal_ic);
        }
        else
            main_view.setVisibility(View.GONE);

        //退货显示：订单编号，退货产品总数量；
        //收款显示：订单编号，订单金额合计
        order_no.setText(data.getOrderNo());
        product_count.setText(isReturn ? data.getOrderProductCount() : data.getOrderAmount());

        // Handlers are set on every bind, but checkbox taps still do nothing until setListener has
        // given a non-null listener.
        task_checkbox.setOnClickListener(this);
        order_checkbox.setOnClickListener(this);
        boolean isSelected = false;
        if(selectedListener != null)
            isSelected = selectedListener.isSelectedOrder(taskId, orderId);

        // The order checkbox is redrawn on every row, header or not, from the listener's state for
        // this task and order id.
        order_checkbox.setImageResource(isSelected ? R.mipmap.select_active_ic : R.mipmap.select_normal_ic);
    }

    public void setListener(AdapterOnClickListener listener) {

        this.listener = listener;
        item_view.setOnClickListener(this);
        main_view.setOnClickListener(null);
    }

    @Override
    public void onClick(View view) {

        // Checkbox taps are gated by this listener too, not only by selectedListener.
        if(listener != null) {

            switch (view.getId()) {
                case R.id.item_view:
                    if(!StringUtil.IsNull(orderId) || !StringUtil.IsNull(orderNo))
                        listener.startOrderDetails(orderId, orderNo);

                    break;

                case R.id.task_checkbox:
                    // A blank taskId drops the tap, since selection is keyed by task id.
                    if(selectedListener != null && !StringUtil.IsNull(taskId))
                        selectedListener.onSelectedTask(taskId, taskOrderSize);

                    break;
                case R.id.order_checkbox:
                    // Passes the whole cached order object rather than orderId, so the listener
                    // gets the row's full QSReturnOrder.
                    if(selectedListener != null && !StringUtil.IsNull(taskId))
                        selectedListener.onSelectedOrder(taskId, currentOrder);

                    break;
            }
        }
    }
}
