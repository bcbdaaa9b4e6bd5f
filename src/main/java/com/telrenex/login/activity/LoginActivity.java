/*
 * Runs the login screen, with LoginActivityView holding the input fields and sending clicks, text
 * changes, the Enter key and focus changes back to this activity. The login button or Enter goes
 * through toLogin, which requires both fields to be non-empty before reload posts the entered
 * mobile number and password to the ApiUrls.司机端登陆 endpoint. loginCallback handles the reply. On
 * success it rejects users for whom isDeliveryUser is false, then saves the login result, login
 * info, login flag and returned apiUrl through SPStorage and hands over to GetUserInfoPresenter.
 * Server errors, exceptions and a missing network are shown as toasts.
 */
package com.telrenex.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.telrenex.R;
import com.telrenex.common.base.BaseActivity;
import com.telrenex.common.callback.ModelCallback;
import com.telrenex.common.rqbean.RQlogin;
import com.telrenex.common.rqbean.UserLoginInfo;
import com.telrenex.common.rsbean.BizUserLoginResult;
import com.telrenex.common.rsbean.RSBase;
import com.telrenex.common.tools.ApiConstants;
import com.telrenex.common.tools.ApiUrls;
import com.telrenex.common.tools.ApiUtils;
import com.telrenex.common.tools.SPStorage;
import com.telrenex.login.viewmodel.LoginActivityView;
import com.telrenex.order.presenter.GetUserInfoPresenter;
import com.telrenex.person.activity.PasswordForgetAndChangeActivity;
import com.alvovo.tools.controls.MyProgersssDialog_car;
import com.alvovo.tools.storage.SharedPreferencesTools;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;
import com.alvovo.tools.utils.ValidateUtils;
import com.alvovo.tools.datastatistic.YJPAgent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Passed to LoginActivityView.setListener in initView, so this one object acts as the text, key,
 * focus and click listener for the view's controls.
 */
public class LoginActivity extends BaseActivity implements TextWatcher, View.OnKeyListener, View.OnFocusChangeListener {
    public Context context;
    public LoginActivityView view;

