/*
 * Submits an arrive-at-shop request for one delivery task and reports the outcome on
 * DeliveryTaskActivity. handSubmitArriveShop builds an RQAlreadySettledDetail from the task and
 * shop ids and posts it through ApiUtils with one shared callback. That callback toggles the
 * activity's progress dialog, calls setResultOk on a "success" result, and shows a toast in every
 * other case.
 */
package com.telrenex.store.presenter;

import com.telrenex.common.callback.ModelCallback;
import com.telrenex.common.rsbean.RSBase;
import com.telrenex.common.tools.ApiUrls;
import com.telrenex.common.tools.ApiUtils;
import com.telrenex.settlement.entity.RQAlreadySettledDetail;
import com.telrenex.store.activity.DeliveryTaskActivity;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;

import okhttp3.Request;

public class ArriveShopPresenter {
    private DeliveryTaskActivity activity;

    public ArriveShopPresenter(DeliveryTaskActivity activity) {
        this.activity = activity;
    }

    public void handSubmitArriveShop(String shopId, String taskId) {
        // The constructor takes taskId before shopId, the reverse of this method's parameter
        // order.
        RQAlreadySettledDetail rqBase = new RQAlreadySettledDetail(activity, taskId, shopId);
        ApiUtils.post(activity, ApiUrls.门店配送送达门店.getUrl(activity), rqBase, submitArriveShopCodeCallBack);
    }

    /**
     * A single callback instance serves every submission, and it is built with the 认证中心url URL
     * type.
     */
    private ModelCallback submitArriveShopCodeCallBack = new ModelCallback(ModelCallback.UrlType.认证中心url.type) {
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
            ToastUtils.shortToast(activity, "网络无连接");
        }

        @Override
        public void onSuccess(RSBase t) {
            // Any result other than exactly "success" takes the failure branch, even when the
            // server sent no message.
            if (t.result.equals("success")) {
                activity.setResultOk();
            } else {
                String msg = t.message;
                // When StringUtil.IsNull reports the server message as missing, a fixed failure
                // text is shown instead.
                if (StringUtil.IsNull(msg)) msg = "送达门店失败";
                ToastUtils.shortToast(activity, msg);
            }
        }

        @Override
        public void onSericeErr(RSBase t) {
            // Server errors show the desc field, not the message field that onSuccess uses.
            ToastUtils.shortToast(activity, t.desc);
        }

        @Override
        public void onSericeExp(Exception e) {
            ToastUtils.shortToast(activity, "网络异常");
        }
    };
}
