/*
 * Holds the summary row at the top of a pending delivery detail list, filling eight text views
 * from one PendingSettleDetailListVO. The three labelled lines for time, batch and vehicle go
 * through setTextViewColor with the 黑色 colour type and a full-width colon. The rest are plain
 * values with a unit suffix.
 */
package com.telrenex.salary.viewmodel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.rsbean.PendingSettleDetailListVO;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.StringUtil.TextColorType;

public class ItemTopDelivery extends RecyclerView.ViewHolder {

    private TextView tv_send_time, tv_send_batch, tv_send_car, tv_order_num, tv_single_salary, tv_product_num,
            tv_total_salary,tv_reward_amount_view;

    public ItemTopDelivery(View itemView) {
        super(itemView);
        tv_send_time = (TextView) itemView.findViewById(R.id.tv_send_time);
        tv_send_batch = (TextView) itemView.findViewById(R.id.tv_send_batch);
        tv_send_car = (TextView) itemView.findViewById(R.id.tv_send_car);
        tv_order_num = (TextView) itemView.findViewById(R.id.tv_order_num);
        tv_single_salary = (TextView) itemView.findViewById(R.id.tv_single_salary);
        tv_product_num = (TextView) itemView.findViewById(R.id.tv_product_num);
        tv_total_salary = (TextView) itemView.findViewById(R.id.tv_total_salary);
        tv_reward_amount_view = (TextView) itemView.findViewById(R.id.tv_reward_amount_view);
    }

    public void setData(PendingSettleDetailListVO deliveryProductVO) {
        tv_send_time.setText(StringUtil.setTextViewColor(TextColorType.黑色.type,
                "发货时间：" + deliveryProductVO.turnoutTime, "："));
        tv_send_batch.setText(StringUtil.setTextViewColor(TextColorType.黑色.type,
                "发货批次：" + deliveryProductVO.taskId, "："));
        tv_send_car.setText(StringUtil.setTextViewColor(TextColorType.黑色.type,
                "发货车辆：" + deliveryProductVO.carName, "："));
        // orderCount is concatenated as is, with only the 单 suffix.
        tv_order_num.setText(deliveryProductVO.orderCount + "单");

        // Money values go through getDoubleNumber and the delivery count through getDoubleInt,
        // each followed by its unit.
        tv_single_salary.setText(StringUtil.getDoubleNumber(deliveryProductVO.deliveryUnitprice) + "元");
        tv_product_num.setText(StringUtil.getDoubleInt(deliveryProductVO.deliveryNumber) + "大件");
        tv_total_salary.setText(StringUtil.getDoubleNumber(deliveryProductVO.deliverySalary) + "元");
        // The reward is shown as getRewardAmount returns it, with no number formatting, unlike the
        // other money values.
        tv_reward_amount_view.setText(deliveryProductVO.getRewardAmount()+"元");
    }
}
