/*
 * Drives the stock screen's two requests: a paged POST for the arrival detail rows of one
 * sub-task, and a GET for the batches belonging to the current user. The paged call shares
 * stockListCallback, which shows and hides the loading state around the call. It then pushes rows,
 * a page advance, a toast or an empty-state view into StoreStockManageActivity. The batch call
 * reports back through getArriveShopTimeSuccess and passes null when nothing usable came back.
 */
package com.telrenex.storesettleandstock.presenter;

import android.content.Context;

import com.telrenex.R;
import com.telrenex.common.callback.ModelCallBackTest;
import com.telrenex.common.callback.ModelCallback;
import com.telrenex.common.rqbean.RQStoreSettleRecord;
import com.telrenex.common.rqbean.base.RQBase;
import com.telrenex.common.rsbean.RSBase;
import com.telrenex.common.rsbean.RSStockArriveShopTime;
import com.telrenex.common.rsbean.RSStockManage;
import com.telrenex.common.tools.ApiUrls;
import com.telrenex.common.tools.ApiUtils;
import com.telrenex.storesettleandstock.activity.StoreStockManageActivity;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;

import java.io.File;

import okhttp3.Request;

public class StoreStockManagePresenter {
    private StoreStockManageActivity activity;

    public StoreStockManagePresenter(StoreStockManageActivity activity) {
        this.activity = activity;
    }

    public void getStoreStockList(Context context, int currentPage, String taskSubId) {
        // This reuses the settle-record request type with a String taskSubId in place of an int
        // state filter. The page size is again fixed at 20.
        RQStoreSettleRecord rqBase = new RQStoreSettleRecord(context, 20, currentPage, taskSubId);
        ApiUtils.post(context, ApiUrls.库存管理到店详情.getUrl(context), rqBase, stockListCallback);
    }

    /**
     * One callback instance serves every page request, and each of its methods writes straight to
     * the activity field.
     */
    public ModelCallback stockListCallback = new ModelCallback() {
        @Override
        protected Class<?> getModleClass() {
            return RSStockManage.class;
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
            RSStockManage stockManage = (RSStockManage) t;
            // Rows are shown only for a "success" result with a non-empty transferSubTaskList.
            // setShow receives the whole data object besides the list.
            if (stockManage.result.equals("success") && stockManage.data != null && stockManage.data.transferSubTaskList != null && stockManage.data.transferSubTaskList.size() > 0) {
                activity.setNoDataViewVisible(false);
                activity.setShow(stockManage.data.transferSubTaskList, stockManage.data);
                activity.setCurrentPage();
            } else {
                // The same branch handles a non-success result and an empty or missing list, and
                // in both cases the page counter stays put.
                activity.setToastShow();
            }
        }

        @Override
        public void onSericeErr(RSBase t) {
            ToastUtils.longToast(activity, t.desc);
            // The empty-state view carries the server's desc text, matching the toast just shown.
            activity.setNoDataViewShow(2, t.desc, R.mipmap.gongzi_empty_icon, null, null, null);
        }

        @Override
        public void onSericeExp(Exception e) {
            ToastUtils.longToast(activity, "网络异常");
            // With only an Exception available, the empty-state view falls back to fixed string
            // resources.
            activity.setNoDataViewShow(2, activity.getString(R.string.salary_settle_reason_exp), R.mipmap.gongzi_empty_icon, null, activity.getString(R.string.salary_settle_reason_web), null);
        }

    };

    //获取批次列表
    public void getStoreBatchList(final Context context) {
        RQBase rqBase = new RQBase(context);
        // RQBase(context) is built only to read userId, which is appended after File.separator
        // ("/") as the last path segment.
        ApiUtils.get(context, ApiUrls.库存管理批次信息.getUrl(context) + File.separator + rqBase.userId, null, new ModelCallBackTest(context, false) {
            @Override
            protected Class<?> getModleClass() {
                return RSStockArriveShopTime.class;
            }

            @Override
            public void onSuccess(RSBase t) {
                RSStockArriveShopTime data = (RSStockArriveShopTime) t;
                // A reply is usable only when result is "success" and transferSubTaskInfo holds at
                // least one entry.
                if (data.result.equals("success") && data.data != null && data.data.transferSubTaskInfo != null && data.data.transferSubTaskInfo.size() > 0) {
                    activity.getArriveShopTimeSuccess(data.data.transferSubTaskInfo);
                } else {
                    // The server message is toasted only when non-empty. The activity is still
                    // called with null, so it hears back on both branches of onSuccess.
                    if (!StringUtil.IsNull(data.message)) {
                        ToastUtils.shortToast(context, data.message);
                    }
                    activity.getArriveShopTimeSuccess(null);
                }
            }
        });
    }

}
