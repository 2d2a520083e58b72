package com.brimelor.community.view.swiprefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.brimelor.community.R;
import com.brimelor.community.recycleview.swipetoloadlayout.OnRefreshListener;

/**
 * Pull-down-to-refresh container. Its content is the child with id swipe_target (else the first child). When the
 * content is at its top, dragging down moves it and shows the indicator; letting go past the refresh distance
 * starts a refresh and calls the listener, letting go earlier springs back. Without a listener nothing pulls.
 */
public class PullRefreshLayout extends FrameLayout {

    private final int touchSlop;
    private final int refreshDistance;
    private final int maxDistance;
    private View target;
    private IndicatorDrawable indicator;
    private OnRefreshListener refreshListener;
    private boolean refreshEnabled = true;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private int offset;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        // At density 3 this is 192 px, making maxDistance 384 px.
        refreshDistance = (int) (64 * density);
        maxDistance = refreshDistance * 2;
        indicator = new FrameIndicatorDrawable(context, this);
    }

    public void setOnRefreshingListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Shows or hides the refreshing state without calling the listener.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // While refreshing, the content stays pushed down by the refresh distance.
        moveTo(refreshing ? refreshDistance : 0);
    }

    /**
     * Starts a refresh as if the user had pulled: shows the indicator and calls the listener. Ignored while a
     * refresh runs.
     */
    public void autoRefresh() {
        if (refreshing) {
            return;
        }
        // refreshing is set before the listener runs, so an autoRefresh from inside the listener
        // returns at once.
        setRefreshing(true);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    protected View getTarget() {
        if (target == null) {
            // The target is looked up once and then cached.
            target = findViewById(R.id.swipe_target);
            if (target == null && getChildCount() > 0) {
                target = getChildAt(0);
            }
        }
        return target;
    }

    private boolean canPull() {
        View content = getTarget();
        // canScrollVertically(-1) being false means the content is at its top.
        return isEnabled() && refreshEnabled && refreshListener != null && !refreshing && content != null
                && !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move beyond touch slop starts a pull; moving up never does.
                if (ev.getY() - downY > touchSlop) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Once this returns true, the rest of the gesture comes to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // An ongoing drag keeps being handled even if canPull has turned false.
        if (!canPull() && !dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                // Half the finger travel, capped at twice the refresh distance.
                moveTo((int) Math.max(0, Math.min((ev.getY() - downY) / 2, maxDistance)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // With a 192 px refresh distance, releasing at 192 px or more refreshes and stays
                // there. Less springs back.
                if (offset >= refreshDistance) {
                    autoRefresh();
                } else {
                    moveTo(0);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void moveTo(int offset) {
        this.offset = offset;
        View content = getTarget();
        if (content != null) {
            content.setTranslationY(offset);
        }
        // This centres the indicator in the gap. For example, offset 192 and indicator height 120
        // give 36.
        indicator.setOffset((offset - indicator.getIndicatorHeight()) / 2);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (offset > 0) {
            // The bounds have zero height at the top, so the indicator's position comes only from
            // mOffset.
            indicator.setBounds(0, 0, getWidth(), 0);
            // For example, offset 96 of 192 gives 0.5. Beyond the refresh distance it stays at 1.
            indicator.updateScale(Math.min(1f, offset / (float) refreshDistance));
            indicator.draw(canvas);
            if (refreshing) {
                // keeps the frame animation running while the refresh lasts
                postInvalidateDelayed(100);
            }
        }
    }
}
