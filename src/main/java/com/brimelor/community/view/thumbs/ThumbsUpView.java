/*
 * Draws a thumbs-up icon in its on or off form and, on a state change, animates the icon's scale
 * together with a growing circular clip and outline. onMeasure sizes the view for the icon plus a
 * decoration bitmap and fixes baseRect, drawRect and decorRect. startAnimation updates drawRect
 * and clipPath through applyAnimationFrame, and onDraw reads them. setThumbsUpState redraws at
 * once, while setThumbsUpOn animates, and the clip is cleared when the animation ends.
 */
package com.brimelor.community.view.thumbs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

public class ThumbsUpView extends View {
    private boolean thumbsUpOn = false;
    private Bitmap thumbsUpBitmap;
    private Bitmap thumbsUpOffBitmap;
    private Bitmap decorationBitmap;
    /**
     * The thumb size comes from the on bitmap, and the off bitmap is drawn with the same source
     * and destination rectangles.
     */
    private int thumbWidth, thumbHeight, decorWidth, decorHeight;
    private Paint bitmapPaint;
    private Paint circlePaint;
    private Rect srcThumbRect;
    private Rect baseRect;
    /**
     * Holds the icon rectangle at its current scale; it equals baseRect at rest.
     */
    private Rect drawRect;
    private Rect srcDecorRect;
    private Rect decorRect;
    /**
     * Holds the circle used while animating; when it is empty, the on state draws without
     * clipping.
     */
    private Path clipPath;
    private boolean showCircle, showDecoration;
    /**
     * Holds linear animation progress from 0 to 1, used to grow the clip radius, separate from the
     * animated scale value.
     */
    private float animFraction;
    private long duration;
    private int halfHeight;//半径
    private int circleColor;


    public ThumbsUpView(Context context, Bitmap on, Bitmap off, Bitmap decoration) {
        super(context);
        thumbsUpBitmap = on;
        thumbsUpOffBitmap = off;
        decorationBitmap = decoration;
        init();
    }

    public void setShowCircle(boolean show) {
        showCircle = show;
    }

    public void setShowDecoration(boolean show) {
        showDecoration = show;
    }

    public void setCircleColor(int color) {
        circleColor = color;
        // Goes straight to the paint, so a call made after init takes effect on the next draw.
        circlePaint.setColor(circleColor);
    }

