/*
 * Abstract fragment base that drives a shared header, a no-data/error panel, a progress dialog,
 * toasts and YJPAgent lifecycle reporting. Subclasses call init with their inflated root view and
 * a title, which builds the BaseViewModel view holder and the dialog, registers this fragment as
 * click listener and hides the panel. Every setNoDataViewShow overload ends in the six-argument
 * form, which fills text, reason, icon and button and stores callBackType. onClick later reads
 * that type to open system Settings or call the subclass's reload(). onDestroyView releases the
 * dialog and the view holder, so panel methods need init to run again on a new view.
 */
package com.telrenex.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.telrenex.R;
import com.telrenex.common.interfaces.IBack;
import com.alvovo.tools.controls.MyProgersssDialog_car;
import com.alvovo.tools.utils.ToastUtils;
import com.alvovo.tools.datastatistic.YJPAgent;

public abstract class BaseFragment extends Fragment implements OnClickListener {

    /**
     * Called by the no-data button's default listener and by taps on the no-data panel when
     * callBackType is 3 or 4.
     */
    public abstract void reload();

    private BaseViewModel baseViewModel;

    private MyProgersssDialog_car progersssDialog;
    /**
     * While true, setProgersssDialogVisible and showToast return without acting, so auto load-more
     * passes stay silent.
     */
    private boolean isAutoLoadMore;//下拉上拉刷新

    private IBack iBack;

    public void setiBack(IBack iBack) {
        this.iBack = iBack;
    }

