/*
 * Runs the app-version check and the automatic login that follows it. getAppInfo posts the
 * app-info request, then compareVersion saves the reply and compares its currentVersion with the
 * locally stored version. A higher server version opens NewUpdateDialog; otherwise the flow
 * continues. isUserCheckVersion picks the mode: when true, outcomes are shown only as toasts; when
 * false, server errors, exceptions and an up-to-date version lead to LoginActivity or to login.
 * login either logs in again with saved credentials or opens LoginActivity and finishes the host
 * activity.
 */
package com.telrenex.login.presenter;

import android.content.Intent;

import com.telrenex.common.base.BaseActivity;
import com.telrenex.common.callback.ModelCallback;
import com.telrenex.common.rqbean.RQAppInfo;
import com.telrenex.common.rqbean.RQlogin;
import com.telrenex.common.rqbean.UserLoginInfo;
import com.telrenex.common.rsbean.BizUserLoginResult;
import com.telrenex.common.rsbean.RSAppInfo;
import com.telrenex.common.rsbean.RSBase;
import com.telrenex.common.tools.ApiUrls;
import com.telrenex.common.tools.ApiUtils;
import com.telrenex.common.tools.SPStorage;
import com.telrenex.common.widgets.NewUpdateDialog;
import com.telrenex.login.activity.LoginActivity;
import com.telrenex.order.presenter.GetUserInfoPresenter;
import com.alvovo.tools.okhttp.utils.LogUtils;
import com.alvovo.tools.storage.SharedPreferencesTools;
import com.alvovo.tools.utils.ToastUtils;
import com.alvovo.tools.datastatistic.YJPAgent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class LoginActivityPersenter {
    private BaseActivity activity;
    private boolean isUserCheckVersion;//是否手动刷新本地app版本号

    public LoginActivityPersenter(BaseActivity activity, boolean isUserCheckVersion) {
        this.activity = activity;
        this.isUserCheckVersion = isUserCheckVersion;
    }

    //获取新版信息
    public void getAppInfo() {
        RQAppInfo rqAppInfo = new RQAppInfo(activity);
        // before and after are empty, so no progress is shown during this request.
        ApiUtils.post(activity, ApiUrls.获取APP基础信息.getAuthorUrl(activity), rqAppInfo, new ModelCallback() {
            @Override
            protected Class<?> getModleClass() {
                return RSAppInfo.class;
            }

            @Override
            public void before(Request request) {

            }

            @Override
            public void after() {

            }

            @Override
            public void onNetworknotvalide() {
                // Shows only a toast in either mode; the host activity stays open and nothing
                // navigates.
                ToastUtils.longToast(activity, "网络无连接");
            }

            @Override
            public void onSuccess(RSBase t) {
                RSAppInfo rsAppInfo = (RSAppInfo) t;
                // A null reply does nothing, with no navigation in either mode.
                if (rsAppInfo != null) {
                    //版本比较
                    compareVersion(rsAppInfo);
                }
            }

            @Override
            public void onSericeErr(RSBase t) {
                // In manual mode the server's message is shown as a toast; in automatic mode the
                // login screen replaces the host activity.
                if (isUserCheckVersion) {
                    ToastUtils.shortToast(activity, t.message);
                } else {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }

            @Override
            public void onSericeExp(Exception e) {
                if (isUserCheckVersion) {
                    ToastUtils.shortToast(activity, "网络错误");
                } else {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        });
    }


    /**
     * 比较版本号,并且去更新app
     *
     * @param rsAppInfo
     */
    private void compareVersion(RSAppInfo rsAppInfo) {
        // The app info is saved before any parsing, so it is kept even when the comparison below
        // throws.
        SPStorage.setAppInfo(activity, rsAppInfo);
        try {
            // Integer.valueOf throws NumberFormatException on a null or non-numeric string, and
            // that exception is handled by the catch below. For example, a server version of 12
            // against a stored 11 opens the update dialog, while 11 against 11 does not.
            int newVersionCode = Integer.valueOf(rsAppInfo.currentVersion);
            int oldVersionCode = Integer.valueOf(SPStorage.getAppVersion(activity));
            LogUtils.d("UPDATE", "new:" + newVersionCode + ";old:" + oldVersionCode);
            //升级app
            if (newVersionCode > oldVersionCode) {
                createUpdateDialog(rsAppInfo);
            } else {
                if (isUserCheckVersion) {
                    ToastUtils.shortToast(activity, "当前版本是最新版本");
                } else {
                    LogUtils.d("UPDATE", "版本相同");
                    login();
                }
            }
        } catch (Exception e) {
            // Any exception thrown inside the try, including from the two parses, gives a toast in
            // manual mode and a call to login in automatic mode.
            if (isUserCheckVersion) {
                ToastUtils.shortToast(activity, "检查版本失败");
            } else {
                LogUtils.d("UPDATE", "exception:" + e.toString());
                login();
            }
        }
    }

    //用户记住的用户名登陆
    private void login() {
        // A silent login needs the isRemPass preference, saved info with isPwdRemember set, and
        // SPStorage.isLogin all to be true; if any is missing, LoginActivity is opened instead.
        boolean flag = SharedPreferencesTools.getSPInstance(activity).getSharedPreferenceBool("isRemPass");
        LogUtils.d("TestIn", "flag : " + flag);
        if (flag) {
            UserLoginInfo info = SPStorage.getUserLoginInfo(activity);
            // 上次登录选了记住密码，且之后没有退出登录
            if (info != null && info.isPwdRemember && SPStorage.isLogin(activity)) {
                // Reuses the mobile number and password stored by LoginActivity when the user last
                // logged in.
                RQlogin rQlogin = new RQlogin(activity, info.mobile, info.pwd, "203.0.113.1");
                ApiUtils.post(activity, ApiUrls.司机端登陆.getAuthorUrl(activity), rQlogin, new ModelCallback() {
                    @Override
                    protected Class<?> getModleClass() {
                        return BizUserLoginResult.class;
                    }

                    @Override
                    public void before(Request request) {

                    }

                    @Override
                    public void after() {

                    }

                    @Override
                    public void onNetworknotvalide() {
                        // With no network this shows only a toast and does not open LoginActivity,
                        // so the host activity stays on screen.
                        ToastUtils.longToast(activity, "网络无连接");
                    }

                    @Override
                    public void onSuccess(RSBase t) {
                        BizUserLoginResult bizUserLoginResult = (BizUserLoginResult) t;
                        // A null result or null data sends the user to the login screen, the same
                        // as a denied user.
                        if (bizUserLoginResult != null && bizUserLoginResult.data != null) {
                            if (!bizUserLoginResult.data.isDeliveryUser()) {
                                ToastUtils.longToast(activity, "该用户没有登录权限");
                                Intent intent = new Intent(activity, LoginActivity.class);
                                activity.startActivity(intent);
                                activity.finish();
                            } else {
                                SPStorage.setBizUserResult(activity, bizUserLoginResult);
                                // The remember flag is passed as false on this path, whereas
                                // LoginActivity passes the user's own choice.
                                GetUserInfoPresenter.setUserInfo(activity, false);
                            }
                        } else {
                            Intent intent = new Intent(activity, LoginActivity.class);
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    }

                    @Override
                    public void onSericeErr(RSBase t) {
                        // A server error or an exception drops back to the manual login screen and
                        // closes the host activity.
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
            } else {
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * 初始化YJPAgent
     *
     * @param mobileNo 电话
     */
    private void initYJPAcent(String mobileNo) {
        // Sets the number under the key mobile as YJPAgent's base event parameters.
        Map map = new HashMap();
        map.put("mobile", mobileNo);//用户手机号
        YJPAgent.setBaseEventParams(map);//公共参数接口
    }

    private void createUpdateDialog(RSAppInfo rsAppInfo) {
        // No login call follows this dialog here, so any further step after an update prompt is
        // left to NewUpdateDialog.
        new NewUpdateDialog(activity, rsAppInfo, isUserCheckVersion).show();
    }

}
