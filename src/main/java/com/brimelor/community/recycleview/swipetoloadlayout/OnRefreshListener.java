package com.brimelor.community.recycleview.swipetoloadlayout;

/**
 * Called when the user pulls the list down far enough, or when a refresh is started from code.
 */
public interface OnRefreshListener {
    void onRefresh();
}
