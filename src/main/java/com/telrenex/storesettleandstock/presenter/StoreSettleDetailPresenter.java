/*
 * Fetches the summary figures for one settlement batch and passes them to SettleDetailActivity's
 * bottom view, or toasts the server message when the reply is not usable.
 */
package com.telrenex.storesettleandstock.presenter;

import android.content.Context;

import com.telrenex.common.callback.ModelCallBackTest;
import com.telrenex.common.rsbean.RSBase;
import com.telrenex.common.rsbean.RSStoreSettleDetail;
import com.telrenex.common.tools.ApiUrls;
import com.telrenex.common.tools.ApiUtils;
import com.telrenex.storesettleandstock.activity.SettleDetailActivity;
import com.alvovo.tools.utils.ToastUtils;

import java.io.File;

public class StoreSettleDetailPresenter {
    private SettleDetailActivity activity;

    public StoreSettleDetailPresenter(SettleDetailActivity activity) {
        this.activity = activity;
    }

    public void getSettleInfo(final Context context, String transferSettleTaskId) {
        // The batch id is appended as a path segment: with id 123 the request goes to the base URL
        // plus "/123", since File.separator is "/" on Android. Only onSuccess is overridden here,
        // so other outcomes are left to ModelCallBackTest.
        ApiUtils.get(context, ApiUrls.结算批次结算详情批次统计值.getUrl(context) + File.separator + transferSettleTaskId, null, new ModelCallBackTest(context, false) {
            @Override
            protected Class<?> getModleClass() {
                return RSStoreSettleDetail.class;
            }
            @Override
            public void onSuccess(RSBase t) {
                RSStoreSettleDetail getData = (RSStoreSettleDetail) t;
                if (getData.result.equals("success") && getData.data != null ) {
                    activity.showBottomView(getData.data);
                } else {
                    ToastUtils.shortToast(context, t.message);
                }
            }

        });
    }

}
