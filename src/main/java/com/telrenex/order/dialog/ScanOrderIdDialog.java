/*
 * Shows a centered, full-width dialog alongside a ZBarView scanner, where the user can type an
 * order id, return to scanning, or toggle the flashlight. All three buttons report through one
 * onDialogBtnClick call that carries the clicked view, so the caller tells them apart by view.
 * Dismissals go to onDismissListener. turnOn and turnOff switch the scanner's flashlight, swap the
 * icon and label, and return the new state for the caller to keep.
 */
package com.telrenex.order.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.telrenex.R;
import com.telrenex.common.widgets.BaseDialog;
import com.alvovo.tools.utils.StringUtil;

public class ScanOrderIdDialog extends BaseDialog {
	private EditText et_orderid;
	private OnDialogButtonClick listener;
	private LinearLayout ll_edit, ll_back_scan, ll_open_or_close_light;
	private TextView tv_confirm_orderid, tv_light_text;
	private final ZBarView mQRCodeView;
	private ImageView iv_light_image;

	public ScanOrderIdDialog(Context context, ZBarView mQRCodeView) {
		super(context);
		this.mQRCodeView = mQRCodeView;
		// Registered in the constructor, but the listener is read only at dismiss time, so
		// setOnDialogClickLisenter may be called later; with no listener, a dismissal is ignored.
		dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				onDismissListener();
			}
		});
	}

	@Override
	protected int setContentView() {
		return R.layout.layout_scan_orderid_dialog;
	}

	@Override
	protected void initViews(Window win) {
		et_orderid = (EditText) win.findViewById(R.id.et_orderid);
		ll_edit = (LinearLayout) win.findViewById(R.id.ll_edit);
		ll_back_scan = (LinearLayout) win.findViewById(R.id.ll_back_scan);
		tv_confirm_orderid = (TextView) win.findViewById(R.id.tv_confirm_orderid);
		ll_open_or_close_light = (LinearLayout) win.findViewById(R.id.ll_open_or_close_light);
		iv_light_image = (ImageView) win.findViewById(R.id.iv_light_image);
		tv_light_text = (TextView) win.findViewById(R.id.tv_light_text);
		// The input area is sized to half the screen width, for example 540 px on a 1080 px wide
		// screen.
		ViewGroup.LayoutParams lp = ll_edit.getLayoutParams();
		lp.width = SCREEN_WIDTH / 2;
		ll_edit.setLayoutParams(lp);

		// Each button gets its own DialogOnClick, but each one only forwards the view, so they all
		// behave the same.
		ll_back_scan.setOnClickListener(new DialogOnClick());
		tv_confirm_orderid.setOnClickListener(new DialogOnClick());
		ll_open_or_close_light.setOnClickListener(new DialogOnClick());
	}

	@Override
	protected int setDialogWidth() {
		return SCREEN_WIDTH;
	}

	@Override
	protected int setDialogGravity() {
		return Gravity.CENTER;
	}

	private class DialogOnClick implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			onDialogClick(view);
		}
	}

	/**
	 * 手电筒控制
	 * true 开启
	 * false关闭
	 */
	public boolean turnOn() {
		mQRCodeView.openFlashlight(); // 打开闪光灯
		iv_light_image.setImageResource(R.mipmap.shoudiantongkai_ic);
		// The label names the opposite action, so the next tap can switch the light off again.
		tv_light_text.setText("关闭手电筒");
		return true;
	}

	public boolean turnOff() {
		mQRCodeView.closeFlashlight(); // 关闭闪光灯
		iv_light_image.setImageResource(R.mipmap.shoudiantongguan_ic);
		tv_light_text.setText("打开手电筒");
		return false;
	}

	public String getEditString() {
		return StringUtil.IsNotNull(et_orderid.getText().toString());
	}

	private void onDialogClick(View view) {
		if (listener != null) {
			listener.onDialogBtnClick(view);
		}
	}

	/**
	 * dialog消失时通知监听
	 */
	private void onDismissListener(){
		if (listener != null){
			listener.onDismissListener();
		}
	}

	/**
	 * 给dialog按钮设置点击事件
	 */
	public void setOnDialogClickLisenter(OnDialogButtonClick lisenter) {
		listener = lisenter;
	}

	/**
	 * dialog按钮点击的监听
	 */
	public interface OnDialogButtonClick {
		void onDialogBtnClick(View v);
		void onDismissListener();
	}
}
