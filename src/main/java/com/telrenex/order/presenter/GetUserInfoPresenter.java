/*
 * Fetches the current user's profile and decides where the app goes next. On a success result with
 * data it stores the profile, optionally remembers the password flag, sets statistics base
 * parameters from the stored login result's mobile number, marks the session logged in, stores the
 * API url and opens MainInfoActivity, finishing the caller. A non-success result only shows a
 * toast and leaves the calling activity open, while a service error or exception sends the user to
 * LoginActivity and finishes the caller.
 */
package com.telrenex.order.presenter;

import android.app.Activity;
import android.content.Intent;

import com.telrenex.common.callback.ModelCallBackTest;
import com.telrenex.common.rqbean.base.RQBase;
import com.telrenex.common.rsbean.BizUserLoginResult;
import com.telrenex.common.rsbean.RSBase;
import com.telrenex.common.rsbean.RSUserInfo;
import com.telrenex.common.tools.ApiUrls;
import com.telrenex.common.tools.ApiUtils;
import com.telrenex.common.tools.SPStorage;
import com.telrenex.login.activity.LoginActivity;
import com.telrenex.order.activity.MainInfoActivity;
import com.alvovo.tools.storage.SharedPreferencesTools;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;
import com.alvovo.tools.datastatistic.YJPAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class GetUserInfoPresenter {
    /**
     * isRemPass is only written when true; false leaves any earlier stored value untouched.
     */
    public static void setUserInfo(Activity activity, boolean isRemPass){
        RQBase rqBase=new RQBase(activity);
        // The userId from RQBase is appended after File.separator, making it the last path
        // segment; no request body or parameters are passed.
        ApiUtils.get(activity, ApiUrls.获取用户信息.getUrl(activity)+ File.separator+rqBase.userId,null, new ModelCallBackTest(activity,false) {
            @Override
            protected Class<?> getModleClass() {
                return RSUserInfo.class;
            }

            @Override
            public void onSuccess(RSBase t) {
                RSUserInfo userInfo=(RSUserInfo)t;
                // Requires both a result of "success" and non-null data; either one missing goes
                // to the toast branch.
                if ("success".equals(t.result)&&userInfo.data!=null){
                    SPStorage.setUserInfo(activity,userInfo.data);
                    if (isRemPass){
                        SharedPreferencesTools.getSPInstance(activity).setSharedPreferenceBool("isRemPass",true);
                    }
                    // Mobile number and API url come from the login result stored earlier, not
                    // from this response, so that stored result must already exist.
                    BizUserLoginResult bizUserLoginResult= SPStorage.getBizUserResult(activity);
                    initYJPAcent(bizUserLoginResult.data.mobileNo);
                    SPStorage.setLogin(activity, true);
                    SPStorage.setApiUrl(activity, bizUserLoginResult.data.apiUrl);
                    Intent intent=new Intent(activity, MainInfoActivity.class);
                    // The main screen receives isOrderDelivery as true, and finish closes the
                    // calling screen so Back does not return to it.
                    intent.putExtra("isOrderDelivery",true);
                    activity.startActivity(intent);
                    activity.finish();
                }else {
                    // The toast prefers desc and falls back to message when StringUtil.IsNull
                    // reports desc as missing.
                    String msg = t.desc;
                    if (StringUtil.IsNull(msg)){
                        msg = t.message;
                    }
                    ToastUtils.longToast(activity, msg);
                }

            }

            @Override
            public void onSericeErr(RSBase t) {
                // A service error forces a fresh login: the caller is replaced by LoginActivity,
                // exactly as in the exception path below.
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }

            @Override
            public void onSericeExp(Exception e) {
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        });
    }

    /**
     * 设置数据统计的公共参数
     */
    private static void initYJPAcent(String phoneNumber){
        // The map holds a single "mobile" entry and replaces the base params passed to YJPAgent.
        Map<String, String> baseInfoMap = new HashMap<>();
        baseInfoMap.put("mobile", phoneNumber);
        YJPAgent.setBaseEventParams(baseInfoMap);
    }
}
