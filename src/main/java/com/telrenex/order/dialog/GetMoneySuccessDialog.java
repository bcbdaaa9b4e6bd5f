/*
 * Shows a settlement summary sheet, anchored to the bottom at full width and 70% of the screen
 * height, with the amount due and the amount actually collected. setShow fills both lines and
 * keeps a message string that is not displayed but is returned by getResultMoney. The one button
 * just closes the dialog. Every dismissal, by button or otherwise, notifies the listener's
 * onMarkSuccessClick.
 */
package com.telrenex.order.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.widgets.BaseDialog;
import com.alvovo.tools.utils.StringUtil;

/**
 * 结算dialog
 */
public class GetMoneySuccessDialog extends BaseDialog {
	private Context context;
	private TextView tv_order_need, tv_order_actual, tv_inform_customer;
	private String message;
	private OnConfirmClick listener;

	public GetMoneySuccessDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected int setContentView() {
		return R.layout.layout_get_money_success_dialog;
	}

	@Override
	protected void initViews(Window win) {
		tv_order_need = (TextView) win.findViewById(R.id.tv_order_need);
		tv_order_actual = (TextView) win.findViewById(R.id.tv_order_actual);
		tv_inform_customer = (TextView) win
				.findViewById(R.id.tv_inform_customer);

		dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				// The view is always null here, so listeners must not depend on it.
				onConfirmClick(null);
			}
		});

		tv_inform_customer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dissMiss();
			}
		});
	}

	public void setShow(double actualMoney, double needPay, String message) {
		this.message = message;

		// Amounts are appended as raw doubles, so 12.0 prints as "12.0" and 12.5 as "12.5", with
		// no fixed number of decimal places.
		tv_order_need.setText(StringUtil.setTextViewColor(
				StringUtil.TextColorType.黑色.type, "订单应收："
						+ StringUtil.getRMB() + needPay, "："));

		tv_order_actual.setText(StringUtil.setTextViewColor(
				StringUtil.TextColorType.黑色.type, "实际收款："
						+ StringUtil.getRMB() + actualMoney, "："));
	}

	public String getResultMoney() {
		return message;
	}

	@Override
	protected int setDialogWidth() {
		return SCREEN_WIDTH;
	}

	@Override
	protected int setDialogHeight() {
		// Integer arithmetic: a 1920 px tall screen gives 1920 * 7 / 10 = 1344 px.
		return SCREEN_HEIGHT * 7 / 10;
	}

	@Override
	protected int setDialogGravity() {
		return Gravity.BOTTOM;
	}

	public void onConfirmClick(View view) {
		if (listener != null) {
			listener.onMarkSuccessClick(view);
		}
	}

	/**
	 * 给dialog关闭设置监听
	 */
	public void setOnConfirmClickLisenter(OnConfirmClick lisenter) {

		listener = lisenter;
	}

	/**
	 * dialog关闭的监听
	 */
	public interface OnConfirmClick {
		void onMarkSuccessClick(View view);
	}
}
