/*
 * Loads the settled summary for either return orders or payment orders into a
 * SettlementOrderFragment, and generates a return-order code. getSettlementHasList records the
 * page kind in isReturnOrder and then posts to one of two endpoints. The shared callBack reads
 * that flag when a reply arrives, so each reply is treated according to the flag from the latest
 * call. getGenCode posts a code request and asks the fragment to open the code screen when a
 * non-empty code comes back. Several handlers cast baseFragment to SettlementOrderFragment, so it
 * must be of that type.
 */
package com.telrenex.settlement.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.telrenex.R;
import com.telrenex.common.base.BaseFragment;
import com.telrenex.common.callback.ModelCallDataBack;
import com.telrenex.common.rsbean.RSBase;
import com.telrenex.common.rsbean.RSBaseData;
import com.telrenex.common.tools.ApiUrls;
import com.telrenex.common.tools.ApiUtils;
import com.telrenex.settlement.activity.SettlementOrderFragment;
import com.telrenex.settlement.entity.QSSettleDetail;
import com.telrenex.settlement.entity.RQAlreadySettledDetail;
import com.telrenex.settlement.entity.RQGenCode;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;

import okhttp3.Request;

public class ReturnOrderPresenter {
    private BaseFragment baseFragment;
    private Activity activity;
    /**
     * Shared summary request, created on the first getSettlementHasList call and updated in place
     * afterwards.
     */
    private RQAlreadySettledDetail rqBase;
    /**
     * Built on the first getGenCode call and rebuilt when the settlement id changes.
     */
    private RQGenCode rqGenCode;//退货单码
    /**
     * Settle id that rqGenCode was last built with; each getGenCode call compares against it.
     */
    private String genCodeSettleId;
    /**
     * Written by each getSettlementHasList call and read by callBack's success handler to mark the
     * detail and to pick the empty message.
     */
    private boolean isReturnOrder;
    public ReturnOrderPresenter(BaseFragment baseFragment,Activity activity) {
        this.baseFragment=baseFragment;
        this.activity=activity;
        // Both callbacks are built after the fields are assigned, because each passes activity to
        // the ModelCallDataBack constructor.
        genCodeCallBack = newGenCodeCallBack();
        callBack = newCallBack();
    }

    /**
     * 生成退货单码
     */
    ModelCallDataBack<String, RSBaseData<String>> genCodeCallBack;

    private ModelCallDataBack<String, RSBaseData<String>> newGenCodeCallBack() {
        return new ModelCallDataBack<String, RSBaseData<String>>(activity) {
        @Override
        public void onSuccessData(String genCode) {
            // A null or empty code, as judged by StringUtil.IsNull, is reported as a failure
            // instead of opening the code screen.
            if(!StringUtil.IsNull(genCode)){//生成成功
                ((SettlementOrderFragment) baseFragment).startReturnOrderCodeActivity(genCode);
            }else{
                ToastUtils.longToast(activity, "生成退货单码失败");
            }
        }

        @Override
        public void onSericeErr(RSBase t) {
                ToastUtils.longToast(activity, t.desc);
        }

        @Override
        public void onSericeExp(Exception e) {
            ToastUtils.longToast(activity, "网络异常");
        }
    };
    }
    ModelCallDataBack<QSSettleDetail, RSBaseData<QSSettleDetail>> callBack;

    private ModelCallDataBack<QSSettleDetail, RSBaseData<QSSettleDetail>> newCallBack() {
        return new ModelCallDataBack<QSSettleDetail, RSBaseData<QSSettleDetail>>(activity) {

        public void before(Request request) {
            // Shows the fragment's progress dialog. after() hides it again through the fragment's
            // hideLoding.
            if(baseFragment != null) baseFragment.setProgersssDialogVisible(true);
        }

        public void after() {
            if(baseFragment != null) {
                ((SettlementOrderFragment)baseFragment).hideLoding();
            }

        }

        @Override
        public void onSuccessData(QSSettleDetail info) {
            // A null detail changes nothing on screen. Otherwise the order details go to the
            // fragment even when empty, and an empty detail also shows the no-data view, worded by
            // isReturnOrder.
            if (info != null ) {
                info.setReturnOrder(isReturnOrder);
                ((SettlementOrderFragment)baseFragment).setSettleDetail(info.getOrderDetails());
                if (!info.hasData()) {
                    ((SettlementOrderFragment)baseFragment).setNoDataViewShow(2, isReturnOrder ? "没有退货订单" : "没有结款订单"
                            , R.mipmap.dingdan_empty_icon, null, null, null);
                }
            }

        }

        @Override
        public void onSericeErr(RSBase t) {
            ToastUtils.longToast(activity, t.desc);
            // Server errors show the server's own text in the no-data view with the wangluo icon.
            baseFragment.setNoDataViewShow(4, t.desc, R.mipmap.wangluo_empty_icon, null, null, null);
        }

        @Override
        public void onSericeExp(Exception e) {
            ToastUtils.longToast(activity, "网络异常");
            baseFragment.setNoDataViewShow(4, activity.getString(R.string.salary_settle_reason_exp)
                    , R.mipmap.wangluo_empty_icon, null, activity.getString(R.string.salary_settle_reason_web), null);
        }
    };
    }

    /**
     * 获得退货单已结算列表
     * @param settleId
     * @param isReturnOrder 是否是退货页面
     */
    public void getSettlementHasList(String settleId,String taskId,boolean includeAll,boolean isReturnOrder) {
        // Stored before the post so the callback sees the right page kind when the reply arrives.
        this.isReturnOrder = isReturnOrder;
        if (rqBase == null) {
            rqBase = new RQAlreadySettledDetail(activity, settleId, taskId,includeAll);
        } else {
            rqBase.setTaskId(taskId);
            rqBase.setSettleId(settleId);
            rqBase.setIncludeAll(includeAll);
        }
        // true selects the 退货单已结算汇总 endpoint and false the 结款订单已结算汇总 one. Both share rqBase and
        // callBack.
        String url=isReturnOrder ? ApiUrls.退货单已结算汇总.getUrl(activity):ApiUrls.结款订单已结算汇总.getUrl(activity);
        ApiUtils.post(activity, url, rqBase, callBack);
    }

    /**
     * 退货单生成码
     * @param settleId
     */
    public void getGenCode(String settleId) {
        // The request is rebuilt when the settleId differs from the one it was built with.
        if(rqGenCode == null || !TextUtils.equals(genCodeSettleId, settleId)){
            // Example: getGenCode("A") twice reuses one request, while a following getGenCode("B")
            // builds a new one. TextUtils.equals also treats two nulls as equal.
            rqGenCode = new RQGenCode(activity,settleId,"");
            genCodeSettleId = settleId;
        }
        // The code reply goes to genCodeCallBack, whatever settle id the request holds.
        ApiUtils.post(activity,ApiUrls.生成退货单码.getUrl(activity),rqGenCode,genCodeCallBack);
    }
}
