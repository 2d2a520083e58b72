/*
 * A ViewPager whose swipe paging stays off unless it is enabled by the layout attribute read in
 * the two-argument constructor or by setSlipEnable. While it is off, both touch hooks report every
 * event as unhandled, so the base class never starts a drag.
 */
package com.brimelor.community.view.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.brimelor.community.ActivityRegistry;

/**
 * Description：关闭滑动的ViewPager
 */
public class BanSlidingViewPager extends ViewPager {
    private boolean slipEnabled = false;

    public BanSlidingViewPager(Context context) {
        super(context);
    }

    public BanSlidingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads index 0 of the TabViewPager styleable as the starting swipe flag, with false when
        // the attribute is absent; recycle must come after the read.
        TypedArray indicator = context.obtainStyledAttributes(attrs, ActivityRegistry.Styleable.TabViewPager);
        slipEnabled = indicator.getBoolean(0, false);
        indicator.recycle();
    }

    /**
     * 设置viewPager是否可以滑动的属性
     */
    public void setSlipEnable(boolean slip){
        slipEnabled = slip;
    }

    public boolean getSlipEnable(){
        return slipEnabled;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When swiping is on, the base class decides. Any IllegalArgumentException it throws while
        // handling touch is swallowed, and the event is then reported as not intercepted.
        try {
            if (slipEnabled) {
                return super.onInterceptTouchEvent(ev);
            } else {
                return false;
            }
        } catch (IllegalArgumentException e) {
            // ignored
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            if (slipEnabled) {
                return super.onTouchEvent(ev);
            }
        } catch (IllegalArgumentException e) {
            // ignored
        }
        return false;
    }

}
