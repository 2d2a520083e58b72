/*
 * Shows the user's "thumb" notices as a paged list with pull-to-refresh, load-more and an
 * empty-state panel. initData creates a MineZanPresenter and calls init to wire the listeners and
 * the multi-type adapter. Refresh, load-more, lazyLoad and empty-state clicks each ask the
 * presenter for a page. The reply comes back through showList, which merges rows, toggles the
 * empty panel and ends load-more on the last page. The loading flag, set before a request and
 * cleared in showList, keeps refresh and load-more from starting while a request is pending.
 */
package com.brimelor.community.module.notice;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brimelor.community.R;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.base.Fork_BaseFm;
import com.brimelor.community.bean.message.MineNoticeBean;
import com.brimelor.community.bean.message.MineNoticeListBean;
import com.brimelor.community.module.notice.adapter.ZanNoticeAdapter;
import com.brimelor.community.recycleview.BaseRecyclerAdapter2;
import com.brimelor.community.recycleview.swipetoloadlayout.OnRefreshListener;
import com.brimelor.community.recycleview.view.LoadRecyclerView;
import com.brimelor.community.recycleview.view.PullToRefreshRecyclerView;
import com.brimelor.community.utils.ConfigUtils;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.ToastUtils;

public class MineZanFragment extends Fork_BaseFm implements View.OnClickListener, MineZanContract.View2, OnRefreshListener, LoadRecyclerView.OnLoadMoreListener {
    @BindView(R.id.PullToRefreshRecyclerView)
    public PullToRefreshRecyclerView pullToRefreshRecyclerView;
    @BindView(R.id.swipe_target)
    public LoadRecyclerView mRecyclerView;
    @BindView(R.id.ll_notada)
    public LinearLayout ll_notada;
    @BindView(R.id.iv_nodata)
    public ImageView iv_nodata;
    @BindView(R.id.tv_nodata)
    public TextView tv_nodata;

    public BaseRecyclerAdapter2 adapter;
    /**
     * Last page that arrived non-null; its next cursor seeds the following load-more.
     */
    private MineNoticeListBean listBean;
    /**
     * Set by onRefresh, onLoadMore and lazyLoad, cleared in showList; the empty-state click
     * neither checks nor sets it.
     */
    private boolean loading = false;
    /**
     * One Intent reused for every row click, so extras from an earlier click stay unless the same
     * keys are written again.
     */
    private Intent intent;
    private MineNoticeBean bean;

