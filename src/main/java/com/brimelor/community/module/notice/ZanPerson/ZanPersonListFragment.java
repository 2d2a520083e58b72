/*
 * Shows a paged list of users for one user id, with pull-to-refresh at the top and load-more at
 * the bottom. initData creates the presenter and sets up the list, and onResume asks for the first
 * page. The presenter answers through showUserList with either a page or null plus a message. The
 * loadingMore flag, shared by refresh and load-more, blocks a second request until a result
 * arrives. The userList field keeps the last good page, whose nextCursor drives the next
 * load-more. Every request passes the userId field, which only setUserId assigns.
 */
package com.brimelor.community.module.notice.ZanPerson;

import android.content.Context;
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
import com.brimelor.community.bean.login.UserInfoBean;
import com.brimelor.community.bean.login.UserListBean;
import com.brimelor.community.module.minepage.other.adapter.UserListAdapter;
import com.brimelor.community.recycleview.BaseRecyclerAdapter2;
import com.brimelor.community.recycleview.swipetoloadlayout.OnRefreshListener;
import com.brimelor.community.recycleview.view.LoadRecyclerView;
import com.brimelor.community.recycleview.view.PullToRefreshRecyclerView;
import com.brimelor.community.utils.StatusBarUtils;
import com.brimelor.community.utils.ToastUtils;
import com.brimelor.community.utils.IntentUtils;

public class ZanPersonListFragment extends Fork_BaseFm implements ZanPersonContract.ZanPersonView, OnRefreshListener, LoadRecyclerView.OnLoadMoreListener {

    @BindView(R.id.PullToRefreshRecyclerView)
    public PullToRefreshRecyclerView pullToRefreshRecyclerView;

    @BindView(R.id.swipe_target)
    public LoadRecyclerView mRecyclerView;
    public BaseRecyclerAdapter2 adapter;
    /**
     * Holds the last non-null page delivered. A failed load never clears it, so load-more keeps
     * using the cursor from the last successful response.
     */
    private UserListBean userList;
    @BindView(R.id.ll_notada)
    public LinearLayout ll_notada;
    @BindView(R.id.iv_nodata)
    public ImageView iv_nodata;
    @BindView(R.id.tv_nodata)
    public TextView tv_nodata;

    private Context mContext;

    //刷新标记
    private boolean loadingMore = false;
    private long lastRequestTime = 0;

    /**
     * Assigned only through attachPresenter, which setPresenter also calls, and set to null in
     * onDestroy.
     */
    private ZanPersonContract.Presenter presenter;

