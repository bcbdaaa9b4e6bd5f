/*
 * Makes a ViewPager whose swipe paging can be switched off, leaving code calls as the only way to
 * change pages.
 */
package com.alvovo.tools.controls;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止左右滑动的 ViewPager，禁止后只能通过 setCurrentItem 切换
 */
public class MyViewPager extends ViewPager {

    /**
     * True by default, so the pager swipes like a plain ViewPager until setScrollAble(false) is
     * called.
     */
    private boolean scrollAble = true;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 是否允许滑动切换页面
     */
    public void setScrollAble(boolean scrollAble) {
        this.scrollAble = scrollAble;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, the && skips super entirely, so the pager never intercepts a drag and its
        // children keep every touch.
        return scrollAble && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here also stops the pager from consuming touches that reach it directly.
        return scrollAble && super.onTouchEvent(ev);
    }
}
