/*
 * Runs a bottom sheet for recording what was actually collected for a group of orders, split
 * across six payment inputs. The caller first sets the combined amount, then calls
 * getSelectOrdersRQData, which gathers the group's selected order ids and location and, through
 * setTotalMoneyShow, fixes the needed, outstanding and suggested amounts and pre-fills cash with
 * the suggested amount. While the user types, each non-cash watcher clamps its own field and
 * rewrites cash so it absorbs the remainder; the bottom button then shows the running total.
 * Confirm checks the total against an upper and a lower bound before handing the split amounts to
 * the registered OnConfirmClick listener.
 */
package com.telrenex.order.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.rqbean.Location;
import com.telrenex.common.rqbean.RQMainMarkForMoney;
import com.telrenex.common.rqbean.RQMarkForGetMoney;
import com.telrenex.common.rsbean.PendingDeliveryOrder;
import com.telrenex.common.widgets.BaseDialog;
import com.telrenex.order.adapter.WaitDeliveryOrderRecyclerAdapter;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectionLableScrapDialog extends BaseDialog {

	/**
	 * Tolerance below the base total: confirm rejects any total at or below baseTotalMoney minus
	 * 2, so with a base total of 100 a total of 98 is refused while 98.5 passes.
	 */
	public static final int MAX_AND_MIN_MONEY = 2;
	/**
	 * Amount passed into setTotalMoneyShow, kept only so getNeedPay can return it.
	 */
	private double needPay;
	private double baseTotalMoney;	//总应收
	private double combineMoney; // 组合金额
	/**
	 * Upper bound for the total, computed in setTotalMoneyShow; the watchers and the parse
	 * fallback in getEditText also use it as the target that cash refills toward.
	 */
	private double suggestPay;

	private Context context;
	/**
	 * Built by getSelectOrdersRQData and filled with order ids and location by getAllOrderIds.
	 */
	private RQMainMarkForMoney mainMarkForMoney;
	private RQMarkForGetMoney markForGetMoney;
	private OnConfirmClick listener;
	private LinearLayout ll_outside_view; // 外部视图
	private ImageView iv_dismiss;
	private TextView tv_total_money; // 总金额
	private TextView tv_need_pay; // 需收金额
	private TextView odd_balance_amount; // 尾款金额

	private EditText et_pay_by_cash; // 现金 
	private EditText et_pay_by_weixin; // 微信 
	private EditText et_pay_by_pos; // Pos机
	private EditText et_pay_by_zhifubao; // 支付宝 
	private EditText et_pay_by_bank; // 银行卡
	private EditText et_pay_by_other; // 其他

	private ImageView iv_cash_delete;
	private ImageView iv_weixin_delete;
	private ImageView iv_pos_delete;
	private ImageView iv_zhifubao_delete;
	private ImageView iv_bank_delete;
	private ImageView iv_other_delete;
	/**
	 * Index order here must match iv_views_list, because the delete handlers and the visibility
	 * toggle pair the two lists by position, with index 0 being cash.
	 */
	private List<EditText> et_views_list; // 用于关闭软键盘
	private List<ImageView> iv_views_list; // 用于删除按钮显示隐藏

	private TextView tv_confirm_pay; // 确认实际收款

	/**
	 * Must be called before setTotalMoneyShow or getSelectOrdersRQData, since suggestPay is
	 * derived from combineMoney at that moment.
	 */
	public void setCombineMoney(double combineMoney) {
		this.combineMoney = combineMoney;
	}

	
	public CollectionLableScrapDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected int setContentView() {
		return R.layout.layout_collect_lable_scrap_dialog;
	}

	@Override
	protected void initViews(Window win) {
		ll_outside_view = (LinearLayout) win.findViewById(R.id.ll_outside_view);
		iv_dismiss = (ImageView) win.findViewById(R.id.iv_dismiss);
		tv_total_money = (TextView) win.findViewById(R.id.tv_total_money);
		tv_need_pay = (TextView) win.findViewById(R.id.tv_need_pay);
		odd_balance_amount = (TextView) win.findViewById(R.id.odd_balance_amount);
		et_pay_by_cash = (EditText) win.findViewById(R.id.et_pay_by_cash);
		et_pay_by_weixin = (EditText) win.findViewById(R.id.et_pay_by_weixin);
		et_pay_by_pos = (EditText) win.findViewById(R.id.et_pay_by_pos);
		et_pay_by_zhifubao = (EditText) win.findViewById(R.id.et_pay_by_zhifubao);
		et_pay_by_bank = (EditText) win.findViewById(R.id.et_pay_by_bank);
		et_pay_by_other = (EditText) win.findViewById(R.id.et_pay_by_other);
		
		iv_cash_delete = (ImageView) win.findViewById(R.id.iv_cash_delete);
		iv_weixin_delete = (ImageView) win.findViewById(R.id.iv_weixin_delete);
		iv_pos_delete = (ImageView) win.findViewById(R.id.iv_pos_delete);
		iv_zhifubao_delete = (ImageView) win.findViewById(R.id.iv_zhifubao_delete);
		iv_bank_delete = (ImageView) win.findViewById(R.id.iv_bank_delete);
		iv_other_delete = (ImageView) win.findViewById(R.id.iv_other_delete);
		

		// Both lists are filled in the same order, cash, weixin, pos, zhifubao, bank, other, which
		// the index-based helpers below rely on.
		et_views_list = new ArrayList<EditText>();
		iv_views_list = new ArrayList<ImageView>();
		
		et_views_list.add(et_pay_by_cash);
		et_views_list.add(et_pay_by_weixin);
		et_views_list.add(et_pay_by_pos);
		et_views_list.add(et_pay_by_zhifubao);
		et_views_list.add(et_pay_by_bank);
		et_views_list.add(et_pay_by_other);
				
		iv_views_list.add(iv_cash_delete);
		iv_views_list.add(iv_weixin_delete);
		iv_views_list.add(iv_pos_delete);
		iv_views_list.add(iv_zhifubao_delete);
		iv_views_list.add(iv_bank_delete);
		iv_views_list.add(iv_other_delete);
		
		ll_outside_view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closeKeyboard();
			}
		});
		tv_confirm_pay = (TextView) win.findViewById(R.id.tv_confirm_pay);
		iv_dismiss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dissMiss();
			}
		});

		tv_confirm_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				double totalMoney = getTotalMoney();
				// Compares in whole cents so floating sums do not cause false rejections: a total
				// of 100.004 against a suggestPay of 100 rounds to 10000 on both sides and passes.
				if(Math.round(totalMoney * 100) > Math.round(suggestPay * 100)) {
					ToastUtils.shortToast(context, "最高收款金额不得高于" + suggestPay );
					return;
				}
				if(totalMoney <= baseTotalMoney - MAX_AND_MIN_MONEY) {
					ToastUtils.shortToast(context, "最低收款金额不得低于" + (baseTotalMoney - MAX_AND_MIN_MONEY));
					return;
				}
				// Snapshots all six fields into a fresh request before notifying the listener.
				markForGetMoney = getMoneyText();
				onConfirmClick(v, markForGetMoney);
			}
		});
		// Clearing the fields on dismiss keeps stale amounts from showing on the next open; each
		// setText also fires that field's watcher.
		dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				for(int i = 0; i < et_views_list.size(); i++) {
					et_views_list.get(i).setText("");
				}
			}
		});
		setTextChangeListener();
		// Wires every delete icon to clear the field at the same index.
		for(int i = 0; i < et_views_list.size(); i++) {
			ivDeleteClick(i);
		}
	}
	
	/**
	 * 关闭键盘
	 * */
	public void closeKeyboard() {
		for(int i = 0; i < et_views_list.size(); i++) {
			View view = et_views_list.get(i);
			if (view != null) {
				// The stored context is cast to Activity here, so this dialog must be built with
				// an Activity context or a ClassCastException is thrown.
				InputMethodManager inputmanger = (InputMethodManager) ((Activity) context).getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}
	
	/**
	 * 删除按钮点击事件
	 * */
	private void ivDeleteClick( final int i) {
		iv_views_list.get(i).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text fires the field's watcher, which hides the icon again and
				// recomputes cash and the bottom total.
				et_views_list.get(i).setText("");
			}
		});
	}
	
	/**
	 * 编辑框信息的变化
	 * */
	private void setTextChangeListener() {
		// 现金金额变化
		et_pay_by_cash.addTextChangedListener(new MoneyChange() {
			@Override
			public void afterTextChanged(Editable editable) {
				setDeleteImageShowHide(0);
				// Cash may exceed the remainder by up to 1 before it is pulled back. With
				// suggestPay 100 and 30 in other fields, 70.5 stays, but 72 is replaced by the
				// formatted 70; that setText re-enters this watcher, where 70 no longer exceeds
				// the limit, so it stops.
				if(getEditText(et_pay_by_cash) > (suggestPay+1) - getOtherTotalMoney()) {
					et_pay_by_cash.setText(StringUtil.getDoubleNumber(suggestPay - getOtherTotalMoney()));
				}
				// Moves the cursor to the end, since setText above can otherwise leave it at the
				// start.
				et_pay_by_cash.setSelection(et_pay_by_cash.getText().length());
				setBottomMoney();
			}
		});
		
		// 微信金额变化
		et_pay_by_weixin.addTextChangedListener(new MoneyChange() {
			@Override
			public void afterTextChanged(Editable editable) {
				setDeleteImageShowHide(1);
				// The limit for this field is suggestPay minus the other non-cash fields. With
				// suggestPay 100, pos 20 and 90 typed here, the limit is 80, so cash is zeroed and
				// this field becomes "80.0" via double-to-string; the nested watcher calls then
				// run the else branch.
				if(getEditText(et_pay_by_weixin) > StringUtil.sub(suggestPay, getEditMoney(1))) {
					et_pay_by_cash.setText( "0" );
					et_pay_by_weixin.setText(StringUtil.sub(suggestPay, getEditMoney(1)) + "");
					et_pay_by_weixin.setSelection(et_pay_by_weixin.getText().length());
				} else {
					// Cash takes whatever suggestPay leaves after all non-cash fields, so the six
					// fields keep summing to suggestPay while no field is over its limit.
					et_pay_by_cash.setText( StringUtil.getDoubleNumber(suggestPay - getOtherTotalMoney()) );
				}
				setBottomMoney();
			}
		});
		// pos机金额变化
		et_pay_by_pos.addTextChangedListener(new MoneyChange() {
			@Override
			public void afterTextChanged(Editable editable) {
				setDeleteImageShowHide(2);
				if(getEditText(et_pay_by_pos) > StringUtil.sub(suggestPay, getEditMoney(2))) {
					et_pay_by_cash.setText( "0" );
					et_pay_by_pos.setText(StringUtil.sub(suggestPay, getEditMoney(2)) + "");
					et_pay_by_pos.setSelection(et_pay_by_pos.getText().length());
				} else {
					et_pay_by_cash.setText( StringUtil.getDoubleNumber(StringUtil.sub(suggestPay, getOtherTotalMoney() )));
				}
				setBottomMoney();
			}
		});
		// 支付宝金额变化
		et_pay_by_zhifubao.addTextChangedListener(new MoneyChange() {
			@Override
			public void afterTextChanged(Editable editable) {
				setDeleteImageShowHide(3);
				if(getEditText(et_pay_by_zhifubao) > StringUtil.sub(suggestPay, getEditMoney(3))) {
					et_pay_by_cash.setText( "0" );
					et_pay_by_zhifubao.setText(StringUtil.sub(suggestPay, getEditMoney(3)) + "");
					et_pay_by_zhifubao.setSelection(et_pay_by_zhifubao.getText().length());
				} else {
					et_pay_by_cash.setText( StringUtil.getDoubleNumber(StringUtil.sub(suggestPay, getOtherTotalMoney() )));
				}
				setBottomMoney();
			}
		});
		// 银行卡金额变化
		et_pay_by_bank.addTextChangedListener(new MoneyChange() {
			@Override
			public void afterTextChanged(Editable editable) {
				setDeleteImageShowHide(4);
				if(getEditText(et_pay_by_bank) > StringUtil.sub(suggestPay, getEditMoney(4))) {
					et_pay_by_cash.setText( "0" );
					et_pay_by_bank.setText(StringUtil.sub(suggestPay, getEditMoney(4)) + "");
					et_pay_by_bank.setSelection(et_pay_by_bank.getText().length());
				} else {
					et_pay_by_cash.setText( StringUtil.getDoubleNumber(StringUtil.sub(suggestPay, getOtherTotalMoney() )));
				}
				setBottomMoney();
			}
		});
		// 其他金额变化
		et_pay_by_other.addTextChangedListener(new MoneyChange() {
			@Override
			public void afterTextChanged(Editable editable) {
				setDeleteImageShowHide(5);
				if(getEditText(et_pay_by_other) > StringUtil.sub(suggestPay, getEditMoney(5))) {
					et_pay_by_cash.setText( "0" );
					et_pay_by_other.setText(StringUtil.sub(suggestPay, getEditMoney(5)) + "");
					et_pay_by_other.setSelection(et_pay_by_other.getText().length());
				} else {
					et_pay_by_cash.setText( StringUtil.getDoubleNumber(StringUtil.sub(suggestPay, getOtherTotalMoney() )));
				}
				setBottomMoney();
			}
		});
	}
	
	/**
	 * 根据输入信息显示或隐藏删除图标
	 * @param position 输入位置
	 * */
	private void setDeleteImageShowHide(int position) {
		// Index selects the same slot in both lists, so position 0 toggles the cash delete icon.
		if (StringUtil.IsNull(et_views_list.get(position).getText().toString())) {
			iv_views_list.get(position).setVisibility(View.GONE);
		} else {
			iv_views_list.get(position).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Empty TextWatcher so each field's listener overrides only afterTextChanged.
	 */
	class MoneyChange implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence charSequence, int start,
				int count, int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence charSequence, int start,
				int before, int count) {
			
		}

		@Override
		public void afterTextChanged(Editable editable) {
			
		}
		
	}
	/**
	 * 获取除现金和当前位置以外的编辑框金额之和
	 * */
	private double getEditMoney(int index) {
		// Sums the non-cash fields except the one at index; slot 0 is always skipped because cash
		// is the balancing field.
		double money = 0.0;
		for(int i = 0; i<et_views_list.size(); i++) {
			if(i == 0 || i == index) {
				continue;
			}
			EditText et_item = et_views_list.get(i);
			money += getEditText(et_item);
		}
		return money;
	}
	
	
	/**
	 * 设置底部实际收款金额
	 * */
	private void setBottomMoney() {
		// Recomputed after every edit so the confirm button label tracks the current six-field
		// sum.
		double total = getTotalMoney();
		tv_confirm_pay.setText("确认实际收款 " + StringUtil.getRMB() + StringUtil.getDoubleNumber(total));
	}
	
	/**
	 * 获取总金额
	 * */
	public double getTotalMoney() {
		// Every field is read through getEditText, so an unparsable entry counts as 0 here and
		// also rewrites that field.
		double currentTotal = 0.0;
		currentTotal += getEditText(et_pay_by_cash);
		currentTotal += getEditText(et_pay_by_weixin);
		currentTotal += getEditText(et_pay_by_pos);
		currentTotal += getEditText(et_pay_by_zhifubao );
		currentTotal += getEditText(et_pay_by_bank);
		currentTotal += getEditText(et_pay_by_other);
		return currentTotal;
	}
	
	/**
	 * mainMarkForMoney is created before getAllOrderIds runs because that helper writes the
	 * location into it; the amounts are then taken from the clicked entry, and the views bound in
	 * initViews are updated.
	 */
	public RQMainMarkForMoney getSelectOrdersRQData(int position, List<PendingDeliveryOrder> pendingDeliveryOrders){
		mainMarkForMoney = new RQMainMarkForMoney(context);
		mainMarkForMoney.orderIds  = getAllOrderIds(position, pendingDeliveryOrders);
		setTotalMoneyShow(pendingDeliveryOrders.get(position).customPayAccount, pendingDeliveryOrders.get(position).oddAmount);
		return mainMarkForMoney;
	}
	
	/**
	 * 根据位置获取选中的订单数据
	 * @param  position 点击的位置
	 * */
	private List<String> getAllOrderIds(int position, List<PendingDeliveryOrder> pendingDeliveryOrders ){
		List<String> currentData = new ArrayList<String>();
		
		for(int i = 0; i < pendingDeliveryOrders.size(); i++) {
			// Only entries sharing the clicked entry's outPosition belong to the same group.
			if(pendingDeliveryOrders.get(position).outPosition.equals(pendingDeliveryOrders.get(i).outPosition)) {
				if(pendingDeliveryOrders.get(i).viewType == WaitDeliveryOrderRecyclerAdapter.ListShowType.订单.type 
						&& pendingDeliveryOrders.get(i).hasSelect) {
					// Selected order rows contribute the orderId of their first item only.
					currentData.add(pendingDeliveryOrders.get(i).item.get(0).orderId);
				} else if(pendingDeliveryOrders.get(i).viewType == WaitDeliveryOrderRecyclerAdapter.ListShowType.店主.type) {
					// The 店主 row of the group supplies the location; if several match, the last
					// one processed is kept.
					mainMarkForMoney.setLocation(new Location(pendingDeliveryOrders.get(i)));
				}
			}
		}
		return currentData;
	}
	
	/**
	 * 获取编辑框里面的金额信息
	 * */
	public RQMainMarkForMoney getEditMoney(RQMainMarkForMoney rqMainMark) {
		// Copies each field into the given request, with orderAmount set to the six-field sum, and
		// returns that same object.
		rqMainMark.cashAmount = getEditText(et_pay_by_cash);
		rqMainMark.weiXinAmount = getEditText(et_pay_by_weixin);
		rqMainMark.posAmount = getEditText(et_pay_by_pos);
		rqMainMark.alipayAmount = getEditText(et_pay_by_zhifubao);
		rqMainMark.bankAmount = getEditText(et_pay_by_bank);
		rqMainMark.elseAmount = getEditText(et_pay_by_other);
		rqMainMark.orderAmount = getTotalMoney();
		return rqMainMark;
	}
	
	/**
	 * 设置底部总金额和需收金额的显示	
	 * */
	public void setTotalMoneyShow(double needPay, double historyAmount) { 													
		this.needPay = needPay;
		// Base total is the needed amount plus the outstanding balance, e.g. 80 needed and 20
		// outstanding give 100, the reference for the lower bound on confirm.
		baseTotalMoney = needPay + historyAmount;
		// Only the part of needPay above combineMoney goes through getSuggestPrice with the
		// outstanding balance, and combineMoney is added back afterwards.
		suggestPay = StringUtil.getSuggestPrice(StringUtil.sub(needPay, combineMoney), historyAmount) + combineMoney;
		tv_need_pay.setText(StringUtil.getRMB() +StringUtil.getDoubleNumber(needPay));
		tv_total_money.setText(StringUtil.getRMB() +StringUtil.getDoubleNumber(suggestPay));
		tv_confirm_pay.setText("确认实际收款 " + StringUtil.getRMB() + StringUtil.getDoubleNumber(suggestPay));
		odd_balance_amount.setText(StringUtil.getRMB() + StringUtil.getDoubleNumber(historyAmount));
		// Pre-filling cash with the full suggestion fires the cash watcher; with the other fields
		// empty it stays within limit and remains unchanged.
		et_pay_by_cash.setText(StringUtil.getDoubleNumber(suggestPay));
		et_pay_by_cash.setSelection(et_pay_by_cash.getText().length());
		// Focus goes to cash so the keyboard opens on the balancing field.
		et_pay_by_cash.requestFocus();
	}
	
	
	
	/**
	 * 获取编辑框中的金额
	 * */
	private RQMarkForGetMoney getMoneyText() {
		markForGetMoney = new RQMarkForGetMoney(context);
		markForGetMoney.cashAmount = getEditText(et_pay_by_cash);
		markForGetMoney.weiXinAmount = getEditText(et_pay_by_weixin);
		markForGetMoney.posAmount = getEditText(et_pay_by_pos);
		markForGetMoney.alipayAmount = getEditText(et_pay_by_zhifubao);
		markForGetMoney.bankAmount = getEditText(et_pay_by_bank);
		markForGetMoney.elseAmount = getEditText(et_pay_by_other);
		return markForGetMoney;
	}
	
	/**
	 * 获取编辑框里的数值
	 * */
	private double getEditText(EditText editText) {
		// Empty text yields 0 without parsing.
		double amount = 0.0;
		String text= editText.getText().toString();
		if(!StringUtil.IsNull(text)) {
			try {
				amount = Double.parseDouble(text);
			} catch (NumberFormatException e) {
				// On a parse failure, cash is refilled with suggestPay and any other field becomes
				// "0", but this call still returns 0; the new text fires that field's watcher.
				if(editText.getId() == et_pay_by_cash.getId()) {
					editText.setText(StringUtil.getDoubleNumber(suggestPay));					
				} else {
					editText.setText( "0");
				}
			}
		}
		return amount;
	}
	
	/**
	 * 获取非现金的金额
	 * */
	private double getOtherTotalMoney() {
		double currentTotal = 0.0;
		currentTotal += getEditText(et_pay_by_weixin);
		currentTotal += getEditText(et_pay_by_pos);
		currentTotal += getEditText(et_pay_by_zhifubao );
		currentTotal += getEditText(et_pay_by_bank);
		currentTotal += getEditText(et_pay_by_other);
		return currentTotal ;
	}
	
	/**
	 * 获取需要支付的金额信息
	 * */
	public double getNeedPay() {
		return needPay;
	}
	
	@Override
	protected int setDialogWidth() {
		// Full screen width, 70 percent of screen height, anchored to the bottom.
		return SCREEN_WIDTH;
	}

	@Override
	protected int setDialogHeight() {
		return SCREEN_HEIGHT*7/10;
	}

	@Override
	protected int setDialogGravity() {
		return Gravity.BOTTOM;
	}

	
	/**
	 * Does nothing if no listener was registered.
	 */
	public void onConfirmClick(View view, RQMarkForGetMoney markForGetMoney) {
		if(listener != null){
			listener.onMarkConfirmClick(view, markForGetMoney);
		}
	}
	
	public void setOnConfirmClickLisenter(OnConfirmClick lisenter) {
		this.listener = lisenter;
    }
	
	/**
	 * 确定回调事件
	 * */
	public interface OnConfirmClick {
		public void onMarkConfirmClick(View view, RQMarkForGetMoney markForGetMoney);
	}
}
