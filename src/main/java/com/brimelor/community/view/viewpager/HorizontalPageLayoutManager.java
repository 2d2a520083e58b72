/*
 * Lays out RecyclerView items as a horizontal strip of pages, each a grid of rows by columns
 * filled row by row. onLayoutChildren sizes the cells, counts pages and stores a rect for every
 * position in itemRects, in content coordinates where page p starts at p times the content width.
 * Scrolling only moves scrollX within 0 to maxScrollX, and recycleAndFillItems then attaches the
 * items whose rect meets the visible window, shifted left by scrollX.
 */
package com.brimelor.community.view.viewpager;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

public class HorizontalPageLayoutManager extends RecyclerView.LayoutManager implements PageEdgeChecker {
    /**
     * Space taken by the other cells of a row or column, passed as used space when measuring, so
     * each child gets about one cell: content width 1000 with 4 columns gives cellWidth 250 and
     * maxOffsetX 750.
     */
    int maxOffsetX;
    int maxOffsetY;
    int baseOffset = 0;
    /**
     * One view width per page after the first: three pages at width 1080 give 2160.
     */
    int maxScrollX = 0;
    /**
     * 偏移
     */
    int scrollY = 0, scrollX = 0;
    /**
     * 子类所有bounds的集合
     */
    private SparseArray<android.graphics.Rect> itemRects = new SparseArray<>();

