/*
 * setImagesData caps the list at nine, grows or shrinks the child image views to match, picks a
 * crop for each image, starts each load through FrescoLoader and then requests a new layout.
 * onMeasure sizes every child to one square cell and sets the grid's height from its rows.
 * onLayout places children left to right, row by row, with a gap between cells. A positive width
 * from setTotalWidth replaces the width offered by the parent.
 */
package com.brimelor.community.utils.nineimage;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.brimelor.community.utils.fresco.FrescoLoader;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of up to nine images of a post: one image alone, four as 2 × 2, otherwise three per row, square cells
 * filling the grid's width. A URL ending in ".long" is a long image: it loads without the mark and shows its top.
 * Tapping an image reports its index and the grid's list position.
 */
public class NineGridlayout extends ViewGroup {

    public interface NineGridListener {
        void onImageClick(int imageIndex, int listPosition);
    }

    private static final String LONG_MARK = ".long";
    private static final int MAX_IMAGES = 9;
    /**
     * 3 dp in pixels, used between cells both horizontally and vertically.
     */
    private final int gap;
    private int totalWidth;
    /**
     * Read when a tap happens, so updating it for a reused grid changes what later taps report.
     */
    private int listPosition;
    private NineGridListener listener;
    private final List<String> images = new ArrayList<>();

    public NineGridlayout(Context context) {
        this(context, null);
    }

    public NineGridlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (3 * getResources().getDisplayMetrics().density);
    }

    public void setTotalWidth(int totalWidth) {
        this.totalWidth = totalWidth;
    }

    public void setListPosition(int listPosition) {
        this.listPosition = listPosition;
    }

    public void setOnImageCountListener(NineGridListener listener) {
        this.listener = listener;
    }

    public void setImagesData(List<String> urls) {
        images.clear();
        if (urls != null) {
            // Lists longer than nine are cut to their first nine, and a null list clears the grid.
            images.addAll(urls.subList(0, Math.min(urls.size(), MAX_IMAGES)));
        }
        // Existing views are reused and only the difference is removed or added at the end, so
        // each child's position matches the index its click listener reports.
        while (getChildCount() > images.size()) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < images.size()) {
            addView(createImageView(getChildCount()));
        }
        for (int i = 0; i < images.size(); i++) {
            SimpleDraweeView view = (SimpleDraweeView) getChildAt(i);
            String url = images.get(i);
            boolean longImage = url != null && url.endsWith(LONG_MARK);
            if (longImage) {
                // For example, "a.jpg.long" loads "a.jpg", focus-cropped on the top centre (0.5,
                // 0).
                url = url.substring(0, url.length() - LONG_MARK.length());
                view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
                view.getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0f));
            } else {
                view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            }
            FrescoLoader.getInstance().loadImage(view, url);
        }
        requestLayout();
    }

    /**
     * The image views in order, for the shared-element transition into the gallery.
     */
    public List<View> getImageViews() {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            views.add(getChildAt(i));
        }
        return views;
    }

    private SimpleDraweeView createImageView(final int index) {
        SimpleDraweeView view = new SimpleDraweeView(getContext());
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(index, listPosition);
                }
            }
        });
        return view;
    }

    private int columns() {
        int count = getChildCount();
        // One image gives 1 column, four give 2 columns (2 × 2), and any other count gives 3
        // columns.
        return count == 1 ? 1 : count == 4 ? 2 : 3;
    }

    private int cellSize(int width) {
        if (getChildCount() == 1) {
            // a single image takes two thirds of the width
            return width * 2 / 3;
        }
        // four images keep the 3-column cell size
        return (width - gap * 2) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = totalWidth > 0 ? totalWidth : MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        if (count == 0) {
            setMeasuredDimension(width, 0);
            return;
        }
        int cell = cellSize(width);
        // Rounds up: 5 images in 3 columns give (5 + 2) / 3 = 2 rows.
        int rows = (count + columns() - 1) / columns();
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Example: width 1080 and gap 9 px give cells of (1080 − 18) / 3 = 354, so 5 images
        // measure 2·354 + 9 = 717 high. Four images use the same 354 cells, so their 2 × 2 block
        // fills 717 of the 1080 width from the left.
        setMeasuredDimension(width, rows * cell + (rows - 1) * gap);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = columns();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Column and row come from the index; all children share one measured cell size, so
            // each step is one cell plus the gap.
            int left = (i % columns) * (child.getMeasuredWidth() + gap);
            int top = (i / columns) * (child.getMeasuredHeight() + gap);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
