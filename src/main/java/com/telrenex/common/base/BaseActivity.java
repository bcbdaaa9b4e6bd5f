/*
 * Each screen is added to the ExitApplication registry in onCreate and removed in onDestroy. It
 * also provides a loading dialog that is created once and reused, toasts, keyboard hiding, and the
 * no-data page, whose look and click action depend on the stored callBackType. While
 * isAutoLoadMore is true, both the dialog and the toasts are suppressed. onClick handles the title
 * bar's back view and the no-data views for the whole screen.
 */
package com.telrenex.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;

import com.telrenex.R;
import com.alvovo.tools.controls.MyProgersssDialog_car;
import com.alvovo.tools.datastatistic.YJPAgent;
import com.alvovo.tools.utils.ExitApplication;
import com.alvovo.tools.utils.ToastUtils;

/**
 * Base for screens with the shared title bar and no-data page, as BaseFragment is for fragments.
 * onCreate sets no content; subclasses call init(title) after setContentView. The dialog and
 * no-data methods also work on a screen that never called init.
 */
public abstract class BaseActivity extends FragmentActivity implements OnClickListener {

    /**
     * Called when the no-data page of type 3 or 4 is clicked.
     */
    public abstract void reload();

    private BaseViewModel baseViewModel;

    private MyProgersssDialog_car progersssDialog;

    private boolean isAutoLoadMore;//下拉上拉刷新

    /**
     * The last type passed to setNoDataViewShow, read by onClick. It stays 0 until then, and at 0
     * no-data clicks do nothing.
     */
    private int callBackType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitApplication.getInstance().addActivity(this);
    }

    public void init(String title) {
        baseViewModel = new BaseViewModel(this);
        // Passes this activity as the listener, which is how clicks on the back and no-data views
        // reach onClick below.
        baseViewModel.setListener(this);
        baseViewModel.setTitle(title);
        // Hides the no-data page as soon as the views exist, so a screen starts with its content
        // shown.
        setNoDataViewVisible(false);
    }

    public void setiBackvisibility(int visibility) {
        if (baseViewModel != null && baseViewModel.layout_back != null) {
            baseViewModel.layout_back.setVisibility(visibility);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_back) {
            // The view's own screen closes, also when this listener is not that screen.
            Context context = v.getContext();
            (context instanceof Activity ? (Activity) context : this).finish();
        } else if (id == R.id.tv_nodata || id == R.id.iv_nodata || id == R.id.layout_nodata) {
            // Type 1 opens system settings, and types 3 and 4 reload.
            if (callBackType == 1) {
                // Opens the system settings screen, for the network-failure type.
                startActivity(new Intent(Settings.ACTION_SETTINGS));
            } else if (callBackType == 3 || callBackType == 4) {
                reload();
            }
        }
    }

    public void setProgersssDialogVisible(boolean isVisible) {
        if (isVisible) {
            // Skips the dialog on a finishing screen, where a new window can no longer be added,
            // and during pull refresh or load more.
            if (isFinishing() || isAutoLoadMore) {
                return;
            }
            // Created on first show and reused afterwards, so repeated calls do not stack dialogs.
            if (progersssDialog == null) {
                progersssDialog = new MyProgersssDialog_car(this);
            }
            progersssDialog.show();
        } else if (progersssDialog != null) {
            // hide keeps the instance for the next show. The window is released only in onDestroy.
            progersssDialog.hide();
        }
    }

    public void showToast(String strToast) {
        // Stays silent during pull refresh or load more.
        if (!isAutoLoadMore) {
            ToastUtils.shortToast(this, strToast);
        }
    }

    public void setAutoLoadMore(boolean isAutoLoadMore) {
        this.isAutoLoadMore = isAutoLoadMore;
    }

    public void closeKeyboard() {
        // Falls back to the decor view when nothing has focus, so a window token is always
        // available.
        View view = getCurrentFocus() != null ? getCurrentFocus() : getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void setNoDataViewVisible(boolean isVisible) {
        // Does nothing before init, because baseViewModel is still null.
        if (isFinishing() || baseViewModel == null || baseViewModel.viewNoData == null) {
            return;
        }
        baseViewModel.viewNoData.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setNoDataViewShow(int callBackType, int textContent, int imageResId) {
        String strContent = null;
        try {
            // An unknown resource id leaves the content null, so the type's default text is shown.
            strContent = getString(textContent);
        } catch (Exception e) {

        }
        // Passes no button text, reason or listener, so this form always hides the button and the
        // reason line.
        setNoDataViewShow(callBackType, strContent, imageResId, null, null, null);
    }

    /**
     * 1.用于网络请求失败,2,用于无数据,3,4用于其他错误加载页面
     */
    public void setNoDataViewShow(int callBackType, String textContent, int imageResId, String buttonText, String reason, OnClickListener btnOnClick) {
        // Returns before changing callBackType when init has not run, so clicks then keep the
        // earlier type.
        if (isFinishing() || baseViewModel == null || baseViewModel.tv_nodata == null) {
            return;
        }
        setNoDataViewVisible(true);
        // Stored before the views are filled in, so a later click acts on this latest type.
        this.callBackType = callBackType;

        boolean hasText = textContent != null && textContent.trim().length() != 0;
        // Blank text falls back by type: type 2 shows "暂无数据", and every other type shows "网络请求失败".
        baseViewModel.tv_nodata.setText(hasText ? textContent : callBackType == 2 ? "暂无数据" : "网络请求失败");

        if (baseViewModel.tv_reason != null) {
            boolean hasReason = reason != null && reason.trim().length() != 0;
            baseViewModel.tv_reason.setText(hasReason ? reason : "");
            baseViewModel.tv_reason.setVisibility(hasReason ? View.VISIBLE : View.GONE);
        }

        // Only type 2 with a positive id uses the caller's image.
        if (baseViewModel.iv_nodata != null) {
            baseViewModel.iv_nodata.setImageResource(imageResId > 0 && callBackType == 2 ? imageResId : R.mipmap.wangluo_empty_icon);
        }

        if (baseViewModel.btn_nodata != null) {
            // Custom button text is used only for type 2. Other types always show "重新加载".
            if (buttonText != null) {
                if (callBackType == 2) {
                    baseViewModel.btn_nodata.setText(buttonText);
                } else {
                    baseViewModel.btn_nodata.setText("重新加载");
                }
            } else {
                baseViewModel.btn_nodata.setText(callBackType == 2 ? "返回首页" : "重新加载");
            }
            // The button shows only with the caller's listener.
            baseViewModel.btn_nodata.setOnClickListener(btnOnClick);
            baseViewModel.btn_nodata.setVisibility(btnOnClick != null ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        YJPAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        YJPAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        if (progersssDialog != null) {
            // Dismissed before super.onDestroy so the dialog window does not outlive the screen.
            progersssDialog.dismiss();
            progersssDialog = null;
        }
        // Keeps the registry from holding destroyed screens.
        ExitApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
