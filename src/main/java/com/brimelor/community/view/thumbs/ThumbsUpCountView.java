/*
 * Lays out a thumbs-up icon view and a like-count view side by side and keeps their state in step.
 * The constructor reads icons, colours, text size and the circle and decoration switches from XML
 * attributes, falling back to bundled resources, and then builds both children. updateState sets
 * the state without animating the icon, while toggle flips the liked flag, moves the count by one
 * and animates both children.
 */
package com.brimelor.community.view.thumbs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brimelor.community.R;
import com.brimelor.community.ActivityRegistry;

public class ThumbsUpCountView extends LinearLayout {

    private Bitmap thumbsUpBitmap;
    private Bitmap thumbsUpOffBitmap;
    private Bitmap decorationBitmap;
    private boolean liked;
    private int priseCount;
    private int circleColor;
    private int normalColor;
    private int activeColor;
    private float countTextSize;
    private boolean showCircle;
    private boolean showDecoration;
    private ThumbsUpView thumbsUpView;
    private PriseCountView priseCountView;
    /**
     * Both child views read this shared static default once, when they are constructed, so
     * changing it affects only views created afterwards.
     */
    public static long defaultAnimDuration = 200;

    public ThumbsUpCountView(Context context) {
        this(context, null);
    }

    public ThumbsUpCountView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThumbsUpCountView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        // Lets child drawing that extends past a child's own bounds show instead of being cut off.
        this.setClipChildren(false);
        this.removeAllViews();
        if (attrs != null) {
            // A supplied drawable attribute must be a BitmapDrawable because it is cast to one; a
            // missing attribute falls back to a bundled mipmap.
            TypedArray ta = getContext().obtainStyledAttributes(attrs, ActivityRegistry.Styleable.ThumbsUpCountView);
            Drawable thumbsUp = ta.getDrawable(4);
            if (thumbsUp != null) {
                thumbsUpBitmap = ((BitmapDrawable) thumbsUp).getBitmap();
            } else {
                thumbsUpBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.fk_iv_zan_true);
            }
            Drawable thumbsUpOff = ta.getDrawable(0);
            if (thumbsUpOff != null) {
                thumbsUpOffBitmap = ((BitmapDrawable) thumbsUpOff).getBitmap();
            } else {
                thumbsUpOffBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.fk_iv_zan);
            }
            Drawable decoration = ta.getDrawable(3);
            if (decoration != null) {
                decorationBitmap = ((BitmapDrawable) decoration).getBitmap();
            } else {
                decorationBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.thumbs_decoration);
            }
            showCircle = ta.getBoolean(5, true);
            showDecoration = ta.getBoolean(6, true);
            circleColor = ta.getColor(2, getResources().getColor(R.color.thumbs_circle_color));
            normalColor = ta.getColor(7, getResources().getColor(R.color.text_color_22_2));
            activeColor = ta.getColor(1, getResources().getColor(R.color.text_color_22_2));
            countTextSize = ta.getDimension(8, getResources().getDimension(R.dimen.text_size_22));
            // Must come after the last read from the typed array.
            ta.recycle();
        } else {
            // Without attributes, the colours and text size come from different resources than the
            // attribute defaults above.
            thumbsUpBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.fk_iv_zan_true);
            thumbsUpOffBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.fk_iv_zan);
            decorationBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.thumbs_decoration);
            normalColor = getResources().getColor(R.color.thumbs_text_color);
            activeColor = getResources().getColor(R.color.thumbs_text_color);
            countTextSize = getResources().getDimension(R.dimen.prise_count_text_size);
            showCircle = true;
            showDecoration = true;
            circleColor = getResources().getColor(R.color.thumbs_circle_color);
        }
        // The children are built only after every field is set, because their constructors take
        // the bitmaps, colours and size directly; priseCount is still 0 here, so the count view
        // starts at 0.
        thumbsUpView = new ThumbsUpView(getContext(), thumbsUpBitmap, thumbsUpOffBitmap, decorationBitmap);
        thumbsUpView.setShowCircle(showCircle);
        thumbsUpView.setCircleColor(circleColor);
        thumbsUpView.setShowDecoration(showDecoration);
        LinearLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(thumbsUpView, lp);
        priseCountView = new PriseCountView(getContext(), priseCount, normalColor, activeColor, countTextSize);
        LinearLayout.LayoutParams lp2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.leftMargin = getResources().getDimensionPixelSize(R.dimen.prise_count_left_margin);
        lp2.rightMargin = (int) getResources().getDimension(R.dimen.thumbs_child_margin);
        addView(priseCountView, lp2);
    }

    /**
     * The icon switches without animation, but the count view still rolls if the new count differs
     * from its current one by exactly one.
     */
    public void updateState(boolean thumbsUpState, int count) {
        liked = thumbsUpState;
        priseCount = count;
        thumbsUpView.setThumbsUpState(thumbsUpState);
        priseCountView.setCount(priseCount, liked);
    }


    public void setAnimDuration(long duration) {

    }

    /**
     * Example: liked with 5 likes becomes unliked with 4, so the count rolls downward from 5 to 4
     * and the icon plays its shrink-and-return animation.
     */
    public void toggle() {
        if (liked) {
            priseCount--;
        } else {
            priseCount++;
        }
        liked = !liked;
        thumbsUpView.setThumbsUpOn(liked);
        priseCountView.setCount(priseCount, liked);

    }

    /**
     * Returns the count as last set by updateState or toggle.
     */
    public int getPriseCount() {
        return priseCount;
    }
}
