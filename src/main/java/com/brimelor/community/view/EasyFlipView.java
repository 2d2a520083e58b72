package com.brimelor.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Card with two faces: the first child is the front, the second the back. Flipping turns the card about its
 * vertical axis and shows the other face.
 */
public class EasyFlipView extends FrameLayout {

    public enum FlipState {
        FRONT_SIDE, BACK_SIDE
    }

    private static final long FLIP_DURATION = 300;
    private FlipState flipState = FlipState.FRONT_SIDE;

    public EasyFlipView(Context context) {
        super(context);
    }

    public EasyFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // After inflation both children exist, so only the face for the current state is shown.
        showFace();
    }

    public FlipState getCurrentFlipState() {
        return flipState;
    }

    public void flipToFront() {
        if (flipState != FlipState.FRONT_SIDE) {
            flip(FlipState.FRONT_SIDE);
        }
    }

    public void flipToBack() {
        if (flipState != FlipState.BACK_SIDE) {
            flip(FlipState.BACK_SIDE);
        }
    }

    private void flip(final FlipState target) {
        // The state changes before the animation, so a second call sees the new side. Cancelling
        // lets the new turn start from the current rotation.
        flipState = target;
        animate().cancel();
        // The first half turns the card edge-on, then the face changes and the second half turns it back.
        animate().rotationY(90).setDuration(FLIP_DURATION / 2).withEndAction(new Runnable() {
            @Override
            public void run() {
                showFace();
                // Starting the second half at -90 makes the new face turn in from the far edge,
                // continuing the same direction.
                setRotationY(-90);
                animate().rotationY(0).setDuration(FLIP_DURATION / 2).start();
            }
        }).start();
    }

    private void showFace() {
        // With fewer than two children there is nothing to swap, and visibility is left as it is.
        if (getChildCount() < 2) {
            return;
        }
        View front = getChildAt(0);
        View back = getChildAt(1);
        front.setVisibility(flipState == FlipState.FRONT_SIDE ? VISIBLE : GONE);
        back.setVisibility(flipState == FlipState.BACK_SIDE ? VISIBLE : GONE);
    }
}
