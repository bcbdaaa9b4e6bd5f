/*
 * Drives the change-password and forgot-password screen by handling clicks on the views held by
 * ActivityChangePassword. It toggles password masking, requests an SMS code, validates the form
 * and posts the new password. Requesting a code disables the button, starts a 60 second countdown,
 * and stores the code from the send-code response in validateCode. Confirming runs nextSetup,
 * shows the host activity's progress state for 300 ms, then compares the typed code with the
 * stored one before posting. activityType picks between the change request, which carries the old
 * password, and the forget request, which carries the mobile number.
 */
package com.telrenex.person.service;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.telrenex.R;
import com.telrenex.common.base.BaseActivity;
import com.telrenex.common.callback.ModelCallback;
import com.telrenex.common.rqbean.RQChangePassword;
import com.telrenex.common.rqbean.RQForgetPassword;
import com.telrenex.common.rqbean.RQSendValidateCode;
import com.telrenex.common.rsbean.RSBase;
import com.telrenex.common.rsbean.RSSendValidateCode;
import com.telrenex.common.tools.ApiConstants;
import com.telrenex.common.tools.ApiUrls;
import com.telrenex.common.tools.ApiUtils;
import com.telrenex.person.activity.PasswordForgetAndChangeActivity;
import com.telrenex.person.viewmodel.ActivityChangePassword;
import com.alvovo.tools.controls.MyProgersssDialog_car;
import com.alvovo.tools.net.NetworkValidator;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;
import com.alvovo.tools.utils.ValidateUtils;

import okhttp3.Request;

public class ChangePasswordOnCliclListener extends BaseActivity implements View.OnClickListener {
	private int activityType;
	private PasswordForgetAndChangeActivity activity;
	private RQSendValidateCode rqSendValidateCode;
	private MyProgersssDialog_car dialog;
	private ActivityChangePassword layout;
	/**
	 * Shared by both eye icons: true while the passwords are masked. Either icon flips both fields
	 * and both icons together, so the two can never show different states.
	 */
	private boolean isHidden = true;
	private String mobile;
	/**
	 * Taken from the code field by nextSetup. The runnable in showProgersssDialog compares it
	 * against validateCode.
	 */
	private String inputValidatecode;
	/**
	 * Set only by the send-code success callback and null until then. nextSetup rejects an empty
	 * input, so confirming before any code has arrived always reports a wrong code.
	 */
	private String validateCode;

	public ChangePasswordOnCliclListener(ActivityChangePassword register,
	                                     int activityType, Context context) {
		this.layout = register;
		// The context must be a PasswordForgetAndChangeActivity; any other context makes this cast
		// throw ClassCastException.
		this.activity = (PasswordForgetAndChangeActivity) context;
		this.activityType = activityType;
		this.dialog = new MyProgersssDialog_car(context);
		rqSendValidateCode = new RQSendValidateCode(context);
	}

	@Override
	public void reload() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.img_password:
				//什么时候隐藏  isHidden==true   当显示密码的时候 点击隐藏，那么isHidden==false
				if (isHidden) {
					layout.img_switch.setImageResource(R.mipmap.ic_login_check);
					layout.img_old_switch.setImageResource(R.mipmap.ic_login_check);
					// HideReturnsTransformationMethod shows the text as typed, while
					// PasswordTransformationMethod in the else branch masks it with dots.
					layout.et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					layout.et_old_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					layout.img_switch.setImageResource(R.mipmap.ic_login_close);
					layout.img_old_switch.setImageResource(R.mipmap.ic_login_close);
					layout.et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
					layout.et_old_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				isHidden = isHidden ? false : true;
				break;
			case R.id.btn_register_validateCode:
				mobile = layout.et_mobile.getText().toString().trim();
				// The network check comes first, so when offline the network toast shows even if
				// the mobile field is empty.
				if (NetworkValidator.isNetworkConnected(activity)) {
					if (mobile.equals("")) {
						ToastUtils.shortToast(activity,
								R.string.please_et_mobile);
					} else if (ValidateUtils.Mobile(mobile)) {
						// The button is disabled before the request goes out, so repeated taps
						// during the countdown cannot send a second request.
						layout.btn_validateCode.setEnabled(false);
						setTimer();
						getValidateCode(mobile);
					} else {
						ToastUtils.shortToast(activity,
								R.string.mobile_is_error);
					}
				} else {
					ToastUtils.shortToast(activity, R.string.networknotuse);
				}
				break;
			// Same body as the img_password case and flips the same isHidden flag.
			case R.id.img_old_password:
				if (isHidden) {
					layout.img_switch.setImageResource(R.mipmap.ic_login_check);
					layout.img_old_switch.setImageResource(R.mipmap.ic_login_check);
					layout.et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					layout.et_old_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					layout.img_switch.setImageResource(R.mipmap.ic_login_close);
					layout.img_old_switch.setImageResource(R.mipmap.ic_login_close);
					layout.et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
					layout.et_old_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				isHidden = isHidden ? false : true;
				break;
			case R.id.tv_confirm:
				confirmPassword();
				break;
		}
	}

