/*
 * Cycles a refresh indicator through bitmap frames by wall-clock time. It draws the chosen frame
 * into a rectangle that is scaled around the centre of the bounds and shifted down by the current
 * offset.
 */
package com.brimelor.community.view.swiprefresh;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Frame animation refresh indicator
 */

public class FrameIndicatorDrawable extends IndicatorDrawable {


    public FrameIndicatorDrawable(Context context, PullRefreshLayout layout) {
        super(context, layout);
    }

    @Override
    public void updateScale(float scale) {
        this.scale = scale;
        int x = getBounds().centerX();
        int y = getBounds().bottom;
        // Only the width follows the scale; the top sits at the bottom of the bounds and the
        // height stays fixed.
        rect.left = x - halfWidth * this.scale;
        rect.right = x + halfWidth * this.scale;
        rect.top = y;
        rect.bottom = y + height;
    }

    @Override
    public void draw(Canvas canvas) {

        // five frames, switching every 100 ms
        int i = (int) (System.currentTimeMillis() / 100 % 5);
        int count = canvas.save();
        canvas.translate(0, mOffset);
        canvas.drawBitmap(frames.get(i), null, rect, null);
        canvas.restoreToCount(count);
    }
}
