/*
 * Drives the screen of a shop's unsettled orders. getWaitSettledList posts a detail request whose
 * callback either hands the returned detail to the activity or shows an empty or error view.
 * handleSubmit posts the chosen order and task ids for settlement, and its own callback reports
 * the outcome. Both callbacks are built once in the constructor and reused for every request, and
 * both reach the same activity field.
 */
package com.telrenex.settlement.presenter;

import com.telrenex.R;
import com.telrenex.common.callback.ModelCallDataBack;
import com.telrenex.common.callback.ModelCallback;
import com.telrenex.common.rsbean.RSBase;
import com.telrenex.common.rsbean.RSBaseData;
import com.telrenex.common.tools.ApiUrls;
import com.telrenex.common.tools.ApiUtils;
import com.telrenex.settlement.activity.WaitSettlementOrderListActivity;
import com.telrenex.settlement.entity.QSWaitDeliveryDetail;
import com.telrenex.settlement.entity.RQAlreadySettledDetail;
import com.telrenex.settlement.entity.RQSettleShop;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;

import java.util.List;

import okhttp3.Request;

public class HasDeliveryOrderPresenter {

    private WaitSettlementOrderListActivity activity;
    /**
     * Request body kept across calls: built on the first getWaitSettledList call, then updated in
     * place.
     */
    private RQAlreadySettledDetail rqBase;
    private ModelCallback submitCallBack;
    /**
     * Replaced with a new request on every handleSubmit.
     */
    private RQSettleShop rQSettleShop;

    public HasDeliveryOrderPresenter(WaitSettlementOrderListActivity activity) {
        // Built with UrlType 认证中心url and parses replies as RSBase. It reads the outer activity
        // field only when an event fires, so assigning that field after this line still works.
        submitCallBack = new ModelCallback(ModelCallback.UrlType.认证中心url.type) {

            @Override
            protected Class<?> getModleClass() {
                return RSBase.class;
            }

            public void before(Request request) {
                HasDeliveryOrderPresenter.this.activity.setProgersssDialogVisible(true);
            }

            public void after() {
                HasDeliveryOrderPresenter.this.activity.setProgersssDialogVisible(false);
            }

            @Override
            public void onNetworknotvalide() {
                ToastUtils.shortToast(HasDeliveryOrderPresenter.this.activity, "网络无连接");
            }

            @Override
            public void onSuccess(RSBase t) {
                // Only an exact "success" result calls setResultSuccess. Any other result shows
                // the server message, or a fixed fallback when StringUtil.IsNull rejects the
                // message.
                if (t.result.equals("success")) {
                    HasDeliveryOrderPresenter.this.activity.setResultSuccess();
                } else {
                    String msg = t.message;
                    if (StringUtil.IsNull(msg)) msg = "门店结算失败";
                    ToastUtils.shortToast(HasDeliveryOrderPresenter.this.activity, msg);
                }
            }

            @Override
            public void onSericeErr(RSBase t) {
                ToastUtils.shortToast(HasDeliveryOrderPresenter.this.activity, t.desc);
            }

            @Override
            public void onSericeExp(Exception e) {
                ToastUtils.shortToast(HasDeliveryOrderPresenter.this.activity, "网络异常");
            }
        };
        this.activity = activity;
        // Must follow the activity assignment, since newCallBack passes activity to the
        // ModelCallDataBack constructor and would otherwise hand it null.
        callBack = newCallBack();
    }

    ModelCallDataBack<QSWaitDeliveryDetail, RSBaseData<QSWaitDeliveryDetail>> callBack;

    private ModelCallDataBack<QSWaitDeliveryDetail, RSBaseData<QSWaitDeliveryDetail>> newCallBack() {
        return new ModelCallDataBack<QSWaitDeliveryDetail, RSBaseData<QSWaitDeliveryDetail>>(activity) {

        public void onSuccessData(QSWaitDeliveryDetail info) {

            // A null detail, or one whose hasData is false, goes to the empty view. Only a detail
            // with data reaches setWaitDeliveryDetail.
            if (info != null && info.hasData()) {
                info.getWaitDeliveryOrderDetails();
                info.getHasDeliveryOrderDetails();
                activity.setWaitDeliveryDetail(info);
            } else {
                activity.setNoDataViewShow(2, activity.getString(R.string.order_detail_reason)
                        , R.mipmap.dingdan_empty_icon, null, null, null);
            }

        }

        @Override
        public void onSericeErr(RSBase t) {
            ToastUtils.longToast(activity, t.desc);
            // Error paths pass 4 and the wangluo icon to setNoDataViewShow, while the no-data path
            // above passes 2 and the dingdan icon.
            activity.setNoDataViewShow(4, t.desc, R.mipmap.wangluo_empty_icon, null, null, null);
        }

        @Override
        public void onSericeExp(Exception e) {
            ToastUtils.longToast(activity, "网络异常");
            // Unlike the server-error branch, this one also fills the fifth argument with a second
            // text resource.
            activity.setNoDataViewShow(4, activity.getString(R.string.salary_settle_reason_exp)
                    , R.mipmap.wangluo_empty_icon, null, activity.getString(R.string.salary_settle_reason_web), null);
        }
    };
    }

    /**
     * Posts rqBase to the 门店结算未结算详情 endpoint, and the reply is handled by the shared callBack.
     */
    public void getWaitSettledList(String settleId,String taskId,String shopId,boolean includeAll) {
        if (rqBase == null) {
            rqBase = new RQAlreadySettledDetail(activity, settleId, taskId, shopId,includeAll);
        } else {
            rqBase.setTaskId(taskId);
            rqBase.setSettleId(settleId);
            rqBase.setIncludeAll(includeAll);
        }
        ApiUtils.post(activity, ApiUrls.门店结算未结算详情.getUrl(activity), rqBase, callBack);
    }

    /**
     * Builds a fresh request from the shop id and both id lists for every submit, then posts it to
     * the 酒批门店结算 endpoint and leaves the result to submitCallBack.
     */
    public void handleSubmit(String shopId, List<String> orderIdList,List<String> taskIdList) {
        rQSettleShop = new RQSettleShop(activity,shopId, orderIdList,taskIdList);
        ApiUtils.post(activity, ApiUrls.酒批门店结算.getUrl(activity), rQSettleShop, submitCallBack);

    }
}
