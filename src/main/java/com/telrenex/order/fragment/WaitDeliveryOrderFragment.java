/*
 * Shows a driver's pending-delivery orders grouped by delivery batch, lets the driver search them,
 * and marks orders as delivered. Loading runs in two steps through the presenter: reload asks for
 * the batch list, dataDeliveryTimeSuccess picks a batch, getOrderDataByDeliveryTime records its
 * taskId and carId and asks for page one, and dataOrderGetSuccess fills the adapter's list. One
 * RQPendingDeliveryList is reused for every order request, and its page, taskId and searchKey are
 * changed in place, so a non-empty search key makes any request span all batches. Marking starts
 * in completeOrderMark, which builds rqMainMark and opens one of three dialogs. Confirming
 * requests location permission with this fragment as listener, nextStep sends the mark, and
 * dataMarkOrderSuccess reports the result and reloads.
 */
package com.telrenex.order.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.telrenex.R;
import com.telrenex.common.base.BaseFragment;
import com.telrenex.common.base.permissions.LocationPermissions;
import com.telrenex.common.base.permissions.PermissionsBaseActivity;
import com.telrenex.common.rqbean.RQMainMarkForMoney;
import com.telrenex.common.rqbean.RQMarkForGetMoney;
import com.telrenex.common.rqbean.RQPendingDeliveryList;
import com.telrenex.common.rqbean.base.RQBase;
import com.telrenex.common.rsbean.DeliveryTimeListVO;
import com.telrenex.common.rsbean.DeliveryTimeVO;
import com.telrenex.common.rsbean.MarkPartPay;
import com.telrenex.common.rsbean.PendingDeliveryOrder;
import com.telrenex.common.rsbean.PendingDeliveryOrderTotal;
import com.telrenex.common.rsbean.UserInfoVO;
import com.telrenex.common.rsbean.UserLoginInfoVO;
import com.telrenex.common.tools.ApiConstants;
import com.telrenex.common.tools.SPStorage;
import com.telrenex.order.activity.EJPZbarScanActivity;
import com.telrenex.order.adapter.WaitDeliveryOrderRecyclerAdapter;
import com.telrenex.order.dialog.CenterMarkDialog;
import com.telrenex.order.dialog.CollectionLableDialog;
import com.telrenex.order.dialog.CollectionLableScrapDialog;
import com.telrenex.order.dialog.GetMoneySuccessDialog;
import com.telrenex.order.initdialog.WaitDeliveryOrderDialogInit;
import com.telrenex.order.presenter.WaitDeliveryOrderPresenter;
import com.telrenex.order.service.DeliveryOrderListenerImp;
import com.telrenex.order.viewmodel.ItemSearchView;
import com.telrenex.order.viewmodel.WaitDeliveryOrderFragmentView;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;
import com.alvovo.tools.datastatistic.YJPAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is itself the listener for its view, pull-to-refresh, the marking dialogs and the
 * location permission request, so every callback works on the same fields.
 */
