/*
 * Fragment that shows the system message list with pull-to-refresh and load-more paging, driven by
 * a MessageListPresenter it creates in initData. Refresh asks for page 1, and load-more asks for
 * the next cursor of the last good page; the loading flag keeps refresh and load-more from
 * overlapping, and showMessageList clears it. The no-data panel stays visible until a non-empty
 * page arrives and also works as a retry button. onDestroy detaches the presenter so that
 * responses arriving afterwards are dropped.
 */
package com.brimelor.community.module.message;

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
import com.brimelor.community.bean.message.MessageListBean;
import com.brimelor.community.bean.newlist.NewsArticleBean;
import com.brimelor.community.module.message.adapter.SystemMessageAdapter;
import com.brimelor.community.recycleview.BaseRecyclerAdapter2;
import com.brimelor.community.recycleview.swipetoloadlayout.OnRefreshListener;
import com.brimelor.community.recycleview.view.LoadRecyclerView;
import com.brimelor.community.recycleview.view.PullToRefreshRecyclerView;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.ForkPreferences;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.ToastUtils;
import com.brimelor.community.view.LoadingDialog;

public class SystemMessageListFm extends Fork_BaseFm implements MessageListContract.MessageListView, OnRefreshListener, LoadRecyclerView.OnLoadMoreListener {

    @BindView(R.id.PullToRefreshRecyclerView)
    public PullToRefreshRecyclerView pullToRefreshRecyclerView;

    // no data
    @BindView(R.id.ll_notada)
    public LinearLayout ll_notada;

    @BindView(R.id.iv_nodata)
    public ImageView iv_nodata;

    @BindView(R.id.tv_nodata)
    public TextView tv_nodata;

    @BindView(R.id.swipe_target)
    public LoadRecyclerView mRecyclerView;

    /**
     * Set by onRefresh and onLoadMore and cleared only in showMessageList; the retry click path
     * does not touch it.
     */
    private boolean loading = false;
    private MessageListContract.MessageListPresenterApi presenter;
    public BaseRecyclerAdapter2 messageAdapter;
    public MessageListBean messageListBean;
    /**
     * Time of the last accepted click, for the one-second click debounce in onClick.
     */
    private long lastClickTime = 0L;
    public LoadingDialog loadingDialog;

    @Override
    public void setPresenter(MessageListContract.MessageListPresenterApi presenter) {
        bindPresenter((MessageListContract.MessageListPresenterApi) presenter);
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.message_system_layout;
    }

    @Override
    public void initData() {
        super.initData();
        // The presenter's constructor calls setPresenter, so presenter is set before onRefresh
        // calls loadPage. The order is presenter, then views, then first load.
        new MessageListPresenter(this);
        init();
        onRefresh();

    }

    @Override
    public void init() {
        // Views come from Butter Knife binding, so init must run after binding, which happens before
        // initData.
        loadingDialog = LoadingDialog.create(mContext);
        pullToRefreshRecyclerView.setOnRefreshingListener(this);
        mRecyclerView.setOnLoadingMore(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setLoadMore(true);
        messageAdapter = createAdapter();
        mRecyclerView.setAdapter(messageAdapter);
        mRecyclerView.setItemViewCacheSize(0);

        // The panel starts visible and hides only once the adapter holds items.
        ll_notada.setVisibility(View.VISIBLE);
        iv_nodata.setImageResource(R.mipmap.fk_iv_none);
        tv_nodata.setText("这是一块白板");
    }

    @Override
    public void showMessageList(MessageListBean resp, String errorMsg) {
        hideLoading();
        stopRefreshing();
        // A failed load keeps the previous bean, so load-more keeps using the last good cursor.
        if (resp != null) {
            this.messageListBean = resp;
        }
        loading = false;

        // On failure an empty list shows the panel with no toast; a non-empty list keeps its items
        // and shows the error message as a toast if there is one.
        if (resp == null) {
            if ((messageAdapter.getDataList() == null || messageAdapter.getDataList().size() == 0)) {
                ll_notada.setVisibility(View.VISIBLE);
            }

            if (messageAdapter.getDataList() != null && messageAdapter.getDataList().size() > 0) {
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.showToast(errorMsg);
                }
            }
        } else {
            // Page 1 always clears the list, so an empty first page leaves no old items on screen.
            if (resp.getPageNo() == 1) {
                messageAdapter.clear();
            }
            // For pages after the first, new items are appended to those already shown.
            messageAdapter.addAll(resp.getData());
            //显示无数据
            if (messageAdapter.getDataList() != null && messageAdapter.getDataList().size() > 0) {
                ll_notada.setVisibility(View.GONE);
            } else {
                ll_notada.setVisibility(View.VISIBLE);
            }
            messageAdapter.notifyDataSetChanged();

            // messageListBean is resp at this point. A next cursor of 0 turns load-more off until
            // the next onRefresh turns it back on.
            if (messageListBean.getNextCursor() == 0) {
                mRecyclerView.setLoadMore(false);
            }
        }
    }

