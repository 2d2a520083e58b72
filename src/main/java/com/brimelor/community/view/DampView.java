/*
 * Stretches a supplied image view downward as the user drags inside the scroll view, and animates
 * it back with a Scroller on release. setImageView must be called before the first touch, because
 * dispatchTouchEvent reads the image view. ACTION_DOWN records the image's bottom and creates a
 * DragDamper, ACTION_MOVE sets the image height from the damped drag, and ACTION_UP or
 * ACTION_CANCEL starts the scroller. computeScroll then applies each animation frame to the image.
 */
package com.brimelor.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Scroller;

public class DampView extends ScrollView {
    private static final int MAX_OFFSET = 200;
    private static final int DURATION = 200;
    /**
     * Maximum extra height, in px, that a drag may add beyond the image's current bottom.
     */
    private static final int BOUNCE_LIMIT = 200;
    private Scroller scroller;

    ImageView imageView;

    float y;

    float x;

    float downY;

    float downX;

    int left;
    int top;

    int viewHeight;
    int viewWidth;

    int imageHeight;

    DragDamper dragDamper;

    boolean released;

    float pullDistance;

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * Maps finger travel to a position moving at 1/2.5 of the finger's speed. For example, startY
     * 400 with a 250 px drag gives 500. The end coordinates are not stored.
     */
    public class DragDamper{
        private int startX, startY;

        public DragDamper(int startX, int startY, int endX, int endY){
            this.startX = startX;
            this.startY = startY;
        }

        public  int getScaledX(float downX){
            return (int) (this.startX + downX/2.5F);
        }

        public int getScaledY(float downY){
            return (int) (this.startY + downY/2.5F);
        }

    }

    public DampView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
    }

    public DampView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    public DampView(Context context) {
        super(context);
        scroller = new Scroller(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result;
        int action = ev.getAction();
        // While the return animation runs, events go straight to this view's onTouchEvent instead
        // of to the children.
        if (!scroller.isFinished()) {
            result = super.onTouchEvent(ev);
        }else {
            x = ev.getX();
            y = ev.getY();
            int imageTop = imageView.getTop();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    left = imageView.getLeft();
                    // top holds the image's bottom at touch-down, which is the lowest height a
                    // move may set.
                    top = imageView.getBottom();
                    viewWidth = this.getWidth();
                    viewHeight = this.getHeight();
                    imageHeight = imageView.getHeight();
                    downX = x;
                    downY = y;
                    dragDamper = new DragDamper(imageView.getLeft(), imageView.getBottom(), imageView.getLeft(), imageView.getBottom()+BOUNCE_LIMIT);
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    released = true;
                    // Scrolls from the image's current left and bottom to x 0 and the height
                    // recorded at touch-down, over 200 ms.
                    scroller.startScroll(imageView.getLeft(), imageView.getBottom(), 0 - imageView.getLeft(), imageHeight - imageView.getBottom(), DURATION);
                    invalidate();

                    break;
                case MotionEvent.ACTION_MOVE:

                    if (imageView.isShown() && imageView.getTop() >= 0) {

                        if(dragDamper != null){
                            int top = dragDamper.getScaledY(y-downY);
                            // A new height is applied only between the bottom recorded at
                            // touch-down and 200 px below the current bottom.
                            if(top >= this.top && top <= imageView.getBottom() + BOUNCE_LIMIT){
                                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                                params.height = top;
                                imageView.setLayoutParams(params);
                            }

                        }
                        released = false;
                    }

                    break;
                default:

            }

            // After the image is adjusted, the event is still dispatched normally so scrolling
            // continues.
            result = super.dispatchTouchEvent(ev);
        }


        return result;
    }

    @Override
    public void computeScroll() {
        // Each frame lays the image out up to the scroller's position and invalidates to request
        // the next frame. While released and above 200 px, the height is also written to the
        // layout params so the next layout keeps it.
        if (scroller.computeScrollOffset()) {
            final int currX = scroller.getCurrX();
            final int currY = scroller.getCurrY();

            imageView.layout(0, 0, currX + imageView.getWidth(), currY);
            invalidate();
            if(!scroller.isFinished() && released){
                if(currY > BOUNCE_LIMIT){
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    params.height = currY;
                    imageView.setLayoutParams(params);
                }
            }
        }

    }
}