    /**
     * 设置动画时间
     *
     * @param duration
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setThumbsUpState(boolean on) {
        thumbsUpOn = on;
        postInvalidate();
    }


    public void setThumbsUpOn(boolean on) {
        thumbsUpOn = on;
        startAnimation();
    }

    private void init() {
        // Reads the sizes of the on and decoration bitmaps, so both must be non-null when the view
        // is constructed.
        thumbWidth = thumbsUpBitmap.getWidth();
        thumbHeight = thumbsUpBitmap.getHeight();
        decorWidth = decorationBitmap.getWidth();
        decorHeight = decorationBitmap.getHeight();
        circleColor = Color.parseColor("#22FF0000"); // 透明度 // FF RR GG BB
        srcThumbRect = new Rect(0, 0, thumbWidth, thumbHeight);
        baseRect = new Rect();
        drawRect = new Rect();
        srcDecorRect = new Rect(0, 0, decorWidth, decorHeight);
        decorRect = new Rect();
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(circleColor);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(5);
        clipPath = new Path();
        showCircle = true;
        showDecoration = true;
        duration = ThumbsUpCountView.defaultAnimDuration;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int needW, needH;
        int wPadding = getPaddingLeft() + getPaddingRight();
        int hPadding = getPaddingBottom() + getPaddingTop();
        // The width is the wider of the icon and the decoration, and the height stacks both, never
        // exceeding the sizes from the parent's specs. Example: a 40x40 icon and a 20x10
        // decoration with no padding need 40x50, with halfHeight 25.
        needW = wPadding + Math.max(thumbWidth, decorWidth);
        needH = hPadding + thumbHeight + decorHeight;
        halfHeight = (thumbHeight + decorHeight) / 2;
        setMeasuredDimension(Math.min(needW, MeasureSpec.getSize(widthMeasureSpec)), Math.min(needH, MeasureSpec.getSize(heightMeasureSpec)));
        // With a measured size of 40x50 the centre is (20,25), giving a baseRect of (0,5,40,45)
        // and a decorRect of (10,0,30,10), which is centred on the icon's top edge.
        int centerX = getMeasuredWidth() / 2;
        int centerY = getMeasuredHeight() / 2;
        baseRect.left = centerX - (thumbWidth / 2);
        baseRect.top = centerY - (thumbHeight / 2);
        // Using (thumbWidth / 2) * 2 keeps the width even, so a 41-pixel icon gets a 40-pixel
        // rectangle.
        baseRect.right = baseRect.left + (thumbWidth / 2) * 2;
        baseRect.bottom = centerY + thumbHeight / 2;
        // Each measure pass resets drawRect to the unscaled rectangle.
        drawRect.left = baseRect.left;
        drawRect.top = baseRect.top;
        drawRect.right = baseRect.right;
        drawRect.bottom = baseRect.bottom;
        decorRect.left = centerX - decorWidth / 2;
        decorRect.top = baseRect.top - decorHeight / 2;
        decorRect.right = centerX + decorWidth / 2;
        decorRect.bottom = baseRect.top + decorHeight / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // In the on state the outline is drawn before the clip is applied, so the half of the
        // stroke outside the circle still shows. The icon and decoration are then clipped to the
        // circle, and the restore keeps that clip from reaching later drawing. In the off state
        // the decoration is never drawn.
        if (thumbsUpOn) {
            canvas.save();
            if (!clipPath.isEmpty()) {
                if (showCircle) {
                    canvas.drawPath(clipPath, circlePaint);
                }
                canvas.clipPath(clipPath);
            }
            canvas.drawBitmap(thumbsUpBitmap, srcThumbRect, drawRect, bitmapPaint);
            if (showDecoration) {
                canvas.drawBitmap(decorationBitmap, srcDecorRect, decorRect, bitmapPaint);
            }
            canvas.restore();
        } else {
            canvas.drawBitmap(thumbsUpOffBitmap, srcThumbRect, drawRect, bitmapPaint);
        }
    }

    private void startAnimation() {
        ValueAnimator va;
        // Turning on scales through 0.8, 1.2 and back to 1; turning off dips to 0.8 and returns to
        // 1.
        va = ValueAnimator.ofFloat(thumbsUpOn ? new float[]{0.8f, 1.2f, 1} : new float[]{1, 0.8f, 1});
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animFraction = animation.getAnimatedFraction();
                float fraction = (float) animation.getAnimatedValue();
                applyAnimationFrame(fraction);
                postInvalidate();
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Clearing the path at the end means later on-state draws are not clipped.
                clipPath.reset();
                postInvalidate();
            }
        });
        va.setDuration(duration);
        va.start();
    }

    private void applyAnimationFrame(float fraction) {
        // Scales drawRect about the centre of baseRect. With a base width of 40, a fraction of 0.8
        // gives wSlow 8, so each side moves in by 4 for a width of 32; at 1.2, wSlow is -8 and the
        // width is 48.
        float wSlow = baseRect.width() - baseRect.width() * fraction;
        float hSlow = baseRect.height() - baseRect.height() * fraction;
        drawRect.left = (int) (baseRect.left + wSlow / 2);
        drawRect.top = (int) (baseRect.top + hSlow / 2);
        drawRect.right = (int) (baseRect.right - wSlow / 2);
        drawRect.bottom = (int) (baseRect.bottom - hSlow / 2);
        // The radius grows from half the icon height to that plus half the decoration height; with
        // an icon height of 40 and a decoration height of 10 it goes from 20 to 25, ending at the
        // decoration's top edge. The path is rebuilt during the off animation too, but onDraw uses
        // it only in the on state.
        float r = decorRect.height() / 2;
        r = r * animFraction;
        clipPath.reset();
        clipPath.addCircle(baseRect.centerX(), baseRect.centerY(), r + baseRect.height() / 2, Path.Direction.CW);
    }
}