    private BaseRecyclerAdapter2 createAdapter() {
        // Assigns the field as well as returning it, and registers a SystemMessageAdapter as the
        // only template.
        messageAdapter = new BaseRecyclerAdapter2(mContext);
        SystemMessageAdapter adapter = new SystemMessageAdapter(mContext);
        messageAdapter.addTemplate(adapter);
        return messageAdapter;
    }

    @Override
    public void onRefresh() {
        // While a request is running, a second pull only stops the indicator and sends nothing.
        if (!loading) {
            loading = true;
            if (mRecyclerView != null) {
                mRecyclerView.setLoadMore(true);
            }
            // 第一页
            presenter.loadPage(1);
        } else {
            stopRefreshing();
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        if (!loading && messageAdapter != null) {
            loading = true;
            // Without a previous bean, for example after a failed first load, it asks for page 0.
            presenter.loadPage(messageListBean != null ? messageListBean.getNextCursor() : 0);
        } else {
            stopRefreshing();
        }

    }

    public void bindPresenter(MessageListContract.MessageListPresenterApi presenter) {
        this.presenter = presenter;
    }

    public void stopRefreshing() {
        pullToRefreshRecyclerView.stopRefreshing();
        mRecyclerView.loadMoreComplete();
    }

    @OnClick(R.id.ll_notada)
    @Override
    public void onClick(View v) {
        // Clicks within 1000 ms of the last accepted one are ignored: with the last click at 5000,
        // a click at 5800 is dropped and one at 6000 goes through, since 1000 is not less than
        // 1000.
        if (System.currentTimeMillis() - lastClickTime < 1000L) {

            return;
        }

        lastClickTime = System.currentTimeMillis();

        switch (v.getId()) {
            case R.id.iv_top_left:
                getActivity().finish();
                IntentUtils.slideInFromLeft(getActivity());
                break;
            case R.id.ll_notada:
                // Shows the dialog and reloads page 1; showMessageList hides the dialog when the
                // result arrives.
                showLoading();
                presenter.loadPage(1);
                break;
        }

        // recycleView
        if (v.getTag(R.id.listview_tp_first_index) != null) {
            int id = (int) v.getTag(R.id.listview_tp_first_index);
            NewsArticleBean articleMsg = (NewsArticleBean) messageAdapter.getItem(id);
            if (articleMsg != null) {
                openArticle(articleMsg);
                ForkPreferences.getInstance().put(articleMsg.getArticleId() + "", true);
            }
        }
    }

    public void openArticle(NewsArticleBean articleMsg) {

        Intent intentDetails = new Intent(getActivity(), Fn_NomalActivity.class);
        // Opens Fn_NomalActivity with subtype 1 and the article id as a string, then plays the
        // slide-in-from-right transition.
        IntentUtils.putSubType(intentDetails, 1);
        IntentUtils.putNewsId(intentDetails, articleMsg.getArticleId() + "");
        startActivity(intentDetails);
        IntentUtils.slideInFromRight(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Account
        if (AccountManager.getInstance().isNightMode()) {
            applyNightTheme();
        } else {
            applyDayTheme();
        }
    }

    /**
     * 清空所有数据
     */
    public void clearMessages() {
        // Does nothing when there is nothing to clear. It leaves messageListBean and the load-more
        // setting as they are.
        if (messageAdapter == null || messageAdapter.getDataList() == null || messageAdapter.getDataList().size() <= 0) {
            return;
        }
        ll_notada.setVisibility(View.VISIBLE);
        messageAdapter.clear();
        messageAdapter.notifyDataSetChanged();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches before dropping the reference, so the presenter nulls its view and pending
        // callbacks skip the UI.
        presenter.detach();
        presenter = null;

        if (pullToRefreshRecyclerView != null) {
            pullToRefreshRecyclerView.release();
        }
    }
}
