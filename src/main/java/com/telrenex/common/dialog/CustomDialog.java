/*
 * Builds a platform AlertDialog with a title, a message and up to two buttons, then makes it
 * non-cancelable. Every setter passes straight through to the wrapped AlertDialog.Builder and
 * returns this for chaining.
 */
package com.telrenex.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 标题、内容和两个按钮的提示框
 */
public class CustomDialog {

    public static class Builder {
        /**
         * All settings collect here until create, so the setters may be called in any order.
         */
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            // AlertDialog closes itself after a button's listener runs, so a null listener still
            // gives a button that just closes the dialog.
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        /**
         * 只能点按钮关闭
         */
        public Dialog create() {
            // Each call returns a new dialog with the current settings. The caller must still call
            // show.
            AlertDialog dialog = builder.create();
            // Blocks both the back key and outside touches, so a button is the only way to close
            // it.
            dialog.setCancelable(false);
            return dialog;
        }
    }
}
