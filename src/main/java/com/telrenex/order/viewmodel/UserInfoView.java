/*
 * Runs the user info screen of UserInfoActivity. The constructor binds the rows, routes every row
 * click to this object and hooks a developer-mode trigger onto the avatar. It then fills in the
 * name, address and version label from SPStorage. onClick dispatches by view ID to change
 * password, update check, message center, staff management or logout. Logout and a developer-mode
 * server switch both clear the stored login flag and finish the activity. The switch also changes
 * the API mode and the stored version, and broadcasts a "logout" action.
 */
package com.telrenex.order.viewmodel;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.rsbean.BizUserLoginResult;
import com.telrenex.common.rsbean.UserInfoVO;
import com.telrenex.common.rsbean.UserLoginInfoVO;
import com.telrenex.common.tools.ApiConstants;
import com.telrenex.common.tools.ApiUrls;
import com.telrenex.common.tools.SPStorage;
import com.telrenex.order.activity.UserInfoActivity;
import com.telrenex.person.activity.DeliveryManageActivity;
import com.telrenex.person.activity.MessageCenterActivity;
import com.telrenex.person.activity.PasswordForgetAndChangeActivity;
import com.yijiupi.component.developmodel.DevelopModel;
import com.yijiupi.component.developmodel.api.OnAuthUrlSwitchListener;
import com.yijiupi.component.developmodel.datavo.AuthUrlVo;

import java.util.List;

/**
 * des:UserInfoView
 */

public class UserInfoView implements View.OnClickListener, OnAuthUrlSwitchListener {

    /**
     * This is the concrete activity type rather than a plain Activity, because onClick calls its
     * checkUpdate method.
     */
    private UserInfoActivity activity;

    private TextView tv_deriver_name;//司机名称
    private TextView tv_address;//司机基地

    private View ll_change_password;//修改密码
    private View ll_check_update;//检查更新
    private TextView tv_current_version;//当前版本
    private View ll_message;//消息中心
    private View ll_helper;//帮助
    private View tv_exit;//退出
    private View ll_delivery_manage;//门店员工管理，仅仅是零售户会显示
    private View iv_person_image;

    public UserInfoView(UserInfoActivity activity) {
        this.activity = activity;
        tv_deriver_name = (TextView) activity.findViewById(R.id.tv_deriver_name);
        tv_address = (TextView) activity.findViewById(R.id.tv_address);
        ll_change_password = activity.findViewById(R.id.ll_change_password);
        ll_check_update = activity.findViewById(R.id.ll_check_update);
        ll_message = activity.findViewById(R.id.ll_message);
        ll_delivery_manage = activity.findViewById(R.id.ll_delivery_manage);
        ll_helper = activity.findViewById(R.id.ll_helper);
        tv_current_version = (TextView) activity.findViewById(R.id.tv_current_version);
        tv_exit = activity.findViewById(R.id.tv_exit);
        //开启开发者模式
        iv_person_image = activity.findViewById(R.id.iv_person_image);
        // The avatar view and this object, as OnAuthUrlSwitchListener, are handed to DevelopModel.
        // When a switch is made, DevelopModel calls onAuthUrlSwitch back.
        DevelopModel.stepIntoDevelopMode(iv_person_image, this);

        ll_change_password.setOnClickListener(this);
        ll_check_update.setOnClickListener(this);
        ll_message.setOnClickListener(this);
        ll_delivery_manage.setOnClickListener(this);
        ll_helper.setOnClickListener(this);
        tv_exit.setOnClickListener(this);

        // setUserInfo runs last, after every view it writes to has been found.
        setUserInfo();
    }

    private void setUserInfo() {
        BizUserLoginResult user = SPStorage.getBizUserResult(activity);//获取用户信息
        // The role list must not be null, because the loop calls size on it directly.
        List<String> userRole = UserLoginInfoVO.getUserRoleType(activity);
        UserInfoVO userInfoVO = SPStorage.getUserInfo(activity);

        boolean showDeliveryManage = false;
        for (int i = 0; i < userRole.size(); i++) {
            // Both sides are upper-cased, so the comparison ignores case; for example,
            // "retailShopkeeper" still matches. The loop keeps scanning after a match, which
            // leaves the result unchanged.
            if (TextUtils.equals("RetailShopkeeper".toUpperCase(), userRole.get(i).toUpperCase())) {
                showDeliveryManage = true;

            }
        }
        // The staff management row is only ever made visible here and never hidden, so for other
        // roles its visibility comes from the layout.
        if (showDeliveryManage) {
            ll_delivery_manage.setVisibility(View.VISIBLE);
        }
        // The name and address are written only when the login result, its data and the stored
        // user info are all present. Otherwise both texts keep their layout defaults.
        if (user != null && user.data != null && userInfoVO != null) {
            tv_deriver_name.setText(user.data.trueName);
            // The address text is built from the login data together with the store name taken
            // from the stored user info.
            tv_address.setText(user.data.getAddress(userInfoVO.getStoreName()));
        }
        String version = SPStorage.getAppVersionName(activity);
        // For example, a stored version name of "3.2.1" gives the label "当前版本 V3.2.1".
        tv_current_version.setText("当前版本 V" + version);
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ll_change_password) {
            Intent intent = new Intent(activity, PasswordForgetAndChangeActivity.class);
            intent.putExtra("passwordType", ApiConstants.PasswordPageType.修改密码.type);
            activity.startActivity(intent);

        } else if (viewId == R.id.ll_check_update) {
            activity.checkUpdate();

        } else if (viewId == R.id.ll_message) {
            activity.startActivity(new Intent(activity, MessageCenterActivity.class));
        } else if (viewId == R.id.ll_delivery_manage) {
            activity.startActivity(new Intent(activity, DeliveryManageActivity.class));

        } else if (viewId == R.id.ll_helper) {


        } else if (viewId == R.id.tv_exit) {
            setLogout();
        }
    }

    /**
     * 退出
     */

    private void setLogout() {
        // The login flag is cleared before finishing, so the next launch sees a logged-out state.
        SPStorage.setLogin(activity, false);
        // RESULT_OK reaches the activity that started this one for a result, which lets it react
        // to the logout.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onAuthUrlSwitch(AuthUrlVo authUrlVo) {
        // The steps run in order: switch the API mode, store the new version, clear the login
        // flag, broadcast "logout" to any registered receivers, then finish. Unlike setLogout, no
        // result code is set here.
        ApiUrls.setVersionType(authUrlVo.mode);//1、切换地址
        SPStorage.setAppVersion(authUrlVo.version);//2、切换版本
        SPStorage.setLogin(activity, false);//3、退出登录
        Intent intentBroadcast = new Intent();//4、登出
        intentBroadcast.setAction("logout");
        activity.sendBroadcast(intentBroadcast);
        activity.finish();//5、finish
    }
}
