/*
 * Sends two requests for PrizeCertificateActivity: a prize-claim submission that uploads files,
 * and an order-detail lookup. Each result goes back to that activity through one of two callback
 * fields. Both callbacks read the `activity` field only when the network layer invokes them, so
 * the constructor must run before any request is sent. Each callback shows the progress dialog in
 * `before` and hides it in `after`. Every failure path ends in a toast rather than a view change.
 */
package com.telrenex.order.presenter;

import android.app.Activity;
import android.content.Context;

import com.telrenex.common.callback.ModelCallback;
import com.telrenex.common.rqbean.RQAwardingOrderDetail;
import com.telrenex.common.rqbean.RQPrizeOrder;
import com.telrenex.common.rsbean.OrderDetailDataVO;
import com.telrenex.common.rsbean.RSBase;
import com.telrenex.common.tools.ApiUrls;
import com.telrenex.common.tools.ApiUtils;
import com.telrenex.order.activity.PrizeCertificateActivity;
import com.alvovo.tools.utils.ToastUtils;

import java.util.List;

import okhttp3.Request;

public class PrizeCertificatePresenter {
    /**
     * Handles the claim upload: a success passes the raw RSBase straight to `activity.onSuccess`,
     * and a server error shows its `desc` text.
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
            activity.setProgersssDialogVisible(false);
        }

        @Override
        public void onNetworknotvalide() {
            ToastUtils.longToast(activity, "网络无连接");
        }

        @Override
        public void onSuccess(RSBase t) {
            activity.onSuccess(t);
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
    /**
     * Parses the reply as OrderDetailDataVO, as `getModleClass` declares, so `onSuccess` can
     * downcast `t` safely.
     */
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
            activity.setProgersssDialogVisible(false);
        }

        @Override
        public void onNetworknotvalide() {
            ToastUtils.longToast(activity, "网络无连接");
        }

        @Override
        public void onSuccess(RSBase t) {
            OrderDetailDataVO data = (OrderDetailDataVO) t;
            // Only a `result` of exactly "success" updates the location; any other result is
            // dropped without a toast or view change.
            if (data.result.equals("success")) {
                activity.setLocation(data.customerData);
            }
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

    private PrizeCertificateActivity activity;
    /**
     * Stores the activity that every callback above writes to.
     */
    public PrizeCertificatePresenter(PrizeCertificateActivity activity){
        this.activity = activity;
    }
    /**
     * 上传兑奖图片
     */
    public void setMarkSuccess(Activity activity, RQPrizeOrder rqBase, List<String> filePath, List<String> fileKey){
        // Runs on the request bean before posting, so whatever it sets on `rqBase` travels with
        // the upload. The `activity` parameter here shadows the field and supplies the request
        // context.
        rqBase.getUserLocation(activity);
        ApiUtils.postFile(activity,ApiUrls.完成兑奖.getUrl(activity),rqBase,filePath,fileKey,markCallback);
    }
    public void getDetail(Context context,String id,String ordeId,String taskType){
        // Packs the three identifiers into an RQAwardingOrderDetail body and routes the reply to
        // `orderDetailCallback`.
        ApiUtils.post(context, ApiUrls.订单详情.getUrl(context),new RQAwardingOrderDetail(context,id,ordeId,taskType),orderDetailCallback);
    }
}
