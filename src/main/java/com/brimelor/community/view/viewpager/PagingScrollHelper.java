/*
 * Makes a RecyclerView snap page by page, a page being one view height or width. The touch
 * listener records the offset where a gesture starts, onScrolled keeps a running offset, and idle
 * scrolling is turned into a synthetic fling. The fling listener picks the previous, same or next
 * page and animates there with scrollBy steps, then reports the page. attachToRecyclerView must
 * run first, since the other methods read mRecyclerView.
 */
package com.brimelor.community.view.viewpager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class PagingScrollHelper {
    RecyclerView mRecyclerView = null;

    private ScrollListener scrollListener = new ScrollListener();
    private FlingListener flingListener = new FlingListener();
    /**
     * Offsets summed from onScrolled deltas; startX and startY hold the offset where the current
     * gesture began.
     */
    private int scrollY = 0;
    private int scrollX = 0;
    int startY = 0;
    int startX = 0;
    private ORIENTATION orientation = ORIENTATION.HORIZONTAL;
    ValueAnimator scrollAnimator = null;
    private TouchListener touchListener = new TouchListener();

    enum ORIENTATION {
        HORIZONTAL,
        VERTICAL,
        NULL
    }

    private boolean settled = true;//是否手指放开

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (recyclerView == null) {
            throw new IllegalArgumentException("recycleView must be not null");
        }
        mRecyclerView = recyclerView;
        // All three hooks feed the shared offsets, so they are installed together.
        mRecyclerView.setOnFlingListener(flingListener);
        mRecyclerView.setOnScrollListener(scrollListener);
        mRecyclerView.setOnTouchListener(touchListener);
        updateOrientation();
    }

    public void updateOrientation() {
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        if (lm != null) {
            // Vertical is checked first, so a manager that scrolls both ways counts as vertical.
            // The reset below keeps a new layout from inheriting old page positions.
            if (lm.canScrollVertically()) {
                orientation = ORIENTATION.VERTICAL;
            } else if (lm.canScrollHorizontally()) {
                orientation = ORIENTATION.HORIZONTAL;
            } else {
                orientation = ORIENTATION.NULL;
            }
            if (scrollAnimator != null) {
                scrollAnimator.cancel();
            }
            scrollY = scrollX = startY = startX = 0;//重置
        }
    }

    public int getPageCount() {
        int result = 0;
        if (mRecyclerView == null || orientation == ORIENTATION.NULL) {
            return result;
        }

        boolean isVertical = orientation == ORIENTATION.VERTICAL;

        // Rounded down: range 3240 over extent 1080 gives 3. A zero vertical extent falls through
        // to the horizontal branch.
        if (isVertical && mRecyclerView.computeVerticalScrollExtent() != 0) {
            result = mRecyclerView.computeVerticalScrollRange() / mRecyclerView.computeVerticalScrollExtent();
        } else if (mRecyclerView.computeHorizontalScrollExtent() != 0) {
            Log.i("zzz","rang="+mRecyclerView.computeHorizontalScrollRange()+
            " extent="+mRecyclerView.computeHorizontalScrollExtent());
            result = mRecyclerView.computeHorizontalScrollRange() / mRecyclerView.computeHorizontalScrollExtent();
        }
        return result;
    }

    public void smoothScrollToPage(int pageIndex) {
        // onFling(0, 0) builds the animator and starts it toward the start page; the values set
        // below redirect that run to the requested page.
        if (scrollAnimator == null)
            flingListener.onFling(0, 0);//init scroll animator
        if (scrollAnimator != null) {
            int startValue = orientation == ORIENTATION.VERTICAL ?
                    scrollY : scrollX;
            int endValue = orientation == ORIENTATION.VERTICAL ?
                    pageIndex * mRecyclerView.getHeight() :
                    pageIndex * mRecyclerView.getWidth();
            if (startValue != endValue) {
                scrollAnimator.setIntValues(startValue, endValue);
                scrollAnimator.start();
            }
        }
    }

    private int getCurrentPageIndex() {
        if (mRecyclerView.getHeight() == 0 || mRecyclerView.getWidth() == 0) {
            return 0;
        }
        // Floor division maps an offset to a page: scrollX 2160 at width 1080 is page 2. A zero
        // size gives page 0 instead of dividing by zero.
        int currentPageIndex = orientation == ORIENTATION.VERTICAL ?
                scrollY / mRecyclerView.getHeight() : scrollX / mRecyclerView.getWidth();
        return currentPageIndex;
    }

    private int getStartPageIndex() {
        if (mRecyclerView.getHeight() == 0 || mRecyclerView.getWidth() == 0) {
            return 0;
        }
        int currentPageIndex = orientation == ORIENTATION.VERTICAL ?
                startY / mRecyclerView.getHeight() : startX / mRecyclerView.getWidth();
        return currentPageIndex;
    }

    PageChangeListener pageChangeListener;

    public void setPageChangeListener(PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    public interface PageChangeListener {
        //返回当前页面 index
        void onPageChanged(int currentPageIndex);
    }

    public class FlingListener extends RecyclerView.OnFlingListener {
        @Override
        public boolean onFling(int velocityX, int velocityY) {//return true:停止滑动;false:正常滑动
            if (orientation == ORIENTATION.NULL)
                return false;
            // Only the sign of the velocity counts: negative goes one page back, positive one
            // forward, zero returns to the start page. With startX 1080, width 1080 and velocityX
            // -1, endValue is 0.
            int extraPageCount = 0;
            int startPageIndex = getStartPageIndex();
            int startValue = 0;
            int endValue = 0;
            if (orientation == ORIENTATION.VERTICAL) {
                startValue = scrollY;
                if (velocityY < 0) {
                    extraPageCount = -1;
                } else if (velocityY > 0) {
                    extraPageCount = 1;
                }
                endValue = (extraPageCount + startPageIndex) * mRecyclerView.getHeight();
            } else {
                startValue = scrollX;
                if (velocityX < 0) {
                    extraPageCount = -1;
                } else if (velocityX > 0) {
                    extraPageCount = 1;
                }
                endValue = (extraPageCount + startPageIndex) * mRecyclerView.getWidth();
            }
            // Only the low end is clamped here; going past the last page is limited by the layout
            // manager's own scroll bounds.
            if (endValue < 0) endValue = 0;
            if (scrollAnimator == null) {
                scrollAnimator = new ValueAnimator();
                scrollAnimator.setIntValues(startValue, endValue);
                scrollAnimator.setDuration(300);
                scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (Integer) animation.getAnimatedValue();
                        int dx = 0;
                        int dy = 0;
                        if (orientation == ORIENTATION.VERTICAL) {
                            // Each frame scrolls by the gap between the animated value and the
                            // tracked offset, so the view reaches the target even if frames are
                            // skipped.
                            dy = value - scrollY;
                            mRecyclerView.scrollBy(0, dy);
                        } else {
                            dx = value - scrollX;
                            mRecyclerView.scrollBy(dx, 0);
                        }
                    }
                });
                scrollAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (pageChangeListener != null) {
                            pageChangeListener.onPageChanged(getCurrentPageIndex());
                        }
                        mRecyclerView.stopScroll();
                        // The start offset catches up, so the next fling measures from the page
                        // just reached.
                        startY = scrollY;
                        startX = scrollX;
                    }
                });
            } else {
                scrollAnimator.cancel();
                scrollAnimator.setIntValues(startValue, endValue);
            }
            scrollAnimator.start();
            // Returning true stops RecyclerView from running its own fling, leaving the animator
            // as the only mover.
            return true;
        }
    }

    /**
     * 监听滑动状态
     */
    public class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            int velocityY = 0;
            int velocityX = 0;
            if (newState == 0 //0: 停止滚动
                    && orientation != ORIENTATION.NULL) {
                if (orientation == ORIENTATION.VERTICAL) {
                    // A drag of more than half the view size becomes a fixed velocity of 1000 or
                    // -1000 in the drag's direction, and shorter drags snap back. With width 1080,
                    // startX 0 and scrollX 600, 600 > 540 gives velocityX 1000 and a target of
                    // 1080.
                    if (Math.abs(scrollY - startY) > recyclerView.getHeight() / 2) {
                        velocityY = scrollY - startY >= 0 ? 1000 : -1000;
                    }
                } else {
                    if (Math.abs(scrollX - startX) > recyclerView.getWidth() / 2) {
                        velocityX = scrollX - startX >= 0 ? 1000 : -1000;
                    }
                }
                flingListener.onFling(velocityX, velocityY);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Sums every reported scroll delta, including those from the animator's scrollBy
            // calls.
            scrollY += dy;
            scrollX += dx;
        }
    }

    public class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The first event of a gesture captures the start offset, and ACTION_UP or
            // ACTION_CANCEL ends the gesture so the next touch starts a new one. Returning false
            // leaves the event to RecyclerView.
            if (settled) {
                settled = false;
                startX = scrollX;
                startY = scrollY;
            }
            if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                settled = true;
            }
            return false;
        }
    }
}
