package com.brimelor.community.recycleview.swipetoloadlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.brimelor.community.view.swiprefresh.PullRefreshLayout;

/**
 * Refresh and load-more host. Its content is the child with id swipe_target; when that content is scrolled to
 * its end while load-more is enabled and nothing is loading, onLoadMore is called once, until
 * setLoadingMore(false) says the page has arrived.
 */
public class SwipeToLoadLayout extends PullRefreshLayout {

    private OnLoadMoreListener loadMoreListener;
    /**
     * On by default, unlike LoadRecyclerView, which starts disabled.
     */
    private boolean loadMoreEnabled = true;
    /**
     * Blocks repeated onLoadMore calls while a page is loading. Only setLoadingMore(false) clears
     * it.
     */
    private boolean loadingMore;
    /**
     * The content already hooked. Both onFinishInflate and onAttachedToWindow call watchTarget,
     * and this keeps the listener from being added twice.
     */
    private View watched;

    private final RecyclerView.OnScrollListener listScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Only a downward scroll that leaves nothing more to scroll down asks for the next
            // page.
            if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                setLoadingMore(true);
            }
        }
    };

    public SwipeToLoadLayout(Context context) {
        super(context);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /**
     * true starts loading (calls the listener when enabled and not already loading); false ends it.
     */
    public void setLoadingMore(boolean loading) {
        // False always clears the flag, even while load-more is disabled, so a load that was
        // running when it got disabled can still end.
        if (!loading) {
            loadingMore = false;
            return;
        }
        if (loadMoreEnabled && !loadingMore && loadMoreListener != null) {
            // Set before calling the listener, so a setLoadingMore(true) made from inside
            // onLoadMore is ignored.
            loadingMore = true;
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        watchTarget();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The content may only be found after re-attachment. watchTarget returns early if the same
        // view is already watched.
        watchTarget();
    }

    private void watchTarget() {
        View content = getTarget();
        if (content == null || content == watched) {
            return;
        }
        watched = content;
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(listScrollListener);
        } else {
            // This replaces any scroll-change listener already set on the content view.
            content.setOnScrollChangeListener(new OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (scrollY > oldScrollY && !v.canScrollVertically(1)) {
                        setLoadingMore(true);
                    }
                }
            });
        }
    }

    /**
     * Drops the listeners so a destroyed screen is no longer called.
     */
    public void release() {
        // Only the RecyclerView scroll listener is removed. A later scroll can still call
        // setLoadingMore, but with no listener it does nothing.
        loadMoreListener = null;
        setOnRefreshingListener(null);
        if (watched instanceof RecyclerView) {
            ((RecyclerView) watched).removeOnScrollListener(listScrollListener);
        }
    }
}
