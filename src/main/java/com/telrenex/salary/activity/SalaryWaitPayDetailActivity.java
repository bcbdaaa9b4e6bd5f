/*
 * Shows the pending, not yet settled, entries for the date range carried by the WaitSettleItemVO
 * passed under FROM_WAIT_PAY_LIST. receiveData must run before initView, which shows only the
 * empty view and sends nothing when that object is missing, and otherwise fills the header and
 * calls reload. getPendingSettle posts one reused request whose currentPage is the paging state.
 * accountPendingSettlement renders the reply, replacing the list and reward amount on page 1 and
 * appending later pages. Refresh resets the page to 1; both load-more paths resend the current
 * page.
 */
package com.telrenex.salary.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.telrenex.R;
import com.telrenex.common.base.BaseActivity;
import com.telrenex.common.callback.ModelCallback;
import com.telrenex.common.rqbean.RQBatchWaitSettle;
import com.telrenex.common.rsbean.DailyPendingSettleVO;
import com.telrenex.common.rsbean.PendingSettleListVO;
import com.telrenex.common.rsbean.RSBase;
import com.telrenex.common.rsbean.WaitSettleItemVO;
import com.telrenex.common.tools.ApiUrls;
import com.telrenex.common.tools.ApiUtils;
import com.telrenex.common.widgets.LoadMoreRecyclerView;
import com.telrenex.salary.service.OnSalaryScrolledListener;
import com.telrenex.salary.viewmodel.ActivitySalaryWaitPayDetail;

import java.util.List;

import okhttp3.Request;

public class SalaryWaitPayDetailActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, LoadMoreRecyclerView.OnLastLoadMoreListener {
    /**
     * Intent extra key under which the caller passes a Serializable WaitSettleItemVO.
     */
    public static final String FROM_WAIT_PAY_LIST = "fromWaitPayList";
    private WaitSettleItemVO waitSettleListVO;

