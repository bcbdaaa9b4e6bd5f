/*
 * Builds the five dialogs used by the order detail screen from one context, wires them all to a
 * single OrderDetailActivity as their click listener, and closes whichever are open in one call.
 * The constructor fills every field that setListener and dissMissAllDialog dereference, so those
 * two calls only work on an instance that finished construction.
 */
package com.telrenex.order.initdialog;

import android.content.Context;

import com.telrenex.order.activity.OrderDetailActivity;
import com.telrenex.order.dialog.CenterMarkDialog;
import com.telrenex.order.dialog.CollectionLableDialog;
import com.telrenex.order.dialog.CollectionLableScrapDialog;
import com.telrenex.order.dialog.DeliveryFailDialog;
import com.telrenex.order.dialog.GetMoneySuccessDialog;

public  class OrderDetailDialogInit {
    public CollectionLableDialog moneyLableDialog;//收款标签
    public CollectionLableScrapDialog moneyLableScrapDialog;//收款 标签 报废
    public GetMoneySuccessDialog noticeCustomer;//通知客户
    public DeliveryFailDialog deliveryFailDialog;//配送失败
    public CenterMarkDialog centerMarkDialog;

    /**
     * All five fields are assigned here, so the later methods dereference them without null
     * checks.
     */
    public OrderDetailDialogInit(Context context){
        moneyLableDialog = new CollectionLableDialog(context);
        moneyLableScrapDialog = new CollectionLableScrapDialog(context);
        noticeCustomer = new GetMoneySuccessDialog(context);
        deliveryFailDialog = new DeliveryFailDialog(context);
        centerMarkDialog = new CenterMarkDialog(context);
    }
    /**
     * Four dialogs take the activity through setOnConfirmClickLisenter while the center mark
     * dialog uses setOnDialogClickLisenter, so OrderDetailActivity must be assignable to both
     * parameter types.
     */
    public void setListener(OrderDetailActivity listener){
        moneyLableDialog.setOnConfirmClickLisenter(listener);
        moneyLableScrapDialog.setOnConfirmClickLisenter(listener);
        noticeCustomer.setOnConfirmClickLisenter(listener);
        deliveryFailDialog.setOnConfirmClickLisenter(listener);
        centerMarkDialog.setOnDialogClickLisenter(listener);
    }

    /**
     * Each dialog is checked with isShowing first, so only visible ones get dissMiss; with none
     * open no dialog method beyond isShowing is called.
     */
    public void dissMissAllDialog(){
        if(moneyLableDialog.isShowing())moneyLableDialog.dissMiss();
        if(moneyLableScrapDialog.isShowing()) moneyLableScrapDialog.dissMiss();
        if(noticeCustomer.isShowing())noticeCustomer.dissMiss();
        if(deliveryFailDialog.isShowing())deliveryFailDialog.dissMiss();
        if(centerMarkDialog.isShowing())centerMarkDialog.dissMiss();
    }
}
