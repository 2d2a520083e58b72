package com.brimelor.community.view.swiprefresh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.brimelor.community.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Indicator drawn by PullRefreshLayout in the gap above its pulled-down content. The bounds' bottom is the top
 * of the gap; mOffset moves the indicator down into it.
 */
public abstract class IndicatorDrawable extends Drawable {

    private static final int[] FRAME_IDS = {R.mipmap.pull_refresh_frame_0, R.mipmap.pull_refresh_frame_1,
            R.mipmap.pull_refresh_frame_2, R.mipmap.pull_refresh_frame_3, R.mipmap.pull_refresh_frame_4};

    protected final PullRefreshLayout layout;
    protected float scale;
    protected final RectF rect = new RectF();
    protected int halfWidth;
    protected int height;
    protected int mOffset;
    protected final List<Bitmap> frames = new ArrayList<>();

    public IndicatorDrawable(Context context, PullRefreshLayout layout) {
        this.layout = layout;
        float density = context.getResources().getDisplayMetrics().density;
        // This gives a box 40 dp wide and 40 dp high. At density 2 it is 40 px half-width and 80
        // px high.
        halfWidth = (int) (20 * density);
        height = (int) (40 * density);
        for (int id : FRAME_IDS) {
            // All frames are decoded once here and held as long as the drawable lives.
            frames.add(BitmapFactory.decodeResource(context.getResources(), id));
        }
    }

    /**
     * scale runs from 0 (nothing pulled) to 1 (pulled to the refresh distance).
     */
    public abstract void updateScale(float scale);

    public void setOffset(int offset) {
        // The offset is in pixels below the bounds' bottom.
        mOffset = offset;
        invalidateSelf();
    }

    public int getIndicatorHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because the indicator is drawn over the gap without filling it.
        return PixelFormat.TRANSLUCENT;
    }
}
