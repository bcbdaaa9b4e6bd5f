/*
 * An image view that takes a source string and picks how to load it. An empty string shows a fixed
 * drawable. A string of the form "R.drawable.name" is looked up by name among the app's drawables.
 * Any other string shows a loading image and is handed to Glide, with a default placeholder.
 */
package com.telrenex.order.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.telrenex.R;
import com.alvovo.tools.utils.StringUtil;

public class ImageViewInfo extends AppCompatImageView {

    public ImageViewInfo(Context context) {
        super(context);
    }

    public ImageViewInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSrc(String url) {
        if (StringUtil.IsNull(url)) {
            this.setImageResource(R.drawable.design_fab_background);
        } else {
            if (url.startsWith("http")) {
                this.setImageResource(R.drawable.ic_pictureloading);//先显示加载中
                // Glide is started only on the main thread. From any other thread, only the
                // loading image is set.
                if (Util.isOnMainThread()) {
                    Glide.with(getContext())
                            .load(url)
                            .placeholder(R.mipmap.ic_default)
                            .into(this);
                }
            } else if (url.startsWith("R.drawable.")) {//本地图片资源
                // For "R.drawable.ic_default", the name looked up is "ic_default". getIdentifier
                // returns 0 when no drawable has that name.
                String dName = url.replace("R.drawable.", "");
                this.setImageResource(getContext().getResources().getIdentifier(dName, "drawable", getContext().getPackageName()));
            } else {
                //其余情况去加载
                this.setImageResource(R.drawable.ic_pictureloading);//先显示加载中
                // Loads the same way as the "http" branch. The only difference is that the
                // drawable-name prefix has already been ruled out here.
                if (Util.isOnMainThread()) {
                    Glide.with(getContext())
                            .load(url)
                            .placeholder(R.mipmap.ic_default)
                            .into(this);
                }
            }
        }
    }

    /**
     * Always returns an empty string, whatever setSrc was last given.
     */
    public String getSrc() {
        return "";
    }

}
