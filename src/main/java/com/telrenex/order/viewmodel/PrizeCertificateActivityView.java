/*
 * Holds the views of a certificate screen where the user picks an address, attaches one photo and
 * submits. setImage records the photo path, swaps the placeholder tip for the image and its delete
 * button, and loads the picture with Glide. onClickDeleteImage undoes that swap, and getFilePath
 * returns whichever path was last recorded. All five clickable views share one listener, which has
 * to tell them apart by view ID.
 */
package com.telrenex.order.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telrenex.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * des:中奖凭证界面
 */

public class PrizeCertificateActivityView {
    private TextView address;
    private View img_layout;
    private View tip_view;
    private RoundedImageView image;
    private View imgDelete;
    private TextView submit_btn;
    /**
     * This is null on a new instance and "" after a delete, so callers of getFilePath must treat
     * both values as "no image".
     */
    private String url;

    public PrizeCertificateActivityView(Context context) {
        Activity view = (Activity) context;
        address = (TextView) view.findViewById(R.id.address);
        img_layout = view.findViewById(R.id.img);
        tip_view = view.findViewById(R.id.tip_view);
        image = (RoundedImageView) view.findViewById(R.id.image);
        imgDelete = view.findViewById(R.id.imgDelete);
        submit_btn = (TextView) view.findViewById(R.id.submit_btn);
    }

    public void setListener(View.OnClickListener listener) {
        submit_btn.setOnClickListener(listener);
        address.setOnClickListener(listener);
        img_layout.setOnClickListener(listener);
        imgDelete.setOnClickListener(listener);
        image.setOnClickListener(listener);
    }

    public void setAddress(String text) {
        address.setText(text);
    }

    /**
     * 显示拍摄后的图片
     */
    public void setImage(Context context, String url) {
        this.url = url;
        // The tip and the image area are mutually exclusive: showing the image hides the tip, and
        // onClickDeleteImage reverses this.
        tip_view.setVisibility(View.GONE);
        imgDelete.setVisibility(View.VISIBLE);
        image.setVisibility(View.VISIBLE);
        // Glide loads asynchronously, and the context passed here ties the request to that
        // context's lifecycle.
        Glide.with(context).load(url).into(image);
    }

    /**
     * 删除图片
     */
    public void onClickDeleteImage() {
        // The path is cleared before the views are hidden, so getFilePath reports no image from
        // this point on.
        this.url = "";
        image.setVisibility(View.GONE);
        imgDelete.setVisibility(View.GONE);
        tip_view.setVisibility(View.VISIBLE);
    }

    public String getFilePath() {
        return this.url;
    }
}
