/*
 * Registers itself as a global layout listener in the constructor. On each layout pass it compares
 * the root view's height with the bottom of the window's visible frame to decide whether the soft
 * keyboard is open. keyboardShown remembers the last state, so the listener hears only
 * transitions. release unregisters the listener, after which layout callbacks are ignored.
 */
package com.brimelor.community.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的弹出和收起：根布局可见区域比整屏矮出屏幕高度的 1/4 以上即认为键盘弹出
 */
public class KeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardListener {
        /**
         * @param height 键盘高度（像素）
         */
        void onKeyboardShown(int height);

        void onKeyboardHidden();
    }

    private View view;
    private KeyboardListener listener;
    private boolean keyboardShown;

    /**
     * @param view 随键盘移动的布局，监听挂在它的根布局上
     */
    public KeyboardHelper(View view) {
        this.view = view;
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }

    /**
     * 页面销毁时调用，移除监听
     */
    public void release() {
        if (view != null) {
            // Removed from the same view's observer that it was added to in the constructor.
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            view = null;
        }
        listener = null;
    }

    /**
     * Only changes of state are reported, once each.
     */
    @Override
    public void onGlobalLayout() {
        if (view == null) {
            return;
        }
        View root = view.getRootView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int screenHeight = root.getHeight();
        // E.g. a root 2000 px high with visible bottom 1200 gives 800 px, above 2000/4 = 500, so
        // the keyboard counts as shown; anything up to 500 px counts as hidden.
        int keyboardHeight = screenHeight - visible.bottom;
        boolean shown = keyboardHeight > screenHeight / 4;
        if (shown == keyboardShown) {
            return;
        }
        keyboardShown = shown;
        if (listener != null) {
            if (shown) {
                listener.onKeyboardShown(keyboardHeight);
            } else {
                listener.onKeyboardHidden();
            }
        }
    }
}
