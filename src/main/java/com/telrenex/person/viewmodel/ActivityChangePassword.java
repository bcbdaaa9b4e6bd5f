/*
 * Looks up the password screen's views on the given activity and manages two pieces of state:
 * whether the get-code button is enabled, and whether the old-password row is shown. On
 * construction, it fills the mobile field from stored login info when that info exists and locks
 * the field. Both the mobile watcher and the countdown's onFinish toggle the button through
 * setValidateCodeBtnShow.
 */
package com.telrenex.person.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.rqbean.UserLoginInfo;
import com.telrenex.common.tools.ApiConstants;
import com.telrenex.common.tools.SPStorage;
import com.telrenex.common.widgets.ChangeEditText;
import com.telrenex.person.activity.PasswordForgetAndChangeActivity;
import com.alvovo.tools.utils.ValidateUtils;

public class ActivityChangePassword {
	/**
	 * onFinish in ChangePasswordOnCliclListener writes this same text back. setValidateCodeBtnShow
	 * uses it to tell the idle state apart from a running countdown.
	 */
	public static final String verifyCodeBtnText="获取验证码";
	public ImageView img_back;
	//更换手机
	public EditText et_mobile;
	public TextView btn_validateCode;
	public ChangeEditText et_validateCode;
	//修改密码
	public LinearLayout ll_old_password;
	public EditText et_password;
	public EditText et_old_password;
	public ImageView img_switch,img_old_switch;
	private Context context;
	private TextView tv_confirm;

	public ActivityChangePassword(Context context) {
		this.context = context;
		// The context must be an Activity, because views are found through it.
		Activity view = ((Activity) context);
		img_back =(ImageView) view.findViewById(R.id.layout_back);
		et_mobile = (EditText) view.findViewById(R.id.et_register_mobile);
		btn_validateCode = (TextView) view.findViewById(R.id.btn_register_validateCode);
		et_validateCode = (ChangeEditText) view.findViewById(R.id.et_register_cuthcode);
		ll_old_password = (LinearLayout) view.findViewById(R.id.ll_old_password);
		et_password = (EditText) view.findViewById(R.id.et_register_pwd);
		et_old_password = (EditText) view.findViewById(R.id.et_old_pwd);
		img_switch = (ImageView) view.findViewById(R.id.img_password);
		img_old_switch = (ImageView) view.findViewById(R.id.img_old_password);
		tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
		setPhoneNumber();
	}
	//设置手机号码
	public void setPhoneNumber() {
		// When login info exists, the number is fixed and the code button is offered at once.
		// Otherwise the field is made editable and focused for typing.
		UserLoginInfo useinfo = SPStorage.getUserLoginInfo(context);
		if (useinfo != null) {
			et_mobile.setText(useinfo.mobile);
			et_mobile.setFocusable(false);
			et_mobile.setFocusableInTouchMode(false);
			setValidateCodeBtnShow(true);
		} else {
			et_mobile.setFocusable(true);
			et_mobile.setFocusableInTouchMode(true);
			et_mobile.requestFocus();

		}

	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		img_back.setOnClickListener(onClickListener);
		btn_validateCode.setOnClickListener(onClickListener);
		img_switch.setOnClickListener(onClickListener);
		img_old_switch.setOnClickListener(onClickListener);
		tv_confirm.setOnClickListener(onClickListener);
	}

	public void setValidateCodeBtnShow(boolean isShow) {
			// Appending "" turns the CharSequence into a String. For example, with "45秒后重新获取"
			// showing, a call with true returns early and the button stays disabled until the
			// countdown ends. A call with false always applies, even mid-countdown.
			String btnText_old=btn_validateCode.getText()+"";
			if(isShow&&!btnText_old.equals(verifyCodeBtnText)){//判断是否为验证码倒计时文本
				return;
			}
			int color = isShow?context.getResources().getColor(R.color.press_orange):
					context.getResources().getColor(R.color.textgray2_v2);
			btn_validateCode.setTextColor(color);
			btn_validateCode.setEnabled(isShow);
	}
//判断是否显示旧密码框
	public void setOldPasswordShowOrHide(int activityType) {
		// In change mode, the old-password row appears and img_switch is hidden, leaving
		// img_old_switch as the one toggle for both fields.
		if(activityType== ApiConstants.PasswordPageType.修改密码.type){
			ll_old_password.setVisibility(View.VISIBLE);
			img_switch.setVisibility(View.GONE);
		}else{
			ll_old_password.setVisibility(View.GONE);
		}
	}
	//手机号文本框变化监听 作用间距验证码获取按钮显示状态
	public void setMobileTextChangedListener(PasswordForgetAndChangeActivity of) {
		et_mobile.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, so the button follows the current validity of the trimmed
				// number.
				String mobile = et_mobile.getText().toString().trim();
				if (ValidateUtils.Mobile(mobile)) {
					setValidateCodeBtnShow(true);
				}else {
					setValidateCodeBtnShow(false);
				}
			}
		});
	}
}