    /**
     * Shown in loginCallback.before and hidden in after; both check for null first, so the request
     * still goes ahead when no dialog is set.
     */
    public MyProgersssDialog_car dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        context = this;
        // Every handler below reads fields of this view, so it must exist before init and setShow
        // run and before any event can arrive.
        view = new LoginActivityView(context);
        view.setListener(this);
        init("登录");
        setiBackvisibility(View.GONE);
        view.setShow();//登陆dialog
    }

    /**
     * Reads both fields at the moment of sending and does no empty check of its own; toLogin does
     * that check before calling here.
     */
    @Override
    public void reload() {
        String mobileNo = view.etusrename.getText().toString();
        String password = view.etpwd.getText().toString();
        RQlogin rQlogin = new RQlogin(context, mobileNo, password, "203.0.113.1");
        ApiUtils.post(context, ApiUrls.司机端登陆.getAuthorUrl(context), rQlogin, loginCallback);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity handles the click first, then the IDs below are matched; any other ID does
        // nothing further here.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.img_username_delete) {//删除登陆面板登陆名
            view.emptyUsername();
        } else if (id == R.id.img_pwd_check) {//显示密码
            view.checkPWD();
        } else if (id == R.id.img_remember_pwd) {//记住密码
            view.rememberPWD();
        } else if (id == R.id.tv_forget_pwd) {
            //忘记密码
            goToForgetPassword();
        } else if (id == R.id.tv_login) {//登录
            toLogin();
        }
    }

    /**
     * 登陆
     */
    private void toLogin() {
        // When either field is empty, only a toast is shown and no request is made;
        // StringUtil.IsNull decides what counts as empty.
        if (StringUtil.IsNull(view.etusrename.getText().toString())
                || StringUtil.IsNull(view.etpwd.getText().toString())) {
            ToastUtils.shortToast(context, "请输入账号密码！");
        } else {
            reload();
        }
    }

    /**
     * 忘记密码
     */
    private void goToForgetPassword() {
        Intent intent = new Intent(context, PasswordForgetAndChangeActivity.class);
        // The extra carries the 忘记密码 value of ApiConstants.PasswordPageType to the page being
        // opened.
        intent.putExtra("passwordType", ApiConstants.PasswordPageType.忘记密码.type);
        context.startActivity(intent);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The delete icon is made visible before every edit, and onTextChanged hides it again when
        // the edit leaves the text empty. For example, deleting the last character first shows the
        // icon here, then onTextChanged sees "" and hides it.
        view.imgusernamedelete.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //正在改变

        if (StringUtil.IsNull(s.toString())) {
            view.imgusernamedelete.setVisibility(View.GONE);
        } else {
            view.imgusernamedelete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 设置用户名和密码
     *
     * @param uName    用户名
     * @param password 密码
     */
    private void setUserNameAndPass(String uName, String password) {
        // Writes only when the isRemPass preference is already true, and onSuccess calls this only
        // when view.isPwdRemember is set, so both must hold. The values go in under the keys uname
        // and password.
        boolean flag = SharedPreferencesTools.getSPInstance(context).getSharedPreferenceBool("isRemPass");
        if (flag) {
            Map<String, String> params = new HashMap<>();
            params.put("uname", uName);
            params.put("password", password);
            SharedPreferencesTools.getSPInstance(context).setSharedPreferencesUp(params);
        }
    }

    private void initYJPAcent(String mobileNo) {
        Map map = new HashMap();
        map.put("mobile", mobileNo);//用户手机号
        YJPAgent.setBaseEventParams(map);//公共参数接口
    }

    /**
     * Shared by every login request that reload sends; getModleClass names BizUserLoginResult, the
     * type onSuccess casts the result to.
     */
    public ModelCallback loginCallback = new ModelCallback() {
        @Override
        protected Class<?> getModleClass() {
            return BizUserLoginResult.class;
        }

        @Override
        public void before(Request request) {
            if (dialog != null) {
                dialog.show();
            }
        }

        @Override
        public void after() {
            if (dialog != null) {
                dialog.hide();
            }
        }

        @Override
        public void onNetworknotvalide() {
            ToastUtils.longToast(context, "网络无连接");
        }

        @Override
        public void onSuccess(RSBase t) {
            BizUserLoginResult bizUserLoginResult = (BizUserLoginResult) t;
            // A null result or null data ends here without a toast or any saved state.
            if (bizUserLoginResult != null && bizUserLoginResult.data != null) {
                // A user who fails isDeliveryUser gets only a toast; nothing is saved and the
                // login flag is left as it was.
                if (!bizUserLoginResult.data.isDeliveryUser()) {
                    ToastUtils.longToast(context, "该用户没有登录权限");
                } else {
                    SPStorage.setBizUserResult(context, bizUserLoginResult);
                    // The fields are read again here, when the reply arrives, rather than taken
                    // from the request that was sent.
                    String mobile = view.etusrename.getText().toString();
                    String pwd = view.etpwd.getText().toString();
                    // The password is kept only when remember is on. For example, with
                    // isPwdRemember false the info stores the mobile number, an empty password and
                    // false.
                    UserLoginInfo userLoginInfo = new UserLoginInfo(mobile, view.isPwdRemember ? pwd : "", view.isPwdRemember);
                    SPStorage.setUserLoginInfo(context,userLoginInfo);
                    SPStorage.setLogin(context, true);//设置登录状态
                    if (view.isPwdRemember) {
                        setUserNameAndPass(mobile, pwd);//设置用户名密码
                    }
                    // The returned apiUrl is saved before the hand-off on the next line.
                    SPStorage.setApiUrl(context,bizUserLoginResult.data.apiUrl);//设置环境地址
                    GetUserInfoPresenter.setUserInfo(LoginActivity.this,view.isPwdRemember);
                }
            }
        }

        @Override
        public void onSericeErr(RSBase t) {
            // desc is preferred, and message is used only when IsNull reports desc as empty.
            String msg = t.desc;
            if (StringUtil.IsNull(msg)) {
                msg = t.message;
            }
            ToastUtils.longToast(context, msg);
        }

        @Override
        public void onSericeExp(Exception e) {
            ToastUtils.longToast(context, "网络异常");
        }
    };


    /**
     * 监听回车，登录操作
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only an Enter key-down is handled and consumed; key-up and every other key return false.
        // Inside this method, view is the View parameter, not the LoginActivityView field.
        boolean consume = false;
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The soft keyboard is hidden only when the input method reports itself active, before
            // the login check runs.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            }
            toLogin();
            consume = true;
        }
        return consume;
    }

    /**
     * 用户名edit焦点改变事件  ---mobile
     *
     * @param hasFocus
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Runs only when focus is lost. A field that is blank after trimming gives no toast, and a
        // non-blank one that fails ValidateUtils.Mobile shows mobile_is_error.
        if (!hasFocus) {
            String mobile = view.etusrename.getText().toString().trim();
            if (!mobile.equals("")) {
                if (!ValidateUtils.Mobile(mobile)) {
                    ToastUtils.shortToast(context, R.string.mobile_is_error);
                }
            }
        }
    }
}
