// Replacement for SwipeToLoadLayout's load-more listener: called when loading more starts.
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
