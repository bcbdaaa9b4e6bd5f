/*
 * Shows a full-width dialog anchored to the bottom at half the screen height, where the user picks
 * a failure or delay reason from a two-column grid; a free-text field can take input only when the
 * "其他" entry is chosen. initData creates the reason list and the adapter, so setShowText(type) can
 * only run after it. setShowText fills the list for the given dialog type and clears any
 * selection. Taps on entries come back through onItemClick, the confirm button hands the view and
 * the stored type to OnConfirmClick, and the caller then reads getReasonText. Dismissing clears
 * the typed text and locks the field again.
 */
package com.telrenex.order.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.widgets.BaseDialog;
import com.telrenex.order.activity.OrderDetailActivity;
import com.telrenex.order.adapter.FailReasonAdapter;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DeliveryFailDialog extends BaseDialog implements
        FailReasonAdapter.FailReasonAdapterListener {
	private String reason;
	private TextView tv_dialog_top_title,tv_reason_title,tv_cancel_lable,tv_confirm_fail;
	private EditText et_edit_other;
	private RecyclerView rl_fail_reason;
	private OnConfirmClick listener;
	private List<DeliveryFailReason> reasons;
	private FailReasonAdapter adapter;
	/**
	 * Dialog type from the last setShowText call; it is passed back unchanged to the confirm
	 * listener, so one dialog serves several actions.
	 */
	private int type;

	public DeliveryFailDialog(Context context) {
		super(context);
	}

	@Override
	protected int setContentView() {
		return R.layout.layout_delivery_fail_dialog;
	}

	@Override
	protected void initViews(Window win) {
		et_edit_other = (EditText) win.findViewById(R.id.et_edit_other);
		tv_cancel_lable = (TextView) win.findViewById(R.id.tv_cancel_lable);
		tv_confirm_fail = (TextView) win.findViewById(R.id.tv_confirm_fail);
		rl_fail_reason = (RecyclerView) win.findViewById(R.id.rl_fail_reason);
		tv_dialog_top_title = (TextView) win.findViewById(R.id.tv_dialog_top_title);
		tv_reason_title = (TextView) win.findViewById(R.id.tv_reason_title);

		// The text field starts unfocusable, so it cannot take input until "其他" is tapped.
		setReasonEditenable(false);

		tv_cancel_lable.setOnClickListener(new View.OnClickListener() {

            @Override
			public void onClick(View v) {
				dissMiss();
			}
		});

        tv_confirm_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick(v, type);
            }
        });

		// Resetting here means the next showing starts with an empty, locked field, however the
		// dialog was closed.
		dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				if (!StringUtil.IsNull(et_edit_other.getText().toString())) {
					et_edit_other.setText("");
				}
				setReasonEditenable(false);
			}
		});
	}

	@Override
	protected void initData(Context context) {
		GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
		gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// Two spans out of two make an entry fill a whole row, and any other code takes
				// half. For the 延时退货 list this puts two entries on the first row, the third entry
				// alone on the second, and "其他" at half width on the third.
				return reasons.get(position).type == DeliveryFailReason.GridLayoutType.一行显示.type ? 2 : 1;
			}
		});
		rl_fail_reason.setLayoutManager(gridLayoutManager);
		reasons = new ArrayList<>();
		adapter = new FailReasonAdapter(reasons, context, this);
		rl_fail_reason.setAdapter(adapter);
	}

	@Override
	protected int setDialogWidth() {
		return SCREEN_WIDTH;
	}

	@Override
	protected int setDialogHeight() {
		return SCREEN_HEIGHT * 5 / 10;
	}

	@Override
	protected int setDialogGravity() {
		return Gravity.BOTTOM;
	}

	public void onConfirmClick(View view, int type) {
		if (listener != null) {
			listener.onConfirmClick(view, type);
		}
	}

	public void setReasonEditenable(boolean editenable) {
		et_edit_other.setFocusable(editenable);
		et_edit_other.setFocusableInTouchMode(editenable);
		// Focus is requested only when enabling; disabling just removes focusability.
		if (editenable) {
			et_edit_other.requestFocus();
		}
	}

	public void setShowText(int type) {
		// Clearing reuses the same list object the adapter was built with in initData.
		if (reasons != null && reasons.size() > 0) {
			reasons.clear();
		}

		this.type = type;

		if(type == OrderDetailActivity.DialogType.配送失败.type){
			tv_dialog_top_title.setText("配送失败");
			tv_reason_title.setText("请选择失败原因:");

			reasons.add(new DeliveryFailReason("不想买了", DeliveryFailReason.GridLayoutType.两行显示.type));
			reasons.add(new DeliveryFailReason("重复下单", DeliveryFailReason.GridLayoutType.两行显示.type));
			reasons.add(new DeliveryFailReason("包装破损", DeliveryFailReason.GridLayoutType.两行显示.type));
			reasons.add(new DeliveryFailReason("商品与描述不符", DeliveryFailReason.GridLayoutType.两行显示.type));
		}else if(type == OrderDetailActivity.DialogType.延时退货.type){
			tv_dialog_top_title.setText("延时退货");
			tv_reason_title.setText("请选择延时原因:");

			reasons.add(new DeliveryFailReason("客户不在家", DeliveryFailReason.GridLayoutType.两行显示.type));
			reasons.add(new DeliveryFailReason("客户要求改天来取货", DeliveryFailReason.GridLayoutType.两行显示.type));
			reasons.add(new DeliveryFailReason("未找到客户地址，改天再来取货", DeliveryFailReason.GridLayoutType.一行显示.type));

		}else if(type == OrderDetailActivity.DialogType.延时配送.type){
			tv_dialog_top_title.setText("延时配送");
			tv_reason_title.setText("请选择延时配送原因:");

			reasons.add(new DeliveryFailReason("客户不在家", DeliveryFailReason.GridLayoutType.两行显示.type));
			reasons.add(new DeliveryFailReason("客户要求改天送", DeliveryFailReason.GridLayoutType.两行显示.type));
			reasons.add(new DeliveryFailReason("未找到客户地址，改天送", DeliveryFailReason.GridLayoutType.一行显示.type));
		}else if(type == OrderDetailActivity.DialogType.退货失败.type){
			tv_dialog_top_title.setText("退货失败");
			tv_reason_title.setText("请选择失败原因:");

			reasons.add(new DeliveryFailReason("客户不退了", DeliveryFailReason.GridLayoutType.两行显示.type));
			reasons.add(new DeliveryFailReason("包装破损", DeliveryFailReason.GridLayoutType.两行显示.type));
			reasons.add(new DeliveryFailReason("商品不符合退货条件", DeliveryFailReason.GridLayoutType.一行显示.type));
		}

		// "其他" is appended for every type; a type that matches none of the branches leaves it as
		// the only entry.
		reasons.add(new DeliveryFailReason("其他", DeliveryFailReason.GridLayoutType.两行显示.type));
		// The selection is reset and this.reason emptied, so the previous showing's choice does
		// not carry over.
		adapter.setSelectIndex(-1);
		adapter.setReason(reasons);
		reason = "";
	}

	public String getReasonText() {
		// Reads the adapter's current selection, not the reason tracked by onItemClick.
		String reason = adapter.getSelectReason();

		// Only warns; the selection is still checked below and returned.
		if(StringUtil.IsNull(reason)){
			ToastUtils.longToast(context, "请选择具体原因！");
		}

		// For "其他" the typed text replaces the label; an empty field yields "" after a toast, so
		// callers should treat "" as no reason.
		if (reason.equals("其他")) {
			reason = et_edit_other.getText().toString();
			if (StringUtil.IsNull(reason)) {
				ToastUtils.longToast(context, "请填写具体原因！");
				reason = "";
			}
		}

		return reason;
	}

	@Override
	public void onItemClick(String reason) {
		if (TextUtils.equals(reason, "其他")) {
			setReasonEditenable(true);
		} else {
			setReasonEditenable(false);
		}

		// Switching to a different entry discards text typed for the previous one. Because
		// setShowText empties this.reason, the first tap after each setShowText also clears the
		// field.
		if (!TextUtils.equals(this.reason, reason)) {
			et_edit_other.setText("");
		}

		this.reason = reason;
	}

	/**
	 * 设置确认按钮点击监听
	 */
	public void setOnConfirmClickLisenter(OnConfirmClick lisenter) {

		listener = lisenter;
	}

	/**
	 * 确认按钮点击的监听
	 */
	public interface OnConfirmClick {
		void onConfirmClick(View view, int type);
	}
}
