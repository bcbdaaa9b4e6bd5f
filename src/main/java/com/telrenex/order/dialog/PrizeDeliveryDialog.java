/*
 * Lets the user pick why a prize collection is delayed or postponed, from a list built for each
 * type, with a free-text field unlocked only for "其他". The confirm listener comes in through the
 * constructor. initAdapter(type) must be called before showing, because it stores the type,
 * rebuilds the list and a fresh adapter, and clears the selection. The dialog itself is the row
 * click listener and keeps the chosen row in the adapter. Confirm validates the reason through
 * checkReasonText and passes the reason and type on. Dismissal clears the typed text and locks the
 * field.
 */
package com.telrenex.order.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.widgets.BaseDialog;
import com.telrenex.order.activity.OrderDetailActivity;
import com.telrenex.order.adapter.PrizeDeliveryRecyclerAdapter;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PrizeDeliveryDialog extends BaseDialog implements View.OnClickListener {

    private TextView tv_dialog_top_title, tv_cancel_lable, tv_confirm_fail, tv_reason_title;
    private EditText et_edit_other;
    private RecyclerView recyclerView;
    private PrizeDeliveryRecyclerAdapter adapter;
    private List<String> descList;
    private OnConfirmClick listener;
    private int type;

    public PrizeDeliveryDialog(Context context, OnConfirmClick lisenter) {
        super(context);
        this.listener = lisenter;
    }

    @Override
    protected int setContentView() {
        return R.layout.layout_prize_order_dialog;
    }

    @Override
    protected void initViews(Window win) {
        // The same list instance is cleared and refilled on every initRecyclerView call and handed
        // to each new adapter.
        descList = new ArrayList<>();
        tv_dialog_top_title = (TextView) win.findViewById(R.id.tv_dialog_top_title);
        tv_reason_title = (TextView) win.findViewById(R.id.tv_reason_title);
        recyclerView = (RecyclerView) win.findViewById(R.id.recyclerView);
        et_edit_other = (EditText) win.findViewById(R.id.et_edit_other);
        tv_cancel_lable = (TextView) win.findViewById(R.id.tv_cancel_lable);
        tv_confirm_fail = (TextView) win.findViewById(R.id.tv_confirm_fail);

        //默认禁止reason编辑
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
                // Confirm does not close the dialog. The listener is called only with a non-empty
                // reason, so an empty "其他" field just shows the toast.
                String reason = checkReasonText();

                if(listener != null && !StringUtil.IsNull(reason)) {
                    listener.onConfirmClick(reason, type);
                }
            }
        });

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
    protected int setDialogWidth() {
        return SCREEN_WIDTH;
    }

    /**
     * There is no height override, so the height is left to BaseDialog.
     */
    @Override
    protected int setDialogGravity() {
        return Gravity.BOTTOM;
    }

    public void setReasonEditenable(boolean editenable) {
        et_edit_other.setFocusable(editenable);
        et_edit_other.setFocusableInTouchMode(editenable);
        if (editenable) {
            et_edit_other.requestFocus();
        }
    }

    public void initRecyclerView(int type){
        descList.clear();

        // 延时兑奖 uses a two-column grid and 暂不兑奖 a single-column list. Any other type adds no
        // entries and sets no layout manager.
        if(type == OrderDetailActivity.PrizeDialogType.延时兑奖.type){
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            tv_dialog_top_title.setText("延时收取");
            tv_reason_title.setText("请选择延时原因:");

            descList.add("客户不在家");
            descList.add("客户要求改天再兑");
            descList.add("其他");
        }else if(type == OrderDetailActivity.PrizeDialogType.暂不兑奖.type){
            recyclerView.setLayoutManager(new LinearLayoutManager(context));

            tv_dialog_top_title.setText("暂不收取");
            tv_reason_title.setText("请选择暂不收取原因:");

            descList.add("兑奖凭证丢失");
            descList.add("凭证数不符，当前无法修改申请");
            descList.add("兑奖数量与实际凭证不匹配");
            descList.add("其他");
        }

        // A new adapter on each call drops any earlier selection state along with the old adapter.
        adapter = new PrizeDeliveryRecyclerAdapter(context, this, descList);
        recyclerView.setAdapter(adapter);
    }

    public String checkReasonText() {
        String reason = adapter.getCurrentItemValue();

        // "其他" is replaced by the typed text; an empty field yields "" after a toast.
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
    public void onClick(View v) {
        // Relies on the adapter tagging each row view with its Integer position and attaching this
        // dialog as the row's click listener.
        int position = (Integer) v.getTag();
        adapter.setCurrentPosition(position);
        adapter.notifyDataSetChanged();

        // Choosing any other row locks the field again but keeps text already typed; that text is
        // cleared only on dismiss.
        boolean editEnable = "其他".equals(adapter.getCurrentItemValue());
        setReasonEditenable(editEnable);
    }

    public void initAdapter(int type) {
        this.type = type;
        initRecyclerView(type);

        if(adapter != null){
            // Resets the adapter's position to -1 so the previous choice does not carry over. The
            // adapter is not null here, because initRecyclerView has just built it.
            adapter.setCurrentPosition(-1);
        }
    }

    public interface OnConfirmClick {
        void onConfirmClick(String reason, int type);
    }
}
