/*
 * Base fragment for a pull-to-refresh list that also loads more data, with subclasses supplying
 * the layout manager, adapter and unique key. The root view is inflated once and reused each time
 * the view is recreated. initViews binds the views, registers this fragment as the refresh and
 * load-more listener, and installs the adapter. Refresh is lazy: once the view exists and the page
 * is visible, refreshIfStale refreshes when no refresh time is stored under the key or the last
 * refresh is over ten minutes old. refreshInBackground applies a two-hour threshold instead.
 */
package com.brimelor.community.recycleview;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brimelor.community.R;
import com.brimelor.community.bean.Base_Bean;
import com.brimelor.community.recycleview.swipetoloadlayout.OnRefreshListener;
import com.brimelor.community.recycleview.view.LoadRecyclerView;
import com.brimelor.community.recycleview.view.PullToRefreshRecyclerView;
import com.brimelor.community.utils.ListCache;
import com.brimelor.community.utils.log.Logger;

public abstract class RecyclerViewListFm<T> extends Fragment implements TemplateAdapter.OnItemClickListener,
        OnRefreshListener, LoadRecyclerView.OnLoadMoreListener {

    /**
     * Set in onViewCreated. Lazy loading needs both this and isVisibleToUser, so whichever of
     * onViewCreated and setUserVisibleHint comes last triggers it.
     */
    public boolean isInit;
    /**
     * Starts true, so a fragment never given a visibility hint still loads once its view is
     * created.
     */
    public boolean isVisibleToUser = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        lazyLoadIfReady();
    }

    public void lazyLoadIfReady() {
        if (isInit && isVisibleToUser) {
            refreshIfStale();
        }
    }

    private Handler handler = new Handler();

    public void refreshIfStale() {
        // The stored text is read as epoch milliseconds; an empty value means the list was never
        // refreshed, so it refreshes at once.
        String text = pullToRefreshRecyclerView.getRefreshTime(pullToRefreshRecyclerView.getUnique());
        if (TextUtils.isEmpty(text)) {
            doRefresh();
            return;
        }
        long old = Long.parseLong(text);
        long newTime = System.currentTimeMillis();
        long sec = newTime - old;

        // 600000 ms is ten minutes, e.g. a refresh 11 minutes ago posts a scroll to top and a
        // refresh 200 ms later, while one 5 minutes ago does nothing; the posted task checks
        // mRecyclerView again when it runs.
        if (sec > 60000 * 10) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mRecyclerView != null) {
                        mRecyclerView.scrollToPosition(0);
                        doRefresh();
                    }
                }
            }, 200);
            return;
        }
    }

    public void doRefresh() {
        pullToRefreshRecyclerView.autoRefresh();
    }

    public Context mContext;
    @BindView(R.id.swipe_target)
    public LoadRecyclerView mRecyclerView;
    @BindView(R.id.PullToRefreshRecyclerView)
    public PullToRefreshRecyclerView pullToRefreshRecyclerView;
    public BaseRecyclerAdapter2 adapter;
    public View rootView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isInit = true;
        lazyLoadIfReady();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null){
            restoreState(savedInstanceState);
        }
        // The first call inflates and initializes; later calls return the same root, so the bound
        // views and the adapter carry over.
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.fragment_recyclerview, null);
            initViews();
            onViewInit();
        } else {
            //没有刷新记录时清空旧数据
            String text = pullToRefreshRecyclerView.getRefreshTime(pullToRefreshRecyclerView.getUnique());
            if(TextUtils.isEmpty(text) && adapter != null){
                adapter.clear();
                adapter.notifyDataSetChanged();
            }
            if (getActivity() != null) {
                getActivity().getSupportFragmentManager().saveFragmentInstanceState(this);
            }
            // The reused root may still sit in the previous container, and a view that has a
            // parent cannot be added to a new one; removeAllViewsInLayout detaches that parent's
            // children without requesting a layout.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeAllViewsInLayout();
            }
        }
        return rootView;
    }

    Unbinder unbinder;

    private void initViews() {
        // Binding must come first, since every following line uses the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        pullToRefreshRecyclerView.setOnRefreshingListener(this);
        // The unique key names the stored refresh time that refreshIfStale, refreshInBackground
        // and onCreateView read.
        pullToRefreshRecyclerView.setUnique(getUniqueKey());

        mRecyclerView.setOnLoadingMore(this);
        initLayout();
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setLoadMore(true);
        // The result is kept in the adapter field so onCreateView can clear and notify it later.
        adapter = getAdapter();
        mRecyclerView.setAdapter(adapter);
        // No off-screen views are cached, so rows that scroll away go to the recycled pool and are
        // rebound when shown again.
        mRecyclerView.setItemViewCacheSize(0);
    }

    protected abstract RecyclerView.LayoutManager getLayoutManager();

    public abstract String getUniqueKey();

    public void onViewInit() {

    }

    public void setUniqueKey(String key) {
        pullToRefreshRecyclerView.setUnique(key);
    }

    public abstract <T extends RecyclerView.Adapter> T getAdapter();


    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * 如果需要自定义时间，加此方法
     */
    public void setRefreshTime() {
        pullToRefreshRecyclerView.setRefreshTime();
    }

    public void onRefreshComplete() {
        pullToRefreshRecyclerView.stopRefreshing();
        mRecyclerView.hideNoMoreView();
    }

    public void cacheBean(String upDataName, int page, final Base_Bean base_Bean) {
        // The cache key joins the name and page with an underscore, e.g. "news" and 2 give news_2.
        ListCache.saveObject(upDataName + "_" + page, base_Bean);
    }

    public void setLoadMoreComplete() {
        mRecyclerView.loadMoreComplete();

    }

    public void onLoadState(int state) {
        // Any state other than 1 shows the no-more-data view; 1 leaves the list as it is.
        if (state != 1) {
            mRecyclerView.showNoMoreData();
        }
    }

    @Override
    public void onItemClick(View view) {

    }

    public void initLayout() {

    }

    public void onDataLoaded() {

    }

    public void onPageReady() {

    }

    public void setActive() {

    }

    public void onHide() {

    }

    public void onPageChanged(int position) {

    }

    public void onVisibilityChanged(boolean isVisibleToUser) {

    }

    public void restoreState(Bundle savedInstanceState){

    }

    public void scrollToTop() {
        mRecyclerView.smoothScrollToPosition(0);
    }

    public void refreshInBackground() {
        // May be called before the view exists, in which case it does nothing.
        if (pullToRefreshRecyclerView == null) {
            return;
        }
        String text = pullToRefreshRecyclerView.getRefreshTime(pullToRefreshRecyclerView.getUnique());
        if (!TextUtils.isEmpty(text)) {
            long old = Long.parseLong(text);
            long newTime = System.currentTimeMillis();
            long sec = newTime - old;
            // Two hours is 7,200,000 ms. Unlike refreshIfStale, this refreshes at once without a
            // delay and does nothing when no time is stored.
            if (sec > 60000 * 60 * 2) {
                mRecyclerView.scrollToPosition(0);
                doRefresh();
                Logger.e("devuser>>>>>>>>>>>>" + "静默后台刷新");
            }
        }

    }
}