    int rows = 0;
    int columns = 0;
    int pageSize = 0;
    int cellWidth = 0;
    int cellHeight = 0;
    int itemsPerPage = 0;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return null;
    }

    public HorizontalPageLayoutManager(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
        // The page math and edge checks divide by this, so rows and columns must both be positive.
        this.itemsPerPage = rows * columns;
    }



    @Override
    public boolean canScrollHorizontally() {
        //水平方向可滑动
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // After this call no children are attached, so recycleAndFillItems rebuilds the whole
        // visible set from itemRects.
        detachAndScrapAttachedViews(recycler);//先把所有的子View临时移除了，回收放到缓存区

        //实际要滑动的距离
        int travel = dx;

        // With scrollX 100 and dx -150, travel becomes -100 and scrollX ends at 0. Returning the
        // clamped travel tells RecyclerView how much was really consumed.
        if (scrollX + dx > maxScrollX) {//限制不超过最右边
            travel = maxScrollX - scrollX;
        } else if (scrollX + dx < 0) {//限制不小于最左边
            travel = 0 - scrollX;
        }

        scrollX += travel;//累计偏移量
        offsetChildrenHorizontal(-travel);//滑动
        //回收越界子View，并填充可见的子View
        recycleAndFillItems(recycler, state);
        return travel;
    }


    private int getContentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getContentHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        if (state.isPreLayout())
            return;
        cellWidth = getContentWidth() / columns;
        cellHeight = getContentHeight() / rows;
        maxOffsetX = cellWidth * (columns - 1);
        maxOffsetY = cellHeight * (rows - 1);
        //得到页总数
        updatePageCount(state);
        Log.i("zzz", "itemCount="+getItemCount()+" state itemCount="+state.getItemCount()+
                " pageSize="+pageSize);
        maxScrollX = getWidth() * (pageSize - 1);

        detachAndScrapAttachedViews(recycler);

        //初始化
        int itemCount = getItemCount();
        // itemPos counts up from 0 across pages, rows and columns. With 2 rows, 4 columns and 13
        // items, the walk stops at page 1, row 1, column 1, where itemPos is 8+4+1=13. Views are
        // fetched here only to measure them and record rects.
        out:
        for (int p = 0; p < pageSize; p++) {
            for (int r = 0; r < rows; r++) {
                for (int il = 0; il < columns; il++) {
                    int itemPos =
                            p * itemsPerPage
                                    + columns * r
                                    + il;
                    if (itemPos == itemCount) {
                        //回收
                        removeAndRecycleAllViews(recycler);
                        break out;
                    }
                    //不断地从recycler中获取新的View
                    View child = recycler.getViewForPosition(itemPos);
                    addView(child);
                    measureChildWithMargins(child, maxOffsetX, maxOffsetY);

                    int itemWidth = getDecoratedMeasuredWidth(child);
                    int itemHeight = getDecoratedMeasuredHeight(child);

                    android.graphics.Rect mchildRect = itemRects.get(itemPos);
                    if (mchildRect == null)
                        mchildRect = new android.graphics.Rect();


                    // Width and height come from the measured child, not the cell, so a rect can
                    // be smaller than its cell.
                    int l = p * getContentWidth() + il * cellWidth;
                    int t = r * cellHeight;
                    int rr = l + itemWidth;
                    int b = t + itemHeight;
                    //将这个item的边界信息保存起来
                    mchildRect.set(l, t, rr, b);
                    itemRects.put(itemPos, mchildRect);
                }
            }
            removeAndRecycleAllViews(recycler);
        }
        recycleAndFillItems(recycler, state);
    }

    /**
     * Ceiling division: 13 items at 8 per page give 1 + 1 = 2 pages, and 0 items give 0.
     */
    private void updatePageCount(RecyclerView.State state) {
        pageSize = state.getItemCount() / itemsPerPage+ (
                state.getItemCount() % itemsPerPage == 0 ? 0 : 1);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // A reattached view starts again at the first page, and itemRects are rebuilt on the next
        // layout.
        scrollX = 0;
        scrollY = 0;
    }

    /**
     * 回收不需要的Items，并将需要显示的Items从Recycler中取出
     */
    private void recycleAndFillItems(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.isPreLayout()) {
            return;
        }

        //当前scroll offset状态下的显示区域
        Rect displayFrame = new Rect(getPaddingLeft() + scrollX,
                getPaddingTop(),
                scrollX + getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()
        );

        Rect childFrame = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            childFrame.left = getDecoratedLeft(child);
            childFrame.top = getDecoratedTop(child);
            childFrame.right = getDecoratedRight(child);
            childFrame.bottom = getDecoratedBottom(child);
            //判断View是否在显示区域
            if (!Rect.intersects(displayFrame, childFrame)) {
                //回收掉滑出屏幕的View
                removeAndRecycleView(child, recycler);
            }
        }

        //重新显示需要出现在屏幕的子View
        for (int i = 0; i < getItemCount(); i++) {
            // Relies on onLayoutChildren() having stored a rect for every position below getItemCount().
            if (Rect.intersects(displayFrame, itemRects.get(i))) {
                // Places each item at its stored rect shifted left by scrollX, which turns content
                // coordinates into on-screen ones.
                View scrap = recycler.getViewForPosition(i);
                addView(scrap);
                measureChildWithMargins(scrap, maxOffsetX, maxOffsetY);
                android.graphics.Rect rect = itemRects.get(i);
                layoutDecorated(scrap, rect.left - scrollX, rect.top, rect.right - scrollX,
                        rect.bottom);
            }
        }
    }

    @Override
    public boolean isInLastRow(int viewAdapterPosition) {
        if (viewAdapterPosition < 0 || viewAdapterPosition >= getItemCount()) return false;
        // Position within its page, counted from 1: with 2 rows and 4 columns, position 13 gives
        // 13 % 8 + 1 = 6, which is above 4, so it is in the last row.
        int viewPositionInPage = viewAdapterPosition % itemsPerPage + 1;
        if (viewPositionInPage > (rows - 1) * columns && viewPositionInPage <= itemsPerPage)//最后一行
            return true;
        return false;
    }

    @Override
    public boolean isInLastColumn(int viewAdapterPosition) {
        if (viewAdapterPosition < 0 || viewAdapterPosition >= getItemCount()) return false;
        // The global position works because every page holds whole rows: with 4 columns, positions
        // 3, 7 and 11 each end a row.
        if ((viewAdapterPosition + 1) % columns == 0)
            return true;
        return false;
    }

    @Override
    public boolean isLastInPage(int viewAdapterPosition) {
        // True at 7, 15 and so on with 8 per page, so a final partial page such as positions 8 to
        // 12 has no last-in-page item.
        if ((viewAdapterPosition + 1) % itemsPerPage == 0)
            return true;
        return false;
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        // Range divided by extent gives the page count, which PagingScrollHelper.getPageCount
        // relies on.
        updatePageCount(state);
        return pageSize*getWidth();
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return scrollX;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return getWidth();
    }
}
