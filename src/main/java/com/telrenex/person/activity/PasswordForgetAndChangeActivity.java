/*
 * Hosts one screen for both changing and recovering a password, chosen by the int passwordType
 * extra. ActivityChangePassword owns the views and ChangePasswordOnCliclListener handles their
 * clicks; setDataSuccess is the exit point after a successful submission.
 */
package com.telrenex.person.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.telrenex.R;
import com.telrenex.common.base.BaseActivity;
import com.telrenex.common.interfaces.IBack;
import com.telrenex.common.tools.ApiConstants;
import com.telrenex.common.tools.SPStorage;
import com.telrenex.login.activity.LoginActivity;
import com.telrenex.person.service.ChangePasswordOnCliclListener;
import com.telrenex.person.viewmodel.ActivityChangePassword;

public class PasswordForgetAndChangeActivity extends BaseActivity implements IBack {

    public static final String PASSWORD_TYPE = "passwordType";

    private Context context;
    private ActivityChangePassword register;
    private ChangePasswordOnCliclListener listener;
    public int activityType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_change_password);
        context = this;
        receiveData();
        // Only the type equal to ApiConstants.PasswordPageType.修改密码 gets the change title; any
        // other value, including the -1 default when the extra is missing, is treated as a
        // forgotten password.
        super.init(activityType == ApiConstants.PasswordPageType.修改密码.type ? "修改密码" : "忘记密码");
        if (register == null) {
            register = new ActivityChangePassword(this);
            register.setOldPasswordShowOrHide(activityType);
        }
        if (listener == null) {
            listener = new ChangePasswordOnCliclListener(register,activityType, this);
        }
        register.setOnClickListener(this.listener);
    }

    private void receiveData() {
        activityType = getIntent().getIntExtra(PASSWORD_TYPE, -1);
    }

    @Override
    public void reload() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (register != null) {
            // Re-attached on every resume, so the mobile-number text listener is in place whenever
            // the screen is shown again.
            register.setMobileTextChangedListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Released before the base class tears the activity down.
        listener.destory();
        super.onDestroy();
    }

    @Override
    public void onActivityBackwards() {

    }

    public void setDataSuccess() {
        if (activityType == ApiConstants.PasswordPageType.修改密码.type) {
            // After a password change the saved login is cleared and LoginActivity starts on a
            // fresh task, which removes every earlier screen from the back stack; the
            // forgot-password path just closes this screen.
            SPStorage.setLogin(context, false);
            Intent intent = new Intent(context, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finish();
    }
}
