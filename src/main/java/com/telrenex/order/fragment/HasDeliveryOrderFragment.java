/*
 * Shows a driver's delivered orders in two modes, a list filtered by a chosen delivery time and
 * state tab, or a keyword search across all of them. Startup asks the presenter for delivery
 * times. The public data...Success methods take the responses: the first time list triggers the
 * order request for its first entry, and order pages are then written into hasDeliveryOrders, the
 * list the adapter draws. The visibility of layout.ll_batch_select marks time mode; otherwise a
 * non-null rqDeliveryKeywordList marks search mode. Each request object keeps its next page
 * number, which rises only after a non-empty page.
 */
package com.telrenex.order.fragment;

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
import com.telrenex.common.rqbean.RQPendingDeliveryList;
import com.telrenex.common.rqbean.base.RQBase;
import com.telrenex.common.rsbean.DeliveryFinishOrder;
import com.telrenex.common.rsbean.DeliveryFinishOrderTotal;
import com.telrenex.common.rsbean.DeliveryTimeListVO;
import com.telrenex.common.rsbean.DeliveryTimeVO;
import com.telrenex.common.rsbean.PendingDeliveryOrder;
import com.telrenex.common.rsbean.PendingDeliveryOrderTotal;
import com.telrenex.common.rsbean.RSBase;
import com.telrenex.common.rsbean.UserInfoVO;
import com.telrenex.common.tools.ApiConstants;
import com.telrenex.common.tools.SPStorage;
import com.telrenex.common.widgets.LoadMoreRecyclerView;
import com.telrenex.order.activity.EJPZbarScanActivity;
import com.telrenex.order.adapter.HasDeliveryOrderRecyclerAdapter;
import com.telrenex.order.presenter.HasDeliveryOrderPresenter;
import com.telrenex.order.viewmodel.HasDeliveryOrderFragmentView;
import com.telrenex.order.viewmodel.ItemScanSearchView;
import com.telrenex.order.viewmodel.ItemSearchView;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;
import com.alvovo.tools.datastatistic.YJPAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 已配送订单的fragment
 */

