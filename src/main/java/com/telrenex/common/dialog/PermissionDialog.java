/*
 * A two-button message dialog whose clicks are forwarded, together with the dialog itself, to a
 * PermissionListener. Button clicks never dismiss it on their own, so the listener decides. The
 * constructor sets the layout, blocks outside-touch cancel, sizes the window and binds the views,
 * so the setters work right after construction.
 */
package com.telrenex.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.telrenex.R;
import com.alvovo.tools.utils.StringUtil;

public class PermissionDialog extends Dialog {
    private TextView tv_message;
    private Button btn_left;
    private Button btn_right;

    private PermissionListener listener;

    public PermissionDialog(Context context) {
        super(context, R.style.UpdateDialog);
        setContentView(R.layout.dialog_permission);
        setCanceledOnTouchOutside(false);
        //设置窗口的宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is the screen width minus 60dp; for example, 1080 px at density 3 gives 1080 - 180
        // = 900 px.
        int width = (int) (dm.widthPixels - 60 * dm.density);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = width;// 宽度
        dialogWindow.setAttributes(p);
        initWeigets();
    }

    public void setLeftBtnVisibility(int visibility) {
        if (btn_left != null) {
            btn_left.setVisibility(visibility);
        }
    }

    private void initWeigets() {
        tv_message = (TextView) findViewById(R.id.tv_message);
        btn_left = (Button) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, clicks do nothing and the dialog stays open.
                if (listener != null) {
                    listener.onLeftBtn(PermissionDialog.this);
                }
            }
        });
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightBtn(PermissionDialog.this);
                }
            }
        });
    }

    public void setMessage(int resid) {
        String message = getContext().getResources().getString(resid);
        // Text that StringUtil.IsNull rejects leaves the current message unchanged.
        if (!StringUtil.IsNull(message)) {
            setMessage(message);
        }
    }

    public void setMessage(String message) {
        tv_message.setText(message);
    }
    /**
     * Rejected text keeps the button's current label, as in setMessage.
     */
    public void setLeftBtn(String text) {
        if (!StringUtil.IsNull(text)) {
            btn_left.setText(text);
        }
    }

    public void setRightBtn(String text) {
        if (!StringUtil.IsNull(text) && btn_right != null) {
            btn_right.setText(text);
        }
    }
    public void setRightBtnVis(boolean c) {
        if (btn_right != null) {
            btn_right.setVisibility(c?View.VISIBLE:View.GONE);
        }
    }

    public void setListener(PermissionListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks receive the dialog so the handler can dismiss it.
     */
    public interface PermissionListener {
        void onLeftBtn(PermissionDialog dialog);

        void onRightBtn(PermissionDialog dialog);
    }
}
