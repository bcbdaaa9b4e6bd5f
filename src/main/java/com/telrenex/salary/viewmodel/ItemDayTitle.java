/*
 * Holds a day header row in salary lists and fills its date and amount text from a
 * DailyPendingSettleVO.
 */
package com.telrenex.salary.viewmodel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.rsbean.DailyPendingSettleVO;
import com.telrenex.salary.activity.SalaryWaitPayDetailActivity;
import com.alvovo.tools.utils.StringUtil;

public class ItemDayTitle extends RecyclerView.ViewHolder {

    private TextView tv_day_salary;
    private TextView tv_day_time;

    public ItemDayTitle(View itemView) {
        super(itemView);
        tv_day_salary = (TextView) itemView.findViewById(R.id.tv_day_salary);
        tv_day_time = (TextView) itemView.findViewById(R.id.tv_day_time);
    }

    public void setData(Context context,DailyPendingSettleVO dailySalaryVO){
        // The host decides the fields. Inside SalaryWaitPayDetailActivity the row shows amount and
        // dateInfo; any other context shows deliverySalary and turnoutTime instead, with both
        // amounts formatted by getDoubleNumber and given a 元 suffix.
        if(context instanceof SalaryWaitPayDetailActivity){
            tv_day_salary.setText(StringUtil.getDoubleNumber(dailySalaryVO.amount)+"元");
            tv_day_time.setText(dailySalaryVO.dateInfo);
        }else{
            tv_day_time.setText(dailySalaryVO.turnoutTime);
            tv_day_salary.setText(StringUtil.getDoubleNumber(dailySalaryVO.deliverySalary)+"元");
        }
    }
}
