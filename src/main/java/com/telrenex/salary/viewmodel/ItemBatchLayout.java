/*
 * A RecyclerView row holder for salary lists that fills four labelled text lines and a bottom
 * divider, from either a pending delivery batch or a settled account record. setWaitData and
 * setAlreadyPay are the two binding paths. setListener and setAlreadyListener pair with them so
 * that tapping the row opens a detail screen, passing the batch task id or the settlement id as an
 * intent extra, and then logs an analytics event through YJPAgent. Both navigation paths share one
 * lazily created Intent held by the holder.
 */
package com.telrenex.salary.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.rsbean.AccountSettleVO;
import com.telrenex.common.rsbean.BatchPendingSettlessVO;
import com.telrenex.salary.activity.BatchSalaryDetailActivity;
import com.telrenex.salary.activity.SalaryPayDetailActivity;
import com.telrenex.salary.adapter.HasGetSalaryListAdapter;
import com.telrenex.salary.adapter.SalaryListRecyclerAdapter;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.StringUtil.TextColorType;
import com.alvovo.tools.datastatistic.YJPAgent;

public class ItemBatchLayout extends RecyclerView.ViewHolder{

    /**
     * Kept from construction and used only to start detail activities and to log events on click.
     */
    private Context context;

    private RelativeLayout ll_item;

    private TextView tv_time_or_batch,tv_product_num,tv_salary_count,reward_amount;

    private View line_gray;

    /**
     * Created on the first tap and reused for later taps; each navigation call sets the target
     * class and its own extra again before starting.
     */
    private Intent intent;

    public ItemBatchLayout(View itemView, Context context) {
        super(itemView);
        this.context = context;
        ll_item = (RelativeLayout) itemView.findViewById(R.id.ll_item);
        tv_time_or_batch = (TextView) itemView.findViewById(R.id.tv_time_or_batch);
        tv_product_num = (TextView) itemView.findViewById(R.id.tv_product_num);
        tv_salary_count = (TextView) itemView.findViewById(R.id.tv_salary_count);
        reward_amount = (TextView) itemView.findViewById(R.id.reward_amount);
        line_gray = (View) itemView.findViewById(R.id.line_gray);
    }

    public void setWaitData(BatchPendingSettlessVO batchInfoVO, boolean last) {
        // The divider shows only under a row flagged as last, and both branches set it, so a
        // recycled holder never keeps a stale divider state.
        if(last){
            line_gray.setVisibility(View.VISIBLE);
        }else{
            line_gray.setVisibility(View.GONE);
        }
        // Writes into the caller's object: a positive deliveryNum replaces deliveryNumber, so
        // deliveryNum 12 shows 12, while zero or less keeps whatever deliveryNumber already held.
        if (batchInfoVO.deliveryNum > 0) {
            batchInfoVO.deliveryNumber = batchInfoVO.deliveryNum;
        }
        SpannableString batchText = StringUtil.setTextViewColor(TextColorType.黑色.type,
                "发货批次："+batchInfoVO.taskId,"：");
        SpannableString productNum = StringUtil.setTextViewColor(TextColorType.黑色.type,
                "配送件数："+ StringUtil.getDoubleInt(batchInfoVO.deliveryNumber)+"大件","：");
        SpannableString batchSalary = StringUtil.setTextViewColor(TextColorType.黑色.type,
                "配送收入："+ StringUtil.getDoubleNumber(batchInfoVO.deliverySalary)+"元","：");
        // The reward is appended as getRewardAmount returns it, without the number formatting used
        // for the income line.
        SpannableString rewardAmount = StringUtil.setTextViewColor(TextColorType.黑色.type,
                "补贴金额："+ batchInfoVO.getRewardAmount() +"元","：");
        tv_time_or_batch.setText(batchText);
        tv_product_num.setText(productNum);
        tv_salary_count.setText(batchSalary);
        reward_amount.setText(rewardAmount);
    }

    public void setAlreadyPay(AccountSettleVO item) {
        // Settled rows always show the divider, unlike pending rows.
        line_gray.setVisibility(View.VISIBLE);
        // The formatted dates are written back into the item, so after binding it holds the
        // display strings rather than the raw values.
        item.settlementStartTime = StringUtil.getYearMonthDayTime(item.settlementStartTime);
        item.settlementEndTime = StringUtil.getYearMonthDayTime(item.settlementEndTime);
        String timeText = "结算期间："+ item.settlementStartTime +"-"+ item.settlementEndTime;
        // When both dates format to the same text the row shows a single settlement date;
        // otherwise it shows start-end.
        if(item.settlementStartTime.equals(item.settlementEndTime)){
            timeText = "结算日期："+ item.settlementStartTime;
        }
        SpannableString batchText = StringUtil.setTextViewColor(TextColorType.黑色.type,
                timeText,"：");
        SpannableString productNum = StringUtil.setTextViewColor(TextColorType.黑色.type,
                "配送件数："+ StringUtil.getDoubleInt(item.deliveryNumber)+"大件","：");
        // Income and reward use the 黄色 colour type here, while the pending path uses 黑色 for all
        // four lines.
        SpannableString batchSalary = StringUtil.setTextViewColor(TextColorType.黄色.type,
                "配送收入："+ StringUtil.getDoubleNumber(item.amount)+"元","：");
        SpannableString rewardAmount = StringUtil.setTextViewColor(TextColorType.黄色.type,
                "补贴金额："+ item.getRewardAmount()+"元","：");
        tv_time_or_batch.setText(batchText);
        tv_product_num.setText(productNum);
        tv_salary_count.setText(batchSalary);
        reward_amount.setText(rewardAmount);
    }

    public void setListener(SalaryListRecyclerAdapter listener, final String taskid) {
        // setOnClickListener keeps one listener per view, so rebinding a recycled row replaces the
        // earlier task id captured here.
        ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toBatchDeliveryDetailActivity(taskid);
            }
        });
    }

    private void toBatchDeliveryDetailActivity(String taskid) {
        if(null == intent) intent = new Intent();
        intent.setClass(context, BatchSalaryDetailActivity.class);
        intent.putExtra("taskId", taskid);
        context.startActivity(intent);
        YJPAgent.onEvent(context,"工资_结算明细_跳转批次配送明细", null);
    }
    public void setAlreadyListener(HasGetSalaryListAdapter hasGetSalaryListAdapter, final String settlementId) {
        ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSalaryHasPayActivity(settlementId);
            }
        });
    }

    private void toSalaryHasPayActivity(String settlementId) {
        if(null == intent) intent = new Intent();
        intent.setClass(context, SalaryPayDetailActivity.class);
        intent.putExtra("settlementId", settlementId);
        context.startActivity(intent);
        YJPAgent.onEvent(context,"工资_已结算列表_跳转结算明细", null);
    }
}
