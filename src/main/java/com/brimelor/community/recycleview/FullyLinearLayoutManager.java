/*
 * Linear layout manager that, unless both measure specs are EXACTLY, sizes the list to its content
 * by measuring items one at a time along the scrolling axis. It stops once a bounded spec is
 * filled. Item sizes go into mCachedSize; after setItemSize is called, measuring is skipped and
 * that fixed size stands for every item until resetMeasureCache. When built from a RecyclerView
 * whose stored overscroll mode equals MODE_ALWAYS, each measure switches overscroll on or off
 * depending on whether the content fits. measureItem counts decoration insets and margins, and it
 * marks the child's insets dirty through reflection so that they are recomputed.
 */
package com.brimelor.community.recycleview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;

import java.lang.reflect.Field;

public class FullyLinearLayoutManager extends LinearLayoutManager {
    /**
     * Set only by the RecyclerView constructors; when it is null, onMeasure skips overscroll
     * handling and setOverScrollMode throws.
     */
    private final RecyclerView mRecyclerView;
    private static final int MODE_NONE = 0;
    private static final int MODE_ALWAYS = 1;
    private static final int DEFAULT_ITEM_SIZE = 100;


    /**
     * When true, onMeasure reuses mCachedSize for every item instead of measuring.
     */
    private boolean mMeasureCacheEnabled;

    /**
     * Last item size as [width, height], including decorations and margins; both zero means it has
     * not been seeded yet.
     */
    private final int[] mCachedSize = new int[2];

    private int mItemSize = DEFAULT_ITEM_SIZE;

    private int overScrollMode = MODE_NONE;

    private final Rect mTmpRect = new Rect();
    /**
     * Turned off for the whole process after the first failed reflective access.
     */
    private static boolean sReflectionEnabled = true;

    private static Field sInsetsDirtyField = null;

    public FullyLinearLayoutManager(Context context, int i, boolean b) {
        super(context, i, b);
        mRecyclerView = null;
    }

    public FullyLinearLayoutManager(Context context) {
        super(context);
        mRecyclerView = null;
    }

    public FullyLinearLayoutManager(RecyclerView view) {
        super(view.getContext());
        mRecyclerView = view;
        overScrollMode = ViewCompat.getOverScrollMode(view);
    }

    public FullyLinearLayoutManager(RecyclerView view, int i, boolean b) {
        super(view.getContext(), i, b);
        mRecyclerView = view;
        overScrollMode = ViewCompat.getOverScrollMode(view);
    }

    public void setOverScrollMode(int mode) {
        // Accepts the View overscroll constants from OVER_SCROLL_ALWAYS to OVER_SCROLL_NEVER
        // inclusive.
        if (mode < View.OVER_SCROLL_ALWAYS || mode > View.OVER_SCROLL_NEVER) {
            throw new IllegalArgumentException("Unknown overscroll mode: " + mode);
        }
        if (mRecyclerView == null) {
            throw new IllegalStateException("view == null");
        }

        // Both the stored mode and the view are updated; onMeasure may later change the view's
        // mode again.
        overScrollMode = mode;
        ViewCompat.setOverScrollMode(mRecyclerView, mode);
    }

    public static int makeUnspecifiedSpec() {
        return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec,
            int heightSpec) {
        final int widthMode = MeasureSpec.getMode(widthSpec);
        final int heightMode = MeasureSpec.getMode(heightSpec);
        final int widthUsed = MeasureSpec.getSize(widthSpec);
        final int heightUsed = MeasureSpec.getSize(heightSpec);
        final boolean isExactWidth = widthMode == MeasureSpec.EXACTLY;
        final boolean isExactHeight = heightMode == MeasureSpec.EXACTLY;
        final boolean isWidthMatch = widthMode != MeasureSpec.UNSPECIFIED;
        final boolean isHeightMatch = heightMode != MeasureSpec.UNSPECIFIED;
        final int unspecified = makeUnspecifiedSpec();

        // When both specs are EXACTLY the size is already known, so the normal LinearLayoutManager
        // measure runs instead.
        if (!isExactHeight || !isExactWidth) {
            // 1: vertical
            boolean isVertical = getOrientation() == 1;
            // Seeds mCachedSize only when it is all zero, with the full available width and
            // mItemSize height when vertical, or the reverse when horizontal.
            initCachedSize(widthUsed, heightUsed, isVertical);
            int width = 0;
            int height = 0;
            // Empties the recycler's scrap and cached views before views are fetched for
            // measuring.
            recycler.clear();
            final int statItemCount = state.getItemCount();
            final int itemCount = getItemCount();
            for (int i = 0; i < itemCount; i++) {
                if (isVertical) {
                    if (!mMeasureCacheEnabled) {
                        // Positions at or beyond the state's item count are not measured;
                        // fillPlaceholder does nothing, so they add the last cached size again.
                        if (i < statItemCount) {
                            measureItem(recycler, i, widthUsed, unspecified,
                                    mCachedSize);
                        } else {
                            fillPlaceholder(i);
                        }
                    }
                    // Heights add up along the list and the width comes from the first item, e.g.
                    // items of 100, 120 and 80 in an AT_MOST 250 spec stop after the third at 300,
                    // which is later capped to 250.
                    height = height + mCachedSize[1];
                    width = i == 0 ? mCachedSize[0] : width;
                    if (isHeightMatch && height >= heightUsed) {
                        break;
                    }
                } else {
                    if (!mMeasureCacheEnabled) {
                        if (i < statItemCount) {
                            measureItem(recycler, i, unspecified, heightUsed,
                                    mCachedSize);
                        } else {
                            fillPlaceholder(i);
                        }
                    }
                    width = width + mCachedSize[0];
                    height = i == 0 ? mCachedSize[1] : height;
                    if (isWidthMatch && width >= widthUsed) {
                        break;
                    }
                }
            }

            // An exact dimension is taken as given; otherwise padding is added and a bounded spec
            // caps the result.
            if (isExactWidth) {
                width = widthUsed;
            } else {
                width += getPaddingLeft() + getPaddingRight();
                if (isWidthMatch) {
                    width = Math.min(width, widthUsed);
                }
            }

            if (isExactHeight) {
                height = heightUsed;
            } else {
                height += getPaddingTop() + getPaddingBottom();
                if (isHeightMatch) {
                    height = Math.min(height, heightUsed);
                }
            }
            setMeasuredDimension(width, height);


            if (mRecyclerView != null && overScrollMode == MODE_ALWAYS) {
                // Content fits when the scrolling axis is unbounded or the final size stays below
                // the limit; overscroll is then set to never, and otherwise to always.
                final boolean fullContent =
                        (isVertical
                                && (!isHeightMatch || height < heightUsed))
                                || (!isVertical
                                && (!isWidthMatch || width < widthUsed));
                ViewCompat.setOverScrollMode(mRecyclerView, fullContent
                        ? View.OVER_SCROLL_NEVER
                        : View.OVER_SCROLL_ALWAYS);
            }
            return;
        }
        super.onMeasure(recycler, state, widthSpec, heightSpec);

    }
    private void fillPlaceholder(int position) {
    }

