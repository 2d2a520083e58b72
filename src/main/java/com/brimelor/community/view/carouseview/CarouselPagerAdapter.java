/*
 * Makes a small set of pages look like a looping carousel for a CarouselViewPager. Subclasses
 * supply the real page count and build the real pages. instantiateItem maps each virtual position
 * back to a real page with a modulo. finishUpdate moves the pager off the first and last virtual
 * pages, without animation, so no end is ever reached.
 */
package com.brimelor.community.view.carouseview;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class CarouselPagerAdapter<T extends CarouselViewPager> extends PagerAdapter {
    private static final int MULTIPLIER = 8;
    private T pager;

    public CarouselPagerAdapter(T pager) {
        this.pager = pager;
    }

    public abstract int getRealCount();

    public abstract Object createRealItem(ViewGroup container, int position);

    // Reports a multiple of the real count so the carousel can wrap around
    public final int getCount() {
        // With 3 real pages the virtual count is 24. With 0 or 1 page the real count is returned
        // unchanged, so a single page never wraps and finishUpdate skips its jump.
        long realCount = (long)this.getRealCount();
        if(realCount > 1L) {
            long virtualCount = this.getRealCount() * 8;
            return virtualCount > 2147483647L?2147483647:(int)virtualCount;
        } else {
            return (int)realCount;
        }
    }

    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public final Object instantiateItem(ViewGroup container, int position) {
        // With 3 real pages, virtual position 10 builds real page 10 % 3 = 1.
        return this.createRealItem(container, position % this.getRealCount());
    }

    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    public final void finishUpdate(ViewGroup container) {
        if(this.getCount() > 1) {
            int position = this.pager.getCurrentItem();
            int virtualCount;
            // Each jump lands on a page with the same real index. With 3 real pages, position 0
            // goes to 3 and the last position, 23, goes to 2, so the swap is invisible.
            if(position == 0) {
                virtualCount = this.getRealCount();
                this.pager.setCurrentItem(virtualCount, false);
            } else if(position == this.getCount() - 1) {
                virtualCount = this.getRealCount();
                this.pager.setCurrentItem(virtualCount - 1, false);
            }
        }

    }
}
