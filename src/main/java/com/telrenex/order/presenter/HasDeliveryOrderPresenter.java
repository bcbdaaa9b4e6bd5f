/*
 * Loads delivered-order data for HasDeliveryOrderFragment through three requests: batch times, the
 * order list, and a keyword search. Each public method picks one of two URLs by the
 * isHaveYJPDriver flag and posts to its own fixed callback field. Every callback checks hasContext
 * before touching the fragment, so replies that arrive after the activity is gone or finishing are
 * dropped. The before and after hooks show the progress dialog and hide the loading state around
 * each request.
 */
package com.telrenex.order.presenter;

import android.app.Activity;

import com.telrenex.R;
import com.telrenex.common.base.BasePresenter;
import com.telrenex.common.callback.ModelCallback;
import com.telrenex.common.rqbean.RQPendingDeliveryList;
import com.telrenex.common.rqbean.base.RQBase;
import com.telrenex.common.rsbean.DeliveryFinishOrderTotal;
import com.telrenex.common.rsbean.DeliveryTimeListVO;
import com.telrenex.common.rsbean.PendingDeliveryOrderTotal;
import com.telrenex.common.rsbean.RSBase;
import com.telrenex.common.rsbean.UserLoginInfoVO;
import com.telrenex.common.tools.ApiConstants;
import com.telrenex.common.tools.ApiUrls;
import com.telrenex.common.tools.ApiUtils;
import com.telrenex.order.fragment.HasDeliveryOrderFragment;
import com.telrenex.order.viewmodel.HasDeliveryOrderFragmentView;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;

import okhttp3.Request;

public class HasDeliveryOrderPresenter extends BasePresenter {
    private HasDeliveryOrderFragment orderFragment;
    /**
     * The default true is overwritten in the constructor; false switches every request to the
     * second URL of its method.
     */
    private boolean isHaveYJPDriver = true;

    public HasDeliveryOrderPresenter(HasDeliveryOrderFragment orderFragment) {
        this.orderFragment = orderFragment;
        // Read once, so later changes to the login info do not change which URLs this presenter
        // uses.
        isHaveYJPDriver = UserLoginInfoVO.isHaveYJPDriver(orderFragment.getActivity());
    }

    /**
     * Uses 获取已配送批次信息 by default and 门店已配送批次信息 when isHaveYJPDriver is false.
     */
    public void getDeliveryTimeData(Activity activity, RQBase rqDeliveryTime){
        String url = ApiUrls.获取已配送批次信息.getUrl(activity);
        if(!isHaveYJPDriver) url = ApiUrls.门店已配送批次信息.getUrl(activity);

        ApiUtils.post(activity, url, rqDeliveryTime, deliveryTimeCallback);
    }


    /**
     * Returns false when the fragment is null, detached from its activity, or the activity is
     * finishing.
     */
    private boolean hasContext(){
        if(orderFragment == null || orderFragment.getActivity() == null || orderFragment.getActivity().isFinishing()){
            return false;
        }
        return true;
    }


    /**
     * Callbacks are field initializers, so they exist before the constructor body runs and one
     * instance serves every request of its kind.
     */
    ModelCallback deliveryTimeCallback = new ModelCallback() {
        @Override
        protected Class<?> getModleClass() {
            return DeliveryTimeListVO.class;
        }

        @Override
        public void before(Request request) {
            if(hasContext()) orderFragment.setProgersssDialogVisible(true);
        }

        @Override
        public void after() {
            if(hasContext()) orderFragment.hideLoding();
        }

        @Override
        public void onNetworknotvalide() {
            if(hasContext())ToastUtils.longToast(orderFragment.getActivity(), "网络无连接");
        }

        @Override
        public void onSuccess(RSBase t) {
            if(hasContext()){
                // The cast matches getModleClass, which names DeliveryTimeListVO as the parse
                // target.
                DeliveryTimeListVO deliveryOrder = (DeliveryTimeListVO)t;
                orderFragment.dataDeliveryTimeSuccess(deliveryOrder);
            }
        }

        @Override
        public void onSericeErr(RSBase t) {
            // On a service error the toast shows desc and the top view is hidden with the 全部 type;
            // the exception path does the same with a fixed message.
            if(hasContext()){
                ToastUtils.longToast(orderFragment.getActivity(), t.desc);
                orderFragment.setTopViewHide(HasDeliveryOrderFragmentView.TopViewShowType.全部.type);
            }
        }

        @Override
        public void onSericeExp(Exception e) {
            if(hasContext()){
                ToastUtils.longToast(orderFragment.getActivity(), "网络异常");
                orderFragment.setTopViewHide(HasDeliveryOrderFragmentView.TopViewShowType.全部.type);
            }

        }
    };