    private void initCachedSize(int widthUsed, int heightUsed, boolean isVertical) {
        // Seeds only when both entries are zero, so an earlier measured size is kept;
        // setOrientation zeroes the array to force reseeding.
        if (mCachedSize[0] == 0 && mCachedSize[1] == 0) {
            if (isVertical) {
                mCachedSize[0] = widthUsed;
                mCachedSize[1] = mItemSize;
            } else {
                mCachedSize[0] = mItemSize;
                mCachedSize[1] = heightUsed;
            }

        }
    }

    @Override
    public void setOrientation(int orientation) {
        // Swapping axes swaps the roles of width and height, so the cache is cleared. The null
        // check is needed because LinearLayoutManager's constructor calls this override before
        // mCachedSize is assigned.
        if (mCachedSize != null &&
                getOrientation() != orientation) {
            mCachedSize[0] = 0;
            mCachedSize[1] = 0;
        }
        super.setOrientation(orientation);
    }


    public void resetMeasureCache() {
        // setItemSize turns the cache on, so the flag must be cleared after calling it.
        setItemSize(DEFAULT_ITEM_SIZE);
        mMeasureCacheEnabled = false;
    }

    public void setItemSize(int size) {
        // The fixed size is enabled even when it equals the current one; a layout is requested
        // only when it changes.
        mMeasureCacheEnabled = true;
        if (mItemSize != size) {
            mItemSize = size;
            requestLayout();
        }
    }

    private void measureItem(RecyclerView.Recycler recycler, int position,
            int widthSpec, int heightSpec, int[] tmpSize) {

        final View view;
        try {
            // A position the adapter no longer has leaves tmpSize unchanged.
            view = recycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException e) {
            return;
        }
        final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();

        final int widthPadding = getPaddingLeft() + getPaddingRight();
        final int heightPadding = getPaddingTop() + getPaddingBottom();
        final int verticalMargin = lp.topMargin + lp.bottomMargin;
        final int horizontalMargin = lp.leftMargin + lp.rightMargin;
        // Marking the insets dirty before calculateItemDecorationsForChild makes it recompute them
        // instead of using cached values; the second mark after measuring makes the real layout
        // pass recompute them too.
        markInsetsDirty(lp);

        // item decoration insets of the child
        calculateItemDecorationsForChild(view, mTmpRect);

        final int horizontal = getLeftDecorationWidth(view) + getRightDecorationWidth(view);
        final int vertical = getTopDecorationHeight(view) + getBottomDecorationHeight(view);

        // The four-argument LayoutManager helper takes a parent size as its first argument.
        // Padding, margins and decorations are subtracted from it, and the scroll flag lets the
        // child grow freely along the scrolling axis.
        int widthSpec2 = getChildMeasureSpec(widthSpec, widthPadding +
                horizontalMargin + horizontal, lp.width,
                canScrollHorizontally());
        int heightSpec2 = getChildMeasureSpec(heightSpec, heightPadding +
                verticalMargin + vertical, lp.height,
                canScrollVertically());
        view.measure(widthSpec2, heightSpec2);

        // Decorated sizes already include the insets, so adding margins gives the item's full
        // footprint.
        tmpSize[0] = getDecoratedMeasuredWidth(view)
                + lp.leftMargin + lp.rightMargin;
        tmpSize[1] = getDecoratedMeasuredHeight(view)
                + lp.bottomMargin + lp.topMargin;

        markInsetsDirty(lp);
        recycler.recycleView(view);
    }

    private static void markInsetsDirty(RecyclerView.LayoutParams lp) {
        // Once reflection is disabled, insets are no longer forced to refresh.
        if (sReflectionEnabled) {

            try {
                // Sets a hidden field through reflection; disabled after the first failure.
                if (sInsetsDirtyField == null) {
                    sInsetsDirtyField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
                    sInsetsDirtyField.setAccessible(true);
                }
                sInsetsDirtyField.set(lp, true);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                disableReflection();
            }
        }
    }

    private static void disableReflection() {
        sReflectionEnabled = false;
    }
}
