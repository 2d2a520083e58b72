/*
 * Adds timed scrolling to a ViewPager. A Handler holds only a weak reference to the pager and does
 * the stepping. startAutoScroll posts message 1001, which moves one page forward and re-posts
 * itself. scrollToDelayed posts message 1002, which steps one page at a time toward a target
 * position. The target is compared with an Integer stored in the view tag R.id.viewpage_postion.
 * Touch events set userTouching, and both message kinds check it before stepping. stopAutoScroll
 * clears both message kinds, and each start method calls it first.
 */
package com.brimelor.community.view.carouseview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.brimelor.community.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

public class CarouselViewPager extends ViewPager {
    /**
     * Both constructors create it, and every scheduling method and stopAutoScroll posts to it or
     * clears it.
     */
    CarouselViewPager.AutoScrollHandler autoScrollHandler;
    /**
     * Sets the delay between steps. Both start methods overwrite it, and the handler reads it
     * again each time it re-posts.
     */
    public int scrollInterval = 2000;
    private boolean userTouching = false;

    public CarouselViewPager(Context context) {
        super(context);
        this.autoScrollHandler = new CarouselViewPager.AutoScrollHandler(this);
    }

    public CarouselViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.autoScrollHandler = new CarouselViewPager.AutoScrollHandler(this);
    }

    public boolean onTouchEvent(MotionEvent ev) {
        switch(ev.getAction()) {
            case 0:
            case 2:
                // DOWN (0) and MOVE (2) mark a touch in progress. UP (1) and CANCEL (3) clear the
                // mark, and a touch cancel ends it just as a lift does.
                this.userTouching = true;
                break;
            case 1:
            case 3:
                this.userTouching = false;
        }

        return super.onTouchEvent(ev);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void startAutoScroll(int scrollInterval) {
        // Clearing any pending 1001 or 1002 message first keeps only one timed chain running.
        this.stopAutoScroll();
        this.scrollInterval = scrollInterval;
        this.autoScrollHandler.sendEmptyMessageDelayed(1001, (long)this.scrollInterval);
    }

    /**
     * The same delay applies before the first step and between the later steps toward position.
     */
    public void scrollToDelayed(int scrollInterval, int position) {
        this.stopAutoScroll();
        this.scrollInterval = scrollInterval;
        Message msg = new Message();
        msg.what = 1002;
        msg.obj = Integer.valueOf(position);
        this.autoScrollHandler.sendMessageDelayed(msg, (long)this.scrollInterval);
    }

    public void stopAutoScroll() {
        this.autoScrollHandler.removeMessages(1001);
        this.autoScrollHandler.removeMessages(1002);
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private static class AutoScrollHandler extends Handler {
        /**
         * A queued message keeps the handler alive. The weak reference still lets the pager be
         * collected, and then pending messages are simply dropped.
         */
        WeakReference<CarouselViewPager> pagerRef;

        AutoScrollHandler(CarouselViewPager pager) {
            this.pagerRef = new WeakReference<>(pager);
        }

        public void handleMessage(Message msg) {
            if(msg.what == 1001) {
                CarouselViewPager pager = (CarouselViewPager)this.pagerRef.get();
                if(pager != null) {
                    PagerAdapter adapter = pager.getAdapter();
                    if(adapter == null) {
                        return;
                    }

                    // If a tick arrives while the user is touching, nothing is re-posted.
                    // Auto-scroll then stays stopped until startAutoScroll is called again.
                    if(!pager.userTouching && adapter.getCount() > 1) {
                        pager.setCurrentItem(pager.getCurrentItem() + 1);
                        this.sendEmptyMessageDelayed(1001, (long)pager.scrollInterval);
                    }
                }
            } else if(msg.what == 1002) {
                CarouselViewPager pager = (CarouselViewPager)this.pagerRef.get();
                if(pager != null) {
                    PagerAdapter adapter = pager.getAdapter();
                    if(adapter == null) {
                        return;
                    }

                    // The view tag must hold an Integer, and the handler never updates it.
                    // Example: with tag 4 and target 7, 7 > 5, so the pager moves to page 5 and
                    // the message is re-posted. Once the tag reaches 6, the chain ends.
                    if(!pager.userTouching && adapter != null && ((Integer)msg.obj).intValue() > ((Integer)pager.getTag(R.id.viewpage_postion)).intValue() + 1) {
                        pager.setCurrentItem(((Integer)pager.getTag(R.id.viewpage_postion)).intValue() + 1);
                        Message msg1 = new Message();
                        msg1.what = 1002;
                        msg1.obj = ((Integer)msg.obj).intValue();
                        this.sendMessageDelayed(msg1, (long)pager.scrollInterval);
                    }
                }
            }

        }
    }

    /**
     * Has source retention, so the compiler discards it and it can't be read at runtime. It
     * declares no elements.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CarouselMarker {
    }
}
