/*
 * A Dialog that sizes its window just before showing and cancels itself when a touch lands outside
 * a stored bound. setViews must run before show, because show hands the stored window manager,
 * window and reference views to adjustWindowSize, which reads the display metrics and visible
 * frame from them. Sizing happens only on the first show, guarded by needLayout. Outside-touch
 * cancelling needs both local flags set: setCancelable keeps cancelable, and
 * setCanceledOnTouchOutside keeps cancelOnTouchOutside.
 */
package com.brimelor.community.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

public class FullScreenDialog extends Dialog {

    private static boolean debugEnabled = true;

    WindowManager windowManager;
    Window window;
    View widthView;
    View heightView;
    /**
     * Cleared after the first sizing, so later show calls keep the first computed size even if
     * setViews is called again.
     */
    private boolean needLayout = true;
    protected boolean cancelable = true;
    private boolean cancelOnTouchOutside = false;
    int boundHeight = 0;
    int boundWidth = 0;


    public FullScreenDialog(Context context) {
        super(context);
    }

    public FullScreenDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    public void setViews(WindowManager windowManager, Window window, View widthView,
                         View heightView) {
        this.windowManager = windowManager;
        this.window = window;
        this.widthView = widthView;
        this.heightView = heightView;
    }

    @Override
    public void show() {
        adjustWindowSize(windowManager, window, widthView, heightView);
        super.show();
    }


    @Override
    public void setCancelable(boolean flag) {
        this.cancelable = flag;
        super.setCancelable(flag);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        // Turning on outside-touch cancelling also raises cancelable, because onTouchEvent cancels
        // only when both flags are true.
        if (cancel && !cancelable) {
            cancelable = true;
        }
        this.cancelOnTouchOutside = cancel;
        super.setCanceledOnTouchOutside(cancel);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only an ACTION_DOWN outside the bounds cancels. Every other event returns false without
        // going to Dialog's own handler.
        if (cancelable && cancelOnTouchOutside && event.getAction() == MotionEvent.ACTION_DOWN
                && isOutOfBounds(event)) {
            cancel();
            return true;
        }
        return false;
    }

    private boolean isOutOfBounds(MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(getContext()).getScaledWindowTouchSlop();

        if (debugEnabled) {
            System.out.println("SpringDialog.isOutOfBounds()-->" + getWindow().getWindowManager());
            System.out.println("SpringDialog.isOutOfBounds()");
        }
        // A point is outside when it lies more than slop pixels beyond the box from 0 to
        // boundWidth and 0 to boundHeight. For example, with slop 16 a touch at x -17 is outside
        // and one at x -16 is not.
        return (x < -slop) || (y < -slop) || (x > (boundWidth + slop))
                || (y > (boundHeight + slop));
    }


    private void adjustWindowSize(WindowManager windowManager, Window window, View widthView,
                                  View heightView) {
        if (needLayout) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            Rect rect = new Rect();
            window.getDecorView().getWindowVisibleDisplayFrame(rect);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // The bounds take the MATCH_PARENT constant (-1) that isOutOfBounds later compares
            // against. params.height and params.width are overwritten on the next lines.
            boundHeight = params.height = WindowManager.LayoutParams.MATCH_PARENT;
            boundWidth = params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Default size is the full display width, and the display height less the visible
            // frame's top. For example, 1920 - 72 gives 1848.
            params.height = displayMetrics.heightPixels - rect.top;
            params.width = displayMetrics.widthPixels;

            if (widthView != null) {
                // widthView's right edge is taken off as a margin on each side. For example, a
                // display 1080 wide and right 40 give 1000.
                params.width = displayMetrics.widthPixels - widthView.getRight() * 2;
            }
            if (heightView != null) {
                // heightView's bottom edge is taken off twice, below the frame top. For example,
                // 1920 - 72 - 2*60 gives 1728.
                params.height =
                        displayMetrics.heightPixels - rect.top - heightView.getBottom() * 2;
            }

            needLayout = false;
        }
    }
}
