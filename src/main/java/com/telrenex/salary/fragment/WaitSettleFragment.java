/*
 * Loads the driver's pending settlements page by page and opens a detail screen when a row is
 * tapped. The RQBasePage is created on the first fetch and reused, and its currentPage is the
 * cursor that refresh, visibility and every visible resume reset to 1. initView only wires the
 * view, the item listener and a scroll listener, and sends no request. The first fetch therefore
 * happens in onResume once isVisible is true. Each non-empty response also refreshes the header
 * through setTopData.
 */
package com.telrenex.salary.fragment;

import android.content.Context;
import android.content.Intent;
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
import com.telrenex.common.rsbean.RSBase;
import com.telrenex.common.rsbean.RSWaitSettleList;
import com.telrenex.common.rsbean.WaitSettleItemVO;
import com.telrenex.common.tools.ApiUrls;
import com.telrenex.common.tools.ApiUtils;
import com.telrenex.salary.activity.SalaryWaitPayDetailActivity;
import com.telrenex.salary.adapter.WaitSettleListRecyclerAdapter;
import com.telrenex.salary.service.OnSalaryScrolledListener;
import com.telrenex.salary.viewmodel.WaitSettleFragmentView;
import com.alvovo.tools.utils.ToastUtils;
import com.alvovo.tools.datastatistic.YJPAgent;

import okhttp3.Request;

/**
 * Pending settlements for the driver. Page 1 replaces the list and later pages are added to it;
 * the request's currentPage advances only when a page brings rows.
 */
public class WaitSettleFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, WaitSettleListRecyclerAdapter.OnItemViewClick {
    public WaitSettleFragmentView layout;
    private Context context;
    /**
     * These values only seed the first RQBasePage, and later paging uses the request's
     * currentPage.
     */
    private int pageSize = 20;
    private int currentPage = 1;
    private RQBasePage rqSalaryWaitPayList;
    private OnSalaryScrolledListener salaryScrolledListener;
    /**
     * Only setUserVisibleHint sets this flag. If the hint is never set to true, onResume never
     * loads.
     */
    protected boolean isVisible;
    /**
     * Created on the first tap and reused. Each tap overwrites its target class and its
     * "fromWaitPayList" extra.
     */
    private Intent intent;

    @Override
    public void reload() {
        getPendingSettle();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_wait_settle_view, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    private void initView(View view) {
        init(view, "");
        context = getActivity();
        layout = new WaitSettleFragmentView(getActivity(), view);
        layout.setListener(this);
        salaryScrolledListener = new OnSalaryScrolledListener(this);
        layout.wait_settle_list.addOnScrollListener(salaryScrolledListener);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            // A null request means nothing has been fetched yet, so the first load is left to
            // onResume.
            if (rqSalaryWaitPayList != null) {
                rqSalaryWaitPayList.currentPage = 1;
                setAutoLoadMore(false);
                reload();
            }
        } else {
            isVisible = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // There is no skip flag here, so every resume while visible restarts at page 1, including
        // a return from the detail screen.
        if (isVisible) {
            if (rqSalaryWaitPayList != null) {
                rqSalaryWaitPayList.currentPage = 1;
            }
            setAutoLoadMore(false);
            reload();
        }
    }

    ModelCallback accountPendingSettlement = new ModelCallback() {
        @Override
        protected Class<?> getModleClass() {
            return RSWaitSettleList.class;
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
            ToastUtils.longToast(context, "网络无连接");
        }

        @Override
        public void onSuccess(RSBase t) {
            RSWaitSettleList settleListVO = (RSWaitSettleList) t;
            // A missing data object shows the empty view whatever page was requested, and the
            // cursor does not move.
            if (settleListVO.data == null) {
                setNoDataViewShow(4, getString(R.string.salary_wait_settle_reason), R.mipmap.gongzi_empty_icon, null, null, null);
            } else {
                if (settleListVO.data.itemList != null && settleListVO.data.itemList.size() > 0) {
                    setNoDataViewVisible(false);
                    // The header is updated from every non-empty page, so it reflects the latest
                    // response.
                    layout.setTopData(settleListVO.data);
                    if (rqSalaryWaitPayList.currentPage == 1) {
                        layout.setShowWait(settleListVO.data.itemList);
                    } else {
                        layout.setShowWaitMore(settleListVO.data.itemList);
                    }
                    // The cursor advances after either a replace or an append. For example, page 1
                    // with rows moves it to 2 and page 2 with rows moves it to 3.
                    rqSalaryWaitPayList.currentPage += 1;
                } else if (rqSalaryWaitPayList.currentPage > 1) {
                    showToast("没有更多数据了");
                } else {
                    setNoDataViewShow(4, getString(R.string.salary_wait_settle_reason), R.mipmap.gongzi_empty_icon, null, null, null);
                }
            }
        }

        @Override
        public void onSericeErr(RSBase t) {
            ToastUtils.longToast(context, t.desc);
            setNoDataViewShow(4, t.desc, R.mipmap.wangluo_empty_icon, null, null, null);
        }

        @Override
        public void onSericeExp(Exception e) {
            ToastUtils.longToast(context, "网络异常");
            // A failure after page 1 only shows the toast, so the rows already loaded stay
            // visible.
            if (rqSalaryWaitPayList.currentPage == 1) {
                setNoDataViewShow(4, getString(R.string.salary_settle_reason_exp), R.mipmap.wangluo_empty_icon, null, getString(R.string.salary_settle_reason_web), null);
            }
        }
    };

    private void getPendingSettle() {
        if (rqSalaryWaitPayList == null) {
            rqSalaryWaitPayList = new RQBasePage(context, pageSize, currentPage);
        }
        ApiUtils.post(context, ApiUrls.待结算列表.getUrl(context), rqSalaryWaitPayList, accountPendingSettlement);
    }

    public void hideLoding() {
        setProgersssDialogVisible(false);
        if (layout.pull_recyclerview != null) {
            layout.pull_recyclerview.setLoadingMore(false);
            layout.pull_recyclerview.setRefreshing(false);
        }
    }

    //条目的点击事件
    @Override
    public void onItemViewClick(WaitSettleItemVO waitSettleListVO) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(context, SalaryWaitPayDetailActivity.class);
        // putExtra only accepts this object if WaitSettleItemVO is Serializable or Parcelable, and
        // the detail screen reads it back under this key.
        intent.putExtra("fromWaitPayList", waitSettleListVO);
        startActivity(intent);
        //统计事件
        YJPAgent.onEvent(getActivity(), "工资_待结算列表_跳转待结算明细", null);
    }

    @Override
    public void onLoadMore() {
        setAutoLoadMore(false);
        // Load-more and refresh are ignored until the first fetch has created the request.
        if (rqSalaryWaitPayList != null) {
            getPendingSettle();
        }
    }

    @Override
    public void onRefresh() {
        setAutoLoadMore(false);
        if (rqSalaryWaitPayList != null) {
            // Resetting the cursor to 1 makes the response replace the list, and setTopData runs
            // again if rows come back.
            rqSalaryWaitPayList.currentPage = 1;
            getPendingSettle();
        }
    }

}
