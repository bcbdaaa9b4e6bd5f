/*
 * Loads a prize order's details and sends the "not now" and "delayed" claim actions for
 * PrizeOrdersDetailActivity. One callback renders the detail page. The two claim actions share
 * `markCallback`, which hands its result to `activity.getMarkData`. Both callbacks show the
 * progress dialog in `before` and call `hideLoding` in `after`. On a detail failure, the callback
 * swaps the content for a no-data view whose text and icon depend on the kind of failure.
 */
package com.telrenex.order.presenter;

import android.app.Activity;
import android.content.Context;

import com.telrenex.R;
import com.telrenex.common.callback.ModelCallback;
import com.telrenex.common.rqbean.RQAwardingOrderDetail;
import com.telrenex.common.rqbean.RQPrizeOrder;
import com.telrenex.common.rsbean.OrderDetailDataVO;
import com.telrenex.common.rsbean.RSBase;
import com.telrenex.common.tools.ApiUrls;
import com.telrenex.common.tools.ApiUtils;
import com.telrenex.order.activity.PrizeOrdersDetailActivity;
import com.alvovo.tools.utils.ToastUtils;

import okhttp3.Request;

public class PrizeOrderDetailPresenter {
    /**
     * Used by both `setMarkFailed` and `setMarkDelayed`, so `getMarkData` receives results from
     * either action and cannot tell from this callback which one produced them.
     */
    ModelCallback markCallback = new ModelCallback() {
        @Override
        protected Class<?> getModleClass() {
            return RSBase.class;
        }

        @Override
        public void before(Request request) {
            activity.setProgersssDialogVisible(true);
        }

        @Override
        public void after() {
            activity.hideLoding();
        }

        @Override
        public void onNetworknotvalide() {
            ToastUtils.longToast(activity, "网络无连接");
        }

        @Override
        public void onSuccess(RSBase t) {
            activity.getMarkData(t);
        }

        @Override
        public void onSericeErr(RSBase t) {
            ToastUtils.longToast(activity,t.desc);
        }

        @Override
        public void onSericeExp(Exception e) {
            ToastUtils.longToast(activity,"网络异常");
        }
    };
    ModelCallback orderDetailCallback = new ModelCallback() {
        @Override
        protected Class<?> getModleClass() {
            return OrderDetailDataVO.class;
        }

        @Override
        public void before(Request request) {
            activity.setProgersssDialogVisible(true);
        }

        @Override
        public void after() {
            activity.hideLoding();
        }

        @Override
        public void onNetworknotvalide() {
            ToastUtils.longToast(activity, "网络无连接");
        }

        @Override
        public void onSuccess(RSBase t) {
            OrderDetailDataVO data = (OrderDetailDataVO) t;
            // A reply that arrives but whose `result` is not "success" shows the no-data view with
            // the generic order-detail reason, rather than a toast.
            if (data.result.equals("success")) {
                activity.setNoDataViewVisible(false);
                // The title follows the mark, set before the bottom bar and content views are
                // filled.
                activity.init(PrizeOrdersDetailActivity.getPrizeOrdersTitle(data.markData));
                // Runs before `setShow`, so the bottom bar already matches the order data when the
                // content is filled in.
                activity.layout.setBottomHideOrShow(data);
                activity.setShow(data);
            }else{
                activity.setNoDataViewShow(2, activity.getString(R.string.order_detail_reason), R.mipmap.dingdan_empty_icon, null, null, null);
            }
        }

        @Override
        public void onSericeErr(RSBase t) {
            ToastUtils.longToast(activity,t.desc);
            // Server errors both toast and put the same `desc` text into the no-data view, so the
            // message stays on screen after the toast fades.
            activity.setNoDataViewShow(2, t.desc, R.mipmap.dingdan_empty_icon, null, null, null);
        }

        @Override
        public void onSericeExp(Exception e) {
            ToastUtils.longToast(activity,"网络异常");
            // Exceptions use the network icon and pass an extra string in the fifth argument,
            // unlike the other two no-data cases, which pass null there.
            activity.setNoDataViewShow(2, activity.getString(R.string.salary_settle_reason_exp), R.mipmap.wangluo_empty_icon, null, activity.getString(R.string.salary_settle_reason_web), null);
        }
    };

    private PrizeOrdersDetailActivity activity;
    public PrizeOrderDetailPresenter(PrizeOrdersDetailActivity activity){
        this.activity = activity;
    }

    /**
     * 获取订单详情
     */
    public void getDetail(Context context, String id, String orderId, String taskType){
        ApiUtils.post(context, ApiUrls.订单详情.getUrl(context),new RQAwardingOrderDetail(context,id,orderId,taskType),orderDetailCallback);
    }

    /**
     * 暂不兑奖
     */
    public void setMarkFailed(Activity activity, RQPrizeOrder rqBase) {
        // Posts the same RQPrizeOrder type as `setMarkDelayed`; only the endpoint differs.
        ApiUtils.post(activity, ApiUrls.暂不兑奖.getUrl(activity), rqBase,markCallback);
    }

    /**
     * 延迟兑奖
     */
    public void setMarkDelayed(Activity activity, RQPrizeOrder rqBase) {
        ApiUtils.post(activity, ApiUrls.延时兑奖.getUrl(activity), rqBase, markCallback);
    }
}
