/*
 * A centered, full-screen-width confirmation dialog whose title, body and sometimes confirm label
 * are filled in by one of three setters, chosen by the caller for the order case at hand. Both
 * buttons forward their clicks to one optional callback. The view lookups in initViews must have
 * run before any text setter is called, because the setters write to the views found there.
 */
package com.telrenex.order.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.rsbean.UserLoginInfoVO;
import com.telrenex.common.widgets.BaseDialog;

/**
 * 居中显示的订单标记确认弹窗
 */
public class CenterMarkDialog extends BaseDialog {
    private LinearLayout ll_dialog_cancel;
    private TextView tv_dialog_confirm;
    private TextView tv_dialog_content;
    private TextView tv_dialog_title;
    private OnDialogButtonClick listener;

    /**
     * Amount shown in the receipt text; it stays 0 until setNeedPay stores a value.
     */
    private double needPay = 0;

    public CenterMarkDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContentView() {
        return R.layout.layout_center_mark_dialog;
    }

    @Override
    protected void initViews(Window win) {
        tv_dialog_title = (TextView) win.findViewById(R.id.tv_dialog_title);
        tv_dialog_content = (TextView) win.findViewById(R.id.tv_dialog_content);
        ll_dialog_cancel = (LinearLayout) win.findViewById(R.id.ll_dialog_cancel);
        tv_dialog_confirm = (TextView) win.findViewById(R.id.tv_dialog_confirm);

        // Cancel and confirm share one handler, so the callback tells them apart by the View it
        // receives.
        ll_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDialogClick(v);
            }
        });

        tv_dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDialogClick(v);
            }
        });

    }

    /**
     * 根据弹窗类型设置text
     *
     * @param type DialogType 的 type 值
     */
    public void setDialogText(int type) {
        // Compares against the enum's numeric codes. Any code not matched falls to the last
        // branch, including 33 (大商转配送合作商收款) and unknown values.
        if (type == DialogType.退货成功确认.type) {
            tv_dialog_title.setText("退货成功确认");
            tv_dialog_content.setText("订单确定要标记为退货成功吗？");
        } else if (type == DialogType.在线已支付.type) {
            tv_dialog_title.setText("温馨提示");
            tv_dialog_content.setText("订单已线上付款，请确认货物已完成配送。订单完成配送后将无法修改标记。");
        } else if (type == DialogType.招商订单.type) {
            tv_dialog_title.setText("温馨提示");
            tv_dialog_content.setText("该订单为招商订单，由总部负责收款，请确认货物已完成配送。订单完成配送后将无法修改标记。");
        } else if (type == DialogType.经销商收款.type) {
            tv_dialog_title.setText("温馨提示");
            tv_dialog_content.setText("该订单为经销商收款，请确认货物已完成配送。订单完成配送后将无法修改标记。");
        } else {
            tv_dialog_title.setText("温馨提示");
            tv_dialog_content.setText("该订单由合作商收款，请确认合作商已完成收款。订单完成配送后将无法修改标记。");
        }
    }

    /**
     * 设置退货确认的text
     */
    public void setDialogReturnText() {
        tv_dialog_title.setText("退货确认");
        tv_dialog_content.setText("请与客户仔细核对退货商品和退货数量，确认无误后再提交");
    }

    /**
     * 设置应收金额并刷新text
     *
     * @param dialogReceipt 订单应收金额
     */
    public void setNeedPay(double dialogReceipt) {
        // The text is rebuilt right away, using the inherited context. For example, 12.5 shows as
        // 12.5元, and 12 shows as 12.0元, because the double is concatenated as is.
        needPay = dialogReceipt;
        setDialogMainText(context);
    }

    public void setDialogMainText(Context context) {
        // When isHaveYJPDriver is false, the dialog asks to confirm receipt of needPay and
        // relabels the confirm button. Otherwise it asks to confirm delivery and leaves the
        // confirm label unchanged.
        if (!UserLoginInfoVO.isHaveYJPDriver(context)) {
            tv_dialog_title.setText("收款确认");
            tv_dialog_confirm.setText("确认收款");
            tv_dialog_content.setText("订单应收金额为" + needPay + "元是否确认收款？");
        } else {
            tv_dialog_title.setText("请确认客户订单已正常配送？");
            tv_dialog_content.setText("温馨提示：若订单未正常配送，请在订单详情中进行订单标记。完成配送的订单将无法进行订单标记。");
        }

    }

    @Override
    protected int setDialogWidth() {
        return SCREEN_WIDTH;
    }

    @Override
    protected int setDialogGravity() {
        return Gravity.CENTER;
    }

    private void onDialogClick(View view) {
        // With no listener registered, button clicks do nothing.
        if (listener != null) {
            listener.onDialogBtnClick(view);
        }
    }
    /**
     * These type codes are the values setDialogText expects.
     */
    public enum DialogType {
        在线已支付(11),
        退货成功确认(22),
        大商转配送合作商收款(33),
        招商订单(44),
        经销商收款(55);
        public int type;

        DialogType(int type) {
            this.type = type;
        }
    }


    /**
     * dialog接口回调
     */
    public interface OnDialogButtonClick {
        void onDialogBtnClick(View view);
    }

    public void setOnDialogClickLisenter(OnDialogButtonClick lisenter) {
        // This replaces any earlier listener; passing null turns click forwarding off.
        listener = lisenter;
    }
}
