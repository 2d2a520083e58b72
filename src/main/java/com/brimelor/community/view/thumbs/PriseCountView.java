/*
 * Draws a like count as text and, when the count moves by exactly one, rolls the changed digits
 * vertically while blending their colours. setCount records the old and new counts, and
 * updateDigits splits them in digitTexts into an unchanged prefix plus the old and new suffixes.
 * startAnimation then drives animatedOffset and animFraction, which onDraw reads on every frame.
 * Counts above 9999 show a fixed label, and any other jump replaces the text without rolling.
 */
package com.brimelor.community.view.thumbs;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class PriseCountView extends View {
    private Paint mPaint;
    private int mCount;// 现在的点赞数
    private int previousCount;// 过去的点赞数
    /**
     * Index 0 holds the static prefix drawn at the left, 1 the outgoing suffix and 2 the incoming
     * suffix; empty entries are skipped when drawing.
     */
    private String[] digitTexts;//当前点赞数字和过去点赞数字的拆分
    private boolean liked;
    private int normalColor;
    private int activeColor;
    /**
     * Runs from 0 to direction during a roll and is multiplied by the text size in onDraw to give
     * the vertical shift in pixels.
     */
    private float animatedOffset;
    private int activeTransparentColor;
    private int normalTransparentColor;
    private long duration;
    private float textSize;
    /**
     * Starts at 1, so before any roll every blendColor call in onDraw yields its end colour.
     */
    private float animFraction = 1;
    /**
     * Is 1 when the count rose and -1 when it fell; it is set only on a change of exactly one.
     */
    private int direction;

    public PriseCountView(Context context, int count, int normalColor, int activeColor, float textSize) {
        super(context);
        mCount = count;
        this.normalColor = normalColor;
        this.activeColor = activeColor;
        this.textSize = textSize;
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(activeColor);
        mPaint.setTextSize(textSize);
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        digitTexts = new String[3];
        digitTexts[0] = String.valueOf(mCount);

        normalTransparentColor = Color.argb(0, Color.red(normalColor), Color
                .green(normalColor), Color.blue(normalColor));
        activeTransparentColor = Color.argb(0, Color.red(activeColor), Color
                .green(activeColor), Color.blue(activeColor));
        duration = ThumbsUpCountView.defaultAnimDuration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * previousCount must be taken before mCount is overwritten, since updateDigits compares the
     * two. When no roll is needed, the new text is laid out and drawn at once.
     */
    public void setCount(int count, boolean like) {
        previousCount = mCount;
        mCount = count;
        liked = like;
        if (updateDigits()) {
            startAnimation();
        } else {
            requestLayout();
            invalidate();
        }
    }

    private void startAnimation() {
        // For an increase the offset ends one text height up, so the old suffix leaves upward and
        // the new one arrives from below; for a decrease both move the other way.
        ValueAnimator va = ValueAnimator.ofFloat(0, direction);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animFraction = animation.getAnimatedFraction();
                animatedOffset = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        va.setDuration(duration);
        va.setInterpolator(new AccelerateDecelerateInterpolator());
        va.start();
    }

    /**
     * Returns true only when a roll is needed, that is when the counts differ by exactly one and
     * the new count is at most 9999. For 19 to 20 the first difference is at index 0, giving
     * prefix "", old "19" and new "20". For 109 to 110 the difference is at index 1, giving prefix
     * "1" with "09" rolling to "10". For 99 to 100 the lengths differ, so the whole strings roll.
     * Equal counts leave digitTexts untouched.
     */
    private boolean updateDigits() {
        if (mCount != previousCount) {
            if (mCount > 9999) {
                digitTexts[0] = "1W+";
                digitTexts[1] = "";
                digitTexts[2] = "";
            } else {
                if (Math.abs(mCount - previousCount) != 1) {
                    //如果前后两次赞数之差不是1，则直接设置，不用动画
                    digitTexts[0] = String.valueOf(mCount);
                    digitTexts[1] = "";
                    digitTexts[2] = "";
                } else {
                    direction = mCount > previousCount ? 1 : -1;
                    String now = String.valueOf(mCount);
                    String pre = String.valueOf(previousCount);
                    // Equal-length strings of two different counts must differ somewhere, so the
                    // loop always fills digitTexts before returning.
                    if (now.length() == pre.length()) {
                        for (int i = 0; i < now.toCharArray().length; i++) {
                            char nei = now.toCharArray()[i];
                            char pei = pre.toCharArray()[i];
                            if (nei != pei) {
                                digitTexts[0] = (i == 0 ? "" : now.substring(0, i));
                                digitTexts[1] = pre.substring(i);
                                digitTexts[2] = now.substring(i);
                                break;
                            }
                        }
                        return true;
                    } else {
                        digitTexts[0] = "";
                        digitTexts[1] = pre;
                        digitTexts[2] = now;
                        // The digit count changed, so the measured width must follow.
                        requestLayout();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width fits the new count's text plus padding. A height of three text sizes leaves
        // room for one line above and one below the centred line that rolling text passes through.
        String now = String.valueOf(mCount);
        mPaint.measureText(now);
        int hPadding = getPaddingLeft() + getPaddingRight();
        int wPadding = getPaddingBottom() + getPaddingTop();
        setMeasuredDimension((int) (hPadding + mPaint.measureText(now)), (int) (wPadding + mPaint.getTextSize() * 3));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics fms = mPaint.getFontMetrics();
        // Centres the text vertically: the baseline is half the height, moved by the average of
        // the font's top and bottom metrics.
        float baseLine = (getMeasuredHeight() / 2 - fms.top / 2 - fms.bottom / 2);
        float leftMargin = 0;
        // The prefix colour swaps between normal and active as animFraction goes from 0 to 1, in
        // an order chosen by liked.
        mPaint.setColor(blendColor(animFraction, liked ? activeColor : normalColor, liked ? normalColor : activeColor));
        if (!TextUtils.isEmpty(digitTexts[0])) {
            canvas.drawText(digitTexts[0], 0, digitTexts[0].length(), getPaddingLeft(), baseLine, mPaint);
            leftMargin = mPaint.measureText(digitTexts[0]);
        }
        float offset = mPaint.getTextSize() * animatedOffset;
        // The outgoing suffix fades from the solid colour toward fully transparent.
        mPaint.setColor(blendColor(animFraction, liked ? activeColor : normalColor, activeTransparentColor));
        if (!TextUtils.isEmpty(digitTexts[1])) {
            canvas.drawText(digitTexts[1], 0, digitTexts[1].length(), getPaddingLeft() + leftMargin, baseLine - offset, mPaint);
        }
        // The incoming suffix fades in from a transparent colour.
        mPaint.setColor(blendColor(animFraction, liked ? activeTransparentColor : normalTransparentColor, liked ? normalColor : activeColor));
        if (!TextUtils.isEmpty(digitTexts[2])) {
            // Starts one text height away in the roll direction; subtracting offset brings it to
            // the baseline by the end.
            canvas.drawText(digitTexts[2], 0, digitTexts[2].length(), getPaddingLeft() + leftMargin, baseLine + direction * mPaint.getTextSize() - offset, mPaint);
        }
    }

    /**
     * Interpolates each ARGB channel linearly, where ratio 0 gives startColor and 1 gives
     * endColor. For example, a red channel going from 0 to 200 at ratio 0.5 gives 100.
     */
    private int blendColor(float ratio, int startColor, int endColor) {
        int startRed = Color.red(startColor);
        int startGreen = Color.green(startColor);
        int startBlue = Color.blue(startColor);
        int startAlpha = Color.alpha(startColor);
        int endRed = Color.red(endColor);
        int endGreen = Color.green(endColor);
        int endBlue = Color.blue(endColor);
        int endAlpha = Color.alpha(endColor);
        return Color.argb((int) (startAlpha + (endAlpha - startAlpha) * ratio), (int) (startRed + (endRed - startRed) * ratio), (int) (startGreen + (endGreen - startGreen) * ratio), (int) (startBlue + (endBlue - startBlue) * ratio));
    }

}
