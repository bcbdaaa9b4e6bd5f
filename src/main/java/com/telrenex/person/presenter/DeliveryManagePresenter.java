/*
 * Loads the store's delivery-driver list and toggles a driver's enabled state, pushing each
 * outcome to DeliveryManageActivity. getDeliveryData sends a GET through ApiUtils with the shared
 * driverListCallback. That callback shows the progress dialog around the request and then either
 * hands the drivers to the activity or shows an empty or error placeholder. changeDriverState
 * posts the flipped state and, on success, calls the activity's reload and shows a toast.
 */
package com.telrenex.person.presenter;

import android.content.Context;

import com.telrenex.R;
import com.telrenex.common.callback.ModelCallBackTest;
import com.telrenex.common.callback.ModelCallback;
import com.telrenex.common.rqbean.RQChangeStoreDriverState;
import com.telrenex.common.rqbean.base.RQBase;
import com.telrenex.common.rsbean.RSBase;
import com.telrenex.common.rsbean.RSStoreDriver;
import com.telrenex.common.rsbean.StoreDriverInfo;
import com.telrenex.common.tools.ApiUrls;
import com.telrenex.common.tools.ApiUtils;
import com.telrenex.common.widgets.LocalToastUtils;
import com.telrenex.person.activity.DeliveryManageActivity;
import com.alvovo.tools.utils.ToastUtils;

import java.io.File;

import okhttp3.Request;

public class DeliveryManagePresenter {
    private DeliveryManageActivity activity;

    public DeliveryManagePresenter(DeliveryManageActivity activity) {
        this.activity = activity;
    }

    /**
     * One callback instance serves every list request; it keeps no per-request state, so reuse is
     * harmless.
     */
    ModelCallback driverListCallback = new ModelCallback() {
        @Override
        protected Class<?> getModleClass() {
            return RSStoreDriver.class;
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
        public void onSuccess(RSBase rsBase) {
            RSStoreDriver storeDriver = (RSStoreDriver) rsBase;
            // A non-success result, missing data and an empty list all fall through to the same
            // empty-state placeholder, so an empty store and a failed result look alike here.
            if (storeDriver.result.equals("success") && storeDriver.data != null && storeDriver.data.driverList != null && storeDriver.data.driverList.size() > 0) {
                activity.setNoDataViewVisible(false);
                activity.setShow(storeDriver.data.driverList);
            } else {
                activity.setNoDataViewShow(2, activity.getString(R.string.no_delivery), R.mipmap.peisongyuan_kong, null, null, null);
            }
        }

        @Override
        public void onSericeErr(RSBase rsBase) {
            ToastUtils.longToast(activity, rsBase.desc);
            // Server errors both toast and show the server's desc text in the placeholder.
            activity.setNoDataViewShow(2, rsBase.desc, R.mipmap.peisongyuan_kong, null, null, null);
        }

        @Override
        public void onSericeExp(Exception e) {
            ToastUtils.longToast(activity, "网络异常");
            // Exceptions use a fixed message plus an extra label argument, unlike the server-error
            // path, which reuses desc.
            activity.setNoDataViewShow(2, activity.getString(R.string.salary_settle_reason_exp), R.mipmap.peisongyuan_kong, null, activity.getString(R.string.salary_settle_reason_web), null);
        }
    };

    public void getDeliveryData(Context context) {
        RQBase rqBase = new RQBase(context);
        // The user id is appended as a path segment; File.separator is "/" on Android.
        ApiUtils.get(context, ApiUrls.店铺司机列表.getUrl(context) + File.separator + rqBase.userId, null, driverListCallback);
    }

    public void changeDriverState(final Context context, final StoreDriverInfo storeDriverInfo) {
        RQChangeStoreDriverState storeDriverState = new RQChangeStoreDriverState(context);
        // Sends the opposite state: 0 becomes 1, and any other value becomes 0; e.g. 2 becomes 0.
        storeDriverState.state = storeDriverInfo.state == 0 ? 1 : 0;
        storeDriverState.storeDriverId = storeDriverInfo.storeDriverId;
        ApiUtils.post(context, ApiUrls.门店司机状态切换.getUrl(context), storeDriverState, new ModelCallBackTest(context, false) {
            @Override
            protected Class<?> getModleClass() {
                return RSBase.class;
            }

            @Override
            public void onSuccess(RSBase rsBase) {
                if (rsBase.result.equals("success")) {
                    activity.reload();
                    String showText = "停用配送员成功";
                    // storeDriverInfo still holds the state from before the request, so 0 means
                    // the driver was just enabled and anything else means the driver was disabled.
                    if(storeDriverInfo.state == 0){
                        showText = "启用配送员成功";
                    }
                    LocalToastUtils.showSuccessToast(context,showText);
                } else {
                    ToastUtils.shortToast(context, rsBase.message);
                }
            }
        });
    }
}
