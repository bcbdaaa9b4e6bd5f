/*
 * Binds the pending-salary detail screen, laid out like the paid one: a totals block, the sticky
 * day bar and a load-more list driven by SalaryListRecyclerAdapter. toChangeDataToNeed flattens
 * day groups into header and batch rows. setShowWait or setShowWaitMore place those rows in
 * showWaitSalary, the list the adapter was built on. The scroll listener reads ll_top_suspend,
 * wait_settle_list and recyclerAdapter from here. Totals come from setTopData, and the reward line
 * comes separately from setRewardAmount.
 */
package com.telrenex.salary.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.telrenex.R;
import com.telrenex.common.rsbean.DailyPendingSettleVO;
import com.telrenex.common.rsbean.TotalPendingSettleVO;
import com.telrenex.common.rsbean.WaitSettleItemVO;
import com.telrenex.common.widgets.LoadMoreRecyclerView;
import com.telrenex.salary.activity.SalaryWaitPayDetailActivity;
import com.telrenex.salary.adapter.SalaryListRecyclerAdapter;
import com.alvovo.tools.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivitySalaryWaitPayDetail {

    /**
     * Wraps the totals block; setTopData hides or shows it as a whole.
     */
    private LinearLayout ll_top_total_money;
    private TextView tv_salary_date;
    private TextView tv_batch_count_total;
    private TextView tv_delivery_count_total;
    private TextView tv_wait_settle_total;
    private TextView reward_amount;

    public LinearLayout ll_top_suspend;
    public TextView tv_day_time;
    public TextView tv_day_salary;
    public SwipeToLoadLayout pull_recyclerview;
    public LoadMoreRecyclerView wait_settle_list;

    /**
     * Shared with the adapter, so it is only ever cleared or appended to, never reassigned.
     */
    public List<DailyPendingSettleVO> showWaitSalary;

    public SalaryListRecyclerAdapter recyclerAdapter;

    /**
     * The context must be an Activity whose layout is already set, since every view is found
     * through it.
     */
    public ActivitySalaryWaitPayDetail(final Context context) {

        Activity activity = (Activity) context;

        ll_top_total_money = (LinearLayout) activity.findViewById(R.id.ll_top_total_money);

        tv_salary_date = (TextView) activity.findViewById(R.id.tv_salary_date);
        tv_batch_count_total = (TextView) activity.findViewById(R.id.tv_batch_count_total);
        tv_delivery_count_total = (TextView) activity.findViewById(R.id.tv_delivery_count_total);
        tv_wait_settle_total = (TextView) activity.findViewById(R.id.tv_wait_settle_total);
        reward_amount = (TextView) activity.findViewById(R.id.reward_amount);

        ll_top_suspend = (LinearLayout) activity.findViewById(R.id.ll_top_suspend);
        tv_day_time = (TextView) activity.findViewById(R.id.tv_day_time);
        tv_day_salary = (TextView) activity.findViewById(R.id.tv_day_salary);

        pull_recyclerview = (SwipeToLoadLayout) activity.findViewById(R.id.swipetoloadlayout);
        wait_settle_list = (LoadMoreRecyclerView) activity.findViewById(R.id.swipe_target);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);// 设置垂直显示
        wait_settle_list.setLayoutManager(mLayoutManager);

        showWaitSalary = new ArrayList<>();

        recyclerAdapter = new SalaryListRecyclerAdapter(context, showWaitSalary);
        wait_settle_list.setAdapter(recyclerAdapter);

    }

    /**
     * One activity handles refresh and load-more from the swipe layout and the recycler.
     */
    public void setListener(SalaryWaitPayDetailActivity listener) {
        pull_recyclerview.setOnRefreshListener(listener);//刷新
        pull_recyclerview.setOnLoadMoreListener(listener);//加载
        wait_settle_list.setOnLoadMoreListener(listener);// recyclerview加载更多；
    }

    /**
     * Replaces all rows and points the sticky bar at the first day. A null list changes nothing;
     * an empty one clears the list but leaves the bar text.
     */
    public void setShowWait(List<DailyPendingSettleVO> dailyPendingSettleVOs) {

        if (dailyPendingSettleVOs != null){
            showWaitSalary.clear();
            showWaitSalary.addAll(dailyPendingSettleVOs);
            recyclerAdapter.notifyDataSetChanged();
            if (!showWaitSalary.isEmpty()) {
                setSuspendViewData(showWaitSalary.get(0));
            }
        }

    }

    /**
     * Appends another page of already flattened rows.
     */
    public void setShowWaitMore(List<DailyPendingSettleVO> dailyPendingSettleVOs) {

        if (dailyPendingSettleVOs != null){
            showWaitSalary.addAll(dailyPendingSettleVOs);
            recyclerAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Unlike the paid screen, this reads each day's list field and copies amount and dateInfo.
     * Example: days with 3 and 0 batches give header, batch, batch, batch(last), header, so a day
     * with no batches still gets its header row.
     */
    public List<DailyPendingSettleVO> toChangeDataToNeed(List<DailyPendingSettleVO> pendingSettleVOs) {

        List<DailyPendingSettleVO> currentList = new ArrayList<>();

        for (int i = 0; i < pendingSettleVOs.size(); i++) {

            DailyPendingSettleVO item = new DailyPendingSettleVO();

            item.viewType = SalaryListRecyclerAdapter.ListShowType.时间及小标题.type;

            item.amount = pendingSettleVOs.get(i).amount;
            item.dateInfo = pendingSettleVOs.get(i).dateInfo;

            currentList.add(item);

            for (int j = 0; j < pendingSettleVOs.get(i).list.size(); j++) {

                DailyPendingSettleVO inItem = new DailyPendingSettleVO();

                if (j == (pendingSettleVOs.get(i).list.size() - 1)) {
                    inItem.last = true;
                }

                inItem.viewType = SalaryListRecyclerAdapter.ListShowType.批次工资.type;

                inItem.amount = pendingSettleVOs.get(i).amount;
                inItem.dateInfo = pendingSettleVOs.get(i).dateInfo;

                inItem.list.add(pendingSettleVOs.get(i).list.get(j));

                currentList.add(inItem);
            }
        }

        return currentList;

    }

    /**
     * A null argument hides the whole totals block. A later non-null call shows it again and fills
     * its views.
     */
    public void setTopData(WaitSettleItemVO data) {

        if (data != null) {

            ll_top_total_money.setVisibility(View.VISIBLE);

            // The formatted dates are stored back into data, overwriting the caller's values.
            data.timeS = StringUtil.getYearMonthDayTime(data.timeS);

            data.timeE = StringUtil.getYearMonthDayTime(data.timeE);

            String timeText = "待结算期间：" +
                    data.timeS
                    + "-" +
                    data.timeE;

            // Identical start and end dates show a single date.
            if (data.timeS.equals(data.timeE)) {
                timeText = "待结算日期：" + data.timeS;
            }

            tv_salary_date.setText(StringUtil.setTextViewColor(StringUtil.TextColorType.黑色.type,
                    timeText, "："));

            // The batch count is appended as-is, while the other figures go through StringUtil
            // formatting.
            tv_batch_count_total.setText(StringUtil.setTextViewColor(StringUtil.TextColorType.黑色.type,
                    "发货批次数：" + data.deliveryTimes + "次"
                    , "："));

            tv_delivery_count_total.setText(StringUtil.setTextViewColor(StringUtil.TextColorType.黑色.type,
                    "配送总件数：" + StringUtil.getDoubleInt(data.totalDeliveryCount) + "大件"
                    , "："));

            tv_wait_settle_total.setText(StringUtil.setTextViewColor(StringUtil.TextColorType.黄色.type,
                    "待结算工资：" + StringUtil.getDoubleNumber(data.totalPendingAmount) + "元"
                    , "："));

        }else {
            ll_top_total_money.setVisibility(View.GONE);
        }

    }

    /**
     * Kept apart from setTopData and does not null-check its argument, so callers must pass a
     * loaded value.
     */
    public void setRewardAmount(TotalPendingSettleVO totalPendingSettleVO) {
        reward_amount.setText(StringUtil.setTextViewColor(StringUtil.TextColorType.黄色.type,
                "补贴金额：" + totalPendingSettleVO.getRewardAmount() + "元"
                , "："));
    }

    /**
     * Reads dateInfo and amount, the fields toChangeDataToNeed copies onto every row.
     */
    public void setSuspendViewData(DailyPendingSettleVO dailySalaryVO) {
        tv_day_time.setText(dailySalaryVO.dateInfo);
        tv_day_salary.setText(StringUtil.getDoubleNumber(dailySalaryVO.amount) + "元");

    }


}