public class WaitDeliveryOrderFragment extends BaseFragment implements ItemSearchView.OnViewClick, OnRefreshListener
        , View.OnClickListener, CollectionLableDialog.OnConfirmClick, CenterMarkDialog.OnDialogButtonClick, CollectionLableScrapDialog.OnConfirmClick, GetMoneySuccessDialog.OnConfirmClick, LocationPermissions.PermissionsListener {

    /**
     * Besides holding the views, ll_batch_select's visibility serves as the mode flag: visible
     * means batch mode, anything else means search mode.
     */
    public WaitDeliveryOrderFragmentView layout;

    private WaitDeliveryOrderPresenter presenter;
    /**
     * The adapter receives this list when it is built, so the list is only cleared and refilled in
     * place and the adapter is then notified.
     */
    public List<PendingDeliveryOrder> pendingDeliveryOrders;
    public WaitDeliveryOrderRecyclerAdapter waitDeliveryAdapter;

    /**
     * Set to true when marking is confirmed through a money dialog and false when it is confirmed
     * through the center dialog; dataMarkOrderSuccess uses it to choose between the money
     * animation and a plain toast.
     */
    private boolean needPaySalary = false;
    private String searchKey;

    /**
     * Mirrors the user-visible hint; onResume refreshes only while it is true.
     */
    protected boolean isVisible;

    /**
     * Created lazily by getWaitDeliveryList or searchByKeyWords, then reused and changed in place
     * for paging, batch and keyword.
     */
    private RQPendingDeliveryList rqPendingDeliveryList;
    /**
     * Built in completeOrderMark, updated with the edited amounts on confirm, and sent unchanged
     * by nextStep.
     */
    private RQMainMarkForMoney rqMainMark;
    /**
     * Created on the first scan request and reused for later ones.
     */
    private Intent intent;

    private WaitDeliveryOrderDialogInit markDialog;
    private String carId;
    private String taskId;
    private UserInfoVO userInfo;

    private RQBase rqDeliveryTime;

    /**
     * Cleared by showAnimation while the money animation plays; public so other code can read it.
     */
    public boolean canGouToOrderDetail = true;

    /**
     * One-shot flag armed by onRefresh in batch mode; dataOrderGetSuccess consumes it the first
     * time a batch comes back empty while batches are still listed.
     */
    public boolean toShowToast = false;


    /**
     * 创建fragment
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_waitdelivery_order_view, container, false);
        initView(view);
        return view;
    }

    /**
     * Handles a search passed in through the host activity's intent. Both the flag and a non-empty
     * orderNo are needed; the view then enters search mode and the search runs. The extras are
     * cleared afterwards so a later onResume does not repeat it. Example: flag true with an empty
     * orderNo returns false, and the caller falls back to a normal load.
     */
    private boolean searchMergeOrder() {
        boolean isSearched = false;
        boolean searchMergeOrder = getActivity().getIntent().getBooleanExtra("searchMergeOrder", false);
        if (searchMergeOrder) {
            String orderNo = getActivity().getIntent().getStringExtra("orderNo");
            if (!StringUtil.IsNull(orderNo)) {
                layout.showSearchAndCancle();
                setSearchKey(orderNo);
                searchByKeyWords(orderNo);
                getActivity().getIntent().putExtra("orderNo", "");
                getActivity().getIntent().putExtra("searchMergeOrder", false);
                isSearched = true;
            }
        }
        return isSearched;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不调用父类，阻止保存fragment的状态
    }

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
        // A search passed in through the intent takes priority; only when there is none is the
        // current view refreshed.
        if (isVisible) {
            if (!searchMergeOrder()) {
                refreshData();
            }
        }
    }

    /**
     * In batch mode, a chosen taskId reloads page one of that batch, and without one the batch
     * list is reloaded. In search mode the stored key is searched again; with no key, nothing
     * happens.
     */
    private void refreshData() {
        if (layout.ll_batch_select.getVisibility() == View.VISIBLE) {
            if (!StringUtil.IsNull(taskId)) {
                if (rqPendingDeliveryList != null) {
                    rqPendingDeliveryList.currentPage = 1;
                }
                getWaitDeliveryList(taskId, false);
            } else {
                reload();
            }
        } else if (!StringUtil.IsNull(searchKey)) {
            searchByKeyWords(searchKey);
        }
    }

    /**
     * Orders are not requested here. They follow from the batch-list callback,
     * dataDeliveryTimeSuccess.
     */
    @Override
    public void reload() {
        if (markDialog.lableDialog.isShowing()) {
            markDialog.lableDialog.dissMiss();
        }
        setAutoLoadMore(false);
        getDeliveryTimeList();
    }

    /**
     * @Description 关闭所有弹窗
     */
    public void dissMissAllDialog() {
        if (markDialog != null) {
            markDialog.dissMissAllDialog();
        }
    }

    /**
     * The view wrapper, presenter, dialogs, list and adapter must all exist before the first load,
     * because the callbacks that load triggers use each of them.
     */
    private void initView(View view) {
        init(view, "");
        layout = new WaitDeliveryOrderFragmentView(getActivity(), view, this);
        layout.setListener(this);
        presenter = new WaitDeliveryOrderPresenter(this);
        markDialog = new WaitDeliveryOrderDialogInit(getActivity());
        markDialog.setListener(this);
        pendingDeliveryOrders = new ArrayList<>();
        waitDeliveryAdapter = new WaitDeliveryOrderRecyclerAdapter(getActivity(), pendingDeliveryOrders, this);
        layout.recyclerview_main.setAdapter(waitDeliveryAdapter);
        if (!searchMergeOrder()) {
            reload();
        }
    }

    /**
     * @Description 获取配送批次成功
     */
    public void dataDeliveryTimeSuccess(DeliveryTimeListVO deliveryOrder) {
        // A non-empty batch list shows the search bar and the batches.
        if (deliveryOrder.data != null && deliveryOrder.data.size() > 0) {
            setNoDataViewVisible(false);
            // This check runs before setShowDeliveryTime replaces the view's batches. The first
            // batch's orders are requested only when the view held no batches yet; otherwise this
            // method just hands over the new list.
            if (layout.pendingDeliveryTime == null || layout.pendingDeliveryTime.size() <= 0) {
                getOrderDataByDeliveryTime(deliveryOrder.data.get(0));
            }
            layout.top_search.setVisibility(View.VISIBLE);
            layout.setShowDeliveryTime(deliveryOrder.data);
        } else {
            layout.top_search.setVisibility(View.GONE);
            // getString needs the fragment to be attached, so the empty view is shown only when
            // isAdded is true.
            if (isAdded()) {
                setNoDataViewShow(2, getString(R.string.main_order_reason), R.mipmap.dingdan_empty_icon, null, null, null);
            }
        }
    }

    /**
     * @Description 获取配送时间对应的订单成功
     */
    public void dataOrderGetSuccess(PendingDeliveryOrderTotal deliveryOrder) {
        if (deliveryOrder.data != null && deliveryOrder.data.size() > 0) {
            setNoDataViewVisible(false);
            //拼单逻辑
            List<PendingDeliveryOrder> dailyPendingSettleVOs = PendingDeliveryOrder.parsePendingList(deliveryOrder.data, rqPendingDeliveryList.currentPage);
            dataShowWaitDelivery(dailyPendingSettleVOs);
        } else {
            //没有数据时，网络返回错误
            String text;
            // Empty result: batch mode and search mode get different default texts. A "fail"
            // result replaces the text with the server message; otherwise an armed toast fires
            // once if batches are still listed.
            if (layout.ll_batch_select.getVisibility() == View.VISIBLE) {
                text = getString(R.string.main_order_reason);
            } else {
                text = getString(R.string.main_order_search_nodata);
            }
            if (deliveryOrder.result.equals("fail")) {
                text = deliveryOrder.message;
            } else if (toShowToast && layout.pendingDeliveryTime != null && layout.pendingDeliveryTime.size() > 0) {
                toShowToast = false;
                showToast("该批次订单已被标记");
            }
            // Search mode gets the search icon and an extra hint string; batch mode gets neither
            // the hint nor that icon.
            int Rid = layout.ll_batch_select.getVisibility() == View.VISIBLE ? R.mipmap.dingdan_empty_icon : R.mipmap.sousuo_empty_icon;
            setNoDataViewShow(2, text, Rid, null, layout.ll_batch_select.getVisibility() == View.VISIBLE ? null : getString(R.string.main_order_search_reason), null);
        }
    }

    /**
     * @Description 标记完成成功
     */
    public void dataMarkOrderSuccess(MarkPartPay t) {
        // The label and center dialogs are closed right away. The scrap dialog stays open until
        // its totals have been read below.
        if (markDialog.lableDialog.isShowing()) {
            markDialog.lableDialog.dissMiss();
        }
        if (markDialog.centerMarkDialog.isShowing()) {
            markDialog.centerMarkDialog.dissMiss();
        }
        if (markDialog.moneyLableScrapDialog.isShowing()) {
            // Scrap-dialog path: on success with needPaySalary, the amount collected is compared
            // with the amount due. If they are equal the animation plays at once; otherwise a
            // notice dialog shows both amounts, and onMarkSuccessClick plays the animation later.
            // Failure here toasts t.message, while the other path toasts t.desc.
            if (t.result.equals("success")) {
                if (needPaySalary) {
                    // Compared to the cent, so 99.9 and 99.90000001 count as equal.
                    double actualMoney = markDialog.moneyLableScrapDialog.getTotalMoney();
                    double needPay = markDialog.moneyLableScrapDialog.getNeedPay();
                    // Example: needPay 99.9 gives 9990 and actualMoney 99.5 gives 9950, so the
                    // notice dialog is shown instead of the animation.
                    if (Math.round(needPay * 100) == Math.round(actualMoney * 100)) {
                        showAnimation(String.valueOf(t.data));
                    } else {
                        markDialog.noticeCustomer.setShow(actualMoney, needPay, String.valueOf(t.data));
                        markDialog.noticeCustomer.show();
                    }
                } else {
                    ToastUtils.shortToast(getActivity(), "订单标记成功！");
                }
                reload();
            } else {
                ToastUtils.shortToast(getActivity(), t.message);
            }
            // Closed last because getTotalMoney and getNeedPay read from this dialog above.
            markDialog.moneyLableScrapDialog.dissMiss();
        } else {
            if (t.result.equals("success")) {
                if (needPaySalary) {
                    showAnimation(String.valueOf(t.data));
                } else {
                    ToastUtils.shortToast(getActivity(), "订单标记成功！");
                }
                reload();
            } else
                ToastUtils.shortToast(getActivity(), t.desc);
        }
    }


    /**
     * Makes the animation view visible and blocks opening order details. A numeric string such as
     * "12.5" animates 12.5; anything StringUtil.isNumeric rejects animates 0.
     */
    public void showAnimation(String str) {
        layout.moneyAnimationLayout.setVisibility(View.VISIBLE);
        canGouToOrderDetail = false;
        if (StringUtil.isNumeric(str)) {
            layout.moneyAnimationLayout.doMoneyAnimation(Float.parseFloat(str));
        } else {
            layout.moneyAnimationLayout.doMoneyAnimation(0);
        }
    }

    /**
     * @param pendingDelivery 显示待配送订单
     */
    private void dataShowWaitDelivery(List<PendingDeliveryOrder> pendingDelivery) {
        // Replaces the shown orders. A null list leaves the current ones in place.
        if (pendingDelivery != null) {
            pendingDeliveryOrders.clear();
            pendingDeliveryOrders.addAll(pendingDelivery);
            waitDeliveryAdapter.notifyDataSetChanged();
            setNoDataViewVisible(false);
        }
    }

    /**
     * @param pendingDelivery 显示待配送订单-加载更多
     */
    private void dataShowWaitDeliveryMore(List<PendingDeliveryOrder> pendingDelivery) {
        // Appends a further page without clearing, for load-more paging.
        if (pendingDelivery != null) {
            pendingDeliveryOrders.addAll(pendingDelivery);
            waitDeliveryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @Description 选择配送时间
     */
    public void getOrderDataByDeliveryTime(DeliveryTimeVO deliveryTimeVO) {
        // taskId and carId are kept because completeOrderMark copies them into every mark request.
        taskId = deliveryTimeVO.taskId;
        carId = deliveryTimeVO.carId;
        // The request may not exist yet; getWaitDeliveryList creates it. A search key already
        // stored on it still causes taskId to be dropped there.
        if (rqPendingDeliveryList != null) {
            rqPendingDeliveryList.currentPage = 1;
            rqPendingDeliveryList.taskId = taskId;
        }
        getWaitDeliveryList(deliveryTimeVO.taskId, false);
    }


    public void hideLoding() {
        setProgersssDialogVisible(false);
        if (layout.pull_recyclerview_main != null) {
            // Stops both the load-more and the refresh indicators 100 ms later.
            layout.pull_recyclerview_main.postDelayed(new Runnable() {
                @Override
                public void run() {
                    layout.pull_recyclerview_main.setLoadingMore(false);
                    layout.pull_recyclerview_main.setRefreshing(false);
                }
            }, 100);
        }
    }

    @Override
    public void onButtonClick(View view) {
        switch (view.getId()) {
            // Search mode is left first, so that refreshData then runs with an empty key.
            case R.id.tv_to_cancle:
                //取消
                cancleButton();
                refreshData();
                YJPAgent.onEvent(getActivity(), "首页_待配送_取消搜索", null);
                break;
            case R.id.et_search:
                layout.showSearchAndCancle();
                break;
            case R.id.iv_voice:
                toZbarScanActivity();
                break;
        }
    }

    /**
     * 用于搜索其他页面传参
     */
    public void setSearchKey(String orderNo) {
        // Writes the text only when the whole chain of views exists; otherwise the call does
        // nothing.
        if (layout != null && layout.left_search_view != null && layout.left_search_view.search_view != null
                && layout.left_search_view.search_view.et_search != null)
            layout.left_search_view.search_view.setSearchEditText(orderNo);
    }

    public void cancleButton() {
        // The key is cleared both here and on the shared request, so later order requests keep
        // their taskId again.
        searchKey = "";
        layout.hideSearchAndCancle();
        if (pendingDeliveryOrders != null) {
            // The list is cleared and the adapter is notified.
            pendingDeliveryOrders.clear();
            waitDeliveryAdapter.notifyDataSetChanged();
        }
        if (rqPendingDeliveryList != null) {
            rqPendingDeliveryList.searchKey = "";
        }
    }


    /**
     * An empty key only shows a toast. Otherwise the key is stored, the shared request is reset to
     * page one with no taskId, and the search endpoint is called.
     */
    public void searchByKeyWords(String keyWords) {
        if (StringUtil.IsNull(keyWords)) {
            ToastUtils.longToast(getActivity(), "请输入关键字！");
        } else {
            searchKey = keyWords;
            //搜索模式
            if (rqPendingDeliveryList == null) {
                rqPendingDeliveryList = new RQPendingDeliveryList(getActivity(), 0, 0, searchKey, taskId);
            }
            rqPendingDeliveryList.searchKey = keyWords;
            rqPendingDeliveryList.currentPage = 1;
            rqPendingDeliveryList.taskId = null;
            // The taskId passed here is set on the request and then dropped again by
            // getWaitDeliveryList, because the request now has a non-empty key.
            getWaitDeliveryList(taskId, true);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.to_zbar_scan:
                toZbarScanActivity();
                break;
        }
    }

    private void toZbarScanActivity() {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(getActivity(), EJPZbarScanActivity.class);
        startActivity(intent);
        YJPAgent.onEvent(getActivity(), "首页_跳转扫码", null);
    }

    /**
     * 完成配送订单标记
     */
    public void completeOrderMark(int position) {
        // Decides which dialog collects the payment. With customPayAccount above zero, a user
        // without the driver flag gets the center dialog with cash and order amounts set to that
        // value. A user in driver-side rounding mode whose amount differs from the combined amount
        // gets the scrap dialog. All other cases get the label dialog. A zero or negative amount
        // opens the center dialog.
        userInfo = SPStorage.getUserInfo(getActivity());
        rqMainMark = markDialog.lableDialog.getSelectOrdersRQData(position, pendingDeliveryOrders);
        rqMainMark.deliveryTaskId = taskId;
        rqMainMark.carId = carId;
        if (pendingDeliveryOrders.get(position).customPayAccount > 0) {
            double combineMoney = DeliveryOrderListenerImp.getCombineMoney(pendingDeliveryOrders, position);
            if (!UserLoginInfoVO.isHaveYJPDriver(getActivity())) {
                rqMainMark.setCashAmount(pendingDeliveryOrders.get(position).customPayAccount);
                rqMainMark.setOrderAmount(pendingDeliveryOrders.get(position).customPayAccount);
                markDialog.centerMarkDialog.setNeedPay(pendingDeliveryOrders.get(position).customPayAccount);
                markDialog.centerMarkDialog.show();
            } else if (userInfo != null && userInfo.ignoreOddMode == ApiConstants.IgnoreOddMode.司机端抹零.mode && pendingDeliveryOrders.get(position).customPayAccount != combineMoney) {
                markDialog.moneyLableScrapDialog.setCombineMoney(combineMoney);
                // The scrap dialog builds its own request, so the batch and car ids have to be set
                // on it again.
                rqMainMark = markDialog.moneyLableScrapDialog.getSelectOrdersRQData(position, pendingDeliveryOrders);
                rqMainMark.deliveryTaskId = taskId;
                rqMainMark.carId = carId;
                markDialog.moneyLableScrapDialog.show();
            } else {
                markDialog.lableDialog.show();
            }
        } else {
            markDialog.centerMarkDialog.show();
        }
        // The analytics event carries the rounding mode when user info exists and null params
        // otherwise.
        Map<String, Object> params = new HashMap();
        if (userInfo != null) {
            params.put("抹零开关", userInfo.ignoreOddMode);
        } else {
            params = null;
        }
        YJPAgent.onEvent(getActivity(), "首页_待配送_标记完成配送", params);
    }

    /**
     * 标记完成弹窗确认
     */
    @Override
    public void onMarkConfirmClick(View view, RQMarkForGetMoney markForGetMoney) {
        // The edited amounts are read from whichever dialog is open: the label dialog if it is
        // showing, otherwise the scrap dialog. The mark is sent only after the location request
        // calls back to nextStep.
        if (markDialog.lableDialog.isShowing()) {
            rqMainMark = markDialog.lableDialog.getEditMoney(rqMainMark);
        } else {
            rqMainMark = markDialog.moneyLableScrapDialog.getEditMoney(rqMainMark);
        }
        needPaySalary = true;
        ((PermissionsBaseActivity) getActivity()).requestLocationPermissions(rqMainMark.location, LocationPermissions.LocationType.三公里定位限制.type, this);

    }

    /**
     * 标记完成中心弹窗确认取消事件
     */
    @Override
    public void onDialogBtnClick(View view) {
        // Cancel only closes the dialog. Confirm follows the same location-permission path as
        // onMarkConfirmClick but clears needPaySalary, so success shows a toast.
        switch (view.getId()) {
            case R.id.ll_dialog_cancel:
                markDialog.centerMarkDialog.dissMiss();
                break;
            case R.id.tv_dialog_confirm:
                needPaySalary = false;
                ((PermissionsBaseActivity) getActivity()).requestLocationPermissions(rqMainMark.location, LocationPermissions.LocationType.三公里定位限制.type, this);
                break;
        }
    }

    /**
     * 根据请求配送时间批次请求当前状态的批次订单
     */
    private void getDeliveryTimeList() {
        // The batch request object is created once and reused. Without a presenter, nothing is
        // requested.
        if (presenter != null) {
            if (rqDeliveryTime == null) {
                rqDeliveryTime = new RQBase(getActivity());
            }
            presenter.getDeliveryTimeData(getActivity(), rqDeliveryTime);
        }
    }

    /**
     * 根据请求配送批次id请求订单
     */
    private void getWaitDeliveryList(String taskId, boolean isSearch) {

        // A non-empty key on the request always overrides the batch, so a keyword search spans all
        // batches. isSearch only chooses which presenter endpoint is called.
        if (rqPendingDeliveryList == null) {
            rqPendingDeliveryList = new RQPendingDeliveryList(getActivity(), 0, 0, searchKey, taskId);
        } else {
            rqPendingDeliveryList.taskId = taskId;
        }
        if (!StringUtil.IsNull(rqPendingDeliveryList.searchKey)) {
            rqPendingDeliveryList.taskId = null;
        }

        if (isSearch) {
            presenter.searchWaitDeliveryOrderData(getActivity(), rqPendingDeliveryList);
        } else {
            presenter.getWaitDeliveryOrderData(getActivity(), rqPendingDeliveryList);
        }
    }

    /**
     * 标记配送订单请求
     */
    private void markOrderRequest(RQMainMarkForMoney rqMainMark) {
        presenter.getMarkOrderData(getActivity(), rqMainMark);
    }

    /**
     * 通知用户并标记完成确认
     */
    @Override
    public void onMarkSuccessClick(View view) {
        // Reads the amount from the notice dialog after the driver has informed the customer.
        String moneyText = markDialog.noticeCustomer.getResultMoney();
        showAnimation(moneyText);
    }

    @Override
    public void onRefresh() {
        // Auto load-more is turned off before any reload.
        setAutoLoadMore(false);
        // With the batch bar hidden and a key, the search is run again. Otherwise, without a
        // request or a taskId, batches are reloaded. With the bar hidden, page one of the current
        // batch is reloaded. With the bar visible, batches are reloaded and a one-time toast is
        // armed.
        if (layout.ll_batch_select.getVisibility() == View.GONE && !StringUtil.IsNull(searchKey)) {
            searchByKeyWords(searchKey);
        } else {
            if (rqPendingDeliveryList != null && !StringUtil.IsNull(taskId)) {
                if (layout.ll_batch_select.getVisibility() == View.GONE) {
                    rqPendingDeliveryList.currentPage = 1;
                    getWaitDeliveryList(taskId, false);
                } else {
                    toShowToast = true;
                    reload();
                }
            } else {
                reload();
            }
        }
    }

    /**
     * Sends rqMainMark as prepared by completeOrderMark and the confirm handlers; the result
     * arrives at dataMarkOrderSuccess.
     */
    @Override
    public void nextStep() {
        markOrderRequest(rqMainMark);
    }

    /**
     * Null until a batch has been selected or a search has stored one.
     */
    public String getTaskId() {
        return taskId;
    }

}
