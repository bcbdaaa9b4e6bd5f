/*
 * Replacement for the SwipeToLoadLayout library (pull to refresh, pull up to load more).
 * Three children, found by the ids swipe_refresh_header, swipe_target and swipe_load_more_footer
 * (else by their order). The target fills the layout; the header shows above it only while
 * refreshing and the footer below it only while loading more. Pulling down when the target
 * cannot scroll up, or setRefreshing(true), starts a refresh; pulling up when it cannot scroll
 * down, or setLoadingMore(true), starts loading more; each only while enabled.
 */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Unlike the library, which drags the header or footer and the target with the finger, hands the
 * pull's progress to the header and footer views, and animates them into place and back, nothing
 * here moves during a pull: the bars only appear or disappear, without animation, when the
 * refreshing or loading state changes.
 */
public class SwipeToLoadLayout extends ViewGroup {
    private static final int PULL_NONE = 0, PULL_DOWN = 1, PULL_UP = 2;

    private View header, target, footer;
    private boolean refreshEnabled = true, loadMoreEnabled = true;
    private boolean refreshing, loadingMore;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private final int touchSlop;
    /** How far a pull must go to start a refresh or a load. */
    private final float triggerDistance;
    private float downY;
    private int pull = PULL_NONE;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 48 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header = child("swipe_refresh_header", 0);
        target = child("swipe_target", 1);
        footer = child("swipe_load_more_footer", 2);
        showBars();
    }

    private View child(String idName, int index) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        for (int i = 0; i < getChildCount(); i++) {
            if (id != 0 && getChildAt(i).getId() == id) {
                return getChildAt(i);
            }
        }
        return getChildCount() == 3 ? getChildAt(index) : null;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshing(boolean refresh) {
        if (refresh == refreshing || (refresh && (!refreshEnabled || loadingMore))) {
            return;
        }
        refreshing = refresh;
        showBars();
        if (refresh && refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void setLoadingMore(boolean load) {
        if (load == loadingMore || (load && (!loadMoreEnabled || refreshing))) {
            return;
        }
        loadingMore = load;
        showBars();
        if (load && loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    private void showBars() {
        if (header != null) {
            header.setVisibility(refreshing ? VISIBLE : GONE);
        }
        if (footer != null) {
            footer.setVisibility(loadingMore ? VISIBLE : GONE);
        }
        requestLayout();
    }

    /** Which pull a vertical move of dy starts, if any. */
    private int pullFor(float dy) {
        if (refreshing || loadingMore || target == null) {
            return PULL_NONE;
        }
        if (dy > touchSlop && refreshEnabled && !target.canScrollVertically(-1)) {
            return PULL_DOWN;
        }
        if (dy < -touchSlop && loadMoreEnabled && !target.canScrollVertically(1)) {
            return PULL_UP;
        }
        return PULL_NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pull = PULL_NONE;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pull == PULL_NONE) {
            pull = pullFor(ev.getY() - downY);
        }
        return pull != PULL_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = PULL_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pull == PULL_NONE) {
                    pull = pullFor(dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pull == PULL_DOWN && dy >= triggerDistance) {
                    setRefreshing(true);
                } else if (pull == PULL_UP && -dy >= triggerDistance) {
                    setLoadingMore(true);
                }
                pull = PULL_NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                pull = PULL_NONE;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private static boolean shown(View v) {
        return v != null && v.getVisibility() != GONE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int bars = 0;
        for (View bar : new View[]{header, footer}) {
            if (shown(bar)) {
                measureChild(bar, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                bars += bar.getMeasuredHeight();
            }
        }
        boolean unspecified = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED;
        if (shown(target)) {
            target.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), unspecified ? heightMeasureSpec
                    : MeasureSpec.makeMeasureSpec(Math.max(0, height - bars), MeasureSpec.EXACTLY));
            if (unspecified) {
                height = target.getMeasuredHeight() + bars;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int top = 0;
        int bottom = b - t;
        if (shown(header)) {
            top = header.getMeasuredHeight();
            header.layout(0, 0, width, top);
        }
        if (shown(footer)) {
            footer.layout(0, bottom - footer.getMeasuredHeight(), width, bottom);
            bottom -= footer.getMeasuredHeight();
        }
        if (shown(target)) {
            target.layout(0, top, width, Math.max(top, bottom));
        }
    }
}
