/*
 * Wraps an activity's content so a drag from the left edge slides it right and can finish the
 * activity. attachToActivity must run first: it moves the decor view's first child into this
 * layout, and until then touches are ignored and scrollToFinishActivity finishes at once.
 * DragCallback drives the ViewDragHelper, contentLeft keeps the dragged position for onLayout, and
 * computeScroll advances settling. Listeners get the moved fraction on each move, and reaching the
 * full width finishes the activity.
 */
package com.brimelor.community.view.swipe;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds an activity's content; dragging the content from the tracked edge slides it along, and letting go past
 * a third of the width (or with a fast fling) slides it out and finishes the activity.
 */
public class SwipeBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;

    /**
     * Hears the swipe: the fraction of the width the content has moved (0..1).
     */
    public interface SwipeListener {
        void onScrollPercent(float percent);
    }

    private static final float FINISH_FRACTION = 1 / 3f;
    private final ViewDragHelper dragHelper;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private Activity activity;
    private View content;
    private boolean enableGesture = true;
    private int contentLeft;

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(EDGE_LEFT);
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        dragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    public void setEnableGesture(boolean enable) {
        this.enableGesture = enable;
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        // A null child leaves nothing to wrap; the layout itself as child means it is already
        // attached, and wrapping again would pull it out of the decor.
        if (decorChild == null || decorChild == this) {
            return;
        }
        decor.removeView(decorChild);
        addView(decorChild);
        content = decorChild;
        decor.addView(this);
    }

    /**
     * Slides the content out to the right; the activity finishes when it is gone.
     */
    public void scrollToFinishActivity() {
        if (content == null) {
            finishActivity();
            return;
        }
        // Settling to x equal to the width makes onViewPositionChanged see left >= width and
        // finish the activity once computeScroll has carried the slide there.
        dragHelper.smoothSlideViewTo(content, getWidth(), content.getTop());
        invalidate();
    }

    private void finishActivity() {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
            // With no window animation, the screen closes straight from its slid-out position.
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableGesture || content == null) {
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture || content == null) {
            return false;
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here after the down event.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (content != null) {
            // Placing the content at contentLeft rather than 0 keeps a relayout from snapping it
            // back while it is dragged or settling.
            content.layout(contentLeft, 0, contentLeft + content.getMeasuredWidth(), content.getMeasuredHeight());
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only a touch that began at the left edge captures the content; other drags stay with
            // the content's own views.
            return child == content && dragHelper.isEdgeTouched(EDGE_LEFT, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // With width 1080, left -30 gives 0 and 1200 gives 1080.
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            // A width of 0 reports 0; left 540 of width 1080 reports 0.5.
            float percent = getWidth() == 0 ? 0 : left / (float) getWidth();
            for (SwipeListener listener : listeners) {
                listener.onScrollPercent(percent);
            }
            if (left >= getWidth()) {
                finishActivity();
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Any rightward fling finishes even after a short drag; otherwise, with width 1080,
            // letting go above 360 finishes and at 300 the content springs back to 0.
            boolean finish = xvel > 0 || releasedChild.getLeft() > getWidth() * FINISH_FRACTION;
            dragHelper.settleCapturedViewAt(finish ? getWidth() : 0, 0);
            invalidate();
        }
    }
}
