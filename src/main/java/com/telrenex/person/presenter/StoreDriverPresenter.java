/*
 * Creates a new store driver or updates an existing one by posting the StoreDriverInfo directly as
 * the request body, and closes StoreDriverInfoActivity when the server answers success. Both
 * methods follow the same pattern: a ModelCallBackTest that parses RSBase, a toast for success,
 * and the server's message for any other result.
 */
package com.telrenex.person.presenter;

import android.content.Context;

import com.telrenex.common.callback.ModelCallBackTest;
import com.telrenex.common.rqbean.base.RQBase;
import com.telrenex.common.rsbean.RSBase;
import com.telrenex.common.rsbean.StoreDriverInfo;
import com.telrenex.common.tools.ApiUrls;
import com.telrenex.common.tools.ApiUtils;
import com.telrenex.person.activity.StoreDriverInfoActivity;
import com.alvovo.tools.utils.ToastUtils;

public class StoreDriverPresenter {
    private StoreDriverInfoActivity activity;

    public StoreDriverPresenter(StoreDriverInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * 新增司机
     */
    public void createDriver(final Context context, StoreDriverInfo storeDriverInfo) {
        new RQBase(context);
        ApiUtils.post(context, ApiUrls.新增易酒批零店铺司机.getUrl(context), storeDriverInfo, new ModelCallBackTest(context, false) {
            @Override
            protected Class<?> getModleClass() {
                return RSBase.class;
            }

            @Override
            public void onSuccess(RSBase rsBase) {
                // On any other result the activity stays open, so the entered driver data can be
                // corrected and sent again.
                if (rsBase.result.equals("success")) {
                    ToastUtils.shortToast(context, "司机创建成功！");
                    activity.finish();
                } else {
                    ToastUtils.shortToast(context, rsBase.message);
                }
            }
        });
    }

    /**
     * 修改司机信息
     */
    public void changeDriverInfo(final Context context, StoreDriverInfo storeDriverInfo) {
        ApiUtils.post(context, ApiUrls.修改门店司机信息.getUrl(context), storeDriverInfo, new ModelCallBackTest(context, false) {
            @Override
            protected Class<?> getModleClass() {
                return RSBase.class;
            }

            @Override
            public void onSuccess(RSBase rsBase) {
                // Same outcome handling as createDriver, but with an edit-specific success
                // message; the screen closes only on success.
                if (rsBase.result.equals("success")) {
                    ToastUtils.shortToast(context, "信息修改成功！");
                    activity.finish();
                } else {
                    ToastUtils.shortToast(context, rsBase.message);
                }
            }
        });
    }
}