    @Override
    public void setPresenter(ZanPersonContract.Presenter presenter) {
        attachPresenter(presenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_minehomepageother;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtils.adjustTitleBar(mContext, rl_top, rl_top.getResources().getDimensionPixelSize(R.dimen.home_title_height), true);
        // Reloads from cursor 1 on every resume, so returning to the fragment always replaces the
        // list with the first page, with paging on again.
        mRecyclerView.setLoadMore(true);
        presenter.loadPage(userId, 1);
    }

    @Override
    public void initData() {
        super.initData();
        mContext = getHostActivity();
        // The presenter is created here rather than injected, so onResume relies on initData
        // having run first.
        attachPresenter(new ZanPersonPresenter(this));
        // Listeners and the adapter are wired before any request can call back into showUserList,
        // which reads the adapter.
        init();
        showLoading();
    }

    @Override
    public void init() {
        pullToRefreshRecyclerView.setOnRefreshingListener(this);
        mRecyclerView.setOnLoadingMore(this);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setLoadMore(true);
        adapter = createAdapter();
        mRecyclerView.setAdapter(adapter);
        // The empty-state layout starts visible with the empty-record image and text, and stays
        // visible until a non-empty page hides it.
        ll_notada.setVisibility(View.VISIBLE);
        iv_nodata.setImageResource(R.mipmap.fk_iv_none_record);
        tv_nodata.setText("此人还在探索中，暂无内容");
    }


    /**
     * Assigns the field as well as returning it, because setAdapterListener registers its template
     * on the field.
     */
    private BaseRecyclerAdapter2 createAdapter() {
        adapter = new BaseRecyclerAdapter2(mContext);
        setAdapterListener();
        return adapter;
    }

    /**
     * 添加类型
     */
    private void setAdapterListener() {
        // Row layouts are registered as templates on the shared adapter; the user list template is
        // the only one here.
        UserListAdapter userListAdapter = new UserListAdapter(this);
        adapter.addTemplate(userListAdapter);
    }

    @Override
    public void showUserList(UserListBean userList, String msg) {
        // Both indicators are stopped first, so every result, success or failure, ends the spinner
        // and the footer.
        hideLoading();
        stopRefreshing();
        if (userList != null) {
            this.userList = userList;
        }

        // Clearing the busy flag on every outcome lets refresh and load-more fire again after a
        // failure.
        loadingMore = false;
        if (userList == null) {
            // When nothing is on screen, a failure switches the empty state to the error image and
            // text and makes it visible; tapping it reloads page one through onClick.
            if (adapter.getDataList() == null || adapter.getDataList().size() == 0) {
                ll_notada.setVisibility(View.VISIBLE);
                iv_nodata.setImageResource(R.mipmap.fk_iv_error);
                tv_nodata.setText("网络跟着你的bug私奔了");
            }
            // When rows are already shown, a failure keeps them and only toasts a non-empty
            // message.
            if (adapter.getDataList() != null && adapter.getDataList().size() > 0 && !TextUtils.isEmpty(msg)) {
                ToastUtils.showToast(msg);
            }
        } else {
            // Page one always clears the items, so a refresh returning an empty page keeps no old
            // rows on screen.
            if (userList.getPageNo() == 1) {
                adapter.clear();
            }
            // An empty page leaves the visibility of the layout unchanged but resets its image and
            // text to the empty-record pair.
            if (userList.getData().size() > 0) {
                ll_notada.setVisibility(View.GONE);
            } else {
                iv_nodata.setImageResource(R.mipmap.fk_iv_none_record);
                tv_nodata.setText("此人还在探索中，暂无内容");
            }
            adapter.addAll(userList.getData());
            adapter.notifyDataSetChanged();
            //是否可以继续加载
            if (userList.getNextCursor() == 0) {
                mRecyclerView.setLoadMore(false);
                if (adapter.getDataList() != null && adapter.getDataList().size() > 5) {
                    mRecyclerView.showNoMoreData();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter = null;
        if (pullToRefreshRecyclerView != null) {
            pullToRefreshRecyclerView.release();
        }
    }

    @OnClick({R.id.iv_top_left, R.id.ll_notada, R.id.tv_nodata})
    @Override
    public void onClick(View view) {
        // The two empty-state views show loading and retry page one. The back view finishes the
        // host activity and plays the slide animation.
        switch (view.getId()) {
            case R.id.iv_top_left:
                getHostActivity().finish();
                IntentUtils.slideInFromLeft(getHostActivity());
                break;
            case R.id.ll_notada:
            case R.id.tv_nodata:
                showLoading();
                presenter.loadPage(userId, 1);
                break;
            default:
                // Any other view routed here, such as a list row, must carry an Integer tag under
                // listview_tp_first_index giving the adapter position. The item at that position
                // is read as a UserInfoBean, and its user id is sent to Fn_NomalActivity with sub
                // type 18.
                Intent intent = new Intent(mContext, Fn_NomalActivity.class);
                int index = (Integer) view.getTag(R.id.listview_tp_first_index);
                UserInfoBean userInfoBean = (UserInfoBean) adapter.getItem(index);
                IntentUtils.putSubType(intent, 18);
                IntentUtils.putNewsId(intent, "" + userInfoBean.getUserId());
                startActivity(intent);
                IntentUtils.slideInFromRight(getHostActivity());
                break;
        }
    }

    private String userId;

    public void attachPresenter(ZanPersonContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRefresh() {
        // A refresh while a request is pending only stops the indicator. Otherwise it marks the
        // fragment busy and turns load-more back on, which the last page may have switched off,
        // before requesting page one.
        if (!loadingMore) {
            loadingMore = true;
            mRecyclerView.setLoadMore(true);
            presenter.loadPage(userId, 1);
        } else {
            stopRefreshing();
        }
    }


    @Override
    public void onLoadMore() {
        if (!loadingMore) {
            if (adapter != null) {
                loadingMore = true;
                // The cursor comes from the last successful page, or is 0 when no page has arrived
                // yet.
                int cursor = userList != null ? userList.getNextCursor() : 0;
                presenter.loadPage(userId, cursor);
            } else {
                stopRefreshing();
            }
        } else {
            stopRefreshing();
        }
    }

    /**
     * 停止刷新
     */
    public void stopRefreshing() {
        // Ends both the pull header and the load-more footer, whichever one is active.
        pullToRefreshRecyclerView.stopRefreshing();
        mRecyclerView.loadMoreComplete();
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


}
