/*
 * Extends a nested scroll view so that pulling down at the top enlarges a header view and then
 * springs it back, firing a refresh callback after a long enough pull. dispatchTouchEvent decides
 * whether the gesture is mainly vertical, then passes each event to handleTouch while still
 * letting normal scrolling run. handleTouch records the header's base size, turns the pull
 * distance into extra width through setZoom and, on release, runs animateZoomBack, restoreContent
 * and resetTouchState. Scroll position changes are forwarded to an optional ScrollChangedListener.
 */
package com.brimelor.community.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

public class BounceScrollView extends NestedScrollView {
    private static final String TAG = "BounceScrollView";

    /**
     * y of the previous move event seen by handleTouch.
     */
    private float touchY;

    /**
     * Direct child of the scroll view. init casts it to ViewGroup, so it must be a layout.
     */
    private View contentView;

    /**
     * First child of contentView. This is the view that setZoom resizes.
     */
    private View zoomView;

    /**
     * Header size before any zoom, captured once on the first handled touch after measurement.
     */
    private int zoomBaseWidth, zoomBaseHeight;

    private float pullStartY = 0;

    private Boolean zooming = false;
    /**
     * Set once the damped pull exceeds 300 px, and consumed on release.
     */
    private boolean refreshReady = false;

    /**
     * Content bounds saved at the top of a drag. An empty rect means nothing needs restoring.
     */
    private Rect originalBounds = new Rect();
    private boolean contentMoved = false;

    private float lastX = 0;
    private float lastY = 0;
    private float curX = 0;
    private float curY = 0;
    private float deltaX = 0;
    private float deltaY = 0;
    private boolean dragging = false;

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs after inflation so the child views exist. A content child that is not a ViewGroup
     * throws ClassCastException.
     */
    private void init() {
        setOverScrollMode(OVER_SCROLL_NEVER);
        if (getChildAt(0) != null) {
            contentView = getChildAt(0);
            ViewGroup scrollView = (ViewGroup) getChildAt(0);
            if (scrollView.getChildAt(0) != null) {
                zoomView = scrollView.getChildAt(0);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        init();
        super.onFinishInflate();
    }

    /**
     * 通过判断用户手指的移动方向 是否先横向滑动的 来判断用户是否出现横向滑动冲突
     * @param event
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        curX = event.getX();
        curY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                deltaX = curX - lastX;
                deltaY = curY - lastY;
                // A drag counts only when vertical movement beats horizontal and exceeds 12 px
                // between consecutive events. The flag stays set until ACTION_UP or ACTION_CANCEL
                // resets it.
                if (Math.abs(deltaX) < Math.abs(deltaY) && Math.abs(deltaY) > 12) {
                    dragging = true;
                }
                break;
            default:
                break;
        }

        lastX = curX;
        lastY = curY;
        // dragging becomes true only on a move, so handleTouch never sees the ACTION_DOWN of a
        // gesture.
        if (dragging && null != contentView) {
            handleTouch(event);
        }

        // Every event still reaches NestedScrollView, so the zoom happens alongside normal
        // scrolling.
        return super.dispatchTouchEvent(event);
    }

    public void handleTouch(MotionEvent event) {
        if (zoomBaseWidth <= 0 || zoomBaseHeight <= 0) {
            zoomBaseWidth = zoomView.getMeasuredWidth();
            zoomBaseHeight = zoomView.getMeasuredHeight();
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float touchY = this.touchY;
                int scrollDistance = (int) (touchY - event.getY());
                if (!contentMoved) {
                }

                this.touchY = event.getY();
                if (isScrolledToTop() && originalBounds.isEmpty()) {
                    originalBounds.set(contentView.getLeft(), contentView.getTop(),
                            contentView.getRight(), contentView.getBottom());

                }
                contentMoved = true;

                // While not zooming, each move at scroll position 0 resets pullStartY to the
                // finger, so the zoom starts from an offset of 0. When scrolled down, the move is
                // ignored.
                if (!zooming) {
                    if (getScrollY() == 0) {
                        pullStartY = event.getY();
                    } else
                        break;
                }
                // Pull is damped to 60%. For example, a 600 px drag gives 360, which passes the
                // 300 threshold and sets refreshReady.
                int offSetY = (int) ((event.getY() - pullStartY) * 0.6);

                if (offSetY >= 0) {
                    zooming = true;
                    setZoom(1 + offSetY);
                    if(offSetY > 300){
                        refreshReady = true;
                    }
                }

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                zooming = false;
                animateZoomBack();

                if (isContentMoved()) {
                    restoreContent();
                    contentMoved = false;
                }

                resetTouchState();

                // Refresh fires only on ACTION_UP, not on ACTION_CANCEL, but the flag is cleared
                // in both cases.
                if(refreshReady){
                    if(null != refreshListener && event.getAction() == MotionEvent.ACTION_UP){
                        refreshListener.onRefresh();
                    }
                    refreshReady = false;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Snaps contentView back to the saved bounds and empties them, so isContentMoved becomes
     * false.
     */
    public void restoreContent() {
        TranslateAnimation anim = new TranslateAnimation(0, 0, contentView.getTop(), originalBounds.top);
        anim.setDuration(200);
        contentView.startAnimation(anim);

        contentView.layout(originalBounds.left, originalBounds.top,
                originalBounds.right, originalBounds.bottom);

        originalBounds.setEmpty();
    }

    public boolean isContentMoved() {
        return !originalBounds.isEmpty();
    }

    /**
     * Duration is 0.7 ms per extra pixel of width, so a header 360 px too wide returns in 252 ms
     * while the added width falls from widthDelta to 0.
     */
    public void animateZoomBack() {
        final float widthDelta = zoomView.getMeasuredWidth() - zoomBaseWidth;
        ValueAnimator anim = ObjectAnimator.ofFloat(0, 1).setDuration((long) (widthDelta * 0.7));
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                setZoom(widthDelta - (value * widthDelta));
            }
        });
        anim.start();
    }

    /**
     * Width grows by scale pixels and height follows in proportion. For example, base 1080×600
     * with scale 540 gives 1620×900. Nothing changes before the base size is known.
     */
    public void setZoom(float scale) {
        if (zoomBaseHeight <= 0 || zoomBaseWidth <= 0) {
            return;
        }

        ViewGroup.LayoutParams params = zoomView.getLayoutParams();
        params.width = (int) (zoomBaseWidth + scale);
        params.height = (int) (zoomBaseHeight * ((zoomBaseWidth + scale) / zoomBaseWidth));

        zoomView.setLayoutParams(params);
    }

    /**
     * Only scrollY decides the result: true exactly when it is 0.
     */
    public boolean isScrolledToTop() {
        int measuredHeight = contentView.getMeasuredHeight();
        int offset = measuredHeight - getHeight();
        int y = getScrollY();
        return y == 0;
    }

    /**
     * Clearing dragging means the next gesture must prove itself vertical again before handleTouch
     * runs.
     */
    private void resetTouchState() {
        lastX = 0;
        lastY = 0;
        deltaX = 0;
        deltaY = 0;
        dragging = false;
    }

    public interface ScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private ScrollChangedListener scrollChangedListener;

    public void setOnScrollChangedListener(ScrollChangedListener scrollChangedListener) {
        this.scrollChangedListener = scrollChangedListener;
    }

    /**
     * The listener is called after the scroll view's own handling.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (null != scrollChangedListener) {
            scrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface RefreshListener{
        void onRefresh();
    }

    private RefreshListener refreshListener;

    public void setOnScrollRefreshListener(RefreshListener refreshListener){
        this.refreshListener = refreshListener;
    }




}
