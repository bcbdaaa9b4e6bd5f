/*
 * Shows the paged detail lines of one settlement, identified by the "settlementId" intent extra.
 * onCreate builds the view model, hooks the scroll and refresh listeners, and calls reload, which
 * posts one reused request object. detailSettledCallback renders each reply and advances that
 * object's page counter only when a page comes back non-empty. onRefresh resets the counter to 1,
 * while onLoadMore and onLastLoadMore resend it as is, so the request's own currentPage, not the
 * activity's fields, holds the paging state.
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
import com.telrenex.common.rqbean.RQGetPendingSettleDetail;
import com.telrenex.common.rsbean.DailyPendingSettleVO;
import com.telrenex.common.rsbean.RSBase;
import com.telrenex.common.rsbean.SettledDetailTotalVO;
import com.telrenex.common.tools.ApiUrls;
import com.telrenex.common.tools.ApiUtils;
import com.telrenex.common.widgets.LoadMoreRecyclerView;
import com.telrenex.salary.service.OnSalaryScrolledListener;
import com.telrenex.salary.viewmodel.ActivitySalaryHasPayDetail;

import java.util.List;

import okhttp3.Request;

public class SalaryPayDetailActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, LoadMoreRecyclerView.OnLastLoadMoreListener {
    public ActivitySalaryHasPayDetail layout;
    private String settlementId;
    private Context context;
    private RQGetPendingSettleDetail rqGetPendingSettleDetail;
    /**
     * Used only when the request object is first built; later paging reads and writes
     * rqGetPendingSettleDetail.currentPage instead.
     */
    private int pageSize = 20;
    private int currentPage = 1;
    private OnSalaryScrolledListener salaryScrolledListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salary_has_pay_detail);
        initView();
    }

    private void initView() {
        init("结算明细");
        // Read before reload so the first request is built with it; a missing extra puts a null id
        // into the request.
        settlementId = getIntent().getStringExtra("settlementId");
        context = this;
        layout = new ActivitySalaryHasPayDetail(context);
        layout.setListener(this);
        salaryScrolledListener = new OnSalaryScrolledListener(this);
        layout.recyclerView.addOnScrollListener(salaryScrolledListener);
        // Must run after layout and settlementId are set, because the callback and the request use
        // both.
        reload();
    }

    @Override
    public void reload() {
        // Built once and then reused, so later calls keep the page counter that the callback and
        // onRefresh change; pageSize 20 and page 1 only matter here.
        if (rqGetPendingSettleDetail == null)
            rqGetPendingSettleDetail = new RQGetPendingSettleDetail(this, pageSize, currentPage, settlementId);

        ApiUtils.post(context, ApiUrls.结算单明细.getUrl(context), rqGetPendingSettleDetail, detailSettledCallback);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    ModelCallback detailSettledCallback = new ModelCallback() {
        @Override
        protected Class<?> getModleClass() {
            return SettledDetailTotalVO.class;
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
            SettledDetailTotalVO settleListVO = (SettledDetailTotalVO) t;
            // Page 1 replaces the whole list and decides whether the empty view shows; later pages
            // append. Example: after the first non-empty reply the counter is 2, so the next reply
            // goes to the else branch.
            if (rqGetPendingSettleDetail.currentPage == 1) {
                if (settleListVO.item != null && settleListVO.item.size() > 0) {
                    // Advanced only on a non-empty page, so a failed or empty load retries the
                    // same page next time.
                    rqGetPendingSettleDetail.currentPage++;
                    setNoDataViewVisible(false);
                    layout.recyclerView.setCanLoadMore(settleListVO.getDataSize());
                    List<DailyPendingSettleVO> dailyPendingSettleVOs = layout.toChangeDataToNeed(settleListVO.item);
                    layout.setShow(settleListVO, dailyPendingSettleVOs);
                } else {
                    setNoDataViewShow(2, getString(R.string.salary_settle_reason), R.mipmap.gongzi_empty_icon, null, null, null);
                }
            } else {
                if (settleListVO.item != null && settleListVO.item.size() > 0) {
                    rqGetPendingSettleDetail.currentPage++;
                    layout.recyclerView.setCanLoadMore(settleListVO.getDataSize());
                    List<DailyPendingSettleVO> dailyPendingSettleVOs = layout.toChangeDataToNeed(settleListVO.item);
                    layout.setShowMore(dailyPendingSettleVOs);
                } else {
                    // An empty later page leaves both the list and the counter unchanged.
                    showToast("没有更多数据了");
                }
            }
        }

        @Override
        public void onSericeErr(RSBase t) {
            showToast(t.message);
            // Unlike onSericeExp, a server error swaps in the empty view whatever the page.
            setNoDataViewShow(4, t.message, R.mipmap.wangluo_empty_icon, null, null, null);
        }

        @Override
        public void onSericeExp(Exception e) {
            showToast("网络异常");
            // On a later page the loaded rows stay and only the toast is shown.
            if (rqGetPendingSettleDetail.currentPage == 1) {
                setNoDataViewShow(4, getString(R.string.salary_settle_reason_exp), R.mipmap.wangluo_empty_icon, null, getString(R.string.salary_settle_reason_web), null);
            }
        }

        @Override
        public void onNetworknotvalide() {

        }
    };

    private void hideLoding() {
        setProgersssDialogVisible(false);
        // The pull widget's loading and refreshing flags are cleared 100 ms later through a posted
        // runnable rather than at once.
        if (layout.recyclerview_salary_detail != null) {
            layout.recyclerview_salary_detail.postDelayed(new Runnable() {
                @Override
                public void run() {
                    layout.recyclerview_salary_detail.setLoadingMore(false);
                    layout.recyclerview_salary_detail.setRefreshing(false);
                }
            }, 100);
        }
    }

    @Override
    public void onLoadMore() {
        // A manual load-more turns auto-loading off and onLastLoadMore turns it on; both resend
        // the current page.
        setAutoLoadMore(false);
        if (rqGetPendingSettleDetail != null) {
            reload();
        }
    }

    @Override
    public void onRefresh() {
        setAutoLoadMore(false);
        if (rqGetPendingSettleDetail != null) {
            // Restarting at page 1 makes onSuccess replace the list instead of appending to it.
            rqGetPendingSettleDetail.currentPage = 1;
            reload();
        }
    }

    @Override
    public void onLastLoadMore() {
        setAutoLoadMore(true);
        if (rqGetPendingSettleDetail != null) {
            reload();
        }
    }
}
