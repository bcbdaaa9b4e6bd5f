/*
 * Binds the prize certificate block of a prize order detail: the address text and an optional
 * image loaded with Glide. A click on the image asks the callback to show it full size. The
 * callback type comes from ItemPrizeOrderUserInfoView, so a single implementation serves both
 * rows.
 */
package com.telrenex.order.viewmodel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.telrenex.R;
import com.telrenex.common.rsbean.OrderDetailDataVO;
import com.telrenex.common.rsbean.PrizeCertificate;
import com.alvovo.tools.utils.StringUtil;
import com.makeramen.roundedimageview.RoundedImageView;

public class ItemPrizeOrderImageView extends RecyclerView.ViewHolder {
    private TextView address;
    private RoundedImageView img;

    public ItemPrizeOrderImageView(View view){
        super(view);
        address = (TextView) view.findViewById(R.id.address);
        img = (RoundedImageView) view.findViewById(R.id.img);
    }

    /**
     * Does nothing when data or its certificate is null, so a recycled row keeps its old contents
     * then.
     */
    public void setDetailData(final Context context, OrderDetailDataVO data, final ItemPrizeOrderUserInfoView.CallPhoneCallBack callBack){
        if (data != null && data.prizeCertificate != null) {
            final PrizeCertificate cert = data.prizeCertificate;
            address.setText(cert.getAddress());
            // A URL that StringUtil.IsNull reports as empty hides the image view and sets no click
            // handler.
            if(StringUtil.IsNull(cert.getImageUrl())){
                img.setVisibility(View.GONE);
            } else {
                img.setVisibility(View.VISIBLE);
                // Glide loading runs only on the main thread. Off it, the view is still made
                // visible and clickable but no image is requested.
                if (Util.isOnMainThread()) {
                    Glide.with(context).load(cert.getImageUrl()).placeholder(R.mipmap.ic_default).into(img);
                }
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The callback is checked at click time and receives the same URL that was
                        // loaded.
                        if (callBack != null) {
                            callBack.showImage(cert.getImageUrl());
                        }
                    }
                });

            }
        }

    }

}
