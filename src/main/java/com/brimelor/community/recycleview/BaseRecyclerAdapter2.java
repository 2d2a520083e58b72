/*
 * Wraps TemplateAdapter so that header views come before the data rows and footer views come after
 * them. Positions run as headers, then data, then footers. getItemViewType hands out a header's or
 * footer's sparse-array key as its view type, and createHolder looks that key up to wrap the
 * stored View. onBindViewHolder skips headers and footers and shifts each data position back by
 * the header count. On a GridLayoutManager, headers and footers take the full row.
 */
package com.brimelor.community.recycleview;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BaseRecyclerAdapter2 extends TemplateAdapter {
    /**
     * Header view types start at 100, each one above the last header's, and footer types are 200
     * plus the index. More than 100 headers would reach the footer keys, and data view types must
     * avoid both ranges.
     */
    public static final int HEADER_TYPE_BASE = 100;
    public static final int FOOTER_TYPE_BASE = 200;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BaseRecyclerAdapter2(Context context, List list) {
        super(context, list);
    }

    public BaseRecyclerAdapter2(Context context) {
        super(context);
    }

    public BaseRecyclerAdapter2(Context context, List list, int resId) {
        super(context, list, resId);
    }

    public BaseRecyclerAdapter2(Context context, int resId) {
        super(context, resId);
    }

    /**
     * Keyed by view type; because new keys only grow, the sorted key order is also the display
     * order.
     */
    public SparseArrayCompat<View> mHeaderViews = new SparseArrayCompat<>();
    public SparseArrayCompat<View> mFooterViews = new SparseArrayCompat<>();


    @Override
    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        // A view type that matches a header or footer key reuses that stored View rather than
        // inflating one; any other type falls through to the template's own holder.
        if (mHeaderViews.get(viewType) != null) {
            return ViewHolder.create(mHeaderViews.get(viewType), mContext);
        }
        if (mFooterViews.get(viewType) != null) {
            return ViewHolder.create(mFooterViews.get(viewType), mContext);
        }
        return super.createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Header and footer holders need no binding. Data rows are shifted so the super call sees
        // data indexes, e.g. with 2 headers, adapter position 5 binds data index 3.
        if (isFooter(position) || isHeader(position)) {
            return;
        }
        super.onBindViewHolder(viewHolder, position - mHeaderViews.size());
    }

    @Override
    public int getItemCount() {
        // The data count alone comes from getDataItemCount, which is the template's own count.
        return mHeaderViews.size() + mFooterViews.size() + getDataItemCount();

    }

    public int getDataItemCount() {
        return super.getItemCount();
    }

    public boolean isHeader(int position) {
        // Headers occupy positions 0 through header count minus one.
        return position < mHeaderViews.size();
    }

    public boolean isFooter(int position) {
        // True for every position past the last data row, e.g. with 2 headers and 3 data items,
        // positions 5 and up are footers; with no data, anything from the header count on counts.
        return position > mHeaderViews.size() + getDataItemCount() - 1;
    }


    public void addHeaderView(View headerView) {
        if (mHeaderViews != null) {
            // Each new key is one above the highest existing key, so keys are not reused after a
            // removal, e.g. keys 100 and 101, remove index 0, and the next header gets 102.
            int key = mHeaderViews.size() == 0 ? HEADER_TYPE_BASE
                    : mHeaderViews.keyAt(mHeaderViews.size() - 1) + 1;
            mHeaderViews.put(key, headerView);
        }
    }

    public void addFooterView(View footerView) {
        if (mFooterViews != null) {
            // The footer key follows the current count, so after clearFooterViews keys restart at
            // 200.
            mFooterViews.put(FOOTER_TYPE_BASE + mFooterViews.size(), footerView);
        }
    }

    public void clearFooterViews() {
        mFooterViews.clear();
    }

    public void clearHeaderViews() {
        mHeaderViews.clear();
    }

    public void removeHeaderView(int index) {
        if (mHeaderViews != null) {
            if (index < mHeaderViews.size()) {
                // The argument is the header's display index, not its view-type key.
                mHeaderViews.removeAt(index);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return mHeaderViews.keyAt(position);
        }

        if (isFooter(position)) {
            // The footer index is the position minus headers and data, e.g. 1 header, 4 data items
            // and position 6 give footer index 1.
            return mFooterViews.keyAt(position - getDataItemCount() - mHeaderViews.size());
        }
        return super.getItemViewType(position - mHeaderViews.size());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // headers and footers span the whole row
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Data rows take one span each, whatever the span count.
                    return isHeader(position) ? ((GridLayoutManager) layoutManager).getSpanCount()
                            : isFooter(position) ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
                }
            });
            ((GridLayoutManager) layoutManager).setSpanCount(((GridLayoutManager) layoutManager).getSpanCount());
        }
    }

    public int getHeaderCount() {
        return mHeaderViews.size();
    }

    public View getFooterView() {
        // Returns the footer with the lowest key and expects at least one footer to have been
        // added.
        return mFooterViews.valueAt(0);
    }

    public int getFooterCount() {
        return mFooterViews.size();
    }
}