    public ActivitySalaryWaitPayDetail layout;
    private Context context;
    private int pageSize = 20;
    /**
     * Only seeds the request the first time it is built; afterwards rqBatchWaitSettle.currentPage
     * holds the page.
     */
    private int currentPage = 1;
    private RQBatchWaitSettle rqBatchWaitSettle;
    private OnSalaryScrolledListener salaryScrolledListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salary_wait_pay_detail);
        receiveData();
        initView();
    }

    private void receiveData() {
        waitSettleListVO = (WaitSettleItemVO) getIntent().getSerializableExtra(FROM_WAIT_PAY_LIST);
    }

    private void initView() {
        init("待结算明细");
        context = this;
        layout = new ActivitySalaryWaitPayDetail(context);
        layout.setListener(this);
        salaryScrolledListener = new OnSalaryScrolledListener(this);
        layout.wait_settle_list.addOnScrollListener(salaryScrolledListener);
        // With no item the request is never built, so onRefresh and both load-more callbacks find
        // rqBatchWaitSettle null and do nothing.
        if (waitSettleListVO == null) {
            setNoDataViewShow(4, getString(R.string.salary_wait_settle_reason),R.mipmap.gongzi_empty_icon, null, null, null);
        } else {
            layout.setTopData(waitSettleListVO);
            reload();
        }

    }

    @Override
    public void reload() {
        getPendingSettle();
    }

    /**
     * Requires waitSettleListVO to be non-null, as timeS and timeE are read unconditionally.
     */
    private void getPendingSettle() {
        // Turns a dotted day into a full-day range, e.g. timeS "yyyy.MM.dd" becomes "yyyy-MM-dd
        // 00:00:00" and timeE the same form ending "23:59:59". The strings are rebuilt on every
        // call but only used when the request is first created.
        String startTime = waitSettleListVO.timeS.replace(".", "-") + " 00:00:00";
        String endTime = waitSettleListVO.timeE.replace(".", "-") + " 23:59:59";
        if (rqBatchWaitSettle == null) {
            // Reused afterwards so the page counter changed by the callback and onRefresh carries
            // over between calls.
            rqBatchWaitSettle = new RQBatchWaitSettle(context, pageSize, currentPage, startTime, endTime);
        }
        ApiUtils.post(context, ApiUrls.待结算明细.getUrl(context), rqBatchWaitSettle, accountPendingSettlement);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    ModelCallback accountPendingSettlement = new ModelCallback() {
        @Override
        protected Class<?> getModleClass() {
            return PendingSettleListVO.class;
        }

        @Override
        public void before(Request request) {
            setProgersssDialogVisible(true);
        }

        @Override
        public void after() {
            hideLoding();
        }

        @Override
        public void onSuccess(RSBase t) {
            PendingSettleListVO pendingSettleListVO = (PendingSettleListVO) t;
            if (rqBatchWaitSettle.currentPage == 1) {
                // The reply nests its rows under data, so both data and data.item are checked
                // before use; a null or empty page-1 reply shows the empty view.
                if (pendingSettleListVO.data != null && pendingSettleListVO.data.item != null && pendingSettleListVO.data.item.size() > 0) {
                    // Incremented only when rows arrive, so empty or failed loads retry the same
                    // page. Example: page 1 with rows moves the counter to 2, and the next reply
                    // is treated as an append.
                    rqBatchWaitSettle.currentPage++;
                    setNoDataViewVisible(false);
                    layout.wait_settle_list.setCanLoadMore(pendingSettleListVO.getDataSize());
                    List<DailyPendingSettleVO> dailyPendingSettleVOs = layout.toChangeDataToNeed(pendingSettleListVO.data.item);
                    layout.setShowWait(dailyPendingSettleVOs);
                    // Totals are taken only from page 1; appended pages do not change them.
                    layout.setRewardAmount(pendingSettleListVO.data);
                } else {
                    setNoDataViewShow(4, getString(R.string.salary_wait_settle_reason), R.mipmap.gongzi_empty_icon, null, null, null);
                }
            } else {
                if (pendingSettleListVO.data != null && pendingSettleListVO.data.item != null && pendingSettleListVO.data.item.size() > 0) {
                    rqBatchWaitSettle.currentPage++;
                    layout.wait_settle_list.setCanLoadMore(pendingSettleListVO.getDataSize());
                    List<DailyPendingSettleVO> dailyPendingSettleVOs = layout.toChangeDataToNeed(pendingSettleListVO.data.item);
                    layout.setShowWaitMore(dailyPendingSettleVOs);
                } else {
                    // An empty later page keeps the list and the counter as they are.
                    showToast("没有更多数据了");
                }
            }
        }

        @Override
        public void onSericeErr(RSBase t) {
            // This screen shows the response's desc field, and swaps in the empty view on any
            // page.
            showToast(t.desc);
            setNoDataViewShow(4, t.desc, R.mipmap.wangluo_empty_icon, null, null, null);
        }

        @Override
        public void onSericeExp(Exception e) {
            showToast("网络异常");
            // Later pages keep what is already listed; only the toast appears.
            if (rqBatchWaitSettle.currentPage == 1) {
                setNoDataViewShow(4, getString(R.string.salary_settle_reason_exp), R.mipmap.wangluo_empty_icon, null, getString(R.string.salary_settle_reason_web), null);
            }

        }

        @Override
        public void onNetworknotvalide() {
            showToast("网络无连接");
        }
    };

    private void hideLoding() {
        setProgersssDialogVisible(false);
        // The flags are cleared immediately here, with no delay.
        if (layout.pull_recyclerview != null) {
            layout.pull_recyclerview.setLoadingMore(false);
            layout.pull_recyclerview.setRefreshing(false);
        }
    }

    @Override
    public void onLoadMore() {
        setAutoLoadMore(false);
        if (rqBatchWaitSettle != null) {
            getPendingSettle();
        }
    }

    @Override
    public void onRefresh() {
        // Manual pulls switch auto-loading off; onLastLoadMore switches it on.
        setAutoLoadMore(false);
        if (rqBatchWaitSettle != null) {
            // Back to page 1 so onSuccess replaces the list rather than appending.
            rqBatchWaitSettle.currentPage = 1;
            getPendingSettle();
        }
    }

    @Override
    public void onLastLoadMore() {
        setAutoLoadMore(true);
        if (rqBatchWaitSettle != null) {
            getPendingSettle();
        }
    }
}
