// Stand-in for com.shizhefei.view.largeimage.LargeImageView (shizhefei's LargeImageView, not served by any
// registry). Only the members the app calls. It does the view's real job in a small way: the image is decoded to
// the view's width, drawn fitted to that width, and a tall image scrolls vertically by dragging; the scale limits
// come from the CriticalScaleValueHook.
package com.shizhefei.view.largeimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.shizhefei.view.largeimage.factory.BitmapDecoderFactory;

public class LargeImageView extends View implements ILargeImageView {

    /**
     * Returns the smallest and largest scale the view allows for an image of the given size.
     */
    public interface CriticalScaleValueHook {
        float getMinScale(LargeImageView largeImageView, int imageWidth, int imageHeight, float suggestMinScale);

        float getMaxScale(LargeImageView largeImageView, int imageWidth, int imageHeight, float suggestMaxScale);
    }

    private BitmapDecoderFactory factory;
    private Drawable drawable;
    /**
     * This stub only stores the hook and hands it back and never asks it for a scale, since it
     * never zooms; shizhefei's view uses the hook to bound its pinch and double-tap zoom.
     */
    private CriticalScaleValueHook criticalScaleValueHook;
    private final Rect dst = new Rect();
    private float lastY;
    private boolean moved;

    public LargeImageView(Context context) {
        super(context);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImage(BitmapDecoderFactory factory) {
        this.factory = factory;
        this.drawable = null;
        decodeIfReady();
    }

    @Override
    public void setImage(int resId) {
        setImageDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), resId)));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        this.factory = null;
        this.drawable = drawable;
        scrollTo(0, 0);
        invalidate();
    }

    public void setCriticalScaleValueHook(CriticalScaleValueHook hook) {
        this.criticalScaleValueHook = hook;
    }

    public CriticalScaleValueHook getCriticalScaleValueHook() {
        return criticalScaleValueHook;
    }

    /**
     * Height of the image when fitted to the view's width.
     */
    @Override
    public int computeVerticalScrollRange() {
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
            return getHeight();
        }
        return (int) ((long) drawable.getIntrinsicHeight() * getWidth() / drawable.getIntrinsicWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        decodeIfReady();
    }

    private void decodeIfReady() {
        if (factory != null && getWidth() > 0) {
            // This stub decodes the whole image once at the view's width, where shizhefei's view
            // loads it in blocks for the current scale.
            Bitmap bitmap = factory.decode(getWidth());
            factory = null;
            drawable = bitmap == null ? null : new BitmapDrawable(getResources(), bitmap);
            scrollTo(0, 0);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                moved = true;
                int maxScroll = Math.max(0, computeVerticalScrollRange() - getHeight());
                int y = (int) (getScrollY() + lastY - event.getY());
                scrollTo(0, Math.max(0, Math.min(y, maxScroll)));
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable == null) {
            return;
        }
        dst.set(0, 0, getWidth(), computeVerticalScrollRange());
        drawable.setBounds(dst);
        drawable.draw(canvas);
    }
}
