/*
 * Presenter base holding one lazily created progress dialog: showProgressDialog builds it on first
 * call with the given context, which must be an Activity, and shows it unless the activity is
 * finishing or it is already showing. hideProgressDialog dismisses it, and both methods swallow
 * any exception.
 */
package com.telrenex.common.base;

import android.app.Activity;
import android.content.Context;

import com.alvovo.tools.controls.MyProgersssDialog_car;

public abstract class BasePresenter {

    private MyProgersssDialog_car progersssDialogCar;

    public void showProgressDialog(Context context) {
        try {
            if (progersssDialogCar == null) {
                progersssDialogCar = new MyProgersssDialog_car(context);
            }
            if (!((Activity) context).isFinishing() && !progersssDialogCar.isShowing())
                progersssDialogCar.show();
        } catch (Exception e) {

        }
    }

    public void hideProgressDialog() {
        try {
            if (progersssDialogCar != null)
                progersssDialogCar.dismiss();
        } catch (Exception e) {

        }
    }

}
