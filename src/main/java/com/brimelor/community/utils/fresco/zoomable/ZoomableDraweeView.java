/*
 * Keeps one Matrix with the current zoom and pan and applies it to the canvas in onDraw, so the
 * Fresco hierarchy draws as usual beneath it. Each touch goes to a pinch detector and to a tap
 * detector that wraps the caller's listener. The pinch detector calls zoomTo with the running
 * scale times the pinch factor. Moves while zoomed pan the matrix, and both zooming and panning
 * end with clampTranslation, which keeps the scaled image covering the view.
 */
package com.brimelor.community.utils.fresco.zoomable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Fresco image view that can be zoomed with two fingers (1× to 4×), panned while zoomed, and zoomed by the tap
 * listener (ZoomTapListener toggles 1× / 2× on double tap). A single tap clicks the view.
 */
public class ZoomableDraweeView extends SimpleDraweeView {

    /**
     * Package-visible so that ZoomTapListener can choose between 1× and 2×.
     */
    static final float MIN_SCALE = 1f;
    static final float MAX_SCALE = 4f;
    private final Matrix transform = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private GestureDetector tapDetector;
    private boolean allowTouchInterceptionWhileZoomed;
    /**
     * Kept so that a tap listener set later gets the same long-press setting; it stays false until
     * setIsLongpressEnabled is called.
     */
    private boolean longpressEnabled;
    private float scale = 1f;
    private float lastX;
    private float lastY;

    public ZoomableDraweeView(Context context) {
        this(context, null);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        // Installs a listener that handles nothing, so single taps fall through to performClick
        // until a real listener is set.
        setTapListener(new GestureDetector.SimpleOnGestureListener());
    }

    public void setAllowTouchInterceptionWhileZoomed(boolean allow) {
        this.allowTouchInterceptionWhileZoomed = allow;
    }

    public void setIsLongpressEnabled(boolean enabled) {
        this.longpressEnabled = enabled;
        tapDetector.setIsLongpressEnabled(enabled);
    }

    public void setTapListener(final GestureDetector.SimpleOnGestureListener tapListener) {
        tapDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The caller's listener gets the tap first, and performClick runs only when that
                // listener returns false.
                return tapListener.onSingleTapConfirmed(e) || performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return tapListener.onDoubleTap(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                tapListener.onLongPress(e);
                // Long-click listeners run after the tap listener, whatever the tap listener did.
                performLongClick();
            }
        });
        tapDetector.setIsLongpressEnabled(longpressEnabled);
    }

    public float getScale() {
        return scale;
    }

    /**
     * Zooms about the point (px, py) of the view, keeping the scale within 1×..4×.
     */
    public void zoomTo(float newScale, float px, float py) {
        newScale = Math.max(MIN_SCALE, Math.min(newScale, MAX_SCALE));
        // Scaling by the ratio of new to old scale about (px, py) keeps that point fixed. Going
        // from 1× to 2× at px 100 makes the x translation 100 − 2·100 = −100.
        transform.postScale(newScale / scale, newScale / scale, px, py);
        scale = newScale;
        if (scale == MIN_SCALE) {
            // At 1× the reset drops any remaining translation, so the image returns exactly to its
            // unzoomed place.
            transform.reset();
        }
        clampTranslation();
        invalidate();
    }

    private void clampTranslation() {
        float[] values = new float[9];
        transform.getValues(values);
        // Translation must lie between size·(1 − scale) and 0. At width 1000 and scale 2, x is
        // kept within −1000..0, so no empty strip shows at either edge.
        float minX = getWidth() * (1 - scale);
        float minY = getHeight() * (1 - scale);
        values[Matrix.MTRANS_X] = Math.max(minX, Math.min(values[Matrix.MTRANS_X], 0));
        values[Matrix.MTRANS_Y] = Math.max(minY, Math.min(values[Matrix.MTRANS_Y], 0));
        transform.setValues(values);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see each event before the pan logic, and returning true below keeps the
        // whole gesture in this view.
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // While zoomed the view keeps the gesture unless the parent may take it.
                if (scale > MIN_SCALE && !allowTouchInterceptionWhileZoomed && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning waits while a pinch is in progress. The last position is still updated
                // on every move, so panning resumes without a jump.
                if (scale > MIN_SCALE && !scaleDetector.isInProgress()) {
                    transform.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    clampTranslation();
                    invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = canvas.save();
        canvas.concat(transform);
        super.onDraw(canvas);
        canvas.restoreToCount(count);
    }
}
