/*
 * Adds a draggable image button to a RelativeLayout, through attach. A touch listener moves the
 * view by the finger's delta on each MOVE, clamped to the static bounds maxX and maxY. On UP it
 * decides between tap and drag and animates the view to the nearer left or right screen edge. A
 * long hold triggers a long-press listener. All instances share the static fields maxX, maxY and
 * lastPosition. snapToEdge writes the docked spot into lastPosition, and applyPosition reads it
 * when the view is first placed.
 */
package com.brimelor.community.view.floating;

import android.app.Activity;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brimelor.community.R;
import com.brimelor.community.utils.DisplayUtils;

public class FloatingButton {
    private FloatingButton.ClickListener clickListener;
    /**
     * Hold the drag limits in pixels. They stay -1 until the first computeBounds call fills them
     * for all instances.
     */
    private static int maxX = -1;
    private static int maxY = -1;
    private ImageView floatView;
    private boolean isDragging = false;
    /**
     * pressTime, pressRawX and pressRawY keep the DOWN point for the whole gesture and feed the
     * tap and long-press tests. downRawX and downRawY move forward on every MOVE, so each step
     * applies only the new delta.
     */
    private long pressTime = 0L;
    private int pressRawX;
    private int pressRawY;
    private int downRawX;
    private int downRawY;
    private FloatingButton.LongPressListener longPressListener;
    private boolean longPressReported = false;
    /**
     * Holds the docked left and top margins in parent pixels. The value {0, 0} means no saved
     * spot.
     */
    private static int[] lastPosition;
    private Activity activity;

    /**
     * Returns the view, not the FloatingButton, so the caller gets the ImageView that is already
     * in the parent.
     */
    public static ImageView attach(Activity activity, RelativeLayout parent, View.OnClickListener clickListener, FloatingButton.LongPressListener longPressListener) {
        ImageView floatView = (new FloatingButton(activity)).createView(clickListener, longPressListener);
        parent.addView(floatView);
        return floatView;
    }

    private FloatingButton(Activity activity) {
        this.computeBounds(activity);
        this.activity = activity;
        // The constructor resets the shared position before createView runs. So applyPosition
        // always takes the default-corner branch for a newly attached button.
        lastPosition = new int[]{0, 0};
    }

    private ImageView createView(View.OnClickListener clickListener, FloatingButton.LongPressListener longPressListener) {
        // A second call returns the existing view, and the listeners passed to it are ignored.
        if(this.floatView != null) {
            return this.floatView;
        } else {
            this.floatView = new ImageView(activity);
            this.floatView.setClickable(true);
            this.floatView.setFocusable(true);
            this.floatView.setImageResource(R.mipmap.fk_iv_float);
            this.applyPosition(this.floatView);
            this.floatView.setOnClickListener(clickListener);
            this.longPressListener = longPressListener;
            this.setupTouch(this.floatView);
            return this.floatView;
        }
    }

    private void applyPosition(View view) {
        int left = lastPosition[0];
        int top = lastPosition[1];
        RelativeLayout.LayoutParams params;
        // -2 is WRAP_CONTENT, and rules 12 and 11 align the view to the parent's bottom and right.
        // The margins are 20 px on the right and 218 px at the bottom. A saved spot of exactly 0,
        // 0 also lands here.
        if(top == 0 && left == 0) {
            params = new RelativeLayout.LayoutParams(-2, -2);
            params.setMargins(0, 0, 20, 218);
            params.addRule(12);
            params.addRule(11);
            view.setLayoutParams(params);
        } else {
            params = new RelativeLayout.LayoutParams(-2, -2);
            params.setMargins(left, top, 0, 0);
            view.setLayoutParams(params);
        }

    }

