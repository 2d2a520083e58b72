/*
 * RecyclerView item decoration that draws a drawable as divider lines and reserves space for them.
 * For a linear layout it draws one line per child, below it for vertical lists or to its right
 * otherwise. For any other layout type it draws right and bottom lines around every child and
 * reads the layout manager as a GridLayoutManager. Grid offsets come from the position-based
 * getItemOffsets overload; setFooter marks trailing footer items that are pulled up instead of
 * spaced.
 */
package com.brimelor.community.recycleview.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final String VERTICAL = "vertical";
    public static final String HORIZONTAL = "horizatal";
    public static final String LINEAR_LAYOUT = "linearlayoutlanager";
    public static final String GRID_LAYOUT = "gridLayoutmanager";
    private int dividerSize;
    private Drawable mDrawable;

    private int[] attrs = new int[]{android.R.attr.listDivider};
    private String orientation;
    private String layoutManagerType;

    /**
     * A size of 0 falls back to the theme listDivider drawable's intrinsic height. Empty
     * orientation or layout type default to VERTICAL and LINEAR_LAYOUT.
     */
    public DividerItemDecoration(int size, String orientation, String layoutManagerType, Context context) {
        super();
        TypedArray a = context.obtainStyledAttributes(attrs);
        mDrawable = a.getDrawable(0);
        if (size != 0) {
            dividerSize = size;
        } else {
            dividerSize = mDrawable.getIntrinsicHeight();
        }
        if (TextUtils.isEmpty(orientation)) {
            this.orientation = VERTICAL;
        } else {
            this.orientation = orientation;
        }
        if (TextUtils.isEmpty(layoutManagerType)) {
            this.layoutManagerType = LINEAR_LAYOUT;
        } else {
            this.layoutManagerType = layoutManagerType;
        }
    }

    /**
     * With a null drawable the theme's listDivider is used. The divider size is always the
     * drawable's intrinsic height.
     */
    public DividerItemDecoration(Drawable drawable, String orientation, String layoutManagerType, Context context) {
        super();
        if (drawable == null) {
            TypedArray a = context.obtainStyledAttributes(attrs);
            mDrawable = a.getDrawable(0);

            a.recycle();
        } else {
            mDrawable = drawable;
        }
        if (TextUtils.isEmpty(orientation)) {
            this.orientation = VERTICAL;
        } else {
            this.orientation = orientation;
        }
        if (TextUtils.isEmpty(layoutManagerType)) {
            this.layoutManagerType = LINEAR_LAYOUT;
        } else {
            this.layoutManagerType = layoutManagerType;
        }

        dividerSize = mDrawable.getIntrinsicHeight();
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (LINEAR_LAYOUT.equals(layoutManagerType)) {
            if (orientation.equals(VERTICAL)) {

                // A vertical list stacks items top to bottom, so its separators are horizontal
                // lines under each child.
                drawHorizontal(c, parent);
            } else {


                drawVertical(c, parent);
            }
        } else {
            drawRightDividers(c, parent);
            drawBottomDividers(c, parent);

        }

    }

    private void drawVertical(Canvas c, RecyclerView parent) {

        //画竖线

        final int top = parent.getPaddingTop();

        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childSize = parent.getChildCount();

        for (int i = 0; i < childSize; i++) {

            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();

            final int left = child.getRight() + layoutParams.rightMargin;

            // The line's width uses the drawable's intrinsic height, matching the offset reserved
            // for horizontal lists.
            final int right = left + mDrawable.getIntrinsicHeight();

            mDrawable.setBounds(left, top, right, bottom);

            mDrawable.draw(c);

        }

    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {

        //画横线

        final int left = parent.getPaddingLeft();

        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childSize = parent.getChildCount();

        for (int i = 0; i < childSize; i++) {

            final View child = parent.getChildAt(i);

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();

            final int top = child.getBottom() + layoutParams.bottomMargin;

            final int bottom = top + mDrawable.getIntrinsicHeight();

            mDrawable.setBounds(left, top, right, bottom);

            mDrawable.draw(c);

        }
    }

    public void drawBottomDividers(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        //画横线

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            final int dividerLeft = child.getLeft() - params.leftMargin;
            // Extending right by dividerSize covers the crossing where this bottom line meets the
            // neighbour's right line, so grid corners are filled.
            final int dividerRight = child.getRight() + params.rightMargin + dividerSize;
            final int dividerTop = child.getBottom() + params.bottomMargin;
            final int dividerBottom = dividerTop + dividerSize;
            mDrawable.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
            mDrawable.draw(c);
        }
    }

    public void drawRightDividers(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        //画竖线


        GridLayoutManager lm = (GridLayoutManager) parent.getLayoutManager();
        lm.findLastVisibleItemPosition();
        lm.getSpanCount();
        for (int i = 0; i < childCount; i++) {

            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)

                    child.getLayoutParams();

            final int dividerTop = child.getTop() - params.topMargin;

            final int dividerBottom = child.getBottom() + params.bottomMargin;

            final int dividerLeft = child.getRight() + params.rightMargin;

            final int dividerRight = dividerLeft + dividerSize;

            mDrawable.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);

            mDrawable.draw(c);

        }

    }

    boolean hasFooter;
    int footerCount;

    @Override

    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {

        // In the support library the base implementation calls the position-based overload below,
        // which sets the grid offsets.
        super.getItemOffsets(outRect, itemPosition, parent);


        if (layoutManagerType.equals(GRID_LAYOUT)) {

            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();


            final int itemCount = layoutManager.getItemCount();

            final int spanCount = layoutManager.getSpanCount();
            // Example: 10 items with one footer puts position 9 in the footer branch; the negative
            // top offset pulls it up over the row above's bottom gap.
            if (hasFooter && itemPosition >= itemCount - footerCount) {

                outRect.set(0, -dividerSize, 0, 0);

            } else {
                // Example with 3 spans: position 2 gives (2 + 1) % 3 == 0, so it gets only a
                // bottom gap, while position 0 also gets a right gap.
                if (isLastColumn(parent, itemPosition)) {
                    outRect.set(0, 0, 0, dividerSize);

                } else {
                    outRect.set(0, 0, dividerSize, dividerSize);

                }
            }
        }

    }

    @Override

    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        super.getItemOffsets(outRect, view, parent, state);

        // Offsets use the drawable's intrinsic size rather than dividerSize, so a custom size
        // passed to the first constructor does not change the spacing.
        if (layoutManagerType.equals(LINEAR_LAYOUT)) {

            if (orientation.equals(VERTICAL)) {

                outRect.set(0, 0, 0, mDrawable.getIntrinsicHeight());

            } else {

                outRect.set(0, 0, mDrawable.getIntrinsicWidth(), 0);

            }
        }
    }

    private boolean isLastRowIncomplete(RecyclerView parent) {
        GridLayoutManager lm = (GridLayoutManager) parent.getLayoutManager();
        final int childCount = lm.findLastVisibleItemPosition() - (hasFooter ? footerCount : 0);
        final int cols = lm.getSpanCount();
        if (isFooter(parent, -1)) {
            return (childCount + 1) % cols != 0;
        }
        return false;
    }

    /**
     * The column test counts positions straight through from 0, which matches the layout only when
     * every item spans one cell.
     */
    public boolean isLastColumn(RecyclerView parent, int position) {
        GridLayoutManager lm = (GridLayoutManager) parent.getLayoutManager();
        lm.getItemCount();
        final int cols = lm.getSpanCount();
        return ((position + 1) % cols == 0);
    }


    private boolean isFooter(RecyclerView parent, int position) {
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        layoutManager.getItemCount();
        return false;
    }


    /**
     * Both values feed the footer branch of the grid offsets and must be set before layout for
     * that branch to apply.
     */
    public void setFooter(int footerCount, boolean hasFooter) {
        this.footerCount = footerCount;
        this.hasFooter = hasFooter;
    }
}
