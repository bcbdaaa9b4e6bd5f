/*
 * Bottom dialog that splits a receivable amount across six payment inputs, with the cash input as
 * the balancing entry. initViews binds the inputs and their clear icons into two index-aligned
 * lists, and a watcher on each input caps the value and recomputes cash so the sum moves toward
 * totalMoney. Callers must let initViews run before calling getSelectOrdersRQData or
 * setTotalMoneyShow, which load the amount. Confirming checks the sum against totalMoney to the
 * cent and hands a RQMarkForGetMoney to the registered OnConfirmClick. Dismissing clears the
 * inputs.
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

/**
 * 功能：选择标记收款方式
 */
public class CollectionLableDialog extends BaseDialog {

    private LinearLayout ll_outside_view;

    private ImageView iv_dismiss;

    /**
     * Amount inputs, held in et_views_list in the order cash 0, weixin 1, pos 2, zhifubao 3, bank
     * 4, other 5; the indices passed to setDeleteImageShowHide and getEditMoney depend on this
     * order.
     */
    private EditText et_pay_by_cash;
    private EditText et_pay_by_weixin;
    private EditText et_pay_by_pos;
    private EditText et_pay_by_zhifubao;
    private EditText et_pay_by_bank;
    private EditText et_pay_by_other;

    /**
     * Clear icons, one per input, stored in iv_views_list at the same index as their EditText.
     */
    private ImageView iv_cash_delete;
    private ImageView iv_weixin_delete;
    private ImageView iv_pos_delete;
    private ImageView iv_zhifubao_delete;
    private ImageView iv_bank_delete;
    private ImageView iv_other_delete;


    /**
     * Parallel lists: index i in one must match index i in the other, because the clear handlers
     * and icon visibility look up both lists by the same i.
     */
    private List<EditText> et_views_list;
    private List<ImageView> iv_views_list;

    private TextView tv_confirm_pay;
    private TextView tv_total_money;


    /**
     * Receivable amount, set only by setTotalMoneyShow and 0 until then; every cap and the confirm
     * check compare against it.
     */
    private double totalMoney;
    /**
     * Used for toasts and request beans, and cast to Activity in closeKeyboard.
     */
    private Context context;
    private RQMarkForGetMoney markForGetMoney;
    private RQMainMarkForMoney mainMarkForMoney;
    /**
     * Optional; onConfirmClick does nothing while it is null.
     */
    private OnConfirmClick listener;

    public CollectionLableDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int setContentView() {
        return R.layout.layout_collect_lable_dialog;
    }

