/*
 * Holds the single-tap listener that every page forwards to, and defines the inner adapter that
 * creates one MatrixImageView per image and loads it with Glide. The adapter is a non-static inner
 * class, so its pages use the pager's context and its current listener.
 */
package com.telrenex.order.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.telrenex.R;

import java.util.List;

/**
 * 图片浏览的ViewPager：每页一个可缩放的MatrixImageView，单击图片回调OnSingleTapListener。
 * 图片放大后，拖动先由图片处理（见MatrixImageView.canScrollHorizontally），到边后才翻页。
 */
public class AlbumViewPager extends ViewPager {
    private MatrixImageView.OnSingleTapListener onSingleTapListener;

    public AlbumViewPager(Context context) {
        super(context);
    }

    public AlbumViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSingleTapListener(MatrixImageView.OnSingleTapListener onSingleTapListener) {
        this.onSingleTapListener = onSingleTapListener;
    }

    /**
     * 图片地址可以是网址或本地文件路径，空字符串只显示加载图
     */
    public class ViewPagerAdapter extends PagerAdapter {
        private List<String> images;

        public ViewPagerAdapter(List<String> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            // A null list shows no pages.
            return images == null ? 0 : images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key returned by instantiateItem, so a plain identity
            // check matches them.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MatrixImageView imageView = new MatrixImageView(getContext());
            // 单击时取当前的监听，之后再设置的监听也有效
            imageView.setOnSingleTapListener(new MatrixImageView.OnSingleTapListener() {
                @Override
                public void onSingleTap() {
                    if (onSingleTapListener != null) {
                        onSingleTapListener.onSingleTap();
                    }
                }
            });
            container.addView(imageView);
            // Glide loads asynchronously and shows the loading drawable until the image arrives;
            // position must lie within images.
            Glide.with(getContext()).load(images.get(position)).placeholder(R.drawable.ic_pictureloading).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view is the only cleanup, so a revisited position gets a fresh
            // MatrixImageView and a new load.
            container.removeView((View) object);
        }
    }
}
