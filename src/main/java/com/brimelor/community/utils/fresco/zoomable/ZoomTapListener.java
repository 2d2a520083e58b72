package com.brimelor.community.utils.fresco.zoomable;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Double tap on a ZoomableDraweeView: zooms to 2× about the tapped point, or back to 1× when zoomed.
 */
public class ZoomTapListener extends GestureDetector.SimpleOnGestureListener {

    private static final float DOUBLE_TAP_SCALE = 2f;
    private final ZoomableDraweeView zoomableDraweeView;

    public ZoomTapListener(ZoomableDraweeView zoomableDraweeView) {
        this.zoomableDraweeView = zoomableDraweeView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Any scale above MIN_SCALE counts as zoomed, so the double tap resets it. At MIN_SCALE
        // the view zooms in to DOUBLE_TAP_SCALE.
        float target = zoomableDraweeView.getScale() > ZoomableDraweeView.MIN_SCALE ? ZoomableDraweeView.MIN_SCALE : DOUBLE_TAP_SCALE;
        zoomableDraweeView.zoomTo(target, e.getX(), e.getY());
        // Returning true consumes the double tap.
        return true;
    }
}
