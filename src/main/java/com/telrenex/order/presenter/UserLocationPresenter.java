/*
 * Saves a user's shop address or shop coordinates through two POST calls tied to a BaseActivity. A
 * successful address save returns the new latitude and longitude to the caller as an activity
 * result and closes the screen. The coordinate update goes through `modUserLocationCallback`,
 * whose handlers have empty bodies. That update therefore shows no progress dialog, toast or
 * result.
 */
package com.telrenex.order.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.telrenex.common.base.BaseActivity;
import com.telrenex.common.callback.ModelCallback;
import com.telrenex.common.rqbean.ModUserAddress;
import com.telrenex.common.rqbean.ModUserLocation;
import com.telrenex.common.rsbean.RSBase;
import com.telrenex.common.tools.ApiUrls;
import com.telrenex.common.tools.ApiUtils;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;

import okhttp3.Request;

public class UserLocationPresenter {


    /**
     * Every handler here is empty, so any request using this callback completes without visible
     * feedback.
     */
    ModelCallback modUserLocationCallback = new ModelCallback(){

        @Override
        protected Class<?> getModleClass() {
            return RSBase.class;
        }

        @Override
        public void before(Request request) {
        }

        @Override
        public void after() {
        }

        @Override
        public void onNetworknotvalide() {
        }

        @Override
        public void onSuccess(RSBase t) {
        }

        @Override
        public void onSericeErr(RSBase t) {
        }

        @Override
        public void onSericeExp(Exception e) {
        }
    };

    private BaseActivity activity;
    public UserLocationPresenter(BaseActivity activity){
        this.activity = activity;
    }

    /**
     * The parameter is final so the anonymous callback can read its latitude and longitude when
     * the reply arrives.
     */
    public void modUserAddress(final  ModUserAddress modUserAddress){
        ApiUtils.post(activity, ApiUrls.设置店铺地址信息.getUrl(activity), modUserAddress, new ModelCallback(){

            @Override
            protected Class<?> getModleClass() {
                return RSBase.class;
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
            public void onSuccess(RSBase t) {
                // A null reply or any `result` other than "success" falls to the else branch. A
                // successful save is also reported through `onSuccess`, not `onSericeErr`.
                if(t != null && TextUtils.equals(t.result,"success")){
                    ToastUtils.longToast(activity, "修改成功");
                    Intent intent =new Intent();
                    // The caller reads these two extras from the RESULT_OK intent; they come from
                    // the request, not the reply.
                    intent.putExtra("latitude",modUserAddress.latitude);
                    intent.putExtra("longitude",modUserAddress.longitude);
                    activity.setResult(Activity.RESULT_OK,intent);
                    activity.finish();
                }else{
                    // Falls back to the fixed failure text when the reply is null or its `message`
                    // is empty by StringUtil.IsNull.
                    String msg = t != null ? t.message : null;
                    if(StringUtil.IsNull(msg)){
                        msg = "修改失败";
                    }
                    ToastUtils.longToast(activity,msg);
                }
            }

            @Override
            public void onSericeErr(RSBase t) {
                ToastUtils.longToast(activity,t.desc);
            }

            @Override
            public void onSericeExp(Exception e) {
                ToastUtils.longToast(activity,"网络异常");
            }
        });
    }

    public void  modUserLocation(ModUserLocation modUserLocation){
        // Uses the shared silent callback, so the caller learns nothing about the outcome.
        ApiUtils.post(activity, ApiUrls.修改店铺经纬度信息.getUrl(activity), modUserLocation, modUserLocationCallback);
    }
}