    private void setupTouch(final ImageView view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view1, MotionEvent motionEvent) {
                switch(motionEvent.getAction()) {
                    // DOWN starts a gesture. It clears the drag and long-press flags and records
                    // the start point twice: once as the fixed origin and once as the moving
                    // reference.
                    case 0:
                        isDragging = false;
                        longPressReported = false;
                        pressTime = System.currentTimeMillis();
                        pressRawX = downRawX = (int)motionEvent.getRawX();
                        pressRawY = downRawY = (int)motionEvent.getRawY();
                        break;
                    case 1:
                        int xMoveDistance = Math.abs((int)motionEvent.getRawX() - pressRawX);
                        int yMoveDistance = Math.abs((int)motionEvent.getRawY() - pressRawY);
                        // Up to 5 px on both axes counts as a tap, and returning false lets the
                        // click listener fire. A larger move or a reported long press returns true,
                        // which consumes UP so no click happens.
                        if(!longPressReported && 5 >= xMoveDistance && 5 >= yMoveDistance) {
                            isDragging = false;
                        } else {
                            isDragging = true;
                        }

                        // view.layout only moved the view until the next layout pass. Plain
                        // top-left margins with no alignment rules fix the dragged position before
                        // snapping.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
                        params.setMargins(view.getLeft(), view.getTop(), 0, 0);
                        view.setLayoutParams(params);
                        snapToEdge(view);
                        break;
                    case 2:
                        // The delta is measured from the previous event, not from DOWN, and is
                        // added to the view's current bounds.
                        int deltaX = (int)motionEvent.getRawX() - downRawX;
                        int deltaY = (int)motionEvent.getRawY() - downRawY;
                        int left = deltaX + view.getLeft();
                        int top = deltaY + view.getTop();
                        int right = deltaX + view.getRight();
                        int bottom = deltaY + view.getBottom();
                        // Clamping keeps the width intact. Example: width 100, maxX 1080 and a
                        // proposed left of 1000 give right 1100, which is clamped to right 1080
                        // and left 980.
                        if(left < 0) {
                            left = 0;
                            right = 0 + view.getWidth();
                        }

                        if(right > maxX) {
                            right = maxX;
                            left = maxX - view.getWidth();
                        }

                        if(top < 0) {
                            top = 0;
                            bottom = 0 + view.getHeight();
                        }

                        if(bottom > maxY) {
                            bottom = maxY;
                            top = maxY - view.getHeight();
                        }

                        view.layout(left, top, right, bottom);
                        downRawX = (int)motionEvent.getRawX();
                        downRawY = (int)motionEvent.getRawY();
                        // Held for over 500 ms: report a long press unless moved far on both axes
                        if(System.currentTimeMillis() - pressTime > 500L) {
                            xMoveDistance = Math.abs((int)motionEvent.getRawX() - pressRawX);
                            yMoveDistance = Math.abs((int)motionEvent.getRawY() - pressRawY);
                            // The long press is suppressed only when the move reaches 15 px on
                            // both axes. Moving 20 px in x and 3 px in y still counts as a long
                            // press.
                            if(15 <= xMoveDistance && 15 <= yMoveDistance) {
                                break;
                            }

                            // longPressReported limits the callback to once per gesture. It also
                            // makes the following UP count as a drag, so no click follows.
                            if(longPressListener != null && !longPressReported) {
                                longPressReported = true;
                                longPressListener.onLongPress();
                            }

                            return true;
                        }
                }

                // Before the 500 ms mark, MOVE returns false, because isDragging was cleared on
                // DOWN. The ImageView then keeps seeing the gesture for its own click handling.
                return isDragging;
            }
        });
    }

    private void snapToEdge(final View view) {
        TranslateAnimation animation;
        // The test uses the screen width from ScreenMetrics, not maxX. On a 1080 px screen, left
        // 400 is below 540, so the view slides 400 px left to x = 0.
        if(view.getLeft() < ScreenMetrics.getScreenSize(activity).x / 2) {
            animation = new TranslateAnimation(0.0F, (float)(-view.getLeft()), 0.0F, 0.0F);
            animation.setDuration(300L);
            animation.setRepeatCount(0);
            // A TranslateAnimation shifts only the drawing. setFillAfter holds the shifted image
            // until onAnimationEnd moves the real layout to match.
            animation.setFillAfter(true);
            animation.setRepeatMode(0);
            animation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation anim) {
                }

                public void onAnimationRepeat(Animation anim) {
                }

                public void onAnimationEnd(Animation anim) {
                    // The animation is cleared before the margins are set, so the offset isn't
                    // applied twice. The final spot is saved to lastPosition for the next
                    // placement.
                    view.clearAnimation();
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
                    params.setMargins(0, view.getTop(), 0, 0);
                    view.setLayoutParams(params);
                    view.postInvalidateOnAnimation();
                    FloatingButton.lastPosition[0] = 0;
                    FloatingButton.lastPosition[1] = view.getTop();
                }
            });
            view.startAnimation(animation);
        } else {
            // The offset is screen width minus left minus width. Example: width 1080, left 700 and
            // view width 120 give a slide of 260 px, to left 960.
            animation = new TranslateAnimation(0.0F, (float)(ScreenMetrics.getScreenSize(activity).x - view.getLeft() - view.getWidth()), 0.0F, 0.0F);
            animation.setDuration(300L);
            animation.setRepeatCount(0);
            animation.setRepeatMode(0);
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation anim) {
                }

                public void onAnimationRepeat(Animation anim) {
                }

                public void onAnimationEnd(Animation anim) {
                    view.clearAnimation();
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
                    params.setMargins(ScreenMetrics.getScreenSize(activity).x - view.getWidth(), view.getTop(), 0, 0);
                    view.setLayoutParams(params);
                    view.postInvalidateOnAnimation();
                    FloatingButton.lastPosition[0] = ScreenMetrics.getScreenSize(activity).x - view.getWidth();
                    FloatingButton.lastPosition[1] = view.getTop();
                }
            });
            view.startAnimation(animation);
        }

    }

    private void computeBounds(Activity activity) {
        // maxY < 0 holds only until the first call, so the bounds are measured once per process.
        // The height subtracts the status bar and dip2px(93). Example: 1920 − 72 − 279 = 1569.
        if(maxY < 0) {
            Point pointSize = ScreenMetrics.getScreenSize(activity);
            maxX = pointSize.x;
            maxY = pointSize.y - ScreenMetrics.getStatusBarHeight(activity) - DisplayUtils.dip2px(activity, 93);
        }

    }

    public void setClickListener(FloatingButton.ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Replaces the listener that MOVE calls after a long hold. The new listener takes effect on
     * the next check.
     */
    public void setLongPressListener(FloatingButton.LongPressListener longPressListener) {
        this.longPressListener = longPressListener;
    }

    public interface LongPressListener {
        void onLongPress();
    }

    public interface ClickListener {
        void onClick();
    }
}
