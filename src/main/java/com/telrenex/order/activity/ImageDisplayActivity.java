/*
 * Shows a full-screen image viewer. The image list and starting index come from the IMAGES and
 * POSITION intent extras and are handed to an AlbumViewPager adapter. The screen closes on the
 * close button or on a single tap.
 */
package com.telrenex.order.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.telrenex.R;
import com.telrenex.common.base.BaseActivity;
import com.telrenex.common.tools.StatusBarCompat;
import com.telrenex.order.widget.AlbumViewPager;
import com.telrenex.order.widget.MatrixImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览
 */
public class ImageDisplayActivity extends BaseActivity implements ViewPager.OnPageChangeListener, MatrixImageView.OnSingleTapListener {

    public static final String IMAGES = "images";
    public static final String POSITION = "position";
    private AlbumViewPager albumViewPager;
    private List<String> images;
    private int currentShowPosition = 0;
    private ImageView closeIV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_display);
        StatusBarCompat.compat(this, R.color.black);
        images = getIntent().getStringArrayListExtra(IMAGES);
        // Defaults to 0 when POSITION is absent.
        currentShowPosition = getIntent().getIntExtra(POSITION, 0);

        albumViewPager = (AlbumViewPager) findViewById(R.id.view_pager);
        closeIV = (ImageView) findViewById(R.id.btn_close);

        albumViewPager.setOnPageChangeListener(this);
        albumViewPager.setOnSingleTapListener(this);

        // A missing or empty list becomes a single empty entry, so the pager still gets an adapter
        // with one page.
        if (images == null || images.isEmpty()) {
            images = new ArrayList<>();
            images.add("");
        }

        loadAlbum(images, currentShowPosition);

        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void reload() {

    }


    // 图片浏览器
    private void loadAlbum(List<String> images, int currentShowPosition) {
        // After the substitution in onCreate this list always has at least one entry, so the
        // adapter is always set from there.
        if (images.size() > 0) {
            AlbumViewPager.ViewPagerAdapter adapter = albumViewPager.new ViewPagerAdapter(images);
            albumViewPager.setAdapter(adapter);
            albumViewPager.setCurrentItem(currentShowPosition);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onSingleTap() {
        // A single tap on the image closes the viewer, just like the close button.
        finish();
    }
}
