/*
 * Loads one page of store settlement batches for the record screen and hands the outcome back to
 * SettleRecordActivity. getSettleRecordList builds a request with a fixed page size and posts it.
 * The shared settleRecordCallback then drives the activity: it shows the progress dialog before
 * the call and hides loading after it. Depending on the reply, it passes the rows on and advances
 * the page, or shows a toast or an empty-state view.
 */
package com.telrenex.storesettleandstock.presenter;

import android.content.Context;

import com.telrenex.R;
import com.telrenex.common.callback.ModelCallback;
import com.telrenex.common.rqbean.RQStoreSettleRecord;
import com.telrenex.common.rsbean.RSBase;
import com.telrenex.common.rsbean.RSStoreSettleRecord;
import com.telrenex.common.tools.ApiUrls;
import com.telrenex.common.tools.ApiUtils;
import com.telrenex.storesettleandstock.activity.SettleRecordActivity;
import com.alvovo.tools.utils.ToastUtils;

import okhttp3.Request;

public class SettleRecordPresenter {
    private SettleRecordActivity activity ;
    public SettleRecordPresenter(SettleRecordActivity activity){
        this.activity = activity ;
    }
    public void getSettleRecordList(Context context , int currentPage ,int queryState){
        // The page size is fixed at 20, so a full page holds 20 rows; the page number and the
        // state filter come from the caller.
        RQStoreSettleRecord rqBase = new RQStoreSettleRecord(context ,20 , currentPage ,queryState);
        ApiUtils.post(context, ApiUrls.店铺结算批次查询.getUrl(context), rqBase, settleRecordCallback);
    }
    ModelCallback settleRecordCallback = new ModelCallback() {
        @Override
        protected Class<?> getModleClass() {
            return RSStoreSettleRecord.class;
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
            RSStoreSettleRecord settleRecord = (RSStoreSettleRecord) t;
            // A page counts as loaded only when result is "success" and the list has at least one
            // row. A success with a missing or empty list takes the else branch, the same as a
            // non-success result.
            if (settleRecord.result.equals("success") && settleRecord.data != null && settleRecord.data.settleTaskDTOList != null && settleRecord.data.settleTaskDTOList.size() > 0 ) {
                activity.setNoDataViewVisible(false);
                activity.setShow(settleRecord.data.settleTaskDTOList);
                // The activity's page counter moves only after rows were shown, never for an empty
                // or failed fetch.
                activity.setCurrentPage();
            } else {
                activity.setToastShow();
            }
        }
        @Override
        public void onSericeErr(RSBase t) {
            ToastUtils.longToast(activity,t.desc);
            // The list is replaced by the empty-state view carrying the server's desc text, which
            // the toast above also shows.
            activity.setNoDataViewShow(2 , t.desc ,R.mipmap.gongzi_empty_icon ,null , null ,null );
        }
        @Override
        public void onSericeExp(Exception e) {
            ToastUtils.longToast(activity,"网络异常");
            // The exception path gets only an Exception with no response body, so the empty-state
            // view uses fixed string resources instead of server text.
            activity.setNoDataViewShow(2 , activity.getString(R.string.salary_settle_reason_exp) ,R.mipmap.gongzi_empty_icon ,null , activity.getString(R.string.salary_settle_reason_web) ,null );
        }

    };

}
