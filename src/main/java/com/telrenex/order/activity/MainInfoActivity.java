/*
 * Home information screen. onCreate makes the status bar translucent, registers a push alias and
 * tag from the stored login result, and may open MainActivity straight away. The presenter fetches
 * statistics on every onStart and hands them back through setStaticsInfo. Logout runs from a
 * broadcast with action "logout" or from a successful result with request code 1; it removes the
 * push alias and tag and restarts at the login screen. Two back presses within two seconds clear
 * the login flag and kill the process.
 */
package com.telrenex.order.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.telrenex.R;
import com.telrenex.common.base.BaseActivity;
import com.telrenex.common.rsbean.BizUserLoginResult;
import com.telrenex.common.rsbean.StaticsInfo;
import com.telrenex.common.rsbean.UserLoginInfoVO;
import com.telrenex.common.tools.SPStorage;
import com.telrenex.login.activity.LoginActivity;
import com.telrenex.order.presenter.StaticsInfoPresenter;
import com.telrenex.order.viewmodel.MainInfoView;
import com.alvovo.tools.utils.ExitApplication;
import com.alvovo.tools.utils.ToastUtils;
import com.yijiupi.push.bean.TagAliasBean;
import com.yijiupi.push.manager.YJPPushManager;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 *<p/>首页信息界面
 */
public class MainInfoActivity extends BaseActivity {

    private MainInfoView view;
    private StaticsInfoPresenter presenter;
    /**
     * Both push beans stay null when onCreate finds no stored login result, and the unregister
     * calls then receive them as they are.
     */
    private TagAliasBean tagBean;     // 新增的Tag
    private TagAliasBean aliasBean;   // 新增的Alias
    private UpdateCountBroadcastReceiver receiver;
    /**
     * Set by the first back press and reset by a timer thread after 2000 ms; a second press while
     * it is true exits.
     */
    private boolean isQuit = false;
    /**
     * Used both as the IntentFilter action and as the action compared in onReceive.
     */
    public static final String REQUEST_CODE_LOGOUT = "logout";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_info);

        //透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            win.setAttributes(winParams);
        }
        view = new MainInfoView(this);
        view.setStatusBarHeight(getStatusBarHeight());
        presenter = new StaticsInfoPresenter(this);

        BizUserLoginResult bizUserLoginResult = SPStorage.getBizUserResult(this);
        if (bizUserLoginResult != null) {
            registerJPush(bizUserLoginResult);
        }
        // MainActivity opens on top of this screen only when the extra is true and the user is not
        // a retail shopkeeper.
        boolean isOrderDelivery = getIntent().getBooleanExtra("isOrderDelivery",false);
        if(isOrderDelivery && !UserLoginInfoVO.isHaveRetailShopkeeper(this))
            startActivity(new Intent(this,MainActivity.class));

        // The receiver is registered here and unregistered in onDestroy, so it listens for the
        // whole life of the activity.
        IntentFilter filter = new IntentFilter();
        filter.addAction(REQUEST_CODE_LOGOUT);
        receiver = new UpdateCountBroadcastReceiver();
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Statistics are fetched again each time the screen becomes visible.
        if(presenter != null){
            presenter.getStaticsInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(receiver!=null){
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void reload() {
    }
    /**
     * 获取状态栏高度
     * @return
     */
    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension; if it is not found, 0 is returned.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 用户信息等统计信息
     * @param staticsInfo
     */
    public void setStaticsInfo(StaticsInfo staticsInfo){
        view.setStaticsInfo(staticsInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 with RESULT_OK means a child screen asked to log out.
        if(resultCode == Activity.RESULT_OK && requestCode == 1){
            logout();
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 退出登陆
     */
    private void logout(){
        unregisterAliasAndTag();
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK starts the login screen in a fresh task with the old
        // task cleared. ExitApplication is then asked to finish every activity except
        // LoginActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        ExitApplication.getInstance().finishOtherActivity(LoginActivity.class);
    }

    /**
     * 注册推送的别名和标签
     */
    private void registerJPush(BizUserLoginResult bizUserLoginResult){
        aliasBean = new TagAliasBean();
        tagBean = new TagAliasBean();
        aliasBean.action = TagAliasBean.ActionEnum.添加Alias;
        // The alias comes from userId and cityId, while the single tag joins mobileNo and cityId
        // with an underscore; these same bean objects are later used to unregister.
        aliasBean.alias = bizUserLoginResult.data.userId + bizUserLoginResult.data.cityId;
        Log.d("YJP_PUSH", "JPush_alias:" + aliasBean.alias);
        YJPPushManager.getInstance().registerAlias(this, aliasBean);
        Set<String> tag  = new LinkedHashSet<>();
        tag.add(bizUserLoginResult.data.mobileNo + "_" + bizUserLoginResult.data.cityId);
        tagBean.action = TagAliasBean.ActionEnum.添加Tag;
        tagBean.tags = tag;
        Log.d("YJP_PUSH", "JPush_tags:" + tagBean.tags);
        YJPPushManager.getInstance().registerTag(this, tagBean);
    }
    /**
     * 注销推送的别名和标签
     */
    private void unregisterAliasAndTag(){
        YJPPushManager.getInstance().unregisterAlias(this, aliasBean);
        YJPPushManager.getInstance().unregisterTag(this, tagBean);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first press shows a toast and starts a 2000 ms timer; only a second press before the
        // timer fires exits.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            //判断是够按了两次返回键
            if (!isQuit) {
                isQuit = true;
                ToastUtils.shortToast(this, "再按一次返回键退出程序");
                final Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer thread. Cancelling the timer inside the task lets its
                        // thread end after this single run.
                        isQuit = false;
                        timer.cancel();
                    }
                };
                timer.schedule(task, 2000);
            } else {
                // The login flag is saved as false and the push tag and alias are removed before
                // the process is killed, so both happen before exit.
                SPStorage.setLogin(this, false);
                //注销推送的别名和标签
                YJPPushManager.getInstance().unregisterTag(this, tagBean);
                YJPPushManager.getInstance().unregisterAlias(this, aliasBean);
                //退出进程
                int mPid = android.os.Process.myPid();
                android.os.Process.killProcess(mPid);
            }
            // Back key events are reported as handled, so the default back behaviour never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 接收退出登录的广播
    public class UpdateCountBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again because onReceive can be reached by any intent the
            // receiver is given.
            if (TextUtils.equals(intent.getAction(), REQUEST_CODE_LOGOUT)){
                logout();
            }
        }
    }
}
