/*
 * Shows one paged list chosen by pageType: users this user follows, themes they follow, or users
 * who follow them. initData builds a MineHomePresenterImpl with this fragment as its view.
 * Requests go out from onResume, pull-to-refresh, load-more and taps on the empty view. Results
 * return through showUserList, showThemeList or showFollowerList, which fill the one shared
 * adapter. The loading flag and the last response bean, whose nextCursor picks the next page, are
 * the state these paths share. setPageType and setUserId are read by initData and onResume, so
 * they need to be called first.
 */
package com.brimelor.community.module.minepage.other;

import android.app.Activity;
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
import com.brimelor.community.bean.theme.ThemeBean;
import com.brimelor.community.bean.theme.ThemeListBean;
import com.brimelor.community.module.minepage.other.adapter.ThemeListAdapter;
import com.brimelor.community.module.minepage.other.adapter.UserListAdapter;
import com.brimelor.community.recycleview.BaseRecyclerAdapter2;
import com.brimelor.community.recycleview.swipetoloadlayout.OnRefreshListener;
import com.brimelor.community.recycleview.view.LoadRecyclerView;
import com.brimelor.community.recycleview.view.PullToRefreshRecyclerView;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.StatusBarUtils;
import com.brimelor.community.utils.ToastUtils;

/**
 * @描 述: 我关注的人、关注我的人、我关注的主题  视图页面
 */
public class MineHomePageOtherFragment extends Fork_BaseFm implements MineHomeContract.MineHomeView, OnRefreshListener, LoadRecyclerView.OnLoadMoreListener {

    /** 数据列表布局 */
    @BindView(R.id.PullToRefreshRecyclerView)public PullToRefreshRecyclerView pullToRefreshRecyclerView;
    /** 数据列表视图 */
    @BindView(R.id.swipe_target)public LoadRecyclerView mRecyclerView;
    /** 空数据视图 */
    @BindView(R.id.ll_notada)public LinearLayout ll_notada;
    /** 空数据图片 */
    @BindView(R.id.iv_nodata)public ImageView iv_nodata;
    /** 空数据文字 */
    @BindView(R.id.tv_nodata)public TextView tv_nodata;
    /** 标题 */
    @BindView(R.id.tv_title)public TextView tv_title;

    /**
     * The adapter gets its item delegate from pageType, so pageType has to be set before initData
     * runs.
     */
    public BaseRecyclerAdapter2 adapter;

    /**
     * Compared with equals against "0", "1" and "2"; any other value, null included, leaves the
     * adapter without a template and makes every load branch do nothing.
     */
    private String pageType;//0:我关注的人,1:我关注的主题,2:关注我的人
    /**
     * Set in initData and nulled in onDestroy; the load paths call it without a null check, so
     * they only work between those two points.
     */
    private MineHomeContract.MineHomePresenter presenter;
    /**
     * Passed unchanged to every presenter call, so it decides whose lists are loaded.
     */
    private String userId;
    /**
     * Built once in init and reused for every row tap; each tap sets its sub-type and id extras
     * again before starting the activity.
     */
    private Intent intent;
    //分页数据
    /** 人员数据实体 */
    private UserListBean userListData;
    /** 主题数据实体 */
    private ThemeListBean themeListData;
    /**
     * True from when onRefresh or onLoadMore sends a request until a show method runs, so another
     * pull or load-more in between only stops the indicators. onResume and the empty-view tap send
     * requests without setting it.
     */
    private boolean loading = false;
    private long lastRequestTime = 0L;


