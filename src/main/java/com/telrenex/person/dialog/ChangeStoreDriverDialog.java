/*
 * Bottom-anchored, full-width dialog offering edit, state-toggle and cancel actions for one store
 * driver. setDialogText stores the driver and relabels the toggle button by the driver's state.
 * The edit and toggle buttons both forward the clicked view and that driver to
 * OnDialogButtonClick, so the receiver tells them apart by the view. Cancel only closes the
 * dialog. setDialogText writes to the buttons that initViews looks up, so it relies on initViews
 * having run first.
 */
package com.telrenex.person.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.rsbean.StoreDriverInfo;
import com.telrenex.common.widgets.BaseDialog;

public class ChangeStoreDriverDialog extends BaseDialog{
    private TextView tv_edit, tv_delete,tv_cancel;
    private StoreDriverInfo storeDriverInfo;
    private OnDialogButtonClick listener;
    public ChangeStoreDriverDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContentView() {
        return R.layout.layout_store_driver_dialog;
    }

    @Override
    protected void initViews(Window win) {
        tv_edit = (TextView) win.findViewById(R.id.tv_edit);
        tv_delete = (TextView) win.findViewById(R.id.tv_delete);
        tv_cancel = (TextView) win.findViewById(R.id.tv_cancel);
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the field at click time, so the driver from the latest setDialogText call
                // is sent, or null if it was never called.
                onDialogClick(view, storeDriverInfo);
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDialogClick(view, storeDriverInfo);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dissMiss();
            }
        });
    }

    /**
     * Returns this for chaining with setOnDialogClickLisenter. State 0 labels the second button to
     * restore the driver, and any other state labels it to disable the driver; the edit label is
     * the same either way.
     */
    public ChangeStoreDriverDialog setDialogText(StoreDriverInfo storeDriverInfo){
        this.storeDriverInfo = storeDriverInfo;
        if (storeDriverInfo.state == 0){
            tv_edit.setText("编辑配送员信息");
            tv_delete.setText("恢复为配送员");
        }else {
            tv_edit.setText("编辑配送员信息");
            tv_delete.setText("停用配送员");
        }
        return this;
    }

    @Override
    protected int setDialogWidth() {
        return SCREEN_WIDTH;
    }

    @Override
    protected int setDialogGravity() {
        return Gravity.BOTTOM;
    }

    private void onDialogClick(View view,StoreDriverInfo storeDriverInfo){
        // With no listener set, the edit and toggle buttons do nothing and the dialog stays open.
        if (listener != null){
            listener.onDialogBtnClick(view,storeDriverInfo);
        }
    }

    public ChangeStoreDriverDialog setOnDialogClickLisenter(OnDialogButtonClick lisenter){
         this.listener = lisenter;
        return this;
    }

    public interface OnDialogButtonClick{
        void onDialogBtnClick(View view,StoreDriverInfo storeDriverInfo);
    }
}
