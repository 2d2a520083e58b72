/*
 * Shows the paged list of "moodAction" notices in a pull-to-refresh list. initData creates one
 * reused Intent and a MineZanPresenter before init wires refresh, load-more and the adapter.
 * Refresh, load-more, the empty-view retry and refreshIfEmpty send page requests, and the
 * presenter replies through showList. isLoading blocks overlapping refresh and load-more requests
 * until showList runs, and noticeListBean holds the last page so that load-more can send its next
 * cursor.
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

/**
 * 点赞列表
 *
 *
 */
public class MineInteractFragment extends Fork_BaseFm implements View.OnClickListener, MineZanContract.View2, OnRefreshListener, LoadRecyclerView.OnLoadMoreListener {
    @BindView(R.id.PullToRefreshRecyclerView)
    public PullToRefreshRecyclerView pullToRefreshRecyclerView;

    @BindView(R.id.swipe_target)
    public LoadRecyclerView mRecyclerView;
    @BindView(R.id.ll_notada)
    public LinearLayout ll_notada;
    @BindView(R.id.tv_nodata)
    public TextView tv_nodata;
    @BindView(R.id.iv_nodata)
    public ImageView iv_nodata;

    private MineZanContract.Presenter presenter;
    public BaseRecyclerAdapter2 adapter;
    /**
     * Becomes true when onRefresh, onLoadMore or refreshIfEmpty sends a request, and false again
     * only when showList runs.
     */
    private boolean isLoading = false;// 判断是否加载中
    /**
     * Used only for item clicks: after an accepted click at 8000 ms, a click at 8700 ms is dropped
     * and one at 9000 ms is accepted.
     */
    private long lastClickTime = 0L;// 上次点击时间，用于防止重复点击
    /**
     * Shared by every item click, so the extras from one click, such as the "message" flag, remain
     * on it for the next.
     */
    private Intent intent;
    private MineNoticeBean selectedBean;//选中的一条数据
    /**
     * Keeps the latest non-null page; onLoadMore reads its next cursor, and a failed (null) reply
     * leaves it as it was.
     */
    private MineNoticeListBean noticeListBean;

    @Override
    public void attachPresenter(Object presenter) {
        // Throws ClassCastException unless the object is a MineZanContract.Presenter.
        this.setPresenter((MineZanContract.Presenter) presenter);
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
        // The presenter must exist before init, because refresh and load-more callbacks use it as
        // soon as they are wired.
        this.setPresenter(new MineZanPresenter(this));
        init();
    }


