/*
 * Sends delivery-list requests for a WaitDeliveryOrderFragment and pushes the parsed results back
 * into it. Each public method picks one of two endpoint URLs by isHaveYJPDriver, posts through
 * ApiUtils, and hands the reply to one of three ModelCallback fields: batch times, pending orders
 * (shared by list load and search) and marking orders done. The callbacks show and hide the
 * fragment's progress, toast errors and switch the fragment to its no-data view on failure. Result
 * handlers first call hasContext, so a late reply does nothing once the fragment's activity is
 * gone.
 */
package com.telrenex.order.presenter;

import android.app.Activity;
import android.view.View;

import com.telrenex.R;
import com.telrenex.common.callback.ModelCallback;
import com.telrenex.common.rqbean.RQMainMarkForMoney;
import com.telrenex.common.rqbean.RQPendingDeliveryList;
import com.telrenex.common.rqbean.base.RQBase;
import com.telrenex.common.rsbean.DeliveryTimeListVO;
import com.telrenex.common.rsbean.MarkPartPay;
import com.telrenex.common.rsbean.PendingDeliveryOrderTotal;
import com.telrenex.common.rsbean.RSBase;
import com.telrenex.common.rsbean.UserLoginInfoVO;
import com.telrenex.common.tools.ApiUrls;
import com.telrenex.common.tools.ApiUtils;
import com.telrenex.order.fragment.WaitDeliveryOrderFragment;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;

import okhttp3.Request;

public class WaitDeliveryOrderPresenter {
    /**
     * Held for the presenter's whole life; every callback below writes into this fragment's views
     * and methods.
     */
    private WaitDeliveryOrderFragment orderFragment ;
    //是否有易极批配送员
    private boolean isHaveYJPDriver=true;

    public WaitDeliveryOrderPresenter(WaitDeliveryOrderFragment orderallfragment) {
        orderFragment = orderallfragment ;
        // Read once here, so every later URL choice uses the value from construction time; a later
        // change to the stored login info is not seen by this presenter.
        isHaveYJPDriver=UserLoginInfoVO.isHaveYJPDriver(orderallfragment.getActivity());
    }
    public void getDeliveryTimeData(Activity activity, RQBase rqMainOrder){
        String url=ApiUrls.获取待配送批次信息.getUrl(activity);
        // When isHaveYJPDriver is false the second endpoint replaces the first; the same request
        // body is sent to either one.
        if(!isHaveYJPDriver){
            url=ApiUrls.门店待配送批次信息.getUrl(activity);
        }
        // The reply arrives later in deliveryTimeCallback, which casts it to DeliveryTimeListVO.
        ApiUtils.post(activity, url,  rqMainOrder ,deliveryTimeCallback);
    }

