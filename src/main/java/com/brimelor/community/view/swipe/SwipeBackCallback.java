package com.brimelor.community.view.swipe;

/**
 * Implemented by a screen that can be closed by swiping it away from its left edge.
 */
public interface SwipeBackCallback {

    SwipeBackLayout getSwipeBackLayout();

    void setSwipeEnabled(boolean enabled);

    /**
     * Slides the screen out and finishes it.
     */
    void scrollToFinishActivity();
}