    /**
     * Uses 获取批次收款退货信息 by default and 门店已配送订单列表 when isHaveYJPDriver is false.
     */
    public void getDeliveryOrderData(Activity activity, RQPendingDeliveryList rqDeliveryList){
        String url = ApiUrls.获取批次收款退货信息.getUrl(activity);
        if(!isHaveYJPDriver) url = ApiUrls.门店已配送订单列表.getUrl(activity);

        ApiUtils.post(activity, url, rqDeliveryList, hasDeliveryCallback);
    }

    ModelCallback hasDeliveryCallback = new ModelCallback() {
        @Override
        protected Class<?> getModleClass() {
            return DeliveryFinishOrderTotal.class;
        }

        @Override
        public void before(Request request) {
            if(hasContext()) orderFragment.setProgersssDialogVisible(true);
        }

        @Override
        public void after() {
            if(hasContext()) orderFragment.hideLoding();
        }

        @Override
        public void onNetworknotvalide() {
            if(hasContext()) orderFragment.showToast("网络无连接");
        }

        @Override
        public void onSuccess(RSBase t) {
            if(hasContext()) {
                // The response goes to the fragment as an uncast RSBase, although it was parsed as
                // DeliveryFinishOrderTotal.
                orderFragment.dataDeliveryOrderSuccess(t);
            }
        }

        @Override
        public void onSericeErr(RSBase t) {
            if(hasContext()){
                ToastUtils.longToast(orderFragment.getActivity(), t.message);
                // The top view only changes when the fragment's current request has deliveryState
                // 全部; the no-data view always switches to mode 3.
                if(orderFragment.rqDeliveryList.deliveryState == ApiConstants.DeliveryState.全部.state){
                    orderFragment.setTopViewHide(HasDeliveryOrderFragmentView.TopViewShowType.金额及横向.type);
                }
                // Empty or null server messages are replaced by 网络异常 for the no-data view, which
                // uses the order-empty icon.
                String message = StringUtil.IsNull(t.message) ? "网络异常" : t.message;
                orderFragment.setNoDataViewShow(3, message, R.mipmap.dingdan_empty_icon, null, null, null);
            }
        }

        @Override
        public void onSericeExp(Exception e) {
            if(hasContext()){
                orderFragment.showToast("网络异常");
                if(orderFragment.rqDeliveryList.deliveryState == ApiConstants.DeliveryState.全部.state){
                    orderFragment.setTopViewHide(HasDeliveryOrderFragmentView.TopViewShowType.金额及横向.type);
                }
                // Unlike the service-error path, the text comes from a string resource and the
                // icon is the network-empty one.
                orderFragment.setNoDataViewShow(3, orderFragment.getString(R.string.salary_settle_reason_exp), R.mipmap.wangluo_empty_icon, null, null, null);
            }

        }
    };






    /**
     * Uses 查询配送列表 by default and 门店已配送订单列表搜索 when isHaveYJPDriver is false; replies are parsed as
     * PendingDeliveryOrderTotal.
     */
    public void getDeliveryOrderDataByKeyword(Activity activity, RQPendingDeliveryList rqDeliveryList){
        String url = ApiUrls.查询配送列表.getUrl(activity);
        if(!isHaveYJPDriver) url = ApiUrls.门店已配送订单列表搜索.getUrl(activity);

        ApiUtils.post(activity, url, rqDeliveryList, hasDeliveryByKeywordCallback);
    }

    ModelCallback hasDeliveryByKeywordCallback = new ModelCallback() {
        @Override
        protected Class<?> getModleClass() {
            return PendingDeliveryOrderTotal.class;
        }

        @Override
        public void before(Request request) {
            if(hasContext()) orderFragment.setProgersssDialogVisible(true);
        }

        @Override
        public void after() {
            if(hasContext()) orderFragment.hideLoding();
        }

        @Override
        public void onNetworknotvalide() {
            if(hasContext()) orderFragment.showToast("网络无连接");
        }

        @Override
        public void onSuccess(RSBase t) {
            if(hasContext()) {
                orderFragment.dataDeliveryOrderSearchSuccess(t);
            }
        }

        @Override
        public void onSericeErr(RSBase t) {
            // Search failures never change the top view, and they use the search-empty icon
            // instead of the order-empty one.
            if(hasContext()){
                ToastUtils.longToast(orderFragment.getActivity(), t.message);
                String message = StringUtil.IsNull(t.message) ? "网络异常" : t.message;
                orderFragment.setNoDataViewShow(3, message, R.mipmap.sousuo_empty_icon, null, null, null);
            }
        }

        @Override
        public void onSericeExp(Exception e) {
            if(hasContext()){
                orderFragment.showToast("网络异常");
                orderFragment.setNoDataViewShow(3, orderFragment.getString(R.string.salary_settle_reason_exp), R.mipmap.wangluo_empty_icon, null, null, null);
            }

        }
    };


}
