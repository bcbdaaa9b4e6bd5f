/*
 * Shows the driver's settled salary records as a paged list: page 1 replaces the rows and later
 * pages append to them. A single RQBasePage is created on the first fetch and reused, and its
 * currentPage is the paging cursor. Refresh, becoming visible and resuming reset that cursor to 1,
 * and onSuccess advances it only when a page returns rows. Every fetch posts the request to the
 * settled-list URL with accountSettlement. That callback shows a progress dialog before the call
 * and hides it, along with the swipe indicators, afterwards. It then replaces the list, appends to
 * it, shows a toast or shows the empty view. initView triggers the first load.
 */
package com.telrenex.salary.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.telrenex.R;
import com.telrenex.common.base.BaseFragment;
import com.telrenex.common.callback.ModelCallback;
import com.telrenex.common.rqbean.base.RQBasePage;
import com.telrenex.common.rsbean.AccountSettleListVO;
import com.telrenex.common.rsbean.RSBase;
import com.telrenex.common.tools.ApiUrls;
import com.telrenex.common.tools.ApiUtils;
import com.telrenex.common.widgets.LoadMoreRecyclerView;
import com.telrenex.salary.viewmodel.HasSettleFragmentView;
import com.alvovo.tools.utils.ToastUtils;

import okhttp3.Request;

public class HasSettleFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, LoadMoreRecyclerView.OnLastLoadMoreListener {
    private HasSettleFragmentView layout;
    private RQBasePage rqHasSettleList;
    /**
     * pageSize and currentPage only seed the first RQBasePage, and paging after that lives in the
     * request's own currentPage.
     */
    private int pageSize = 20;
    private int currentPage = 1;
    private Context context;
    protected boolean isCurrentVisible;//用于辨别当前页面是否处于可视状态
    /**
     * initView sets this flag so the onResume that follows view creation skips a second load.
     * Every onResume clears it.
     */
    private boolean resumeAfterInit;

    @Override
    public void reload() {
        getSettledSalary();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_has_settle_view, container, false);
        initView(view);
        return view;
    }

    /**
     * The body is empty, so nothing is written to outState here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    private void initView(View view) {
        init(view, "");
        context = getActivity();
        layout = new HasSettleFragmentView(getActivity(), view);
        layout.setListener(this);
        resumeAfterInit = true;
        reload();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isCurrentVisible = true;
            // Before the first fetch the request is null and nothing loads here, because initView
            // already issues the first request.
            if (rqHasSettleList != null) {
                rqHasSettleList.currentPage = 1;
                setAutoLoadMore(false);
                reload();
            }
        } else {
            isCurrentVisible = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: after creation resumeAfterInit is true, so the first resume skips loading and
        // clears the flag. A later resume while visible resets the cursor to page 1 and reloads.
        if (isCurrentVisible && !resumeAfterInit) {
            setAutoLoadMore(false);
            if (rqHasSettleList != null) {
                rqHasSettleList.currentPage = 1;
            }
            reload();
        }
        resumeAfterInit = false;
    }

    ModelCallback accountSettlement = new ModelCallback() {
        @Override
        protected Class<?> getModleClass() {
            return AccountSettleListVO.class;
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
        public void onNetworknotvalide() {
            showToast("网络无连接");
        }

        @Override
        public void onSuccess(RSBase t) {
            AccountSettleListVO settleListVO = (AccountSettleListVO) t;
            // On page 1 a non-empty result replaces the list and moves the cursor to 2. An empty
            // result leaves the cursor at 1 and shows the empty view.
            if (rqHasSettleList.currentPage == 1) {
                if (settleListVO.data != null && settleListVO.data.size() > 0) {
                    rqHasSettleList.currentPage += 1;
                    setNoDataViewVisible(false);
                    layout.setShowPay(settleListVO.data);
                } else {
                    setNoDataViewShow(4, getString(R.string.salary_settle_reason), R.mipmap.gongzi_empty_icon, null, null, null);
                }
            } else {
                // On later pages rows are appended and the cursor advances. An empty page keeps
                // the cursor, so the next load-more asks for the same page again.
                if (settleListVO.data != null && settleListVO.data.size() > 0) {
                    rqHasSettleList.currentPage += 1;
                    layout.setShowPayMore(settleListVO.data);
                } else {
                    //没有更多数据了
                    showToast("没有更多数据了");
                }
            }
        }

        @Override
        public void onSericeErr(RSBase t) {
            // A server error shows the empty view whatever page was requested.
            ToastUtils.longToast(context, t.desc);
            setNoDataViewShow(4, t.desc, R.mipmap.wangluo_empty_icon, null, null, null);
        }

        @Override
        public void onSericeExp(Exception e) {
            ToastUtils.longToast(context, "网络异常");
            // A failure on page 1 shows the network empty view. On later pages only the toast
            // appears and the rows already loaded stay.
            if (rqHasSettleList.currentPage == 1) {
                setNoDataViewShow(4, getString(R.string.salary_settle_reason_exp), R.mipmap.wangluo_empty_icon, null, getString(R.string.salary_settle_reason_web), null);
            }
        }
    };

    private void getSettledSalary() {
        // The request is created once and reused, so a currentPage set by refresh, visibility or
        // resume carries into this call.
        if (rqHasSettleList == null) {
            rqHasSettleList = new RQBasePage(context, pageSize, currentPage);
        }
        ApiUtils.post(context, ApiUrls.已经结算列表.getUrl(context), rqHasSettleList, accountSettlement);
    }

    public void hideLoding() {
        setProgersssDialogVisible(false);
        // Clearing both indicators stops whichever one, loading more or refreshing, started this
        // request.
        if (layout.pull_recyclerview != null) {
            layout.pull_recyclerview.setLoadingMore(false);
            layout.pull_recyclerview.setRefreshing(false);
        }
    }

    @Override
    public void onLoadMore() {
        // The cursor is not reset, so this asks for the page after the last non-empty one.
        setAutoLoadMore(false);
        getSettledSalary();
    }

    @Override
    public void onRefresh() {
        setAutoLoadMore(false);
        // Resetting the cursor to 1 makes the response replace the list instead of appending.
        rqHasSettleList.currentPage = 1;
        getSettledSalary();
    }

    @Override
    public void onLastLoadMore() {
        // Unlike the other triggers, this one passes true to setAutoLoadMore before fetching the
        // next page.
        setAutoLoadMore(true);
        getSettledSalary();
    }

}
