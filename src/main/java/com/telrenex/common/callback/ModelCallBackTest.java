/*
 * Request callback that shows a progress indicator while a request runs and reports failures on
 * screen. ModelCallback calls before and after around each request. With a BaseActivity context,
 * the activity's own progress dialog and no-data view are used; any other context gets a private
 * dialog. Failures show the no-data view with a CallBackType code only while needEmpty is set.
 */
package com.telrenex.common.callback;

import android.content.Context;

import com.telrenex.common.base.BaseActivity;
import com.telrenex.common.rsbean.RSBase;
import com.alvovo.tools.controls.MyProgersssDialog_car;
import com.alvovo.tools.utils.ToastUtils;

import okhttp3.Request;

/**
 * 类描述：后台模式的callBack类,该方法需要传递context对象，在before中会显示progressDialog
 * 在after中会执行dismissProgressDialog，该类中的success，error，和失败返回码和错误码
 * 的逻辑处理全部交给程序自动处理。
 */
public class ModelCallBackTest extends ModelCallback {
    private Context context;
    private MyProgersssDialog_car dialogCar;
    /**
     * When false, failures leave the activity's no-data view untouched; defaults to true.
     */
    private boolean needEmpty = true;

    public ModelCallBackTest(Context context) {
        super();
        this.context = context;
    }

    public ModelCallBackTest(Context context, boolean needEmpty) {
        super();
        this.context = context;
        this.needEmpty = needEmpty;
    }

    @Override
    protected Class<?> getModleClass() {
        return null;
    }

    @Override
    public void before(Request request) {
        // Hides any earlier no-data view so it does not stay over the new request's progress.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).setNoDataViewVisible(false);
            ((BaseActivity) context).setProgersssDialogVisible(true);
        } else {
            // Created once and reused, so repeated requests on this callback share one dialog.
            if (dialogCar == null) {
                dialogCar = new MyProgersssDialog_car(context);
            }
            dialogCar.show();
        }
    }

    @Override
    public void after() {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).setProgersssDialogVisible(false);
        } else {
            // Still null if before never ran, so there is nothing to dismiss.
            if (dialogCar != null) {
                dialogCar.dismiss();
            }
        }
    }

    @Override
    public void onNetworknotvalide() {
        if (needEmpty && context instanceof BaseActivity) {
            ((BaseActivity) context).setNoDataViewShow(CallBackType.NetworkNotValide, -1, -1);
        }

    }

    /**
     * Empty here; subclasses override it to consume the parsed RSBase.
     */
    @Override
    public void onSuccess(RSBase rsBase) {

    }

    @Override
    public void onSericeErr(RSBase rsBase) {
        // The toast appears in every case, even when needEmpty is false or the context is not an
        // activity.
        ToastUtils.shortToast(context, rsBase.desc);
        if (needEmpty && context instanceof BaseActivity) {
            ((BaseActivity) context).setNoDataViewShow(CallBackType.ServiceErr, -1, -1);
        }
    }

    @Override
    public void onSericeExp(Exception e) {
        if (needEmpty && context instanceof BaseActivity) {
            ((BaseActivity) context).setNoDataViewShow(CallBackType.ServiceExp, -1, -1);
        }

    }

}
