/*
 * A text view that can paint a filled black dot over its centre to mask a character. showCircle
 * and hideCircle set a flag and invalidate, and onDraw paints the dot after the normal text
 * whenever the flag is set.
 */
package com.brimelor.community.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class PwdTextView extends AppCompatTextView {
    //控制dot的显隐
    private boolean circleVisible;
    //dot的大小
    private float circleRadius;

    public PwdTextView(Context context) {
        this(context, null);
    }

    public PwdTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PwdTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (circleVisible) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(getWidth()/2,getHeight()/2,circleRadius,paint);
        }
    }

    /**
     * 隐藏dot
     */
    public void hideCircle() {
        circleVisible = false;
        invalidate();
    }

    /**
     * 显示dot
     * @param circleRadius dot大小
     */
    public void showCircle(float circleRadius) {
        this.circleVisible = true;
        // A radius of 0 falls back to a quarter of the current width using integer division, so a
        // 42 px wide view gets 10 px. Before layout the width is 0, so the fallback radius is also
        // 0.
        if (circleRadius == 0) {
            this.circleRadius = getWidth() / 4;
        } else {
            this.circleRadius = circleRadius;
        }
        invalidate();
    }


}
