/*
 * Pairs a reason label with a layout code; DeliveryFailDialog gives entries coded 一行显示 a full grid
 * row and the others half a row.
 */
package com.telrenex.order.dialog;

public class DeliveryFailReason {
    public String reason;
    public int type;

    public DeliveryFailReason(String reason, int type){
        this.reason = reason;
        this.type = type;
    }

    public enum GridLayoutType{
        一行显示(33),
        两行显示(44);

        public int type;

        GridLayoutType(int type){
            this.type = type;
        }
    }
}
