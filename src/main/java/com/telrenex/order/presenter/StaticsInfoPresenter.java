/*
 * Fetches home-page statistics with a GET whose path segments come from the current user's RQBase
 * fields. The endpoint and segments depend on whether `isHaveYJPDriver` holds. The result is
 * pushed to MainInfoActivity, but only while that activity is still alive.
 */
package com.telrenex.order.presenter;

import com.telrenex.common.callback.ModelCallDataBack;
import com.telrenex.common.rqbean.base.RQBase;
import com.telrenex.common.rsbean.RSBaseData;
import com.telrenex.common.rsbean.StaticsInfo;
import com.telrenex.common.rsbean.UserLoginInfoVO;
import com.telrenex.common.tools.ApiUrls;
import com.telrenex.common.tools.ApiUtils;
import com.telrenex.order.activity.MainInfoActivity;
import com.alvovo.tools.utils.ToastUtils;

import java.io.File;

public class StaticsInfoPresenter {
    private MainInfoActivity activity;

    public StaticsInfoPresenter(MainInfoActivity activity){
        this.activity = activity;
    }

    public void getStaticsInfo(){
        RQBase baseChannel = new RQBase(activity);
        String url = ApiUrls.首页统计信息.getUrl(activity);
        // For example, cityId "12" and driverUserId "34" give the base URL followed by "/12/34",
        // since File.separator is "/" on Android.
        url = url + File.separator + baseChannel.cityId + File.separator + baseChannel.driverUserId;
        if (!UserLoginInfoVO.isHaveYJPDriver(activity)) {
            // When the check fails, this replaces the URL built above entirely, with a different
            // endpoint and only the driverUserId segment.
            url = ApiUrls.门店首页统计信息.getUrl(activity) + File.separator+baseChannel.driverUserId;
        }
        ApiUtils.get(activity, url, null, new ModelCallDataBack<StaticsInfo, RSBaseData<StaticsInfo>>(activity){
            @Override
            public void onSuccessData(StaticsInfo staticsInfo) {
                // Skips UI updates if the response arrives after the activity was finished; a null
                // statistics object instead produces a failure toast.
                if(hasContext()){
                    if(staticsInfo != null){
                        activity.setStaticsInfo(staticsInfo);
                    }else{
                        ToastUtils.longToast(activity, "统计信息获取失败");
                    }
                }
            }
        });
    }

    private boolean hasContext(){
        return activity != null && !activity.isFinishing();
    }
}
