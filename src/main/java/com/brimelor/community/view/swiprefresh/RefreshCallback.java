/*
 * Lets a listener hear of refresh state changes and of refresh completion.
 */
package com.brimelor.community.view.swiprefresh;

/**
 * Refresh state callback
 */

public interface RefreshCallback {
    void onStateChange(int state, boolean refresh, boolean complete);

    void onComplete();

}
