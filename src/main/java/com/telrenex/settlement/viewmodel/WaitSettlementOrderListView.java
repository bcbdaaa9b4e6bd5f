/*
 * Controls the title bar, tabs and bottom summary of the unsettled order list, built on
 * TaskPopupView in day-only mode. It keeps two pairs of max/min counts: one from the received
 * orders given to setSettleDetails, one from the selected undelivered orders given to
 * setSelectedMsg. getReturnCount sums the pairs for the count label. The tabs and submit button
 * share one listener, which must tell them apart by view.
 */
package com.telrenex.settlement.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.settlement.entity.QSOrderCount;
import com.telrenex.settlement.entity.QSWaitDeliveryDetail;
import com.telrenex.store.viewmodel.TaskPopupView;
import com.alvovo.tools.utils.StringUtil;

public class WaitSettlementOrderListView extends TaskPopupView {
    /**
     * Counts from setSelectedMsg; reset to zero whenever nothing is selected.
     */
    private int minCountWaitDelivery;
    private int maxCountWaitDelivery;
    /**
     * Counts from the last non-null detail passed to setSettleDetails.
     */
    private int maxCountHasDelivery;
    private int minCountHasDelivery;


    private TextView tv_title;
    public ImageView layout_back;
    public TextView select_left;
    private TextView select_right;
    public View rl_top_title;
    private View select_left_line;
    private View select_right_lin;
    private TextView order_count;
    private TextView order_amount;
    private View submit;
    private TextView tip_msg;
    public WaitSettlementOrderListView(Activity activity, String titleStr, ItemSelectedListener listener) {
        super(activity, activity.findViewById(R.id.rl_top_title),listener);
        rl_top_title = activity.findViewById(R.id.rl_top_title);
        layout_back = (ImageView) activity.findViewById(R.id.layout_back);
        select_left = (TextView) activity.findViewById(R.id.select_left);
        select_right = (TextView) activity.findViewById(R.id.select_right);
        select_left_line = activity.findViewById(R.id.select_left_line);
        select_right_lin = activity.findViewById(R.id.select_right_line);
        tv_title = (TextView) activity.findViewById(R.id.tv_title);
        tv_title.setText(titleStr);
        setOnlyDay(true);
        order_count = (TextView) activity.findViewById(R.id.order_count);
        order_amount = (TextView) activity.findViewById(R.id.order_amount);
        submit =  activity.findViewById(R.id.submit);
        tip_msg =  (TextView) activity.findViewById(R.id.tip_msg);
    }
    public void setListener(View.OnClickListener listener) {
        select_left.setOnClickListener(listener);
        select_right.setOnClickListener(listener);
        submit.setOnClickListener(listener);
    }
    public void setSelected(Context context, boolean isSelectedLeft) {
        select_left.setTextColor(context.getResources().getColor(isSelectedLeft?R.color.orange:R.color.black));
        select_right.setTextColor(context.getResources().getColor(!isSelectedLeft?R.color.orange:R.color.black));
        select_left_line.setVisibility(isSelectedLeft? View.VISIBLE: View.INVISIBLE);
        select_right_lin.setVisibility(!isSelectedLeft? View.VISIBLE: View.INVISIBLE);
    }

    /**
     * A null detail leaves the counts, amount and labels as they were. Here the count label comes
     * from the detail's own getOrderCount, not from getReturnCount, and the tip stays hidden until
     * setSelectedMsg shows it.
     */
    public void setSettleDetails(QSWaitDeliveryDetail waitDeliveryDetail) {
        if(waitDeliveryDetail!=null){
            maxCountHasDelivery=waitDeliveryDetail.maxCount;
            minCountHasDelivery=waitDeliveryDetail.minCount;
            amount=waitDeliveryDetail.getOrderAmount();
            order_count.setText("收货："+waitDeliveryDetail.getOrderCount());
            order_amount.setText(StringUtil.setTextViewColor(StringUtil.TextColorType.黄色.type,"收款："+amount,"："));
            tip_msg.setVisibility(View.GONE);
        }
    }
    private String amount;
    public void setSelectedMsg(QSOrderCount qsOrderCount) {
        // Because && binds tighter than ||, this branch runs for a null argument or when both
        // counts are zero; a selection with max 0 and min 2 still shows the tip.
        if(qsOrderCount==null||qsOrderCount.maxCount==qsOrderCount.minCount&&qsOrderCount.maxCount==0){
            tip_msg.setVisibility(View.GONE);
            maxCountWaitDelivery=0;
            minCountWaitDelivery=0;
        }else {
            maxCountWaitDelivery=qsOrderCount.maxCount;
            minCountWaitDelivery=qsOrderCount.minCount;
            tip_msg.setVisibility(View.VISIBLE);
            tip_msg.setText("未配送：已选" + qsOrderCount.maxCount + "大件" + qsOrderCount.minCount + "小件"+"\n"+"未配送订单结算后，将由久批配送");
        }
        // Shows the combined totals: details with max 3 and min 5 plus a selection with max 2 and
        // min 1 give sums of 5 and 6.
        order_count.setText("收货："+getReturnCount());

    }

    /**
     * Null until setSettleDetails has received a non-null detail.
     */
    public String getAmount() {
        return  amount;
    }

    public String getReturnCount() {
        return  (maxCountHasDelivery+maxCountWaitDelivery)+"大件"+(minCountHasDelivery+minCountWaitDelivery)+"小件";
    }
}
