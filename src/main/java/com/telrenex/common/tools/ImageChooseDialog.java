/*
 * Shows a dialog, styled by R.style.dialog, with three text rows built in code: take photo, choose
 * from album, and cancel. A tap on either of the first two records which one was chosen in the
 * static IS_TAKINGPICTURES flag and forwards to ImageChooseListener. Cancel, or any tap when no
 * listener is set, just dismisses the dialog.
 */
package com.telrenex.common.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrenex.R;

/**
 * 选择图片来源：拍照或相册
 */
public class ImageChooseDialog extends Dialog implements View.OnClickListener {
    /**
     * 最近一次选择的是否是拍照
     */
    public static boolean IS_TAKINGPICTURES;

    private ImageChooseListener listener;
    private TextView takePicture;
    private TextView album;

    public interface ImageChooseListener {
        void takingPictures(ImageChooseDialog dialog);

        void photoAlbum(ImageChooseDialog dialog);
    }

    public ImageChooseDialog(Context context) {
        super(context, R.style.dialog);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(R.color.white_v2);
        takePicture = addItem(layout, "拍照");
        album = addItem(layout, "从相册选择");
        // The cancel row is not kept in a field; onClick treats any row other than the two stored
        // ones as cancel.
        addItem(layout, "取消");
        // Width is four fifths of the screen, e.g. 864 px on a 1080 px wide display; height wraps
        // the three rows.
        setContentView(layout, new LinearLayout.LayoutParams(
                context.getResources().getDisplayMetrics().widthPixels * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private TextView addItem(LinearLayout layout, String text) {
        TextView item = new TextView(getContext());
        // 16 dp converted to pixels and truncated, e.g. 48 px at density 3.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(16);
        item.setTextColor(getContext().getResources().getColor(R.color.textblack_v2));
        item.setText(text);
        item.setOnClickListener(this);
        layout.addView(item);
        return item;
    }

    public void setImageChooseListener(ImageChooseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == takePicture || v == album) {
            // Set before the listener call and even without a listener; because it is static, all
            // instances share it and it keeps the last choice.
            IS_TAKINGPICTURES = v == takePicture;
            if (listener != null) {
                if (IS_TAKINGPICTURES) {
                    listener.takingPictures(this);
                } else {
                    listener.photoAlbum(this);
                }
                // With a listener the dialog stays open; the listener receives the dialog and is
                // left to dismiss it.
                return;
            }
        }
        dismiss();
    }
}