    public void setPresenter(MineZanContract.Presenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void init() {
        pullToRefreshRecyclerView.setOnRefreshingListener(this);
        mRecyclerView.setOnLoadingMore(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearLayoutManager);//listview必须要有的LayoutManager
        // Enabled at first; a final page (next cursor 0) switches it off in showList, and
        // onRefresh or refreshIfEmpty switch it on again.
        mRecyclerView.setLoadMore(true);

        // createAdapter sets the field itself before registering the item template, so the
        // template lands on this same adapter.
        adapter = this.createAdapter();
        mRecyclerView.setAdapter(adapter);

        // Hidden until showList decides the list is empty.
        ll_notada.setVisibility(View.GONE);
        iv_nodata.setImageResource(R.mipmap.fk_iv_none);
        tv_nodata.setText("这是一块白板");
    }

    // 接口 MineZanContract.View2 列表结果
    @Override
    public void showList(MineNoticeListBean listBean, String errorMsg) {
        // Spinners are closed on every reply, successful or not.
        this.hideLoading();
        this.stopLoading();// 关闭刷新状态
        if (listBean != null) {
            this.noticeListBean = listBean;
        }

        isLoading = false;// 请求完成，设置为false状态
        // With no list returned, existing rows stay on screen and the error text is shown only
        // over them; an empty list shows the empty view instead.
        if (listBean == null) {
            if (adapter.getDataList() == null || adapter.getDataList().size() == 0) {
                ll_notada.setVisibility(View.VISIBLE); //首次网络请求为null显示无数据，非首页不显示
            }
            if (adapter.getDataList() != null && adapter.getDataList().size() > 0) {//刷新时如果网络数据为null，判断是否有网络异常消息推送
                if (!TextUtils.isEmpty(errorMsg))
                    ToastUtils.showToast(errorMsg);
            }
        } else {
            // Page 1 clears old rows before its data is added, so an empty page 1 keeps nothing of
            // what was shown.
            if (listBean.getPageNo() == 1)//刷新时，做清除数据操作
                adapter.clear();
            adapter.addAll(listBean.getData());//adapter加入数据
            if (adapter.getDataList() != null && adapter.getDataList().size() > 0) {
                ll_notada.setVisibility(View.GONE);
            } else {
                ll_notada.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();//刷新列表数据
            // Next cursor 0 ends paging: load-more is disabled, and the no-more footer appears
            // only above five rows, e.g. 5 rows show no footer and 7 rows do.
            if (listBean.getNextCursor() == 0) {
                mRecyclerView.setLoadMore(false);//加载模式，加载到底部自动隐藏模式false处理，
                if (adapter.getDataList() != null && adapter.getDataList().size() > 5)
                    mRecyclerView.showNoMoreData();

            }

        }

    }

    @Override
    public void onRefresh() {
        if (isLoading == false) {
            isLoading = true;
            // Turns load-more back on, since the previous last page may have turned it off.
            mRecyclerView.setLoadMore(true);
            // Refresh, load-more, retry and refreshIfEmpty all ask for "moodAction".
            presenter.loadPage(1, "moodAction");// 刷新从第一页开始
        } else {
            // A request is still out, so this only closes the spinners.
            stopLoading();
        }
    }

    @Override
    public void onLoadMore() {
        if (isLoading == false && adapter != null) {
            isLoading = true;
            // Sends the next cursor of the last page, or 0 when no page has arrived yet.
            presenter.loadPage(noticeListBean != null ? noticeListBean.getNextCursor() : 0, "moodAction");// 要传入下一次的页数
        } else {
            //在预加载中 否者 数据已经加载完毕了
            stopLoading();
        }
    }

    //点赞消息子项处理
    public BaseRecyclerAdapter2 createAdapter() {
        adapter = new BaseRecyclerAdapter2(mContext);

        //注册子项类型
        bindAdapterListeners();
        return adapter;
    }

    private void bindAdapterListeners() {
        if (adapter != null) {
            // ZanNoticeAdapter receives the hosting activity and this fragment; only the type code
            // ConfigUtils derives from "10" gets a template.
            adapter.addTemplate(ConfigUtils.getTypeCode("10"),new  ZanNoticeAdapter(getActivity(), this));
        }
    }



    /**
     * Closes both the pull-to-refresh and the load-more indicators.
     */
    public void stopLoading() {
        pullToRefreshRecyclerView.stopRefreshing();
        mRecyclerView.loadMoreComplete();
    }

    @OnClick({R.id.ll_notada, R.id.tv_nodata})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The empty view and its text both retry page 1 without touching isLoading or the
            // load-more setting.
            case R.id.ll_notada:
            case R.id.tv_nodata:
                showLoading();
                presenter.loadPage(1, "moodAction");
                break;
            default:
                // Item clicks within 1000 ms of the last accepted item click are ignored; retry
                // taps are not debounced.
                if (System.currentTimeMillis() - lastClickTime < 1000) return;
                lastClickTime = System.currentTimeMillis();

                // Item views must hold their position as an Integer tag under
                // listview_tp_first_index; a missing tag makes this unboxing throw.
                int pos = (int) v.getTag(R.id.listview_tp_first_index);

                selectedBean = (MineNoticeBean) adapter.getItem(pos);

                // Only a notice that carries a comment opens the detail screen, with sub-type 28,
                // the dynamic's id, the comment itself and "message" set to true.
                if (selectedBean.getComment()!=null){
                    IntentUtils.putSubType(intent,28);
                    IntentUtils.putDynamicId(intent,selectedBean.getDynamic().getId());
                    IntentUtils.putCommentBean(intent,selectedBean.getComment());
                    intent.putExtra("message",true);
                    // Started from mContext, with no transition call after it.
                    mContext.startActivity(intent);
                }
                break;
        }
    }

    //判断有没有数据，如果没有就刷新
    public void refreshIfEmpty() {
        // mRecyclerView is null before view binding and after onDestroy, and in either case
        // nothing is loaded.
        if (mRecyclerView==null){
            return;
        }
        // Reloads page 1 only when the list shows no rows, and marks the request as loading so a
        // pull cannot start a second one.
        if (adapter == null || adapter.getDataList() == null || adapter.getDataList().size() == 0) {
            isLoading = true;
            mRecyclerView.setLoadMore(true);
            presenter.loadPage(1, "moodAction");// 刷新从第一页开始
            showLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches before dropping the reference; after this, presenter and views are null.
        presenter.detach();
        presenter = null;
        if (pullToRefreshRecyclerView != null)
            pullToRefreshRecyclerView.release();
        pullToRefreshRecyclerView = null;
        mRecyclerView = null;
        adapter = null;
        noticeListBean = null;
        selectedBean = null;
        intent = null;
    }

}
