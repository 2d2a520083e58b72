package com.brimelor.community.base;

/**
 * Presenter side of a contract. start() is called once the view is hooked up.
 */
public interface BasePresenter {
    /**
     * Called after setPresenter, once the view can take data.
     */
    void start();
}
