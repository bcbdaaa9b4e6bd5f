/*
 * Keeps a sticky day bar (ll_top_suspend) in step with a sectioned salary list on either of two
 * detail screens. The constructor picks the screen by runtime type, and every later step checks
 * which of the two fields is set. When the scroll state changes, the listener caches the bar's
 * height. On each scroll it pushes the bar up as the next day-header row reaches it, resets the
 * bar when the first visible row changes, and refills the bar from that row. mCurrentPosition
 * carries the first visible row from one scroll event to the next.
 */
package com.telrenex.salary.service;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrenex.common.rsbean.DailyPendingSettleVO;
import com.telrenex.salary.activity.SalaryPayDetailActivity;
import com.telrenex.salary.activity.SalaryWaitPayDetailActivity;
import com.telrenex.salary.adapter.SalaryListRecyclerAdapter;

public class OnSalaryScrolledListener extends RecyclerView.OnScrollListener {

    /**
     * Stays 0 until the first scroll state change, so before then the bar shifts only once a
     * header's top reaches 0.
     */
    private int mSuspensionHeight;
    /**
     * First visible row as of the last scroll event; the row after it is the one tested for being
     * a day header.
     */
    public int mCurrentPosition = 0;
    private SalaryPayDetailActivity salaryPayDetailActivity;
    private SalaryWaitPayDetailActivity salaryWaitPayDetailActivity;

    /**
     * At most one screen field gets set; any other object leaves both null, and every callback
     * then does nothing.
     */
    public OnSalaryScrolledListener(Object activity) {
        if (activity instanceof SalaryPayDetailActivity) {
            this.salaryPayDetailActivity = (SalaryPayDetailActivity) activity;
        } else if (activity instanceof SalaryWaitPayDetailActivity) {
            this.salaryWaitPayDetailActivity = (SalaryWaitPayDetailActivity) activity;
        }

    }

    /**
     * The height is read here rather than in the constructor, so it reflects the laid-out bar by
     * the time the user scrolls.
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (salaryPayDetailActivity != null) {
            mSuspensionHeight = salaryPayDetailActivity.layout.ll_top_suspend.getHeight();
        } else if (salaryWaitPayDetailActivity != null) {
            mSuspensionHeight = salaryWaitPayDetailActivity.layout.ll_top_suspend.getHeight();
        }

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        onScrolledAction();
    }

    /**
     * Example: bar height 80, next header's top at 30: setY(-50) slides the bar up so its bottom
     * meets the header. With the top at 90, setY(0) keeps the bar in place.
     */
    private void onScrolledAction() {
        if (salaryPayDetailActivity != null){

            // Scroll events can arrive before the view holder or its adapter exists; bail out
            // instead of dereferencing them.
            if (salaryPayDetailActivity.layout == null || salaryPayDetailActivity.layout.recyclerAdapter == null){
                return;
            }

            LinearLayoutManager layoutManager = (LinearLayoutManager)
                    salaryPayDetailActivity.layout.recyclerView.getLayoutManager();

            // Only a day-header row as the next row can collide with the bar. Batch rows of the
            // same day scroll under it unchanged.
            if (salaryPayDetailActivity.layout.recyclerAdapter.getItemViewType(mCurrentPosition + 1) ==
                    SalaryListRecyclerAdapter.ListShowType.时间及小标题.type) {
                View view = layoutManager.findViewByPosition(mCurrentPosition + 1);

                // findViewByPosition gives null when that row is not laid out, and then the bar is
                // left where it was.
                if (view != null) {
                    if (view.getTop() <= mSuspensionHeight) {
                        //下一个标题顶上来时，悬浮栏随之上移（负值）
                        salaryPayDetailActivity.layout.ll_top_suspend.setY(-(mSuspensionHeight - view.getTop()));
                    } else {
                        salaryPayDetailActivity.layout.ll_top_suspend.setY(0);
                    }
                }
            }
            // A new first row means a new section may be on top, so the bar's offset is cleared
            // before it is refilled.
            if (mCurrentPosition != layoutManager.findFirstVisibleItemPosition()) {
                mCurrentPosition = layoutManager.findFirstVisibleItemPosition();
                salaryPayDetailActivity.layout.ll_top_suspend.setY(0);
            }

            // Every flattened row, header or batch, carries its day's date and salary, so
            // whichever row is first supplies the bar's text.
            updateSuspensionBar(salaryPayDetailActivity.layout.recyclerAdapter.dailySalaryToAdap.get(mCurrentPosition));

        }else if (salaryWaitPayDetailActivity != null){

            // Same steps for the pending screen, whose list is wait_settle_list.
            if (salaryWaitPayDetailActivity.layout == null || salaryWaitPayDetailActivity.layout.recyclerAdapter == null){
                return;
            }

            LinearLayoutManager layoutManager = (LinearLayoutManager)
                    salaryWaitPayDetailActivity.layout.wait_settle_list.getLayoutManager();

            if (salaryWaitPayDetailActivity.layout.recyclerAdapter.getItemViewType(mCurrentPosition + 1) ==
                    SalaryListRecyclerAdapter.ListShowType.时间及小标题.type) {
                View view = layoutManager.findViewByPosition(mCurrentPosition + 1);

                if (view != null) {
                    if (view.getTop() <= mSuspensionHeight) {
                        //下一个标题顶上来时，悬浮栏随之上移（负值）
                        salaryWaitPayDetailActivity.layout.ll_top_suspend.setY(-(mSuspensionHeight - view.getTop()));
                    } else {
                        salaryWaitPayDetailActivity.layout.ll_top_suspend.setY(0);
                    }
                }
            }
            if (mCurrentPosition != layoutManager.findFirstVisibleItemPosition()) {
                mCurrentPosition = layoutManager.findFirstVisibleItemPosition();
                salaryWaitPayDetailActivity.layout.ll_top_suspend.setY(0);
            }

            updateSuspensionBar(salaryWaitPayDetailActivity.layout.recyclerAdapter.dailySalaryToAdap.get(mCurrentPosition));
        }
    }

    /**
     * Makes the bar visible and delegates the text to the active screen's setSuspendViewData,
     * which reads that screen's own date and amount fields.
     */
    public void updateSuspensionBar(DailyPendingSettleVO dailyPendingSettleVO) {

        if (salaryPayDetailActivity != null && salaryPayDetailActivity.layout != null){
            salaryPayDetailActivity.layout.ll_top_suspend.setVisibility(View.VISIBLE);
            salaryPayDetailActivity.layout.setSuspendViewData(dailyPendingSettleVO);
        }else if(salaryWaitPayDetailActivity != null && salaryWaitPayDetailActivity.layout != null){
            salaryWaitPayDetailActivity.layout.ll_top_suspend.setVisibility(View.VISIBLE);
            salaryWaitPayDetailActivity.layout.setSuspendViewData(dailyPendingSettleVO);
        }
    }
}
