/*
 * Shows a paged list of settlement records with pull-to-refresh and load-more. currentPage and
 * queryState are the shared query state: getSelectItemData sets the filter and restarts at page 1,
 * while load-more repeats the request with the current page. currentPage moves forward only
 * through setCurrentPage, which its caller must invoke after a page arrives. setShow passes the
 * page size to the list and the page number to the view helper, and setToastShow tells an empty
 * first page from the end of data.
 */
package com.telrenex.storesettleandstock.activity;

import android.os.Bundle;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.telrenex.R;
import com.telrenex.common.base.BaseActivity;
import com.telrenex.common.rsbean.StoreSettleRecord;
import com.telrenex.common.widgets.LoadMoreRecyclerView;
import com.telrenex.storesettleandstock.presenter.SettleRecordPresenter;
import com.telrenex.storesettleandstock.viewmodel.SettleRecordView;

import java.util.List;

/**
 * 结算记录界面
 */
public class SettleRecordActivity extends BaseActivity implements OnRefreshListener,OnLoadMoreListener,LoadMoreRecyclerView.OnLastLoadMoreListener {


    private SettleRecordView layout;

    private SettleRecordPresenter presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settle_record);
        init("结算记录");
        initView();
        // The first load uses filter value 1.
        getSelectItemData(1);
    }

    private void initView(){
        layout = new SettleRecordView(this);
        layout.setListener(this);
        presenter = new SettleRecordPresenter(this);
    }

    /**
     * Page number sent with every request; 1 means the list is being replaced.
     */
    private int currentPage = 1;
    private int queryState = 1;

    @Override
    public void reload() {
        presenter.getSettleRecordList(this, currentPage, queryState);
    }

    // 显示列表数据
    public void setShow(List<StoreSettleRecord> driverList) {
        // The size of the received page decides whether the list may ask for more.
        layout.settle_record.setCanLoadMore(driverList.size());
        layout.setListData(driverList, currentPage);
    }

    public void setCurrentPage() {
        currentPage++;
    }

    public void getSelectItemData(int value) {
        // Any filter change starts again from page 1.
        currentPage = 1;
        queryState = value;
        reload();
    }
    //下拉刷新
    @Override
    public void onRefresh() {
        // Keeps the current filter but reloads from page 1.
        setAutoLoadMore(false);
        getSelectItemData(queryState);
    }

    @Override
    public void onLoadMore() {
        // Requests currentPage as it stands; e.g. after page 1 loaded and setCurrentPage ran, this
        // asks for page 2.
        setAutoLoadMore(false);
        reload();
    }

    @Override
    public void onLastLoadMore() {
        // Same request as onLoadMore, but with automatic load-more switched on.
        setAutoLoadMore(true);
        reload();
    }

    public void hideLoding() {
        setProgersssDialogVisible(false);
        if (layout.pull_recyclerview != null) {
            // The 100 ms post delays clearing both the load-more and refresh indicators until
            // after the current frame's updates.
            layout.pull_recyclerview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    layout.pull_recyclerview.setLoadingMore(false);
                    layout.pull_recyclerview.setRefreshing(false);
                }
            }, 100);
        }
    }

    public void setToastShow() {
        // An empty page 1 shows the empty-state view; an empty later page, e.g. page 3, only shows
        // a "no more data" toast.
        if (currentPage == 1) {
            setNoDataViewShow(2, "还没有结算记录", R.mipmap.gongzi_empty_icon, null, null, null);
        } else {
            showToast("没有更多数据了");
        }
    }
}
