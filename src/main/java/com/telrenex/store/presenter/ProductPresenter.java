/*
 * Fetches the product summary of one delivery task at one shop and shows it in a ProductFragment.
 * getProductList builds the request path and sends a GET through ApiUtils. It hands over one
 * callback that the constructor creates and every request reuses. That callback shows a progress
 * dialog before the call, then fills the fragment's list or an empty view from the result, and
 * hides loading afterwards. The fragment passed in must be a ProductFragment, because the success
 * and after handlers cast it.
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
import com.telrenex.store.activity.ProductFragment;
import com.telrenex.store.entity.QSDeliveryTaskDetail;
import com.alvovo.tools.utils.ToastUtils;

import okhttp3.Request;

public class ProductPresenter {
    private Activity activity;
    private BaseFragment baseFragment;

    public ProductPresenter(BaseFragment baseFragment, Activity activity) {
        this.baseFragment = baseFragment;
        this.activity = activity;
        // Built here, after both fields are set, because the callback receives activity in its
        // constructor.
        callBack = newCallBack();
    }

    public void getProductList(String taskId, String shopId) {
        // For taskId T1 and shopId S9, the path is the configured base URL followed by /T1/S9.
        String url = ApiUrls.门店配送产品汇总.getUrl(activity) + "/" + taskId + "/" + shopId;
        ApiUtils.get(activity, url, null, callBack);
    }

    /**
     * Package-private and shared by every getProductList call.
     */
    ModelCallDataBack<QSDeliveryTaskDetail, RSBaseData<QSDeliveryTaskDetail>> callBack;

    private ModelCallDataBack<QSDeliveryTaskDetail, RSBaseData<QSDeliveryTaskDetail>> newCallBack() {
        return new ModelCallDataBack<QSDeliveryTaskDetail, RSBaseData<QSDeliveryTaskDetail>>(activity) {
        @Override
        public void onSuccessData(QSDeliveryTaskDetail data) {
            // A null body or a product count of zero goes to the empty view and leaves the list
            // untouched.
            if (data != null && data.getProductCount() > 0) {
                baseFragment.setNoDataViewVisible(false);
                ((ProductFragment) baseFragment).setData(data.deliveryTaskDetail.productInTaskList, data.deliveryTaskDetail.productTotalCount);
            } else {
                baseFragment.setNoDataViewShow(4, activity.getString(R.string.main_order_reason), R.mipmap.gongzi_empty_icon,null,null,null);
            }
        }

        @Override
        public void onSericeErr(RSBase rsBase) {
            // The server's desc text is shown twice: as a toast and as the empty view's message.
            ToastUtils.longToast(activity, rsBase.desc);
            baseFragment.setNoDataViewShow(4, rsBase.desc, R.mipmap.wangluo_empty_icon,null,null,null);
        }

        @Override
        public void onSericeExp(Exception e) {
            ToastUtils.longToast(activity, "网络异常");
            baseFragment.setNoDataViewShow(4, activity.getString(R.string.salary_settle_reason_exp), R.mipmap.wangluo_empty_icon, null, activity.getString(R.string.salary_settle_reason_web), null);
        }

        @Override
        public void before(Request request) {
            // Skips the dialog when either reference is missing or the activity is finishing.
            if (hasContext()) {
                baseFragment.setProgersssDialogVisible(true);
            }
        }

        @Override
        public void after() {
            if (hasContext()) {
                ((ProductFragment) baseFragment).hideLoding();
            }
        }
    };
    }

    private boolean hasContext() {
        return baseFragment != null && activity != null && !activity.isFinishing();
    }

}