public class HasDeliveryOrderFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener,
        ItemScanSearchView.OnViewClick, ItemSearchView.OnViewClick,LoadMoreRecyclerView.OnLastLoadMoreListener {

    /**
     * View wrapper holding the recycler, tabs, totals header and ll_batch_select, whose visibility
     * the refresh and paging handlers use to choose between time mode and search mode.
     */
    public HasDeliveryOrderFragmentView layout;
    public HasDeliveryOrderPresenter presenter;
    private Context context;

    /**
     * Snapshot of the time-mode list, taken on switching to search and shown again on cancel;
     * time-mode load-more pages are appended to it as well.
     */
    public List<PendingDeliveryOrder> hasDeliveryOrdersOld; //暂时存放的已配送订单
    /**
     * The adapter holds this same list object, so it is always cleared and refilled in place,
     * never reassigned.
     */
    public List<PendingDeliveryOrder> hasDeliveryOrders;//已配送订单

    private RQBase rqDeliveryTime;
    /**
     * Created on the first time-mode request; its currentPage is the next page to fetch, not the
     * last one shown.
     */
    public RQPendingDeliveryList rqDeliveryList;//按配送时间的列表请求
    /**
     * Stays null until the first search; once set, it lets onResume, onRefresh and onLoadMore act
     * in search mode.
     */
    private RQPendingDeliveryList rqDeliveryKeywordList;
    public HasDeliveryOrderRecyclerAdapter alreadyDeliveryAdapter;
    /**
     * pageSize and currengPage are read only when a request object is first built; later paging
     * changes the request's own currentPage.
     */
    private int pageSize = 20;//一页显示的数量
    private int currengPage = 1;//页码
    private int deliveryState = ApiConstants.DeliveryState.全部.state;//默认是全部的
    private String searchKey;//关键字搜索
    /**
     * Task of the selected delivery time; while it is empty, onResume, onRefresh, onLoadMore and
     * onLastLoadMore do nothing.
     */
    private String taskId;
    /**
     * Cleared by getDeliveryTimeList and getOrderData and set again by changeTab for any position
     * other than 0, so a tab change to position 0 arriving while it is false sends no request.
     */
    private boolean canChange = true;
    /**
     * Built once and reused for every scan launch.
     */
    private Intent intent;//用来接收将要运行的组件
    private UserInfoVO userInfoVO;//当前登录司机信息
    /**
     * Mirrors the user-visible hint so onResume refreshes only the page on screen.
     */
    protected boolean isVisible;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_hasdelivery_order_view, container, false);
        initView(view);
        return view;
    }

    /**
     * Skips the super call, so this fragment writes nothing into outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        //不保存状态
    }

    /**
     * Order matters: the layout must exist before the adapter is attached to its recycler, and
     * reload comes last because its responses use both.
     */
    private void initView(View view ) {
        init(view,"");
        context = getActivity();
        userInfoVO = SPStorage.getUserInfo(getActivity());
        layout = new HasDeliveryOrderFragmentView(context, view, this);//初始化view层
        layout.setListener(this);
        presenter = new HasDeliveryOrderPresenter(this);//初始化presenter层
        hasDeliveryOrders = new ArrayList<>();
        hasDeliveryOrdersOld = new ArrayList<>();
        alreadyDeliveryAdapter = new HasDeliveryOrderRecyclerAdapter(context, hasDeliveryOrders, userInfoVO);
        layout.recyclerview_main.setAdapter(alreadyDeliveryAdapter);
        reload();
    }

    /**
     * Reload starts from delivery times; orders follow only through dataDeliveryTimeSuccess.
     */
    @Override
    public void reload() {
        getDeliveryTimeList();
    }

    /**
     * fragment检测是否显示当前页面
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
        } else {
            isVisible = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Time mode reloads the delivery times; otherwise an existing keyword search is repeated
        // from page 1.
        if (isVisible && !StringUtil.IsNull(taskId)) {//回到前台时刷新一次
            setAutoLoadMore(false);
            if(null!=rqDeliveryList&&layout.ll_batch_select.getVisibility()==View.VISIBLE){
                reload();
            }else if(null!=rqDeliveryKeywordList){
                rqDeliveryKeywordList.currentPage=1;
                toGetHasDeliveryBySearchList();
            }
        }
    }

    /**
     * 获取配送时间
     */
    private void getDeliveryTimeList() {
        // Blocks changeTab(0) from firing a second order request while times and orders load.
        canChange = false;
        if (presenter != null) {
            // One request object is reused for every delivery-time fetch.
            if (rqDeliveryTime == null) {
                rqDeliveryTime = new RQBase(context);
            }
            presenter.getDeliveryTimeData(getActivity(), rqDeliveryTime);
        }
    }


    /**
     * 通过时间获取的的  --已配送的数据
     */
    private void toGetHasDeliveryList(String taskId) {
        // Later calls change only taskId, so the caller's page and state settings survive;
        // load-more depends on setDataSuccess having already advanced currentPage.
        if (rqDeliveryList == null) {
            rqDeliveryList = new RQPendingDeliveryList(context, pageSize, currengPage, deliveryState, taskId);
        } else {
            rqDeliveryList.taskId = taskId;
        }
        presenter.getDeliveryOrderData(getActivity(), rqDeliveryList);
    }

    /**
     * 关键字查询的  --已配送的数据
     */
    private void toGetHasDeliveryBySearchList() {
        // Keyword searches always span every task and state; the page number is not reset here, so
        // callers that want page 1 set it first.
        rqDeliveryKeywordList.taskId = null;
        rqDeliveryKeywordList.deliveryState = ApiConstants.DeliveryState.全部.state;
        presenter.getDeliveryOrderDataByKeyword(getActivity(), rqDeliveryKeywordList);
    }

    /**
     * 通过关键字搜索成功
     */
    private void setKeyWordDataSuccess(PendingDeliveryOrderTotal deliveryOrder) {
        // Page 1 replaces the shown list and later pages append. Example: a first page of 20 rows
        // moves currentPage to 2; an empty page 2 only shows a toast and leaves it at 2, so the
        // next load-more asks for page 2 again.
        if (rqDeliveryKeywordList.currentPage == 1) {
            if (deliveryOrder.data != null && deliveryOrder.data.size() > 0) {
                rqDeliveryKeywordList.currentPage++;
                setNoDataViewVisible(false);
                List<PendingDeliveryOrder> dailyPendingSettleVOs = PendingDeliveryOrder.parseList(deliveryOrder.data);
                setShowHas(dailyPendingSettleVOs);
            } else {//默认原因
                String reason = getString(R.string.main_order_search_nodata);
                // A failed response shows the server message instead of the default no-result
                // text.
                if (deliveryOrder.result.equals("fail")) {
                    reason = deliveryOrder.message;
                }
                setNoDataViewShow(2, reason, R.mipmap.sousuo_empty_icon, null, getString(R.string.main_order_search_reason), null);
            }
        } else {
            if (deliveryOrder.data != null && deliveryOrder.data.size() > 0) {//下一页
                rqDeliveryKeywordList.currentPage++;
                List<PendingDeliveryOrder> dailyPendingSettleVOs = PendingDeliveryOrder.parseList(deliveryOrder.data);
                setShowHasMore(dailyPendingSettleVOs);
            } else {
                showToast("没有更多数据了");
            }
        }
    }

    /**
     * 通过配送时间获取成功的
     *
     * @param deliveryOrder
     */
    private void setDataSuccess(DeliveryFinishOrderTotal deliveryOrder) {
        // Same paging rule as the keyword path, plus the totals header: a non-empty first page
        // shows amounts and tabs, and an empty one hides them only on the all-state tab.
        if (rqDeliveryList.currentPage == 1) {
            if (deliveryOrder.data != null && deliveryOrder.data.list.size() > 0) {
                layout.setAllTopShow(HasDeliveryOrderFragmentView.TopViewShowType.金额及横向.type);
                rqDeliveryList.currentPage++;
                setNoDataViewVisible(false);
                List<PendingDeliveryOrder> dailyPendingSettleVOs = PendingDeliveryOrder.parseList(deliveryOrder.data.list);
                setShowHasTopAccount(deliveryOrder.data);
                setShowHas(dailyPendingSettleVOs);
            } else {
                if (rqDeliveryList.deliveryState == ApiConstants.DeliveryState.全部.state) {
                    setTopViewHide(HasDeliveryOrderFragmentView.TopViewShowType.金额及横向.type);
                }
                setNoDataViewShow(2, getString(R.string.main_order_reason), R.mipmap.dingdan_empty_icon, null, null, null);

            }
        } else {
            if (deliveryOrder.data != null && deliveryOrder.data.list.size() > 0) {//下一页
                rqDeliveryList.currentPage++;
                List<PendingDeliveryOrder> dailyPendingSettleVOs = PendingDeliveryOrder.parseList(deliveryOrder.data.list);
                setShowHasTopAccount(deliveryOrder.data);
                setShowHasMore(dailyPendingSettleVOs);
            } else {
                showToast("没有更多数据了");
            }
        }
    }


    /**
     * 展示顶部金额
     *
     * @param data
     */
    private void setShowHasTopAccount(DeliveryFinishOrder data) {
        // Totals are refreshed only on the all-state tab, so filtered tabs keep the totals last
        // shown.
        if (rqDeliveryList.deliveryState == ApiConstants.DeliveryState.全部.state) {
            layout.right_totalMoney.setShow(data);
        }
    }

    /**
     * 展示 已产生的数据
     *
     * @param pendingDelivery
     */
    private void setShowHas(List<PendingDeliveryOrder> pendingDelivery) {
        // Reads the stored user again on every refill so the adapter uses the current driver info.
        userInfoVO = SPStorage.getUserInfo(getActivity());
        alreadyDeliveryAdapter.userInfoVO = userInfoVO;
        if (pendingDelivery != null) {
            // A null page leaves the current rows untouched.
            hasDeliveryOrders.clear();
            hasDeliveryOrders.addAll(pendingDelivery);
            alreadyDeliveryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 从父fragmen通过时间获取数据
     */
    public void getOrderData(DeliveryTimeVO deliveryTimeVO) {
        // An existing request is reset to page 1, the all state and tab 0; on the first call
        // toGetHasDeliveryList builds it from the field defaults, which give the same page and
        // state.
        taskId = deliveryTimeVO.taskId;
        canChange = false;
        if (null != rqDeliveryList) {//不能在这里给rq赋值
            rqDeliveryList.currentPage = 1;
            rqDeliveryList.deliveryState = ApiConstants.DeliveryState.全部.state;
            layout.right_tabs.setCurrentPosition(0);
        }
        toGetHasDeliveryList(deliveryTimeVO.taskId);

    }

    /**
     * 展示  更多  已产生的数据
     *
     * @param pendingDelivery
     */
    private void setShowHasMore(List<PendingDeliveryOrder> pendingDelivery) {
        // In time mode appended pages also go into the snapshot, so cancelling a later search
        // restores every loaded page.
        if (pendingDelivery != null) {
            hasDeliveryOrders.addAll(pendingDelivery);
            if (layout.ll_batch_select.getVisibility() == View.VISIBLE) {
                hasDeliveryOrdersOld.addAll(pendingDelivery);
            }
            alreadyDeliveryAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 关键字查询
     *
     * @param keyWords
     */
    public void searchByKeyWords(String keyWords) {
        // An empty keyword shows a toast and sends no request.
        if (StringUtil.IsNull(keyWords)) {
            ToastUtils.longToast(context, "请输入关键字！");
        } else {
            searchKey = keyWords;
            if (null == rqDeliveryKeywordList) {
                // The state passed here is overwritten with the 全部 state before the request is sent.
                rqDeliveryKeywordList = new RQPendingDeliveryList(context, pageSize, currengPage, searchKey, 0,null);
            } else {
                rqDeliveryKeywordList.searchKey = keyWords;
                rqDeliveryKeywordList.deliveryState = ApiConstants.DeliveryState.全部.state;
                rqDeliveryKeywordList.currentPage = 1;
            }
            //调用搜索
            toGetHasDeliveryBySearchList();
        }
    }

    /**
     * 导航栏点击切换的时候
     *
     * @param position
     */
    public void changeTab(int position) {
        // Example: position 2 sets canChange, maps 2 to its state, resets to page 1 and fetches;
        // position 0 right after getOrderData finds canChange false and is ignored, but position 0
        // after another tab still fetches.
        if (position != 0) {
            canChange = true;
        }
        if (null != rqDeliveryList && canChange) {
            rqDeliveryList.deliveryState = ApiConstants.DeliveryState.getCurrentState(position);
            rqDeliveryList.currentPage = 1;
            toGetHasDeliveryList(taskId);
        }
    }


    @Override
    public void onSearchButtonClick(View view) {
        // Entering search moves the shown rows into the snapshot and empties the list, so cancel
        // can restore them.
        switch (view.getId()) {
            case R.id.ll_scan: //扫描
                toZbarScanActivity();
                break;
            case R.id.ll_search:
                layout.changeToSearch();
                setNoDataViewVisible(false);
                if (hasDeliveryOrders != null) {
                    if(hasDeliveryOrdersOld!=null) {
                        hasDeliveryOrdersOld.clear();
                    }
                    if(hasDeliveryOrders!=null) {
                        hasDeliveryOrdersOld.addAll(hasDeliveryOrders);
                    }
                    hasDeliveryOrders.clear();
                    alreadyDeliveryAdapter.notifyDataSetChanged();
                }
                //埋点统计
                YJPAgent.onEvent(getActivity(), "首页_已配送_切换搜索", null);
                break;
        }
    }

    @Override
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.ll_scan: //扫描
            case R.id.iv_voice://扫描
                toZbarScanActivity();
                break;
            case R.id.tv_to_cancle://取消
                cancleButtonToDo();
                //埋点统计
                YJPAgent.onEvent(getActivity(), "首页_已配送_取消搜索", null);
                break;
            case R.id.et_search:
                layout.setCanEdit(true);
                break;
        }
    }

    /**
     * Restores the snapshot through setShowHas, which clears and copies it, or shows the empty
     * view when there is none. The keyword request keeps existing with a blank key, so the
     * handlers still treat it as search mode.
     */
    public void cancleButtonToDo() {
        searchKey = "";
        if(hasDeliveryOrders!=null) {
            hasDeliveryOrders.clear();//清空数据
        }
        if (hasDeliveryOrdersOld != null&&hasDeliveryOrdersOld.size()>0) {
            setNoDataViewVisible(false);//隐藏整个View
            setShowHas(hasDeliveryOrdersOld);
        } else {
            setNoDataViewShow(2, getString(R.string.main_order_reason), R.mipmap.dingdan_empty_icon, null, null, null);

        }

        layout.cancleButton();
        if ( rqDeliveryKeywordList != null) {
            rqDeliveryKeywordList.searchKey = "";
        }
    }

    /**
     * 跳转到扫码页面
     */
    private void toZbarScanActivity() {
        //埋点统计
        YJPAgent.onEvent(getActivity(), "首页_跳转扫码", null);
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(getActivity(), EJPZbarScanActivity.class);
        startActivity(intent);
    }


    //隐藏loding
    public void hideLoding() {
        // The spinners stop after a 100 ms delay posted to the view's queue, not at once.
        setProgersssDialogVisible(false);
        if(layout.pull_recyclerview_has!=null) {
            layout.pull_recyclerview_has.postDelayed(new Runnable() {//延迟隐藏
                @Override
                public void run() {
                    layout.pull_recyclerview_has.setLoadingMore(false);
                    layout.pull_recyclerview_has.setRefreshing(false);
                }
            }, 100);
        }
    }


    /**
     * 获取配送时间成功
     */
    public void dataDeliveryTimeSuccess(DeliveryTimeListVO deliveryOrder) {
        // The first order request is sent only when the layout has no times yet; later reloads
        // just update the time list.
        if (deliveryOrder.data != null && deliveryOrder.data.size() > 0) {
            setNoDataViewVisible(false);
            layout.setAllTopShow(HasDeliveryOrderFragmentView.TopViewShowType.全部.type);
            if(null==layout.hasDeliveryTime||layout.hasDeliveryTime.size()<=0) {
                getOrderData(deliveryOrder.data.get(0));
            }
            layout.setShowDeliveryTime(deliveryOrder.data);
        } else {
            layout.setAllTopHide(HasDeliveryOrderFragmentView.TopViewShowType.全部.type);
            setNoDataViewShow(2, getString(R.string.main_order_reason), R.mipmap.dingdan_empty_icon, null, null,null);
        }
    }

    /**
     * 隐藏顶部视图
     */
    public void setTopViewHide(int type){
        layout.setAllTopHide(type);
    }
    /**
     * 配送订单数据获取成功
     */
    public void dataDeliveryOrderSuccess(RSBase t) {
        // The response must be a DeliveryFinishOrderTotal or the cast throws; can-load-more is set
        // from its size after the rows are applied.
        DeliveryFinishOrderTotal deliveryOrder = (DeliveryFinishOrderTotal) t;
        setDataSuccess(deliveryOrder);
        layout.recyclerview_main.setCanLoadMore(deliveryOrder.getSize());
    }


    public void dataDeliveryOrderSearchSuccess(RSBase t) {
        // The response must be a PendingDeliveryOrderTotal; this path leaves the recycler's
        // can-load-more setting unchanged.
        PendingDeliveryOrderTotal deliveryOrder = (PendingDeliveryOrderTotal) t;
        setKeyWordDataSuccess(deliveryOrder);
    }

    /**
     * Time mode fetches the next page of the current task; search mode fetches the keyword
     * request's next page; with neither, only the spinners stop.
     */
    @Override
    public void onLoadMore() {
        if (!StringUtil.IsNull(taskId)) {
            setAutoLoadMore(false);
            if(layout.ll_batch_select.getVisibility()==View.VISIBLE) {
                toGetHasDeliveryList(taskId);
            }else if(rqDeliveryKeywordList!=null){
                toGetHasDeliveryBySearchList();
            }else {
                hideLoding();
            }
        }
    }

    /**
     * Time mode restarts from the delivery times; search mode repeats the search from page 1.
     */
    @Override
    public void onRefresh() {
        if (!StringUtil.IsNull(taskId)) {
            setAutoLoadMore(false);
            if(layout.ll_batch_select.getVisibility()==View.VISIBLE) {
                reload();
            }else if(rqDeliveryKeywordList!=null){
                rqDeliveryKeywordList.currentPage=1;
                toGetHasDeliveryBySearchList();
            }else {
                // Nothing searched yet: nothing to refresh.
                hideLoding();
            }
        }
    }

    /**
     * Reached by the recycler's last-item callback; unlike onLoadMore it turns auto load-more on,
     * and any case outside time mode goes to the keyword request.
     */
    @Override
    public void onLastLoadMore() {
        if (!StringUtil.IsNull(taskId)) {
            setAutoLoadMore(true);
            if(layout.ll_batch_select.getVisibility()==View.VISIBLE) {
                toGetHasDeliveryList(taskId);
            }else{
                toGetHasDeliveryBySearchList();
            }
        }
    }
}
