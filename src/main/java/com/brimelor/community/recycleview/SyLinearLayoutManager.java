/*
 * Linear layout manager that measures every item through the recycler and sets its own size from
 * the result. measureItem fills tmpSize with one item's size plus margins. onMeasure sums these
 * sizes along the orientation and takes the cross size from the first item. It then always reports
 * the incoming width size and replaces the height only under an EXACTLY spec.
 */
package com.brimelor.community.recycleview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

public class SyLinearLayoutManager extends LinearLayoutManager {

    private static final int MODE_NONE = 0;
    private static final int MODE_ALWAYS = 1;
    private static final int DEFAULT_ITEM_SIZE = 100;


    private boolean mMeasureCacheEnabled;

    private final int[] mCachedSize = new int[2];

    private int mItemSize = DEFAULT_ITEM_SIZE;


    /**
     * Scratch [width, height] buffer reused for each item.
     */
    private int[] tmpSize = new int[2];

    public SyLinearLayoutManager(Context context, int i, boolean b) {
        super(context, i, b);
    }

    public SyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

        final int widthMode = MeasureSpec.getMode(widthSpec);
        final int heightMode = MeasureSpec.getMode(heightSpec);
        final int widthUsed = MeasureSpec.getSize(widthSpec);
        final int heightUsed = MeasureSpec.getSize(heightSpec);
        int height = 0;
        int width = 0;
        for (int i = 0; i < getItemCount(); i++) {
            try {
                // Items get this list's width spec unchanged, so their width is constrained the
                // same way as the list's.
                measureItem(recycler, i, widthSpec,
                        MeasureSpec.makeMeasureSpec(i, MeasureSpec.UNSPECIFIED), tmpSize);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            // 0: horizontal
            if (getOrientation() == 0) {
                width += tmpSize[0];
                height = i == 0 ? tmpSize[1] : height;
            } else {
                // E.g. vertical items of 40, 60 and 50 give a height of 150; only the height feeds
                // the measured size.
                height += tmpSize[1];
                width = i == 0 ? tmpSize[0] : width;
            }
        }

        // EXACTLY replaces the summed height; in other modes the sum is kept even above the limit.
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                height = heightUsed;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
        }
        setMeasuredDimension(widthUsed, height);

    }

    private void measureItem(RecyclerView.Recycler recycler, int position,
            int widthSpec, int heightSpec, int[] tmpSize) {
        final View view = recycler.getViewForPosition(position);
        if (view == null) {
            return;

        }
        final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();

        // Only vertical padding is subtracted; the width uses the spec as given.
        final int heightPadding = getPaddingTop() + getPaddingBottom();

        int heightSpec2 = ViewGroup
                .getChildMeasureSpec(heightSpec, heightPadding, lp.height);
        view.measure(widthSpec, heightSpec2);

        tmpSize[0] =
                lp.leftMargin + view.getMeasuredWidth() + lp.rightMargin;
        tmpSize[1] = view.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;

        // Returns the view to the recycler so the layout pass can reuse it.
        recycler.recycleView(view);
    }

}
