package com.brimelor.community.recycleview.swipetoloadlayout;

/**
 * Called when the list inside a SwipeToLoadLayout reaches its end.
 */
public interface OnLoadMoreListener {
    /**
     * Called at most once per load. It is not called again until the host is told the page has
     * arrived.
     */
    void onLoadMore();
}