	private CountDownTimer countDownTimer;

	/**
	 * The first call builds a 60 second timer that ticks each second and is kept for reuse. onTick
	 * shows whole seconds left, using integer division; for example, 59,987 ms becomes 59.
	 */
	private void setTimer() {
		layout.setValidateCodeBtnShow(false);
		if (countDownTimer == null) {
			countDownTimer = new CountDownTimer(60 * 1000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					layout.btn_validateCode.setText(millisUntilFinished / 1000L
							+ "秒后重新获取");
				}

				@Override
				public void onFinish() {
					// The text is reset before setValidateCodeBtnShow(true) is called. That method
					// only enables the button when it shows exactly the default text, so reversing
					// these two lines would leave the button disabled.
					layout.btn_validateCode.setText("获取验证码");
					layout.setValidateCodeBtnShow(true);
				}
			};
		} else {
			// On later calls the existing timer is reused. Calling onTick directly writes the full
			// 60 onto the button at once, before start() restarts the count.
			countDownTimer.onTick(60 * 1000);
		}
		countDownTimer.start();
	}

	/**
	 * 下一步 验证数据
	 */
	private boolean nextSetup() {
		mobile = layout.et_mobile.getText().toString();
		inputValidatecode = layout.et_validateCode.getText().toString();
		String password = layout.et_password.getText().toString();
		String oldPassword = layout.et_old_password.getText().toString();
		if (StringUtil.IsNull(mobile)) {
			setFocusable(layout.et_mobile);
			ToastUtils.shortToast(activity,
					R.string.please_et_mobile);
			return false;
		}
		if (!ValidateUtils.Mobile(mobile)) {
			setFocusable(layout.et_mobile);
			ToastUtils.shortToast(activity,
					R.string.mobile_is_error);
			return false;
		}
		if (StringUtil.IsNull(inputValidatecode)) {
			ToastUtils.shortToast(activity,
					R.string.please_et_validatecode);
			return false;
		}
		// Both bounds are inclusive: a 5-character password is rejected, while 6 or 18 characters
		// pass.
		if (password.length() < 6 || password.length() > 18) {
			setFocusable(layout.et_password);
			ToastUtils.shortToast(activity,
					"密码不能小于6位或者大于18位");
			return false;
		}
		// The old password is checked only in change mode; in the other mode its row is hidden and
		// its content is ignored.
		if (activityType == ApiConstants.PasswordPageType.修改密码.type) {
			if (oldPassword.length() < 6 || oldPassword.length() > 18) {
				setFocusable(layout.et_old_password);
				ToastUtils.shortToast(activity,
						"密码不能小于6位或者大于18位");
				return false;
			}
		}
		return true;
	}

	/**
	 * The progress state is posted on the code field's handler and hidden again after 300 ms. The
	 * code comparison and the upload run only inside that delayed runnable, never straight from
	 * the click.
	 */
	private void showProgersssDialog() {
		activity.setProgersssDialogVisible(true);
		layout.et_validateCode.postDelayed(new Runnable() {
			@Override
			public void run() {
				activity.setProgersssDialogVisible(false);
				// TextUtils.equals returns false when validateCode is still null, instead of
				// throwing.
				if (TextUtils.equals(validateCode, inputValidatecode)) {
					confirmPasswordToService();
				} else {
					ToastUtils.shortToast(activity, "验证码错误");
				}
			}
		}, 300);
	}

	/**
	 * 确认，核对验证码
	 */
	private void confirmPassword() {
		if (!nextSetup()) return;
		showProgersssDialog();
	}

	//修改密码上传
	private void confirmPasswordToService() {
		String password = layout.et_password.getText().toString();
		if (activityType == ApiConstants.PasswordPageType.修改密码.type) {
			//根据oldPassWord切换到修改密码请求
			String oldPassWord = layout.et_old_password.getText().toString();
			RQChangePassword rqChangePassword = new
					RQChangePassword(activity, oldPassWord, password);
			rqChangePassword.code = layout.et_validateCode.getText().toString();
			ApiUtils.post(activity, ApiUrls.修改密码.getAuthorUrl(activity), rqChangePassword,
					callbackChangePassword);
		} else {
			String code = layout.et_validateCode.getText().toString();
			String phoneNum = layout.et_mobile.getText().toString();
			//根据没有oldPassWord切换到忘记密码请求
			RQForgetPassword rqForgetPassword = new RQForgetPassword(activity, code, phoneNum, password);
			ApiUtils.post(activity, ApiUrls.忘记密码.getAuthorUrl(activity), rqForgetPassword,
					callbackChangePassword);
		}

	}

	/**
	 * 显示对话框
	 */
	private void showDialog() {
		// The dialog is recreated if it is null, so showDialog works even after the field has been
		// cleared.
		if (dialog == null) {
			dialog = new MyProgersssDialog_car(activity);
		}
		dialog.show();
	}

	public void hideDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 请求焦点
	 */
	private void setFocusable(View view) {
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
	}

	/**
	 * 获取并显示验证码
	 *
	 * @param mobile 手机号码
	 */
	private void getValidateCode(String mobile) {
		rqSendValidateCode.mobileNo = mobile;
		ApiUtils.post(activity, ApiUrls.发送验证码.getAuthorUrl(activity), rqSendValidateCode,
				callbackValideCode);
	}

	/**
	 * Wraps each password request with the local progress dialog through before and after. On
	 * success it notifies the host via setDataSuccess; on a server error it shows the server's
	 * desc text.
	 */
	private ModelCallback callbackChangePassword = new ModelCallback(ModelCallback.UrlType.认证中心url.type) {
		@Override
		protected Class<?> getModleClass() {
			return RSBase.class;
		}

		@Override
		public void before(Request request) {
			showDialog();
		}

		@Override
		public void after() {
			hideDialog();
		}

		@Override
		public void onNetworknotvalide() {
			ToastUtils.shortToast(activity, "网络无连接");

		}

		@Override
		public void onSuccess(RSBase t) {
			ToastUtils.shortToast(activity, "密码修改成功");
			activity.setDataSuccess();
		}

		@Override
		public void onSericeErr(RSBase t) {
			ToastUtils.shortToast(activity, t.desc);

		}

		@Override
		public void onSericeExp(Exception e) {
			ToastUtils.shortToast(activity, "密码修改失败");
		}
	};
	/**
	 * 获取与处理验证码相应
	 */
	private ModelCallback callbackValideCode = new ModelCallback(ModelCallback.UrlType.认证中心url.type) {
		@Override
		protected Class<?> getModleClass() {
			return RSSendValidateCode.class;
		}

		@Override
		public void before(Request request) {
			showDialog();
		}

		@Override
		public void after() {
			hideDialog();
		}

		@Override
		public void onNetworknotvalide() {
			ToastUtils.shortToast(activity, "网络无连接");

		}

		@Override
		public void onSuccess(RSBase t) {
			// The code is stored only when the response was parsed as RSSendValidateCode, but the
			// sent toast appears either way.
			if (t instanceof RSSendValidateCode) {
				RSSendValidateCode rsSendValidateCode = (RSSendValidateCode) t;
				validateCode = rsSendValidateCode.validateCode;
			}
			ToastUtils.shortToast(activity, "验证码已发送");
		}

		@Override
		public void onSericeErr(RSBase t) {
			ToastUtils.shortToast(activity, t.desc);

		}

		@Override
		public void onSericeExp(Exception e) {
			ToastUtils.shortToast(activity, "短信验证失败");
		}
	};

	/**
	 * Cancelling and nulling the timer stops any further ticks from writing to the button. A later
	 * setTimer will then build a new timer.
	 */
	public void destory() {
		if (dialog != null) {
			dialog.dismiss();
		}
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}
}