    /**
     * Casts without a check, so the object passed must implement MineHomePresenter or a
     * ClassCastException is thrown.
     */
    @Override
    public void attachPresenter(Object presenter) {
        setPresenter((MineHomeContract.MineHomePresenter) presenter);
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
        // Load-more is switched back on because a previous last page may have turned it off, and
        // the list restarts from page 1 here.
        mRecyclerView.setLoadMore(true);
        // The page-1 response clears the adapter, so coming back to the screen replaces the rows
        // instead of appending a second copy.
        if ("0".equals(pageType)) {
            presenter.loadFollowingUsers(userId, 1);
        } else if ("1".equals(pageType)) {
            presenter.loadFollowingThemes(userId, 1);
        } else if ("2".equals(pageType)) {
            presenter.loadFollowerUsers(userId, 1);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The presenter gets this fragment as its view, so its responses land in the show methods
        // below.
        setPresenter(new MineHomePresenterImpl(this));
        init();
        showLoading();//加载缩圈进度
    }

    @Override
    public void init() {
        intent=new Intent(mContext,Fn_NomalActivity.class);
        // 添加上拉下拉刷新控件
        pullToRefreshRecyclerView.setOnRefreshingListener(this);
        mRecyclerView.setOnLoadingMore(this);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setLoadMore(true);

        adapter = createAdapter();
        mRecyclerView.setAdapter(adapter);
        // The empty view starts visible with the no-record image and text; the first non-empty
        // page hides it.
        ll_notada.setVisibility(View.VISIBLE);
        iv_nodata.setImageResource(R.mipmap.fk_iv_none_record);
        tv_nodata.setText("\u6b64\u4eba\u8fd8\u5728\u63a2\u7d22\u4e2d\uff0c\u6682\u65e0\u5185\u5bb9");
        if("0".equals(pageType)){
            tv_title.setText("\u6211\u5173\u6ce8\u7684\u4eba");
        }else if("1".equals(pageType)){
            tv_title.setText("\u6211\u5173\u6ce8\u7684\u4e3b\u9898");
        }else if("2".equals(pageType)){
            tv_title.setText("\u5173\u6ce8\u6211\u7684\u4eba");
        }
    }
        /**
         * Assigns the field before calling bindAdapterDelegate, which adds its template to that
         * field rather than to a parameter; the returned value is that same object.
         */
        private BaseRecyclerAdapter2 createAdapter() {
            adapter = new BaseRecyclerAdapter2(mContext);
            bindAdapterDelegate();
            return adapter;
        }

        /**
         * Types 0 and 2 both use user rows and type 1 theme rows; with no match the adapter has no
         * template for its items.
         */
        private void bindAdapterDelegate() {
            // pageType 0:我关注的人,1:我关注的主题,2:关注我的人
            if("0".equals(pageType)){
                adapter.addTemplate(new UserListAdapter(this));
            }else if("1".equals(pageType)){
                adapter.addTemplate(new ThemeListAdapter(this));
            }else if("2".equals(pageType)){
                adapter.addTemplate(new UserListAdapter(this));
            }

        }

    /**
     * data is null on any failure, with msg carrying the server or network message; on success msg
     * is empty.
     */
    @Override
    public void showUserList(UserListBean data, String msg) {
        hideLoading();
        stopLoading();
        // A failed response keeps the previous userListData, so the next load-more asks again for
        // the same cursor.
        if (data != null) {
            userListData = data;
        }

        // Reset before either return so a later refresh or load-more can send again.
        loading = false;

        if(data==null){
            // With no rows on screen, a failure switches the empty view to the error image and
            // text; with rows already shown they stay, and only a non-empty msg is toasted.
            if (adapter.getDataList() == null||adapter.getDataList().size()==0) {
                //显示错误
                ll_notada.setVisibility(View.VISIBLE);
                iv_nodata.setImageResource(R.mipmap.fk_iv_error);
                tv_nodata.setText("\u7f51\u7edc\u8ddf\u7740\u4f60\u7684bug\u79c1\u5954\u4e86");
            }
            if (adapter.getDataList() != null
                    && adapter.getDataList().size() > 0
                    && (!TextUtils.isEmpty(msg))) {
                ToastUtils.showToast(msg);
            }
            return;
        }

        // Page 1 means a refresh or reload, so the old rows are dropped and the new page replaces
        // them instead of following them.
        if (data.getPageNo() == 1) {
            if(data.getData()!=null){
                adapter.clear();
            }
        }
        // The empty view follows the size of the latest page, not of the whole list.
        if (data.getData().size() > 0) {
            ll_notada.setVisibility(View.GONE);
        } else {
            iv_nodata.setImageResource(R.mipmap.fk_iv_none_record);
            tv_nodata.setText("\u6b64\u4eba\u8fd8\u5728\u63a2\u7d22\u4e2d\uff0c\u6682\u65e0\u5185\u5bb9");
            ll_notada.setVisibility(View.VISIBLE);
        }
        adapter.addAll(data.getData());
        adapter.notifyDataSetChanged();

        // A nextCursor of 0 marks the last page: load-more is turned off, and the no-more footer
        // appears only past page 1. For example, page 1 with cursor 0 just disables load-more,
        // while page 3 with cursor 0 also shows the footer.
        if (data.getNextCursor() == 0) {
            mRecyclerView.setLoadMore(false);
            if (adapter.getDataList() != null
                    && data.getPageNo() > 1) {
                mRecyclerView.showNoMoreData();
            }
        }

    }

    /**
     * Same flow as showUserList for themes, kept in themeListData; a failure with an empty list
     * only shows the empty view, leaving whatever image and text it already had.
     */
    @Override
    public void showThemeList(ThemeListBean data, String msg) {
        hideLoading();
        stopLoading();
        if (data != null) {
            themeListData = data;
        }

        loading = false;

        if(data==null){
            if (adapter.getDataList() == null|| adapter.getDataList().size()==0) {
                ll_notada.setVisibility(View.VISIBLE);
            }
            if (adapter.getDataList() != null
                    && adapter.getDataList().size() > 0
                    && (!TextUtils.isEmpty(msg))) {
                ToastUtils.showToast(msg);
            }
            return;
        }

        if (data.getPageNo() == 1) {
            if(data.getData()!=null){
                adapter.clear();
            }
        }
        if (data.getData().size() > 0) {
            ll_notada.setVisibility(View.GONE);
        } else {
            iv_nodata.setImageResource(R.mipmap.fk_iv_none_record);
            tv_nodata.setText("\u6b64\u4eba\u8fd8\u5728\u63a2\u7d22\u4e2d\uff0c\u6682\u65e0\u5185\u5bb9");
            ll_notada.setVisibility(View.VISIBLE);
        }
        adapter.addAll(data.getData());
        adapter.notifyDataSetChanged();

        if (data.getNextCursor() == 0) {
            mRecyclerView.setLoadMore(false);
            if (adapter.getDataList() != null
                    && data.getPageNo() > 1) {
                mRecyclerView.showNoMoreData();
            }
        }
    }

    /**
     * Same flow as showUserList for followers and shares userListData with it; its failure branch
     * also keeps the current empty-view image and text.
     */
    @Override
    public void showFollowerList(UserListBean data, String msg) {
        hideLoading();
        stopLoading();
        if (data != null) {
            userListData = data;
        }

        loading = false;
        if(data==null){
            if (adapter.getDataList() == null|| adapter.getDataList().size()==0) {
                    ll_notada.setVisibility(View.VISIBLE);
                }
            if (adapter.getDataList() != null
                    && adapter.getDataList().size() > 0
                    && (!TextUtils.isEmpty(msg))) {
                ToastUtils.showToast(msg);
                }
            return;
        }
        if (data.getPageNo() == 1) {
            if(data.getData()!=null){
                adapter.clear();
            }
        }
        if (data.getData().size() > 0) {
            ll_notada.setVisibility(View.GONE);
        } else {
            iv_nodata.setImageResource(R.mipmap.fk_iv_none_record);
            tv_nodata.setText("\u6b64\u4eba\u8fd8\u5728\u63a2\u7d22\u4e2d\uff0c\u6682\u65e0\u5185\u5bb9");
            ll_notada.setVisibility(View.VISIBLE);
        }
        adapter.addAll(data.getData());
        adapter.notifyDataSetChanged();

        if (data.getNextCursor() == 0) {
            mRecyclerView.setLoadMore(false);
            if (adapter.getDataList() != null
                    && data.getPageNo() > 1) {
                mRecyclerView.showNoMoreData();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // detach clears the presenter's view, so a response still in flight after this is dropped
        // instead of reaching the nulled fields below.
        presenter.detach();
        presenter = null;
        if(pullToRefreshRecyclerView!=null){
            pullToRefreshRecyclerView.release();
        }
        pullToRefreshRecyclerView=null;
        mRecyclerView=null;
        adapter=null;
        userListData=null;
        themeListData=null;
        intent=null;
    }

    @Override
    @OnClick({R.id.iv_top_left, R.id.ll_notada,R.id.tv_nodata})
    public void onClick(View view) {
        // Views other than the three bound ones fall to the default branch, which handles list
        // rows through a position stored in their listview_tp_first_index tag.
        switch(view.getId()){
            case R.id.iv_top_left:
                getActivity().finish();
                IntentUtils.slideInFromLeft(getActivity());
                break;
            case R.id.ll_notada:/* 空数据视图 */
            case R.id.tv_nodata:/* 空数据文字 */
                // Tapping the empty view retries page 1 with the spinner, without touching the
                // loading flag.
                showLoading();//加载缩圈进度
                if ("0".equals(pageType)) {
                    presenter.loadFollowingUsers(userId, 1);
                } else if ("1".equals(pageType)) {
                    presenter.loadFollowingThemes(userId, 1);
                } else if ("2".equals(pageType)) {
                    presenter.loadFollowerUsers(userId, 1);
                }

                break;
            default:
                //重点:通过增加ViewTag来判断
                if(view!=null&&view.getTag(R.id.listview_tp_first_index)!=null){
                    // The tag holds the row's adapter position; user rows send sub-type 18 with
                    // the user id and theme rows sub-type 16 with the theme id, both through the
                    // shared intent to Fn_NomalActivity.
                    int position=(Integer)view.getTag(R.id.listview_tp_first_index);
                    if("0".equals(pageType)){
                        UserInfoBean userinfo=(UserInfoBean)adapter.getItem(position);
                        IntentUtils.putSubType(intent, 18);
                        IntentUtils.putNewsId(intent,userinfo.getUserId()+"");
                        startActivity(intent);
                        IntentUtils.slideInFromRight(getActivity());
                    }else if("1".equals(pageType)){
                        ThemeBean themeBean=(ThemeBean)adapter.getItem(position);
                        IntentUtils.putSubType(intent, 16);
                        IntentUtils.putThemeId(intent,themeBean.getId()+"");
                        mContext.startActivity(intent);
                        IntentUtils.slideInFromRight((Activity) mContext);
                    }else if("2".equals(pageType)){
                        UserInfoBean userinfo=(UserInfoBean)adapter.getItem(position);
                        IntentUtils.putSubType(intent, 18);
                        IntentUtils.putNewsId(intent,userinfo.getUserId()+"");
                        startActivity(intent);
                        IntentUtils.slideInFromRight(getActivity());
                    }
                }
                break;
        }
    }

    public void setPresenter(MineHomeContract.MineHomePresenter p) {
        presenter = p;
    }




    public void setPageType(String type) {
        this.pageType = type;
    }

    public void setUserId(String userId){
        this.userId = userId;
    }


    /**
     * Restarts from page 1 and turns load-more back on, since the last page may have turned it
     * off; while a request is pending a pull only stops the refresh indicator.
     */
    @Override
    public void onRefresh() {
        if (! loading ) {
            loading = true;
            //还原
            mRecyclerView.setLoadMore(true);
            if ("0".equals(pageType)) {
                presenter.loadFollowingUsers(userId, 1);
            } else if ("1".equals(pageType)) {
                presenter.loadFollowingThemes(userId, 1);
            } else if ("2".equals(pageType)) {
                presenter.loadFollowerUsers(userId, 1);
            }
        } else {
            stopLoading();
        }
    }

    /**
     * Requests the page named by the last response's nextCursor: a last response with nextCursor 3
     * makes this ask for page 3, and before any response arrives the page sent is 0. When busy or
     * without an adapter it only stops the indicators.
     */
    @Override
    public void onLoadMore() {
        if (! loading) {
            if (adapter !=null) {
                loading = true;
                if ("0".equals(pageType)) {
                    presenter.loadFollowingUsers(userId, userListData != null ? userListData.getNextCursor() : 0);
                } else if ("1".equals(pageType)) {
                    presenter.loadFollowingThemes(userId, themeListData != null ? themeListData.getNextCursor() : 0);
                } else if ("2".equals(pageType)) {
                    presenter.loadFollowerUsers(userId, userListData != null ? userListData.getNextCursor() : 0);
                }
            } else {
                stopLoading();
            }
        } else {
            stopLoading();
        }
    }

    /**
     * Ends both the pull-to-refresh and the load-more indicators; every show method and the busy
     * paths of onRefresh and onLoadMore call it.
     */
    public void stopLoading() {
        pullToRefreshRecyclerView.stopRefreshing();
        mRecyclerView.loadMoreComplete();
    }
}