    /**
     * Same as setPresenter; lets a caller replace the presenter created in initData.
     */
    public void bindPresenter(MineZanContract.Presenter presenter) {
        setPresenter(presenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_minezanpage;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initData() {
        super.initData();
        intent = new Intent(mContext, Fn_NomalActivity.class);
        // Must run before any refresh, load-more or click, because those call the presenter with
        // no null check.
        setPresenter(new MineZanPresenter(this));
        init();
    }


    private MineZanContract.Presenter presenter;

    public void setPresenter(MineZanContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void init() {
        // Pull gestures go to onRefresh; reaching the list end goes to onLoadMore.
        pullToRefreshRecyclerView.setOnRefreshingListener(this);
        mRecyclerView.setOnLoadingMore(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setLoadMore(true);
        // createAdapter also registers the row templates, so the adapter is ready before it is
        // attached.
        adapter = createAdapter();
        mRecyclerView.setAdapter(adapter);
        ll_notada.setVisibility(View.GONE);
        iv_nodata.setImageResource(R.mipmap.fk_iv_none);
        tv_nodata.setText("这是一块白板");
    }

    @Override
    public void showList(MineNoticeListBean listData, String errorMsg) {
        hideLoading();
        stopRefreshing();
        if (listData != null) {
            // A failed reply leaves listBean unchanged, so the next load-more retries from the
            // same cursor.
            listBean = listData;
        }
        loading = false;
        // On failure an empty list shows the empty panel; a list that still has rows keeps them
        // and shows the error as a toast, if there is one.
        if (listData == null) {
            if (adapter.getDataList() == null || adapter.getDataList().size() == 0) {
                ll_notada.setVisibility(View.VISIBLE);
            }
            if (adapter.getDataList() != null && adapter.getDataList().size() > 0 && !TextUtils.isEmpty(errorMsg)) {
                ToastUtils.showToast(errorMsg);
            }
        } else {
            // Page 1 always clears the list, so a refresh that returns nothing keeps no old rows.
            if (listData.getPageNo() == 1) {
                adapter.clear();
            }
            adapter.addAll(listData.getData());
            if (adapter.getDataList() != null && adapter.getDataList().size() > 0) {
                ll_notada.setVisibility(View.GONE);
            } else {
                ll_notada.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
            // A next cursor of 0 marks the last page and turns load-more off; the no-more footer
            // appears only above five rows, e.g. 3 rows end silently and 8 rows show it.
            if (listData.getNextCursor() == 0) {
                mRecyclerView.setLoadMore(false);
                if (adapter.getDataList() != null && adapter.getDataList().size() > 5) {
                    mRecyclerView.showNoMoreData();
                }
            }
        }
    }


    @Override
    public void onRefresh() {
        // If a request is pending, only stop the spinner rather than issue a second request.
        if (!loading) {
            loading = true;
            // Turns load-more back on, since an earlier last page may have turned it off.
            mRecyclerView.setLoadMore(true);
            presenter.loadPage(1, "thumb");
        } else {
            stopRefreshing();
        }
    }

    @Override
    public void onLoadMore() {
        if (!loading && adapter != null) {
            loading = true;
            // Continues from the last page's next cursor; before any page has arrived it asks with
            // cursor 0.
            presenter.loadPage(listBean != null ? listBean.getNextCursor() : 0, "thumb");
        } else {
            stopRefreshing();
        }
    }


    public BaseRecyclerAdapter2 createAdapter() {
        // The field is assigned before registerItemTypes runs, because that method reads the
        // field.
        adapter = new BaseRecyclerAdapter2(mContext);
        registerItemTypes();
        return adapter;
    }

    private void registerItemTypes() {
        if (adapter != null) {
            // Three type codes share the same row template, and each template receives this
            // fragment.
            adapter.addTemplate(ConfigUtils.getTypeCode("6"), new ZanNoticeAdapter(getHostActivity(), this));
            adapter.addTemplate(ConfigUtils.getTypeCode("4"), new ZanNoticeAdapter(getHostActivity(), this));
            adapter.addTemplate(ConfigUtils.getTypeCode("5"), new ZanNoticeAdapter(getHostActivity(), this));
        }
    }


    /**
     * Ends both the pull spinner and the load-more footer, whichever one is active.
     */
    public void stopRefreshing() {
        pullToRefreshRecyclerView.stopRefreshing();
        mRecyclerView.loadMoreComplete();
    }

    private long lastClickTime = 0L;

    @Override
    @OnClick({R.id.tv_nodata, R.id.ll_notada})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_nodata:
            case R.id.ll_notada:
                // Retries page 1 from the empty panel, with a loading indicator.
                showLoading();
                presenter.loadPage(1, "thumb");
                break;
            default:
                // ignore repeated clicks within one second
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // Any other clicked view is treated as a row and must carry its adapter position
                // under this tag.
                int position = (int) v.getTag(R.id.listview_tp_first_index);
                bean = (MineNoticeBean) adapter.getItem(position);
                // Only notices with a comment open the detail screen; types 11 and 12 use sub type
                // 28, all others 23.
                if (bean.getComment() != null) {
                    if ("11".equals(bean.getType()) || "12".equals(bean.getType())) {
                        IntentUtils.putSubType(intent, 28);
                    } else {
                        IntentUtils.putSubType(intent, 23);
                    }
                    IntentUtils.putDynamicId(intent, bean.getDynamic().getId());
                    IntentUtils.putCommentBean(intent, bean.getComment());
                    intent.putExtra("message", true);
                    mContext.startActivity(intent);
                }
                break;
        }
    }

    public void lazyLoad() {
        // Loads page 1 only once views are bound and the list is still empty, so calls after data
        // has arrived do nothing.
        if (mRecyclerView != null && (adapter == null || adapter.getDataList() == null || adapter.getDataList().size() == 0)) {
            loading = true;
            mRecyclerView.setLoadMore(true);
            presenter.loadPage(1, "thumb");
            showLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detach first so a reply still in flight finds no view and is dropped.
        presenter.detach();
        presenter = null;
        if (pullToRefreshRecyclerView != null) {
            pullToRefreshRecyclerView.release();
        }
        pullToRefreshRecyclerView = null;
        mRecyclerView = null;
        adapter = null;
        listBean = null;
        bean = null;
        intent = null;
    }
}
