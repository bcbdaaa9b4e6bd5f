/*
 * Base for the app's dialogs: the constructor builds and configures one Dialog by calling
 * overridable hooks for style, gravity, size, dimming, alpha, cancel behaviour and content layout,
 * and then hands the window to initViews and initData. Subclasses supply the two abstract members
 * and override any hooks they need. All hooks run inside the super constructor, so they see the
 * subclass's fields before those fields are initialized. context must be an Activity, because the
 * screen size is read from its window manager.
 */
package com.telrenex.common.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.telrenex.R;

public abstract class BaseDialog {
    protected Context context;
    protected Dialog dlg;
    protected int SCREEN_WIDTH;
    protected int SCREEN_HEIGHT;
    protected float density;

    public BaseDialog(Context context) {
        this.context = context;
        // This has to run first because setDialogWidth uses SCREEN_WIDTH.
        getDimension();
        try {
            dlg = new Dialog(context, setDialogStyle());
            Window window = dlg.getWindow();
            // The title feature is requested before any content is set, as Android requires.
            dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.setGravity(setDialogGravity());

            window.setBackgroundDrawableResource(R.color.transparent);
            Window win = dlg.getWindow();
            WindowManager.LayoutParams lp = win.getAttributes();
            win.getDecorView().setPadding(0, 0, 0, 0);
            lp.width = setDialogWidth();
            lp.height = setDialogHeight();
            lp.dimAmount = setDialogDimAmount();
            lp.alpha = setAlpha();
            win.setAttributes(lp);
            dlg.setCancelable(setCanceled());
            // The hook applies its argument itself and then returns the value that is applied
            // again here; with the default, both give true.
            dlg.setCanceledOnTouchOutside(setCanceledOnTouchOutside(true));
            window.setContentView(setContentView());
            initViews(win);
            initData(context);
        } catch (WindowManager.BadTokenException exception) {
            exception.printStackTrace();

        }
    }

    protected float setAlpha() {
        return 0.95f;
    }

    protected boolean setCanceled() {
        return true;
    }

    protected boolean setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        dlg.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return true;
    }

    protected int setDialogStyle() {
        return R.style.dialog;
    }

    protected int setDialogGravity() {
        return Gravity.CENTER;
    }

    protected int setDialogWidth() {
        // Five sixths of the screen width, e.g. 900 px on a 1080 px screen.
        return SCREEN_WIDTH * 5 / 6;
    }

    protected float setDialogDimAmount() {
        return 0.6f;
    }

    protected int setDialogHeight() {
        return LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    protected void initData(Context context) {
    }

    private void getDimension() {
        DisplayMetrics dm = new DisplayMetrics();
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        SCREEN_WIDTH = dm.widthPixels;
        SCREEN_HEIGHT = dm.heightPixels;
        density = dm.density;
    }

    public void dissMiss() {
        // Dismissing is skipped when no Dialog exists.
        if (dlg != null)
            dlg.dismiss();
    }


    /**
     * 返回对话框内容的布局资源id
     */
    protected abstract int setContentView();

    protected abstract void initViews(Window win);

    public void show() {
        try {
            // Any exception raised while showing is caught and printed, not thrown.
            if (dlg != null)
                dlg.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isShowing() {
        return dlg.isShowing();
    }
}
