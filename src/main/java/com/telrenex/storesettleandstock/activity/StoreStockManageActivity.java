/*
 * Shows stock records for one delivery batch, with totals and paging. Loading is two-step: reload
 * asks the presenter for the batch list, and setTaskId picks a batch, resets to page 1 and
 * requests that batch's stock list. setShow puts a page of records into the list and the totals
 * into the header. currentPage and taskId are shared by every stock request; currentPage advances
 * only through setCurrentPage. Pull-to-refresh repeats the batch request rather than the stock
 * request, while load-more requests the stock list for the current batch and page.
 */
package com.telrenex.storesettleandstock.activity;

import android.os.Bundle;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.telrenex.R;
import com.telrenex.common.base.BaseActivity;
import com.telrenex.common.rsbean.ArriveShopTimeItem;
import com.telrenex.common.rsbean.StockManageSumVO;
import com.telrenex.common.rsbean.StockManageVO;
import com.telrenex.common.widgets.LoadMoreRecyclerView;
import com.telrenex.storesettleandstock.presenter.StoreStockManagePresenter;
import com.telrenex.storesettleandstock.viewmodel.StockManageView;

import java.util.List;

/**
 * 库存管理界面
 */
public class StoreStockManageActivity extends BaseActivity implements OnRefreshListener,OnLoadMoreListener,LoadMoreRecyclerView.OnLastLoadMoreListener {

    private StoreStockManagePresenter presenter;
    private StockManageView view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_stock_manage);
        init("库存管理");
        initView();
    }

    private void initView(){
        view = new StockManageView(this);
        view.setListener(this);
        presenter = new StoreStockManagePresenter(this);
        // The first request fetches batches, not stock records.
        reload();
    }
    @Override
    public void reload() {
        presenter.getStoreBatchList(this);
    }
    private int currentPage = 1;
    /**
     * Stays null until setTaskId is called, so a stock request before then sends a null batch id.
     */
    private String taskId = null;

    private void getStockManageList(){
        // Sends the current page and batch; both must be set as wanted before this call.
        presenter.getStoreStockList(this, currentPage, taskId);
    }

    public void setCurrentPage() {
        currentPage++;
    }

    public void setShow(List<StockManageVO> transferSubTaskList,StockManageSumVO data) {
        // The size of this page decides whether more pages may be requested.
        view.store_manage.setCanLoadMore(transferSubTaskList.size());
        view.setListData(transferSubTaskList, currentPage);
        // The totals are redrawn with every page, including later ones.
        view.setTopShow(data);
    }

    //切换批次后从第一页重新加载库存列表
    public void setTaskId(String transferSubTaskId) {
        taskId = transferSubTaskId;
        currentPage = 1;
        getStockManageList();
    }

    public void getArriveShopTimeSuccess(List<ArriveShopTimeItem> transferSubTaskInfo) {
        // The current taskId is passed along with the batch items.
        view.setArriveShopTimeData(transferSubTaskInfo, taskId);
    }

    @Override
    public void onRefresh() {
        // Refresh reloads the batch list; the stock list is refetched only when setTaskId runs
        // again.
        setAutoLoadMore(false);
        reload();
    }

    @Override
    public void onLoadMore() {
        setAutoLoadMore(false);
        // Asks for currentPage as it stands, e.g. page 2 once setCurrentPage has run after page 1.
        getStockManageList();
    }

    @Override
    public void onLastLoadMore() {
        // Same request as onLoadMore, with automatic load-more switched on.
        setAutoLoadMore(true);
        getStockManageList();
    }

    public void hideLoding() {
        setProgersssDialogVisible(false);
        if (view.pull_recyclerview != null) {
            // Clears both the load-more and refresh indicators 100 ms later, posted on the list
            // view.
            view.pull_recyclerview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.pull_recyclerview.setLoadingMore(false);
                    view.pull_recyclerview.setRefreshing(false);
                }
            }, 100);
        }
    }

    public void setToastShow() {
        // An empty first page shows the empty-state view; an empty later page only shows a toast.
        if (currentPage == 1) {
            setNoDataViewShow(2, "还没有库存管理记录", R.mipmap.gongzi_empty_icon, null, null, null);
        } else {
            showToast("没有更多数据了");
        }
    }
}
