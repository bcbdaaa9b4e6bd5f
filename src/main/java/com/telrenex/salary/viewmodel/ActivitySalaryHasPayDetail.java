/*
 * Binds the paid-salary detail screen: the totals header, the sticky day bar and a vertical
 * load-more list driven by SalaryListRecyclerAdapter. Server data arrives as days that each hold
 * batches; toChangeDataToNeed flattens it into header and batch rows. setShow or setShowMore then
 * put those rows into showWaitSalary, the list the adapter was built on, and notify it. The scroll
 * listener reads ll_top_suspend, recyclerView and recyclerAdapter from here and calls
 * setSuspendViewData. The constructor looks the views up in the activity, so that activity's
 * layout must already be set.
 */
package com.telrenex.salary.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.telrenex.R;
import com.telrenex.common.rsbean.DailyPendingSettleVO;
import com.telrenex.common.rsbean.SettledDetailTotalVO;
import com.telrenex.common.widgets.LoadMoreRecyclerView;
import com.telrenex.salary.activity.SalaryPayDetailActivity;
import com.telrenex.salary.adapter.SalaryListRecyclerAdapter;
import com.alvovo.tools.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivitySalaryHasPayDetail {

    private TextView tv_salary_date;
    private TextView tv_delivery_count_total;
    private TextView tv_true_salary_total;
    private TextView reward_amount;

    public LinearLayout ll_top_suspend;
    public TextView tv_day_time;
    public TextView tv_day_salary;
    public SwipeToLoadLayout recyclerview_salary_detail;
    public LoadMoreRecyclerView recyclerView;

    /**
     * The adapter keeps this same list instance, so contents change through clear/addAll;
     * assigning a new list would leave the adapter showing the old one.
     */
    public List<DailyPendingSettleVO> showWaitSalary;
    public SalaryListRecyclerAdapter recyclerAdapter;

    /**
     * The context is cast to Activity, so it must be one whose layout holds all these ids.
     */
    public ActivitySalaryHasPayDetail(final Context context) {

        Activity activity = (Activity) context;

        tv_salary_date = (TextView) activity.findViewById(R.id.tv_salary_date);
        tv_delivery_count_total = (TextView) activity.findViewById(R.id.tv_delivery_count_total);
        tv_true_salary_total = (TextView) activity.findViewById(R.id.tv_true_salary_total);
        reward_amount = (TextView) activity.findViewById(R.id.reward_amount);

        ll_top_suspend = (LinearLayout) activity.findViewById(R.id.ll_top_suspend);
        tv_day_time = (TextView) activity.findViewById(R.id.tv_day_time);
        tv_day_salary = (TextView) activity.findViewById(R.id.tv_day_salary);

        recyclerview_salary_detail = (SwipeToLoadLayout) activity.findViewById(R.id.swipetoloadlayout);
        recyclerView = (LoadMoreRecyclerView) activity.findViewById(R.id.swipe_target);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);// 设置垂直显示
        recyclerView.setLayoutManager(mLayoutManager);

        showWaitSalary = new ArrayList<>();

        recyclerAdapter = new SalaryListRecyclerAdapter(context, showWaitSalary);
        recyclerView.setAdapter(recyclerAdapter);
    }

    /**
     * The activity answers pull-to-refresh and load-more from both the swipe layout and the
     * recycler itself.
     */
    public void setListener(SalaryPayDetailActivity listener) {
        recyclerview_salary_detail.setOnRefreshListener(listener);//刷新
        recyclerview_salary_detail.setOnLoadMoreListener(listener);//加载
        recyclerView.setOnLoadMoreListener(listener);// recyclerview加载更多；
    }

    /**
     * Example: days A with 2 batches and B with 1 become 5 rows: A-header, A-batch, A-batch(last),
     * B-header, B-batch(last). Each batch row wraps one entry of its day's data in its own list
     * and copies the day's deliverySalary and turnoutTime.
     */
    public List<DailyPendingSettleVO> toChangeDataToNeed(List<DailyPendingSettleVO> pendingSettleVOs) {

        List<DailyPendingSettleVO> currentList = new ArrayList<>();

        for (int i = 0; i < pendingSettleVOs.size(); i++) {

            DailyPendingSettleVO item = new DailyPendingSettleVO();

            item.viewType = SalaryListRecyclerAdapter.ListShowType.时间及小标题.type;

            item.deliverySalary = pendingSettleVOs.get(i).deliverySalary;
            item.turnoutTime = pendingSettleVOs.get(i).turnoutTime;

            currentList.add(item);

            for (int j = 0; j < pendingSettleVOs.get(i).data.size(); j++) {

                DailyPendingSettleVO inItem = new DailyPendingSettleVO();
                inItem.viewType = SalaryListRecyclerAdapter.ListShowType.批次工资.type;

                // Flags the final batch of each day.
                if (j == (pendingSettleVOs.get(i).data.size() - 1)) {
                    inItem.last = true;
                }

                inItem.deliverySalary = pendingSettleVOs.get(i).deliverySalary;
                inItem.turnoutTime = pendingSettleVOs.get(i).turnoutTime;

                inItem.list.add(pendingSettleVOs.get(i).data.get(j));

                currentList.add(inItem);
            }
        }

        return currentList;

    }

    /**
     * Fills the totals header from data and replaces the list rows; either argument may be null to
     * skip its part.
     */
    public void setShow(SettledDetailTotalVO data,
                        List<DailyPendingSettleVO> dailyPendingSettleVOs) {

        if (data != null) {

            // The formatted dates are written back into data, so the caller's object changes.
            data.settlementStartTime = StringUtil.getYearMonthDayTime(data.settlementStartTime);
            data.settlementEndTime = StringUtil.getYearMonthDayTime(data.settlementEndTime);

            String timeText = "结算期间：" +
                    data.settlementStartTime
                    + "-" +
                    data.settlementEndTime;

            // Equal start and end dates show as a single date instead of a range.
            if (data.settlementStartTime.equals(data.settlementEndTime)) {
                timeText = "结算日期：" + data.settlementStartTime;
            }

            tv_salary_date.setText(StringUtil.setTextViewColor(StringUtil.TextColorType.黑色.type,
                    timeText, "："));

            tv_delivery_count_total.setText(StringUtil.setTextViewColor(StringUtil.TextColorType.黑色.type,
                    "配送总件数：" + StringUtil.getDoubleInt(data.deliveryNumber) + "大件"
                    , "："));
            tv_true_salary_total.setText(StringUtil.setTextViewColor(StringUtil.TextColorType.黄色.type,
                    "配送收入：" + StringUtil.getDoubleNumber(data.deliverySalary) + "元"
                    , "："));

            reward_amount.setText(StringUtil.setTextViewColor(StringUtil.TextColorType.黄色.type,
                    "补贴金额：" + data.getRewardAmount() + "元"
                    , "："));

        }

        // A null list leaves the current rows. An empty list clears them, and the bar keeps its
        // old text.
        if (dailyPendingSettleVOs != null){

            showWaitSalary.clear();
            showWaitSalary.addAll(dailyPendingSettleVOs);
            recyclerAdapter.notifyDataSetChanged();
            if (!showWaitSalary.isEmpty()) {
                // Seeds the sticky bar with the first day before any scroll event arrives.
                setSuspendViewData(showWaitSalary.get(0));
            }
        }

    }

    /**
     * Appends a further page; the bar is left to the scroll listener.
     */
    public void setShowMore(List<DailyPendingSettleVO> dailyPendingSettleVOs) {

        if (dailyPendingSettleVOs != null){
            showWaitSalary.addAll(dailyPendingSettleVOs);
            recyclerAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Fills the sticky bar from a flattened row's day salary and date.
     */
    public void setSuspendViewData(DailyPendingSettleVO dailySalaryVO) {

        tv_day_salary.setText(StringUtil.getDoubleNumber(dailySalaryVO.deliverySalary) + "元");
        tv_day_time.setText(dailySalaryVO.turnoutTime);

    }
}
