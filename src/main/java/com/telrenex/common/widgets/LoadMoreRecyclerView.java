/*
 * A RecyclerView that asks its listener for the next page as the user scrolls near the end of the
 * list. Each request turns loading off until setCanLoadMore reports a full page, so scrolling
 * fires at most once per page. Callers set the listener and optionally the page size, then call
 * setCanLoadMore with each page's item count after it arrives.
 */
package com.telrenex.common.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * @详情 此类为支持上滑加载更多，只支持线性与竖直方向
 */
public class LoadMoreRecyclerView extends RecyclerView {

    private OnLastLoadMoreListener onLoadMoreListener;

    private OnScrollListener onScrollListener;

    /**
     * Starts true, so the first approach to the end can fire before any page count has been
     * reported.
     */
    private boolean canLoadMore = true;
    private int pageSize = 20;

    {
        // Created in an instance initializer, which runs before every constructor body, so each
        // constructor can register the same listener.
        onScrollListener = new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A non-linear layout manager, a missing listener or a pending request makes
                // scrolling do nothing.
                if (onLoadMoreListener == null || !canLoadMore || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager))
                    return;
                LinearLayoutManager linearLayoutManager =  (LinearLayoutManager) recyclerView.getLayoutManager();
                int last = linearLayoutManager.findLastVisibleItemPosition();
                // It fires half a page before the end, once the last visible position reaches
                // index - 1. For example, 40 items with pageSize 20 fire from position 29.
                int index = getAdapter().getItemCount() - (pageSize / 2);
                // last is -1 when no item is visible, which never fires.
                if (last >= 0 && last + 1 >= index) {
                    canLoadMore = false;
                    //通知加载更多
                    onLoadMoreListener.onLastLoadMore();
                }
            }
        };
    }

    public LoadMoreRecyclerView(Context context) {
        super(context);
        addOnScrollListener(onScrollListener);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(onScrollListener);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(onScrollListener);
    }

    public void setCanLoadMore(int dataSize) {
        // A short page means the last page was reached: 20 keeps loading on, while 13 turns it off
        // until this is called again with 20.
        canLoadMore = (dataSize == pageSize);
    }

    public void setPageSize(int pageSize) {
        // Changes both the full-page test and the threshold; odd sizes round down, so 15 gives a
        // margin of 7.
        this.pageSize = pageSize;
    }

    public void setOnLoadMoreListener(OnLastLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public interface OnLastLoadMoreListener {
        void onLastLoadMore();
    }
}