    /**
     * Needs init to have run: baseViewModel is null before init and after onDestroyView, and
     * layout_back is null if the layout lacks that id.
     */
    public void setiBackvisibility(int visibility) {
        baseViewModel.layout_back.setVisibility(visibility);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);

    }

    /**
     * Call from a subclass after inflating its layout and before any panel or dialog method; it
     * ends by hiding the no-data panel.
     */
    public void init(View view, String title) {
        baseViewModel = new BaseViewModel(view);
        progersssDialog = new MyProgersssDialog_car(getActivity());
        baseViewModel.setListener(this);
        baseViewModel.setTitle(title);

        setNoDataViewVisible(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_nodata:
            case R.id.iv_nodata:
            case R.id.layout_nodata:

                // callBackType is the value setNoDataViewShow stored last: 1 opens system
                // Settings, 3 or 4 calls reload(), and 2 or the initial 0 do nothing.
                switch (callBackType) {
                    case 1: {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intent);
                        break;
                    }

                    case 3:
                    case 4:
                        reload();
                        break;
                }

                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (progersssDialog != null) {
            progersssDialog.dismiss();
            progersssDialog = null;
        }

        // Dropping the view holder means panel methods dereference null until init runs on a new
        // view.
        baseViewModel = null;
    }

    public void setProgersssDialogVisible(boolean isVisible) {

        // Skips when the host activity is gone or finishing, during auto load-more, or when the
        // dialog is absent before init or after onDestroyView.
        if (getActivity() == null || getActivity().isFinishing() || isAutoLoadMore || progersssDialog == null) {
            return;
        }

        if (isVisible && !getActivity().isFinishing())
            progersssDialog.show();
        else
            progersssDialog.hide();
    }

    public void showToast(String strToast) {
        if (!isAutoLoadMore) {
            ToastUtils.shortToast(getActivity(), strToast);
        }

    }

    /**
     * The activity check covers a detached fragment; viewNoData is null when the layout has no
     * layout_nodata.
     */
    public void setNoDataViewVisible(boolean isVisible) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        View viewNoData = baseViewModel.viewNoData;
        if (viewNoData != null) {
            if (isVisible) {
                viewNoData.setVisibility(View.VISIBLE);

            } else {
                viewNoData.setVisibility(View.GONE);
            }
        }
    }

    public void setNoDataViewShow(int callBackType) {
        // Passes null text and image id 0, so the default message and icon for the type apply.
        setNoDataViewShow(callBackType, null, 0);
    }

    public void setNoDataViewShow(int callBackType, String textContent, int imageResId) {
        setNoDataViewShow(callBackType, textContent, imageResId, null, null, null);
    }

    /**
     * Last type shown; onClick reads it to decide what a tap on the panel does.
     */
    private int callBackType;

    /**
     * 1.用于网络请求失败,2,用于无数据,3,4用于其他错误加载页面
     */
    public void setNoDataViewShow(int callBackType, String textContent, int imageResId, String buttonText, String reason, final OnClickListener btnOnClick) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // The panel is made visible before its contents are filled, and the type is stored for
        // later taps.
        setNoDataViewVisible(true);
        this.callBackType = callBackType;

        // Default message per type; types 1, 3 and 4 share one message, and any other value keeps
        // the previous text unless textContent is given.
        switch (callBackType) {
            case 1:
                baseViewModel.tv_nodata.setText("网络请求失败");
                break;
            case 2:
                baseViewModel.tv_nodata.setText("暂无数据");
                break;
            case 3:
                baseViewModel.tv_nodata.setText("网络请求失败");
                break;
            case 4:
                baseViewModel.tv_nodata.setText("网络请求失败");
                break;
        }
        // Only non-blank text replaces the default, so a value of "  " keeps the type's message.
        if (textContent != null && textContent.trim().length() != 0) {
            baseViewModel.tv_nodata.setText(textContent);
        }

        // tv_reason is shown only when a non-blank reason is given.
        if (reason != null && reason.trim().length() != 0) {
            baseViewModel.tv_reason.setText(reason);
            baseViewModel.tv_reason.setVisibility(View.VISIBLE);
        } else {
            baseViewModel.tv_reason.setVisibility(View.GONE);
        }

        // Only type 2 with a positive imageResId uses the caller's image; every other combination,
        // e.g. type 1 with an image id, shows wangluo_empty_icon.
        if (imageResId > 0 && callBackType == 2) {
            baseViewModel.iv_nodata.setImageResource(imageResId);
        } else if (imageResId > 0 && callBackType != 2) {
            // 其他type也要设置图标
            baseViewModel.iv_nodata.setImageResource(R.mipmap.wangluo_empty_icon);
        } else if (imageResId <= 0 && callBackType == 2) {
            baseViewModel.iv_nodata.setImageResource(R.mipmap.wangluo_empty_icon);
        } else if (imageResId <= 0 && callBackType != 2) {
            baseViewModel.iv_nodata.setImageResource(R.mipmap.wangluo_empty_icon);

        }
        // A caller's buttonText is applied only for type 2; other types get a reload label. With
        // none, type 2 gets a back-to-home label and other types a reload label.
        if (null != buttonText) {
            if (baseViewModel.btn_nodata != null && callBackType == 2) {
                baseViewModel.btn_nodata.setText(buttonText);
            } else if (baseViewModel.btn_nodata != null) {
                baseViewModel.btn_nodata.setText("重新加载");
            }
        } else {

            if (baseViewModel.btn_nodata != null && callBackType != 2) {
                baseViewModel.btn_nodata.setText("重新加载");
            } else if (baseViewModel.btn_nodata != null && callBackType == 2) {
                baseViewModel.btn_nodata.setText("返回首页");
            }
        }

        // A given btnOnClick is attached and the button shown; otherwise reload() is attached and
        // the next step sets the button GONE.
        if (null != btnOnClick) {
            if (baseViewModel.btn_nodata != null) {
                baseViewModel.btn_nodata.setOnClickListener(btnOnClick);
                baseViewModel.btn_nodata.setVisibility(View.VISIBLE);
            }
        } else {
            if (baseViewModel.btn_nodata != null) {
                baseViewModel.btn_nodata.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reload();
                    }
                });
            }
        }

        if (null == btnOnClick && baseViewModel.btn_nodata != null) {
            baseViewModel.btn_nodata.setVisibility(View.GONE);
        }

    }

    public void setNoDataViewShow(int callBackType, int textContent, int imageResId) {
        String strContent = null;
        try {
            // getString throws for an unknown resource id such as 0; the exception is swallowed
            // and null text falls back to the type's default message.
            strContent = getString(textContent);
        } catch (Exception e) {

        }
        setNoDataViewShow(callBackType, strContent, imageResId);
    }

    public void onResume() {
        super.onResume();
        // Reports resume and pause to YJPAgent with the host activity, after the superclass call.
        YJPAgent.onResume(getActivity());
    }

    public void onPause() {
        super.onPause();
        YJPAgent.onPause(getActivity());
    }

    public void setAutoLoadMore(boolean isAutoLoadMore) {
        this.isAutoLoadMore = isAutoLoadMore;

    }
}
