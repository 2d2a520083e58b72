/*
 * Drives paged loading for a list. On each downward scroll, onScrolled checks whether the last
 * adapter item is reached; if it is, it sets loadingMore and calls the listener once. The caller
 * must call loadMoreComplete when the page arrives or fails before another call can happen.
 * setLoadMore gates the whole mechanism and starts false, so nothing loads until it is enabled.
 * showNoMoreData and hideNoMoreView add and remove one lazily built footer TextView in a
 * BaseRecyclerAdapter2's mFooterViews, and do nothing for other adapters.
 */
package com.brimelor.community.recycleview.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brimelor.community.R;
import com.brimelor.community.recycleview.BaseRecyclerAdapter2;

/**
 * RecyclerView that asks for the next page when the user scrolls to its last item. While load-more is enabled
 * and no page is loading, reaching the end calls onLoadMore once; loadMoreComplete allows the next call.
 * showNoMoreData puts a "没有更多了" footer under the list (BaseRecyclerAdapter2 adapters).
 */
public class LoadRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadMoreEnabled;
    /**
     * Set just before onLoadMore is called and cleared only by loadMoreComplete; it keeps repeated
     * scroll events at the end from firing onLoadMore again.
     */
    private boolean loadingMore;
    private TextView noMoreView;

    public LoadRecyclerView(Context context) {
        super(context);
    }

    public LoadRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadingMore(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setLoadMore(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /**
     * The page asked for has arrived (or failed); the end of the list may ask again.
     */
    public void loadMoreComplete() {
        loadingMore = false;
    }

    public void showNoMoreData() {
        if (getAdapter() instanceof BaseRecyclerAdapter2) {
            BaseRecyclerAdapter2 adapter = (BaseRecyclerAdapter2) getAdapter();
            // The same TextView instance is reused, so this identity lookup keeps a second call
            // from adding a duplicate footer.
            if (adapter.mFooterViews.indexOfValue(getNoMoreView()) < 0) {
                adapter.addFooterView(getNoMoreView());
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void hideNoMoreView() {
        // A null noMoreView means showNoMoreData never built the footer, so there is nothing to
        // remove and it is not created just to be searched for.
        if (getAdapter() instanceof BaseRecyclerAdapter2 && noMoreView != null) {
            BaseRecyclerAdapter2 adapter = (BaseRecyclerAdapter2) getAdapter();
            int index = adapter.mFooterViews.indexOfValue(noMoreView);
            if (index >= 0) {
                adapter.mFooterViews.removeAt(index);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private TextView getNoMoreView() {
        if (noMoreView == null) {
            noMoreView = new TextView(getContext());
            noMoreView.setText(R.string.load_more_no_more);
            noMoreView.setGravity(Gravity.CENTER);
            // 12 dp converted to pixels and truncated; at density 3 this is 36 px above and below
            // the text.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            noMoreView.setPadding(0, padding, 0, padding);
            noMoreView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return noMoreView;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Only downward scrolls (dy > 0) can trigger a load; upward scrolls and scrolls with no
        // vertical movement return early.
        if (dy <= 0 || !loadMoreEnabled || loadingMore || onLoadMoreListener == null || getAdapter() == null) {
            return;
        }
        if (isAtEnd()) {
            loadingMore = true;
            onLoadMoreListener.onLoadMore();
        }
    }

    private boolean isAtEnd() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            // With a LinearLayoutManager the end is reached when the last visible position is the
            // last index, e.g. position 19 of 20 items.
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= getAdapter().getItemCount() - 1;
        }
        // Other layout managers use "cannot scroll further down" as the end test instead.
        return !canScrollVertically(1);
    }
}