    @Override
    protected void initViews(Window win) {
        ll_outside_view = (LinearLayout) win.findViewById(R.id.ll_outside_view);
        iv_dismiss = (ImageView) win.findViewById(R.id.iv_dismiss);
        tv_total_money = (TextView) win.findViewById(R.id.tv_total_money);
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

        et_views_list = new ArrayList<>();
        iv_views_list = new ArrayList<>();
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
        //确定点击按钮
        tv_confirm_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Totals are compared in whole cents. With totalMoney 0.3 and inputs 0.1 and 0.2,
                // the double sum 0.30000000000000004 rounds to 30 like the target, so neither
                // toast shows and the request is built.
                if (getTotalMoneyMore()) {
                    ToastUtils.shortToast(context, "您输入的金额总和超过了应收金额");
                } else if (getTotalMoneyless()) {
                    ToastUtils.shortToast(context, "您输入的金额总和低于应收金额");
                } else {
                    // The listener receives the amounts; nothing here dismisses the dialog.
                    markForGetMoney = getMoneyText();
                    onConfirmClick(v, markForGetMoney);
                }
            }
        });

        //dialog的消失监听
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Cash, at index 0, is cleared first. Clearing each later input fires its watcher,
                // which writes totalMoney minus the remaining non-cash inputs back into cash.
                for (int i = 0; i < et_views_list.size(); i++) {
                    et_views_list.get(i).setText("");
                }
            }
        });

        /**
         * 编辑文字好监听
         */
        setTextChangeListener();

        // Gives each clear icon a handler that empties the EditText at the same index.
        for (int i = 0; i < et_views_list.size(); i++) {
            ivDeleteClick(i);
        }

    }

    /**
     * Requires context to be an Activity, or the cast throws ClassCastException; hides the
     * keyboard through each input's window token.
     */
    public void closeKeyboard() {
        for (int i = 0; i < et_views_list.size(); i++) {
            View view = et_views_list.get(i);
            if (view != null) {
                InputMethodManager inputmanger = (InputMethodManager) ((Activity) context).getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    //编辑输入框的删除按钮的点击
    private void ivDeleteClick(final int i) {
        iv_views_list.get(i).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the text fires that input's watcher, which hides this icon and
                // rebalances cash.
                et_views_list.get(i).setText("");
            }
        });
    }

    //获取输入的总金额是否大于应收的金额
    private boolean getTotalMoneyMore() {
        // Reads all six inputs. An unparsable input counts as 0 here, and getEditText rewrites it.
        double total = getOtherTotalMoney() + getEditText(et_pay_by_cash);
        return Math.round(total * 100) > Math.round(totalMoney * 100);
    }

    //获取输入的总金额是否少于应收的总金额
    private boolean getTotalMoneyless() {
        double total = getOtherTotalMoney() + getEditText(et_pay_by_cash);
        // Mirror of the check above, so the confirm goes through only when the sum equals
        // totalMoney in cents.
        return Math.round(totalMoney * 100) > Math.round(total * 100);
    }


    private void setTextChangeListener() {
        //现金输入改变的时候
        et_pay_by_cash.addTextChangedListener(new MoneyChange() {
            @Override
            public void afterTextChanged(Editable editable) {
                setDeleteImageShowHide(0);
                //如果输入的钱大于应收款
                if (getEditText(et_pay_by_cash) > StringUtil.sub(totalMoney, getOtherTotalMoney())) {
                    et_pay_by_cash.setText(StringUtil.getDoubleNumber(totalMoney - getOtherTotalMoney()));
                }
                // Puts the caret back at the end after a rewrite.
                et_pay_by_cash.setSelection(et_pay_by_cash.getText().length());
                //更新底部确定按钮上的总金额
                setBottomMoney();
            }
        });

        //微信输入改变的时候
        et_pay_by_weixin.addTextChangedListener(new MoneyChange() {
            @Override
            public void afterTextChanged(Editable editable) {
                setDeleteImageShowHide(1);
                // getEditMoney(1) sums the non-cash inputs other than weixin. With totalMoney 100
                // and pos 20 the cap is 80: typing 90 sets cash to 0.00 and rewrites weixin to the
                // concatenated double 80.0, while typing 30 sets cash to 100 minus 50, i.e. 50.
                if (getEditText(et_pay_by_weixin) > StringUtil.sub(totalMoney, getEditMoney(1))) {
                    et_pay_by_cash.setText("0.00");
                    // The rewrite fires this watcher again. The value now equals the cap, so the
                    // else branch recomputes cash, which gives 0 here.
                    et_pay_by_weixin.setText("" + StringUtil.sub(totalMoney, getEditMoney(1)));
                    et_pay_by_weixin.setSelection(et_pay_by_weixin.getText().length());
                } else {
                    // Any edit within the cap makes cash take the rest, overwriting whatever was
                    // typed into cash.
                    et_pay_by_cash.setText(StringUtil.getDoubleNumber(totalMoney - getOtherTotalMoney()));
                }
                setBottomMoney();
            }
        });

        //POS输入改变的时候
        et_pay_by_pos.addTextChangedListener(new MoneyChange() {
            @Override
            public void afterTextChanged(Editable editable) {
                setDeleteImageShowHide(2);
                // Same cap and rebalance as the weixin watcher, with index 2 and pos left out of
                // the non-cash sum.
                if (getEditText(et_pay_by_pos) > StringUtil.sub(totalMoney, getEditMoney(2))) {
                    et_pay_by_cash.setText("0.00");
                    et_pay_by_pos.setText("" + StringUtil.sub(totalMoney, getEditMoney(2)));
                    et_pay_by_pos.setSelection(et_pay_by_pos.getText().length());
                } else {
                    et_pay_by_cash.setText(StringUtil.getDoubleNumber(totalMoney - getOtherTotalMoney()));
                }
                setBottomMoney();
            }
        });

        //支付宝输入改变的时候
        et_pay_by_zhifubao.addTextChangedListener(new MoneyChange() {
            @Override
            public void afterTextChanged(Editable editable) {
                setDeleteImageShowHide(3);
                // Same scheme with index 3, leaving zhifubao out of the non-cash sum.
                if (getEditText(et_pay_by_zhifubao) > StringUtil.sub(totalMoney, getEditMoney(3))) {
                    et_pay_by_cash.setText("0.00");
                    et_pay_by_zhifubao.setText("" + StringUtil.sub(totalMoney, getEditMoney(3)));
                    et_pay_by_zhifubao.setSelection(et_pay_by_zhifubao.getText().length());
                } else {
                    et_pay_by_cash.setText(StringUtil.getDoubleNumber(totalMoney - getOtherTotalMoney()));
                }
                setBottomMoney();
            }
        });

        //银行卡输入改变的时候
        et_pay_by_bank.addTextChangedListener(new MoneyChange() {
            @Override
            public void afterTextChanged(Editable editable) {
                setDeleteImageShowHide(4);
                // Same scheme with index 4, leaving bank out of the non-cash sum.
                if (getEditText(et_pay_by_bank) > StringUtil.sub(totalMoney, getEditMoney(4))) {
                    et_pay_by_cash.setText("0.00");
                    et_pay_by_bank.setText("" + StringUtil.sub(totalMoney, getEditMoney(4)));
                    et_pay_by_bank.setSelection(et_pay_by_bank.getText().length());
                } else {
                    et_pay_by_cash.setText(StringUtil.getDoubleNumber(totalMoney - getOtherTotalMoney()));
                }
                setBottomMoney();
            }
        });

        //其他输入改变的时候
        et_pay_by_other.addTextChangedListener(new MoneyChange() {
            @Override
            public void afterTextChanged(Editable editable) {
                setDeleteImageShowHide(5);
                // Same scheme with index 5, leaving other out of the non-cash sum.
                if (getEditText(et_pay_by_other) > StringUtil.sub(totalMoney, getEditMoney(5))) {
                    et_pay_by_cash.setText("0.00");
                    et_pay_by_other.setText("" + StringUtil.sub(totalMoney, getEditMoney(5)));
                    et_pay_by_other.setSelection(et_pay_by_other.getText().length());
                } else {
                    et_pay_by_cash.setText(StringUtil.getDoubleNumber(totalMoney - getOtherTotalMoney()));
                }
                setBottomMoney();
            }
        });

    }

    //获取删除图片的显示与隐藏
    private void setDeleteImageShowHide(int i) {
        // The clear icon at index i is shown only while the input at the same index is non-empty,
        // as judged by StringUtil.IsNull.
        if (StringUtil.IsNull(et_views_list.get(i).getText().toString())) {
            iv_views_list.get(i).setVisibility(View.GONE);
        } else {
            iv_views_list.get(i).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 本身的输入框的class继承
     */
    class MoneyChange implements TextWatcher {

        /**
         * Empty callbacks let each watcher above override only afterTextChanged.
         */
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * 将下部的收款金额的数改变
     */
    private void setBottomMoney() {
        // Shows the running sum of all six inputs on the confirm button, so any gap from
        // tv_total_money is visible before confirming.
        double total = getOtherTotalMoney() + getEditText(et_pay_by_cash);
        tv_confirm_pay.setText("确定 " + StringUtil.getRMB() + StringUtil.getDoubleNumber(total));
    }

    /**
     * List<PendingDeliveryOrder> pendingDeliveryOrders
     *
     * @return 获取选择的订单
     */
    public RQMainMarkForMoney getSelectOrdersRQData(int position, List<PendingDeliveryOrder> pendingDeliveryOrders) {
        // mainMarkForMoney must exist before getAllOrderIds runs, because that method writes the
        // location onto it.
        mainMarkForMoney = new RQMainMarkForMoney(context);
        mainMarkForMoney.orderIds = getAllOrderIds(position, pendingDeliveryOrders);
        // Takes totalMoney from the customPayAccount of the row at position; position must be a
        // valid index into the list.
        setTotalMoneyShow(pendingDeliveryOrders.get(position).customPayAccount);
        return mainMarkForMoney;
    }

    private List<String> getAllOrderIds(int position, List<PendingDeliveryOrder> pendingDeliveryOrders) {
        List<String> currentData = new ArrayList<>();
        for (int i = 0; i < pendingDeliveryOrders.size(); i++) {
            // Only rows whose outPosition equals that of the row at position take part, so the
            // whole group containing that row is scanned.
            if (pendingDeliveryOrders.get(position).outPosition.equals(pendingDeliveryOrders.get(i).outPosition)) {
                // Selected ListShowType.订单 rows add the orderId of their first item only, and
                // unselected ones are skipped. A ListShowType.店主 row sets the location; with
                // several such rows the last one wins.
                if (pendingDeliveryOrders.get(i).viewType == WaitDeliveryOrderRecyclerAdapter.ListShowType.订单.type && pendingDeliveryOrders.get(i).hasSelect) {
                    currentData.add(pendingDeliveryOrders.get(i).item.get(0).orderId);
                }else if(pendingDeliveryOrders.get(i).viewType == WaitDeliveryOrderRecyclerAdapter.ListShowType.店主.type){
                    mainMarkForMoney.setLocation(new Location(pendingDeliveryOrders.get(i)));
                }
            }
        }
        return currentData;
    }

    /**
     * Fills the request passed in with the six amounts, sets orderAmount to their sum, and returns
     * the same object.
     */
    public RQMainMarkForMoney getEditMoney(RQMainMarkForMoney rqMainMark) {
        rqMainMark.cashAmount = getEditText(et_pay_by_cash);
        rqMainMark.weiXinAmount = getEditText(et_pay_by_weixin);
        rqMainMark.posAmount = getEditText(et_pay_by_pos);
        rqMainMark.alipayAmount = getEditText(et_pay_by_zhifubao);
        rqMainMark.bankAmount = getEditText(et_pay_by_bank);
        rqMainMark.elseAmount = getEditText(et_pay_by_other);
        rqMainMark.orderAmount = getOtherTotalMoney() + +getEditText(et_pay_by_cash);
        return rqMainMark;
    }

    //除现金和当前输入框之外其他输入框的金额之和
    private double getEditMoney(int position) {
        double money = 0;
        for (int i = 0; i < et_views_list.size(); i++) {
            // Index 0 is cash. For example, position 2 sums weixin, zhifubao, bank and other.
            if (i != 0 && i != position) {
                money += getEditText(et_views_list.get(i));
            }
        }
        return money;
    }

    //设置右下部分的总钱数
    public void setTotalMoneyShow(double total) {
        tv_total_money.setText(StringUtil.getRMB() + StringUtil.getDoubleNumber(total));
        tv_confirm_pay.setText("确定 " + StringUtil.getRMB() + StringUtil.getDoubleNumber(total));
        // totalMoney is assigned before cash is written, because that write fires the cash
        // watcher, which caps cash against totalMoney. With the old value still at 0, the new
        // amount would be cut down to 0 minus the non-cash inputs.
        totalMoney = total;
        // Concatenation gives the raw double form, e.g. 100.0, not the StringUtil.getDoubleNumber
        // format.
        et_pay_by_cash.setText("" + total);
        et_pay_by_cash.setSelection(et_pay_by_cash.getText().length());
        et_pay_by_cash.requestFocus();
    }

    private RQMarkForGetMoney getMoneyText() {
        // Builds a new request on each call. Unlike getEditMoney(RQMainMarkForMoney), it sets no
        // order total.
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
     * 获取其中一个输入框的数额
     */
    private double getEditText(EditText editView) {
        // Empty text counts as 0. Text that does not parse, such as a lone dot, also yields 0 for
        // this call, and the input is rewritten (cash to the formatted totalMoney, others to 0).
        // That setText fires the input's watcher while the caller is still summing.
        String editText = editView.getText().toString();
        double d = 0;
        if (!StringUtil.IsNull(editText)) {
            try {
                d = Double.parseDouble(editText);
            } catch (NumberFormatException e) {
                if (editView.getId() == et_pay_by_cash.getId()) {
                    editView.setText(StringUtil.getDoubleNumber(totalMoney));
                } else {
                    editView.setText("0");
                }

            }
        }
        return d;
    }

    /**
     * 除现金之外的所有
     */
    private double getOtherTotalMoney() {
        // Sums the five non-cash inputs. Each read goes through getEditText, so a bad entry is
        // reset along the way.
        double currentTotal = 0;
        currentTotal += getEditText(et_pay_by_weixin);
        currentTotal += getEditText(et_pay_by_pos);
        currentTotal += getEditText(et_pay_by_zhifubao);
        currentTotal += getEditText(et_pay_by_bank);
        currentTotal += getEditText(et_pay_by_other);
        return currentTotal;
    }


    @Override
    protected int setDialogWidth() {
        return SCREEN_WIDTH;
    }

    @Override
    protected int setDialogHeight() {
        // Full screen width and 70% of screen height in integer math, anchored at the bottom; a
        // height of 2000 gives 1400.
        return SCREEN_HEIGHT * 7 / 10;
    }

    @Override
    protected int setDialogGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * Also callable directly; without a listener the confirm tap has no effect beyond the sum
     * checks.
     */
    public void onConfirmClick(View view, RQMarkForGetMoney markForGetMoney) {
        if (listener != null) {
            listener.onMarkConfirmClick(view, markForGetMoney);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns the confirm callback off.
     */
    public void setOnConfirmClickLisenter(OnConfirmClick lisenter) {
        this.listener = lisenter;
    }

    public interface OnConfirmClick {
        /**
         * Gets the confirm button view and the amounts, sent after the cent check passes.
         */
        void onMarkConfirmClick(View view, RQMarkForGetMoney markForGetMoney);
    }
}
