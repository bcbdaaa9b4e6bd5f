/*
 * Holds the four dialogs of the waiting-delivery list: built from one Activity, wired to one
 * WaitDeliveryOrderFragment as listener, and closed together on demand. Unlike the order-detail
 * holder it has no delivery-fail dialog, and it gives the center mark dialog its main text right
 * after building it.
 */
package com.telrenex.order.initdialog;

import android.app.Activity;

import com.telrenex.order.dialog.CenterMarkDialog;
import com.telrenex.order.dialog.CollectionLableDialog;
import com.telrenex.order.dialog.CollectionLableScrapDialog;
import com.telrenex.order.dialog.GetMoneySuccessDialog;
import com.telrenex.order.fragment.WaitDeliveryOrderFragment;

public class WaitDeliveryOrderDialogInit {
    public CollectionLableDialog lableDialog;//收款标签
    public CollectionLableScrapDialog moneyLableScrapDialog;//收款 标签 报废
    public GetMoneySuccessDialog noticeCustomer;//通知客户
    public CenterMarkDialog centerMarkDialog;

    public WaitDeliveryOrderDialogInit(Activity context){
        lableDialog = new CollectionLableDialog(context);
        moneyLableScrapDialog = new CollectionLableScrapDialog(context);
        noticeCustomer = new GetMoneySuccessDialog(context);
        centerMarkDialog = new CenterMarkDialog(context);
        // The center mark dialog receives setDialogMainText with the same activity immediately
        // after creation, before any listener is set.
        centerMarkDialog.setDialogMainText(context);
    }

    /**
     * The center mark dialog is wired through setOnDialogClickLisenter and the rest through
     * setOnConfirmClickLisenter, so the fragment must fit both listener types.
     */
    public void setListener(WaitDeliveryOrderFragment listener){
        lableDialog.setOnConfirmClickLisenter(listener);
        moneyLableScrapDialog.setOnConfirmClickLisenter(listener);
        noticeCustomer.setOnConfirmClickLisenter(listener);
        centerMarkDialog.setOnDialogClickLisenter(listener);
    }


    /**
     * Dismisses only dialogs that report isShowing, starting with the center mark dialog; when
     * none is open nothing is dismissed.
     */
    public void dissMissAllDialog(){
        if(centerMarkDialog.isShowing()){
            centerMarkDialog.dissMiss();
        }
        if(lableDialog.isShowing()){
            lableDialog.dissMiss();
        }
        if(moneyLableScrapDialog.isShowing()){
            moneyLableScrapDialog.dissMiss();
        }
        if(noticeCustomer.isShowing()){
            noticeCustomer.dissMiss();
        }
    }
}