    /**
     * before() and after() call the fragment without a hasContext() check. The result handlers
     * check hasContext() first, because the response can arrive after the fragment has left.
     */
    ModelCallback deliveryTimeCallback = new ModelCallback() {
        @Override
        protected Class<?> getModleClass() {
            return DeliveryTimeListVO.class;
        }
        @Override
        public void before(Request request) {
            orderFragment.setProgersssDialogVisible( true) ;
        }
        @Override
        public void after() {
            orderFragment.hideLoding() ;
        }
        @Override
        public void onNetworknotvalide() {
            if(hasContext()){
                ToastUtils.longToast(orderFragment.getActivity(), "网络无连接");
            }
        }
        @Override
        public void onSuccess(RSBase pModel) {
            if(hasContext()){
                DeliveryTimeListVO order = (DeliveryTimeListVO) pModel;
                orderFragment.dataDeliveryTimeSuccess(order);
            }
        }
        @Override
        public void onSericeErr(RSBase pModel) {
            if(hasContext()){
                ToastUtils.longToast(orderFragment.getActivity(),pModel.message);
                // On a server error the search bar is hidden and the fragment switches to no-data
                // state 3 with the server's message and the order-empty icon.
                orderFragment.layout.top_search.setVisibility(View.GONE);
                orderFragment.setNoDataViewShow(3, pModel.message,R.mipmap.dingdan_empty_icon,null,null,null);
            }
        }
        @Override
        public void onSericeExp(Exception e) {
            if(hasContext()){
                ToastUtils.longToast(orderFragment.getActivity(), "网络异常");
                orderFragment.layout.top_search.setVisibility(View.GONE);
                orderFragment.setNoDataViewShow(3, orderFragment.getString(R.string.salary_settle_reason_exp),R.mipmap.wangluo_empty_icon,null,null,null);
            }
        }
    };
    public void getWaitDeliveryOrderData(Activity activity, RQPendingDeliveryList request){
        String url=ApiUrls.待配送订单列表.getUrl(activity);
        if(!isHaveYJPDriver){
            url=ApiUrls.门店待配送订单列表.getUrl(activity);
        }
        ApiUtils.post(activity, url,  request ,pendingDeliveryCallback);
    }
    public void searchWaitDeliveryOrderData(Activity activity, RQPendingDeliveryList request){
        String url=ApiUrls.待配送订单列表搜索.getUrl(activity);
        if(!isHaveYJPDriver){
            url=ApiUrls.门店待配送订单列表搜索.getUrl(activity);
        }
        // Search and list load share pendingDeliveryCallback, so both results go through the same
        // distance step and the same dataOrderGetSuccess call; the fragment cannot tell which
        // request a reply answers.
        ApiUtils.post(activity, url,  request ,pendingDeliveryCallback);
    }
    ModelCallback pendingDeliveryCallback = new ModelCallback() {
        @Override
        protected Class<?> getModleClass() {
            return PendingDeliveryOrderTotal.class;
        }
        @Override
        public void before(Request request) {
            if(hasContext()){
                orderFragment.setProgersssDialogVisible( true) ;
            }
        }
        @Override
        public void after() {
            if(hasContext()){
                orderFragment.hideLoding();
            }
        }

        @Override
        public void onNetworknotvalide() {
            if(hasContext()){
                ToastUtils.longToast(orderFragment.getActivity(), "网络无连接");
            }
        }
        @Override
        public void onSuccess(RSBase pModel) {
            if(hasContext()){
                PendingDeliveryOrderTotal order = (PendingDeliveryOrderTotal) pModel;
                // The value returned by LocationDistanceUtils is what gets passed on, so any
                // distance data it adds is in place before the fragment sees the list.
                order = new LocationDistanceUtils().getLocationDistance(orderFragment.getContext(),order);
                orderFragment.dataOrderGetSuccess(order);
            }
        }
        @Override
        public void onSericeErr(RSBase pModel) {
            if(hasContext()){
                int ResId ;
                // 0 is View.VISIBLE: with ll_batch_select visible the order-empty icon is used,
                // while GONE (8) or INVISIBLE (4) picks the search-empty icon.
                if(0==orderFragment.layout.ll_batch_select.getVisibility())
                {
                    ResId = R.mipmap.dingdan_empty_icon ;
                }
                else
                {
                    ResId = R.mipmap.sousuo_empty_icon ;
                }
                String errMsg;
                // A message that StringUtil.IsNull rejects is replaced by the fixed network-error
                // text, so the toast and the no-data view get that text instead of the server's.
                if(StringUtil.IsNull(pModel.message)){
                    errMsg="网络异常";
                }else{
                    errMsg=pModel.message;
                }
                ToastUtils.longToast(orderFragment.getActivity(),errMsg);
                // Unlike the batch-time error path, top_search is left as it is here.
                orderFragment.setNoDataViewShow(3, errMsg,ResId,null,null,null);
            }
        }
        @Override
        public void onSericeExp(Exception e) {
            if(hasContext()){
                ToastUtils.longToast(orderFragment.getActivity(), "网络异常");
                orderFragment.setNoDataViewShow(3, orderFragment.getString(R.string.salary_settle_reason_exp),R.mipmap.wangluo_empty_icon,null,null,null);
            }
        }
    };
    //判断 fragment 是否仍依附于未结束的 Activity
    private boolean hasContext(){
        // The checks short-circuit left to right, so getActivity() is only called on a non-null
        // fragment and isFinishing() only on a non-null activity.
        return (orderFragment!=null&&orderFragment.getActivity()!=null&&!orderFragment.getActivity().isFinishing());
    }

    /**
     * 标记订单完成配送
     * @param context
     * @param request
     */
    public void getMarkOrderData(Activity context, RQMainMarkForMoney request)
    {
        String url=ApiUrls.完成配送.getUrl(context);
        if(!isHaveYJPDriver){
            url=ApiUrls.门店批量完成配送.getUrl(context);
        }
        // Runs before the post, so any location it stores in the request is part of what is sent.
        request.getUserLocation((Activity) context);
        ApiUtils.post(context, url,  request ,markOrder);
    }

    /**
     * Handles the mark-done reply: success hands the MarkPartPay to the fragment, while failures
     * only toast and leave the list and no-data view untouched.
     */
    ModelCallback markOrder = new ModelCallback() {

        @Override
        protected Class<?> getModleClass() {
            return MarkPartPay.class;
        }
        @Override
        public void before(Request request) {
            if(hasContext()){
                orderFragment.setProgersssDialogVisible( true) ;
            }
        }
        @Override
        public void after() {
            if(hasContext()){
                orderFragment.hideLoding();
            }
        }
        @Override
        public void onNetworknotvalide() {
            if(hasContext()){
                ToastUtils.longToast(orderFragment.getActivity(), "网络无连接");
            }
        }
        @Override
        public void onSuccess(RSBase pModel) {
            if(hasContext()){
                orderFragment.dataMarkOrderSuccess((MarkPartPay) pModel);
            }
        }
        @Override
        public void onSericeErr(RSBase pModel) {
            if(hasContext()){
                String errMsg;
                if(StringUtil.IsNull(pModel.message)){
                    errMsg="网络异常";
                }else{
                    errMsg=pModel.message;
                }
                ToastUtils.longToast(orderFragment.getActivity(), errMsg);
            }
        }
        @Override
        public void onSericeExp(Exception e) {
            if(hasContext()) {
                ToastUtils.longToast(orderFragment.getActivity(), "网络异常");
            }
        }
    };
}
