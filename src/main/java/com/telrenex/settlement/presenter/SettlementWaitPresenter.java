/*
 * Loads the shop's waiting-for-settlement list into a WaitSettlementFragment.
 * getSettlementWaitList posts one reusable RQBase request. Its callback toggles loading around the
 * request and sends a non-empty list through LocationDistanceUtils before passing the result to
 * setShowPay. An empty list or an error shows a no-data view instead.
 */
package com.telrenex.settlement.presenter;

import android.app.Activity;

import com.telrenex.R;
import com.telrenex.common.base.BaseFragment;
import com.telrenex.common.callback.ModelCallDataBack;
import com.telrenex.common.rqbean.base.RQBase;
import com.telrenex.common.rsbean.RSBase;
import com.telrenex.common.rsbean.RSBaseData;
import com.telrenex.common.tools.ApiUrls;
import com.telrenex.common.tools.ApiUtils;
import com.telrenex.order.presenter.LocationDistanceUtils;
import com.telrenex.settlement.activity.WaitSettlementFragment;
import com.telrenex.settlement.entity.QSSettlement;
import com.alvovo.tools.utils.ToastUtils;

import java.util.List;

import okhttp3.Request;

public class SettlementWaitPresenter {

    private BaseFragment baseFragment;
    private Activity activity;
    /**
     * Created on the first getSettlementWaitList call and kept for later calls.
     */
    private RQBase rqBase;
    ModelCallDataBack<List<QSSettlement>, RSBaseData<List<QSSettlement>>> callBack;

    public SettlementWaitPresenter(BaseFragment baseFragment, Activity activity) {
        this.baseFragment = baseFragment;
        this.activity = activity;
        // Runs after activity is set, since newCallBack hands activity to the ModelCallDataBack
        // constructor.
        this.callBack = newCallBack();
    }

    private ModelCallDataBack<List<QSSettlement>, RSBaseData<List<QSSettlement>>> newCallBack() {
        return new ModelCallDataBack<List<QSSettlement>, RSBaseData<List<QSSettlement>>>(activity) {

        public void before(Request request) {
            // The progress hooks skip a null fragment. after() casts the fragment to
            // WaitSettlementFragment to reach hideLoding.
            if (baseFragment != null) {
                baseFragment.setProgersssDialogVisible(true);
            }
        }

        public void after() {
            if (baseFragment != null) {
                ((WaitSettlementFragment) baseFragment).hideLoding();
            }
        }

        @Override
        public void onSuccessData(List<QSSettlement> data) {
            // Only a non-null list with at least one item goes through
            // getSettlementLocationDistance; null or empty shows the empty view with state 2.
            if (data != null && data.size() > 0) {
                ((WaitSettlementFragment) baseFragment).setShowPay(new LocationDistanceUtils().getSettlementLocationDistance(activity, data));
            } else {
                baseFragment.setNoDataViewShow(2, activity.getString(R.string.main_order_reason), R.mipmap.dingdan_empty_icon, null, null, null);
            }
        }

        @Override
        public void onSericeErr(RSBase t) {
            ToastUtils.longToast(activity, t.desc);
            // Server errors put the server's text into the no-data view.
            baseFragment.setNoDataViewShow(4, t.desc, R.mipmap.wangluo_empty_icon, null, null, null);
        }

        @Override
        public void onSericeExp(Exception e) {
            ToastUtils.longToast(activity, "网络异常");
            // Exceptions also fill the fifth argument with a second text resource, which the
            // server-error branch leaves null.
            baseFragment.setNoDataViewShow(4, activity.getString(R.string.salary_settle_reason_exp)
                    , R.mipmap.wangluo_empty_icon, null, activity.getString(R.string.salary_settle_reason_web), null);
        }
        };
    }

    //未结算
    public void getSettlementWaitList() {
        // RQBase takes only the activity, so one instance serves every refresh of the waiting
        // list.
        if (rqBase == null) {
            rqBase = new RQBase(activity);
        }
        ApiUtils.post(activity, ApiUrls.门店待结算.getUrl(activity), rqBase, callBack);
    }

}
