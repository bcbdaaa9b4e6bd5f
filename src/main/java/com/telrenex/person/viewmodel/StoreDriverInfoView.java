/*
 * Backs the add-or-edit delivery driver form of StoreDriverInfoActivity. It finds the name, phone
 * and password fields, sends confirm taps to the activity, and validates input before handing a
 * new StoreDriverInfo to StoreDriverPresenter. A null data argument means a new driver is being
 * created. Otherwise an existing driver is edited: the password becomes optional and the existing
 * storeDriverId is carried over. setShow prefills only the name and phone.
 */
package com.telrenex.person.viewmodel;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.rsbean.StoreDriverInfo;
import com.telrenex.person.activity.StoreDriverInfoActivity;
import com.telrenex.person.presenter.StoreDriverPresenter;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;

public class StoreDriverInfoView {
    private StoreDriverInfoActivity activity;
    private EditText et_driver_name;
    /**
     * 配送员电话 et_driver_call
     */
    private EditText et_driver_call;

    /**
     * 配送员密码  et_driver_password
     */
    private EditText et_driver_password;

    private TextView tv_confirm;



    /**
     *
     * @param activity
     * @param data 不为空时为修改配送员，密码输入框提示可不填写
     */
    public StoreDriverInfoView(StoreDriverInfoActivity activity,StoreDriverInfo data) {
        this.activity = activity;
        et_driver_name = ((EditText) activity.findViewById(R.id.et_driver_name));
        et_driver_call = ((EditText) activity.findViewById(R.id.et_driver_call));
        et_driver_password = ((EditText) activity.findViewById(R.id.et_driver_password));
        tv_confirm = ((TextView) activity.findViewById(R.id.tv_confirm));

        // The activity, not this view, receives confirm taps.
        tv_confirm.setOnClickListener(activity);

        if(data!=null){
            et_driver_password.setHint("修改密码时填写新密码，不修改无需填写。");
        }

    }

    public void setShow(StoreDriverInfo storeDriverInfo) {
        if(storeDriverInfo!=null){
            et_driver_name.setText(storeDriverInfo.name);
            // Places the cursor after the prefilled name.
            et_driver_name.setSelection(et_driver_name.getText().length());
            et_driver_call.setText(storeDriverInfo.mobileNum);
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast: name present, phone present,
     * phone format, then password.
     */
    public void confirmChange(StoreDriverInfo data, StoreDriverPresenter presenter) {
        if(StringUtil.IsNull(et_driver_name.getText().toString())){
            ToastUtils.shortToast(activity,"请输入配送员姓名");
            return;
        }

        if(StringUtil.IsNull(et_driver_call.getText().toString())){
            ToastUtils.shortToast(activity,"请输入配送员手机号");
            return;
        }

        if(!isMobile(et_driver_call.getText().toString().trim())){
            ToastUtils.shortToast(activity,"请输入正确的手机号");
            return;
        }



        // An empty password fails only when adding. When editing it passes, and an empty string is
        // sent as the password. A non-empty password is trimmed and rejected below 6 characters,
        // so "abc12" stops here.
        if(StringUtil.IsNull(et_driver_password.getText().toString())){
            if(data==null){
                ToastUtils.shortToast(activity,"请输入密码");
                return;
            }
        }else{
            if(et_driver_password.getText().toString().trim().length()<6){
                ToastUtils.shortToast(activity,"密码必须是6-18位");
                return;
            }
        }



        // Every value is trimmed before it is sent, so leading and trailing spaces are dropped.
        StoreDriverInfo putData = new StoreDriverInfo(activity);
        putData.name = et_driver_name.getText().toString().trim();
        putData.mobileNum = et_driver_call.getText().toString().trim();
        putData.password =  et_driver_password.getText().toString().trim();
        if(data==null){
//            新增
            presenter.createDriver(activity,putData);

        }else{
//            修改
            putData.storeDriverId = data.storeDriverId;

            presenter.changeDriverInfo(activity,putData);

        }
    }

    /**
     * 匹配手机号
     * @param number
     * @return
     */
    public static boolean isMobile(String number) {
        String num = "[1][34578]\\d{9}";// "[1]"代表第1位为数字1，"[34578]"代表第二位可以为3、4、5、7、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        if (TextUtils.isEmpty(number)) {
            return false;
        } else {
            // matches() requires the whole string to fit the pattern. For example, "13812345678"
            // passes, while "12812345678" and any 10-digit number fail.
            return number.matches(num);
        }
    }


}
