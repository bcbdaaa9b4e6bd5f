/*
 * Fetches the order summary for one task at one shop and shows its orders on OrderFragment.
 * getOrderList sends a GET whose URL ends with the task and shop ids. The shared callback passes
 * orderInTaskList to setData when getOrderCount is positive and shows a no-data view otherwise.
 */
package com.telrenex.store.presenter;

import android.app.Activity;

import com.telrenex.R;
import com.telrenex.common.base.BaseFragment;
import com.telrenex.common.callback.ModelCallDataBack;
import com.telrenex.common.rsbean.RSBase;
import com.telrenex.common.rsbean.RSBaseData;
import com.telrenex.common.tools.ApiUrls;
import com.telrenex.common.tools.ApiUtils;
import com.telrenex.store.activity.OrderFragment;
import com.telrenex.store.entity.QSDeliveryTaskDetail;
import com.alvovo.tools.utils.ToastUtils;

import okhttp3.Request;

public class OrderPresenter {
    private BaseFragment baseFragment;
    private Activity activity;

    public OrderPresenter(BaseFragment baseFragment, Activity activity) {
        this.baseFragment = baseFragment;
        this.activity = activity;
        // Created here because the callback's constructor needs activity, which field initializers
        // would see as null.
        callBack = newCallBack();
    }

    public void getOrderList(String taskId, String shopId) {
        // The ids go in as path segments in task-then-shop order, with no request body. For
        // example, task "T1" and shop "S9" give the summary URL plus "/T1/S9".
        ApiUtils.get(activity, ApiUrls.门店配送订单汇总.getUrl(activity) + "/" + taskId + "/" + shopId, null, callBack);
    }

    ModelCallDataBack<QSDeliveryTaskDetail, RSBaseData<QSDeliveryTaskDetail>> callBack;

    private ModelCallDataBack<QSDeliveryTaskDetail, RSBaseData<QSDeliveryTaskDetail>> newCallBack() {
        return new ModelCallDataBack<QSDeliveryTaskDetail, RSBaseData<QSDeliveryTaskDetail>>(activity) {
        @Override
        public void onSuccessData(QSDeliveryTaskDetail result) {
            // The order count, not the list itself, decides the branch, so a null result or a
            // count of zero shows the empty view.
            if (result != null && result.getOrderCount() > 0) {
                baseFragment.setNoDataViewVisible(false);
                ((OrderFragment) baseFragment).setData(result.orderInTaskList);
            } else {
                baseFragment.setNoDataViewShow(4, activity.getString(R.string.main_order_reason), R.mipmap.gongzi_empty_icon, null, null, null);
            }
        }

        @Override
        public void before(Request request) {
            if (hasContext()) {
                baseFragment.setProgersssDialogVisible(true);
            }
        }

        @Override
        public void after() {
            if (hasContext()) {
                ((OrderFragment) baseFragment).hideLoding();
            }
        }

        // Server errors use desc both for the toast and as the no-data view's text.
        @Override
        public void onSericeErr(RSBase rsError) {
            ToastUtils.longToast(activity, rsError.desc);
            baseFragment.setNoDataViewShow(4, rsError.desc, R.mipmap.wangluo_empty_icon, null, null, null);
        }

        @Override
        public void onSericeExp(Exception e) {
            // Exceptions show a fixed toast plus the exception text and a web-related string in
            // the no-data view.
            ToastUtils.longToast(activity, "网络异常");
            baseFragment.setNoDataViewShow(4, activity.getString(R.string.salary_settle_reason_exp), R.mipmap.wangluo_empty_icon, null, activity.getString(R.string.salary_settle_reason_web), null);
        }

    };
    }

    /**
     * Guards before and after only; the other handlers call the fragment without it.
     */
    private boolean hasContext() {
        return baseFragment != null && activity != null && !activity.isFinishing();
    }
}
