/*
 * Binds the pending-settlement screen: a top summary block, a floating day header and a
 * swipe-to-load list. The constructor finds the views and wires the list to a
 * WaitSettleListRecyclerAdapter over the showWaitSalary list, and setListener then routes refresh,
 * load-more and item clicks to the fragment. setShowWait replaces the list contents and
 * setShowWaitMore appends a page; both re-sort by period and notify the adapter.
 * toChangeDataToNeed flattens day groups into header and batch rows, while setTopData and
 * setSuspendViewData fill the summary and the floating header.
 */
package com.telrenex.salary.viewmodel;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.telrenex.R;
import com.telrenex.common.rsbean.DailyPendingSettleVO;
import com.telrenex.common.rsbean.WaitSettleItemVO;
import com.telrenex.common.rsbean.WaitSettleListVO;
import com.telrenex.salary.adapter.SalaryListRecyclerAdapter.ListShowType;
import com.telrenex.salary.adapter.WaitSettleListRecyclerAdapter;
import com.telrenex.salary.fragment.WaitSettleFragment;
import com.alvovo.tools.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WaitSettleFragmentView {

    private LinearLayout top_total_salary;
    private TextView total_salary_not_get,delivery_amount, reward_amount;
    /**
     * Public so callers can show, hide and fill the floating day header directly.
     */
    public LinearLayout ll_top_suspend;
    public TextView tv_day_time, tv_day_salary;

    public SwipeToLoadLayout pull_recyclerview;
    public RecyclerView wait_settle_list;

    /**
     * Handed to the adapter once in the constructor; both setters change this list in place and
     * then notify the adapter.
     */
    public List<WaitSettleItemVO> showWaitSalary;
    public WaitSettleListRecyclerAdapter recyclerAdapter;

    public WaitSettleFragmentView(Context context, View itemView) {
        top_total_salary = (LinearLayout) itemView.findViewById(R.id.top_total_salary);
        total_salary_not_get = (TextView) itemView.findViewById(R.id.total_salary_not_get);
        delivery_amount = (TextView) itemView.findViewById(R.id.delivery_amount);
        reward_amount = (TextView) itemView.findViewById(R.id.reward_amount);

        ll_top_suspend = (LinearLayout) itemView.findViewById(R.id.ll_top_suspend);
        tv_day_time = (TextView) itemView.findViewById(R.id.tv_day_time);
        tv_day_salary = (TextView) itemView.findViewById(R.id.tv_day_salary);

        pull_recyclerview = (SwipeToLoadLayout) itemView.findViewById(R.id.swipetoloadlayout);
        // Pulling up at the end of the list loads the next page.
        pull_recyclerview.setLoadMoreEnabled(true);
        wait_settle_list = (RecyclerView) itemView.findViewById(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        wait_settle_list.setLayoutManager(manager);

        showWaitSalary = new ArrayList<>();
        recyclerAdapter = new WaitSettleListRecyclerAdapter(context, showWaitSalary);
        wait_settle_list.setAdapter(recyclerAdapter);
    }

    /**
     * Must run after construction, since it uses the swipe layout and adapter created there.
     */
    public void setListener(WaitSettleFragment listener) {
        pull_recyclerview.setOnRefreshListener(listener);
        pull_recyclerview.setOnLoadMoreListener(listener);
        recyclerAdapter.setOnItemViewClickListener(listener);
    }

    public void setShowWait(List<WaitSettleItemVO> dailyPendingSettleVOs) {
        // A null list changes nothing, while an empty list clears the rows.
        if(null != dailyPendingSettleVOs){
            showWaitSalary.clear();
            showWaitSalary.addAll(dailyPendingSettleVOs);
            // Ordering comes entirely from StringUtil.compareTime on each item's period.
            Collections.sort(showWaitSalary, new Comparator<WaitSettleItemVO>() {
                @Override
                public int compare(WaitSettleItemVO waitSettleItemVO, WaitSettleItemVO t1) {
                    return StringUtil.compareTime(waitSettleItemVO.period,t1.period);
                }
            });
            recyclerAdapter.notifyDataSetChanged();
        }
    }

    public void setShowWaitMore(List<WaitSettleItemVO> dailyPendingSettleVOs) {
        if(null != dailyPendingSettleVOs){
            // New items are appended without clearing or removing duplicates, and the whole list
            // is re-sorted, so a later page can interleave with earlier rows by period.
            showWaitSalary.addAll(dailyPendingSettleVOs);
            Collections.sort(showWaitSalary, new Comparator<WaitSettleItemVO>() {
                @Override
                public int compare(WaitSettleItemVO waitSettleItemVO, WaitSettleItemVO t1) {
                    return StringUtil.compareTime(waitSettleItemVO.period,t1.period);
                }
            });
            recyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each day becomes one header row followed by one batch row per entry in its list. Each batch
     * row copies the day's amount and dateInfo and holds a single entry. For example, days with 3
     * and 1 batches give 6 rows: header, three batches, header, one batch. The input and every
     * inner list must be non-null.
     */
    public List<DailyPendingSettleVO> toChangeDataToNeed(List<DailyPendingSettleVO> pendingSettleVOs) {
        List<DailyPendingSettleVO> currentList = new ArrayList<>();
        for (int i=0;i<pendingSettleVOs.size();i++) {
            DailyPendingSettleVO item = new DailyPendingSettleVO();
            item.viewType = ListShowType.时间及小标题.type;
            item.amount = pendingSettleVOs.get(i).amount;
            item.dateInfo = pendingSettleVOs.get(i).dateInfo;
            currentList.add(item);
            for (int j=0;j<pendingSettleVOs.get(i).list.size();j++) {
                DailyPendingSettleVO inItem = new DailyPendingSettleVO();
                // Marks the final batch of each day, e.g. j == 2 for a three-entry list, so that
                // row can be told apart as last.
                if(j==pendingSettleVOs.get(i).list.size()-1){
                    inItem.last = true;
                }
                inItem.viewType = ListShowType.批次工资.type;
                inItem.amount = pendingSettleVOs.get(i).amount;
                inItem.dateInfo = pendingSettleVOs.get(i).dateInfo;
                inItem.list.add(pendingSettleVOs.get(i).list.get(j));
                currentList.add(inItem);
            }
        }
        return currentList;
    }

    public void setTopData(WaitSettleListVO data) {
        // A zero or negative total hides the top block. A later positive total shows it again.
        if(data.totalAmount > 0){
            top_total_salary.setVisibility(View.VISIBLE);
            total_salary_not_get.setText(""+StringUtil.getDoubleNumber(data.totalAmount));
        }else{
            top_total_salary.setVisibility(View.GONE);
        }
        // These two lines are set even when the top block is hidden, and the reward text is used
        // as getRewardAmount returns it.
        delivery_amount.setText(StringUtil.getDoubleNumber(data.deliveryAmount));
        reward_amount.setText(data.getRewardAmount());
    }

    public void setSuspendViewData(DailyPendingSettleVO dailySalaryVO) {
        tv_day_time.setText(dailySalaryVO.dateInfo);
        tv_day_salary.setText(StringUtil.getDoubleNumber(dailySalaryVO.amount)+"元");
    }

}
