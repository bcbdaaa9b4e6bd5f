/*
 * Binds the login screen's widgets from the hosting Activity and keeps two UI flags, password
 * visibility and remember-password, each toggled together with its icon. The constructor looks
 * views up by id, so it must run after the Activity's content view is set; setListener then sends
 * clicks, username text and focus changes, and password key events to the LoginActivity. setShow
 * prefills the form from stored login info.
 */
package com.telrenex.login.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.rqbean.UserLoginInfo;
import com.telrenex.common.tools.SPStorage;
import com.telrenex.login.activity.LoginActivity;

public class LoginActivityView {
    public boolean isPwdVisible = false;
    public TextView tvforgetpwd;
    public ImageView imgrememberpwd;
    public TextView tvlogin;
    public ImageView imgpwdcheck;
    public EditText etpwd;
    public ImageView imgusernamedelete;
    public EditText etusrename;

    public ImageView iv_to_change_ip;

    public Context context;
    /**
     * Starts false. setShow sets it from stored info and rememberPWD flips it; the remember icon
     * is always updated alongside it.
     */
    public boolean isPwdRemember = false;//记住密码

    public LoginActivityView(Context context) {
        this.context = context;
        // Throws ClassCastException if the given context is not an Activity.
        Activity activity = (Activity) context;
        tvforgetpwd = (TextView) activity.findViewById(R.id.tv_forget_pwd);
        imgrememberpwd = (ImageView) activity.findViewById(R.id.img_remember_pwd);
        tvlogin = (TextView) activity.findViewById(R.id.tv_login);
        imgpwdcheck = (ImageView) activity.findViewById(R.id.img_pwd_check);
        etpwd = (EditText) activity.findViewById(R.id.et_pwd);
        imgusernamedelete = (ImageView) activity.findViewById(R.id.img_username_delete);
        etusrename = (EditText) activity.findViewById(R.id.et_usrename);

        iv_to_change_ip = (ImageView) activity.findViewById(R.id.iv_to_change_ip);

    }

    /**
     * LoginActivity must implement the click, text-watcher, key and focus-change listener
     * interfaces for these calls to compile.
     */
    public void setListener(LoginActivity listener) {
        imgusernamedelete.setOnClickListener(listener);
        imgpwdcheck.setOnClickListener(listener);
        tvlogin.setOnClickListener(listener);
        imgrememberpwd.setOnClickListener(listener);
        tvforgetpwd.setOnClickListener(listener);

        etusrename.addTextChangedListener(listener);
        etpwd.setOnKeyListener(listener);
        etusrename.setOnFocusChangeListener(listener);

    }

    /**
     * Fills the form from stored login info; the password only when it was chosen to be
     * remembered. When nothing is stored, the fields and the remember flag stay as they are.
     */
    public void setShow() {
        UserLoginInfo loginInfo = SPStorage.getUserLoginInfo(context);
        if (loginInfo != null){//如果有数据 就设置给登录框
            etusrename.setText(loginInfo.mobile);
            // Puts the cursor after the prefilled mobile number instead of at its start.
            etusrename.setSelection(etusrename.getText().length());
            // When the password was not remembered, the field is cleared rather than left holding
            // old text.
            etpwd.setText(loginInfo.isPwdRemember ? loginInfo.pwd : "");
            isPwdRemember = loginInfo.isPwdRemember;//记住登录的标识
            imgrememberpwd.setImageResource(loginInfo.isPwdRemember ? R.mipmap.ic_pitchon_pwd : R.mipmap.ic_pitchup_pwd);
        }
    }


    /**
     * 清空用户名输入框
     */
    public void emptyUsername() {
        etusrename.setText("");
        // Clearing the text also fires the TextWatcher registered in setListener.
        imgusernamedelete.setVisibility(View.GONE);
    }

    /**
     * 密码显示与否
     */
    public void checkPWD() {
        // Visible becomes masked via PasswordTransformationMethod; hidden becomes plain text via
        // HideReturnsTransformationMethod, with ic_login_check marking the visible state.
        if (isPwdVisible) {
            isPwdVisible = false;
            imgpwdcheck.setImageResource(R.mipmap.ic_login_close);
            etpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            isPwdVisible = true;
            imgpwdcheck.setImageResource(R.mipmap.ic_login_check);
            etpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());


        }
    }

    /**
     * 是否记住我
     */
    public void rememberPWD() {
        String usename = etusrename.getText().toString();
        String pwd = etpwd.getText().toString();
        // Only the flag and its icon change here; nothing is saved.
        if (isPwdRemember) {
            isPwdRemember = false;
            imgrememberpwd.setImageResource(R.mipmap.ic_pitchup_pwd);
        } else {
            isPwdRemember = true;
            imgrememberpwd.setImageResource(R.mipmap.ic_pitchon_pwd);
        }
    }
}
