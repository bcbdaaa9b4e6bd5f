/*
 * Gives subclasses one progress dialog that they show and hide around work. The dialog is built on
 * the first show and reused by later calls, so it stays tied to the context passed the first time.
 * Both methods drop any exception they hit.
 */
package com.telrenex.order.widget;

import android.app.Activity;
import android.content.Context;

import com.alvovo.tools.controls.MyProgersssDialog_car;

public abstract class BasePresenter {
    private MyProgersssDialog_car progersssDialogCar;

    public void showProgressDialog(Context context) {
        showProgressDialog(context, false);
    }

    /**
     * Passing true for isCancel does nothing at all. The context must be an Activity, because the
     * cast needs it to check isFinishing; any other context throws, and the catch swallows it, so
     * nothing is shown.
     */
    public void showProgressDialog(Context context, boolean isCancel) {
        try {
            if (!isCancel) {
                if (progersssDialogCar == null) {
                    progersssDialogCar = new MyProgersssDialog_car(context);
                }
                // Skips showing on a finishing Activity or when the dialog is already up, so
                // repeated calls never stack.
                if (!((Activity) context).isFinishing() && !progersssDialogCar.isShowing()) {
                    progersssDialogCar.show();
                }
            }
        } catch (Exception e) {
        }
    }

    public void hideProgressDialog() {
        try {
            if (progersssDialogCar != null) {
                progersssDialogCar.dismiss();
            }
        } catch (Exception e) {
        }
    }
}
