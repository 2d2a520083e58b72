/*
 * Grid layout manager that measures its own size by measuring every item through the recycler, not
 * only the visible ones. measureItem writes one item's size plus margins into the shared tmpSize
 * buffer. onMeasure adds one cell per row, or one per column when horizontal, and takes the cross
 * size from the first item. An EXACTLY spec then replaces the summed size.
 */
package com.brimelor.community.recycleview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

public class FullyGridLayoutManager extends GridLayoutManager {
    /**
     * Scratch buffer reused for every item, [0] width and [1] height, both including margins; an
     * early return from measureItem leaves the previous item's values here.
     */
    private int[] tmpSize = new int[2];

    public FullyGridLayoutManager(Context context, int i) {
        super(context, i);
    }

    public FullyGridLayoutManager(Context context, int i, int i1, boolean b) {
        super(context, i, i1, b);
    }

    // Measures all items so the grid wraps its whole content
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec,
            int heightSpec) {
        int widthMode = MeasureSpec.getMode(widthSpec);
        int heightMode = MeasureSpec.getMode(heightSpec);

        int widthHope = MeasureSpec.getSize(widthSpec);
        int heightHope = MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;

        int itemCount = getItemCount();
        int spanCount = getSpanCount();

        for (int i = 0; i < itemCount; i++) {
            measureItem(recycler, i,
                    MeasureSpec.makeMeasureSpec(i, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(i, MeasureSpec.UNSPECIFIED), tmpSize);
            // 0: horizontal
            if (getOrientation() == 0) {
                // Horizontal grids add only the width of the first item in each column, and the
                // height comes from item 0.
                width = width + (i % spanCount == 0 ? tmpSize[0] : 0);
                height = i == 0 ? tmpSize[1] : height;
            } else {
                // Only the first item of each row, where i is divisible by spanCount, adds to the
                // height, so each row counts as tall as its first cell, e.g. 7 items in 3 spans
                // add items 0, 3 and 6.
                height = height + (i % spanCount == 0 ? tmpSize[1] : 0);
                width = i == 0 ? tmpSize[0] : width;
            }
        }
        // Only EXACTLY replaces the computed size; AT_MOST and UNSPECIFIED keep the content size
        // even when it exceeds the given limit.
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                width = widthHope;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
        }

        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                height = heightHope;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
        }
        setMeasuredDimension(width, height);
    }

    private void measureItem(RecyclerView.Recycler recycler, int position,
            int widthSpec, int heightSpec, int[] tmpSize) {
        // A position past the item count leaves tmpSize unchanged.
        if (position >= getItemCount()) {
            return;
        }
        try {
            // each cell is measured from its own item
            final View view = recycler.getViewForPosition(position);

            if (view == null) {
                return;
            }
            final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();

            final int widthPadding = getPaddingLeft() + getPaddingRight();
            final int heightPadding = getPaddingTop() + getPaddingBottom();

            // The child spec subtracts this manager's padding only; margins are added to the
            // result afterwards.
            int widthSpec2 = ViewGroup
                    .getChildMeasureSpec(widthSpec, widthPadding, lp.width);
            int heightSpec2 = ViewGroup
                    .getChildMeasureSpec(heightSpec, heightPadding, lp.height);
            view.measure(widthSpec2, heightSpec2);

            tmpSize[0] =
                    lp.leftMargin + view.getMeasuredWidth() + lp.rightMargin;
            tmpSize[1] = view.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;
            // The view goes back to the recycler so the real layout pass can reuse it.
            recycler.recycleView(view);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }
}
