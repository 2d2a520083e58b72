/*
 * Shows the recommended feed as a pull-to-refresh, load-more list whose rows are drawn by per-type
 * templates, and tracks which video row is marked as playing. A presenter fetches pages. Refresh
 * and load-more set the loading and refreshFlag state, and showDynamics reads that state back to
 * decide whether to replace or append rows and which empty or error view to show. Scrolling
 * records the visible window in firstVisiblePos and visibleCount, and when the list settles
 * playVisibleVideo moves the playing mark to the first video that is shown enough. playingPos, the
 * per-row playing flags and the mediaControllers map, keyed by list position, are shared by the
 * scroll handler, the video template's play callback, pauseVideo, resumeVideo and teardown, which
 * store the player's current position on a row before clearing its flag.
 */
package com.brimelor.community.module.recommend;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pili.pldroid.player.widget.PLVideoView;
import com.brimelor.community.R;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.base.Fork_BaseFm;
import com.brimelor.community.bean.dynamic.DynamicBean;
import com.brimelor.community.bean.dynamic.DynamicBeanList;
import com.brimelor.community.dialog.LoadingDialog2;
import com.brimelor.community.dialog.imagereview.ui.ImagePagerActivity;
import com.brimelor.community.event.EventMessage;
import com.brimelor.community.fragment.CenterFragment;
import com.brimelor.community.module.homepage.adapter.DynamicAdapter;
import com.brimelor.community.module.homepage.adapter.DynamicCardAdapter;
import com.brimelor.community.module.homepage.adapter.DynamicListAdapter;
import com.brimelor.community.module.homepage.adapter.HomeVideoAdapter;
import com.brimelor.community.module.video.MediaItemController;
import com.brimelor.community.recycleview.BaseRecyclerAdapter2;
import com.brimelor.community.recycleview.swipetoloadlayout.OnRefreshListener;
import com.brimelor.community.recycleview.view.LoadRecyclerView;
import com.brimelor.community.recycleview.view.PullToRefreshRecyclerView;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.AnimationHelper;
import com.brimelor.community.utils.AppSettings;
import com.brimelor.community.utils.ConfigUtils;
import com.brimelor.community.utils.ForkPreferences;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.NetworkUtils;
import com.brimelor.community.utils.SpUtils;
import com.brimelor.community.utils.ToastUtils;
import com.brimelor.community.utils.nineimage.NineGridlayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the view of the recommend contract and also as the refresh, load-more, image-grid and
 * row click listener, so every list callback lands in this one class.
 */
public class HomePageRecommendFragment extends Fork_BaseFm implements
        View.OnClickListener,
        RecommendContract.RecommendView,
        OnRefreshListener,
        LoadRecyclerView.OnLoadMoreListener,
        NineGridlayout.NineGridListener {

    private RecommendContract.RecommendPresenter presenter;
    private DynamicBeanList dynamicList = null;
    private BaseRecyclerAdapter2 adapter;
    private LoadingDialog2 loadingDialog;

    private Context mContext;

    /**
     * Wall-clock time of the last accepted row click, in milliseconds, used to drop a second click
     * within one second.
     */
    private long lastClickTime = 0;

    /**
     * Extras from a reentering activity, read once by mapSharedElements and then cleared.
     */
    private Bundle savedArgs;

    private AnimationHelper pageStateHelper;

    /**
     * True while a request is out; onRefresh and onLoadMore then only stop the spinners, and
     * showDynamics clears it.
     */
    private boolean loading = false;
    private boolean isSelect = false;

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

    @BindView(R.id.tv_show)
    public TextView tv_show;

    /**
     * Keys are adapter positions, the same index space as playingPos.
     */
    Map<Integer, MediaItemController> mediaControllers;   //视频播放控制器Map集合
    /**
     * Visible window as last measured in onScrolled; these defaults hold until the list first
     * scrolls.
     */
    int firstVisiblePos = 0;
    int visibleCount = 2;
    /**
     * Adapter index of the row whose video is or was last marked playing; it starts at 0 whether
     * or not row 0 holds a video.
     */
    private int playingPos = 0;


    /**
     * Set by onRefresh and cleared by onLoadMore and showDynamics; while set, the next result
     * replaces the list instead of being appended.
     */
    private boolean refreshFlag = false;

    @Override
    public void setPresenter(RecommendContract.RecommendPresenter presenter) {
        bindPresenter((RecommendContract.RecommendPresenter) presenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recommendhomepage;
    }

    @Override
    public String getTitle() {
        return "首页";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches only when the list is empty and the tab index CenterFragment holds is 1, so a
        // filled list is left as it was.
        if(!hasData() && CenterFragment.currentTab == 1) {
           refreshList();
        }

        // Re-marks the last playing row only if it is still in the visible window and autoplay is
        // not off.
        resumeVideo();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stores the playback position on the row before its playing flag drops.
        pauseVideo();
    }

    @Override
    public void initData() {
        super.initData();
        mContext = getActivity();

        bindPresenter(new RecommendPresenterImpl(this));
        // showEmptyState builds the controller map, the listeners, the adapter and the scroll
        // handler, so it must run after the presenter is bound and only once.
        showEmptyState();
    }

    @Override
    public void showEmptyState() {
       // Created before createAdapter so that registerItemTypes hands this map to the video
       // template.
       mediaControllers = new HashMap<Integer, MediaItemController>();

        pageStateHelper = new AnimationHelper();
        pullToRefreshRecyclerView.setOnRefreshingListener(this);
        mRecyclerView.setOnLoadingMore(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // Load-more starts enabled; showDynamics turns it off after an empty page and onRefresh
        // turns it back on.
        mRecyclerView.setLoadMore(true);

        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);

        adapter = createAdapter();
        mRecyclerView.setAdapter(adapter);

        // The empty view starts hidden but already holds the no-follow message; showDynamics may
        // later swap it for the error image.
        ll_notada.setVisibility(View.GONE);
        iv_nodata.setImageResource(R.mipmap.fk_iv_none_record);
        tv_nodata.setText("目前还没有关注的主题呦" + "\n" + "关注他们，随时了解有趣动态");


        //RecyclerView滑动监听事件

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Playback is decided only once scrolling stops, using the window that the last
                // onScrolled call recorded.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    playVisibleVideo(recyclerView, firstVisiblePos, visibleCount);
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //获取第一个可见view的位置
                firstVisiblePos = linearManager.findFirstVisibleItemPosition();
                //获取最后一个可见view的位置
                int lastVisiblePosition = linearManager.findLastVisibleItemPosition();
                // For example, first 3 and last 5 give a count of 3.
                visibleCount = lastVisiblePosition - firstVisiblePos + 1;

                //滚动时通知首页图标的显示状态
                int topIvHomePage = linearManager.findFirstCompletelyVisibleItemPosition();
                // The position is -1 when no row is fully visible, and then nothing is posted; a
                // fully visible top row past index 4 posts true, otherwise false.
                if(topIvHomePage != -1){
                    if(topIvHomePage > 4){
                        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage("EVENT_HOMEPAGEICON", true));
                    }else{
                        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage("EVENT_HOMEPAGEICON", false));
                    }

                }
            }
        });

    }

    /**
     * 上下滑动和切换播放 或者暂停正在播放的视频
     */

    private void playVisibleVideo(RecyclerView recyclerView, int firstVisiblePos,
                                  int visibleCount) {
        Log.e("videoTest"
                , "firstVisiblePos  =  " + firstVisiblePos
                + "visibleCount  =  " + visibleCount
        );

        // Walks the child views in layout order, taking child i as adapter row i +
        // firstVisiblePos, and stops at the first child whose video is shown enough.
        int lastIndex = 0;
        for (int i = 0; i < visibleCount; i++) {

            if (recyclerView != null
                    && recyclerView.getChildAt(i) != null
                    && recyclerView.getChildAt(i).findViewById(R.id.videoView) != null) {
                //获取正在滑动中中的View所显示的那个视频的矩形高度
                PLVideoView videoView = (PLVideoView) recyclerView.getChildAt(i).findViewById(R.id.videoView);
                Rect r = new Rect();
                videoView.getLocalVisibleRect(r);
                // A video qualifies when its visible rect reaches below 100 px and is taller than
                // 200 px; a rect from 0 to 250 qualifies, while one from 0 to 150 fails the height
                // test.
                if (r.bottom > 100 && (r.bottom - r.top) > 200) {

                    // A different row than the current one: move the mark if autoplay allows it,
                    // otherwise pause only when the old row sits at or above the top of the
                    // window.
                    if (playingPos != (i + firstVisiblePos)) {
                        // Mode "0" blocks autoplay; otherwise a video plays on Wi-Fi, and off
                        // Wi-Fi only when the mode is "2", so any other non-zero mode plays on
                        // Wi-Fi only.
                        if (!"0".equals(AccountManager.getInstance().getAutoPlayMode())
                                && (NetworkUtils.isWifi()
                                || (!NetworkUtils.isWifi() && "2".equals(AccountManager.getInstance().getAutoPlayMode())))) {
                            ((DynamicBean) (adapter.getDataList().get(i + firstVisiblePos))).set_playing(true);
                            ((DynamicBean) (adapter.getDataList().get(playingPos))).set_playing(false);
                            ((DynamicBean) (adapter.getDataList().get(playingPos))).setIsClick(-1);

                            // The outgoing player's current position is saved on its row before
                            // playingPos moves away from it.
                            if (mediaControllers != null && mediaControllers.get(playingPos) != null
                                    && mediaControllers.get(playingPos).getMediaPlayer() != null) {
                                ((DynamicBean)(adapter.getDataList().get(playingPos))).getDynamicInfo().getMedia()
                                        .setSeekToLong(
                                                mediaControllers.get(playingPos).getMediaPlayer().getCurrentPosition()
                                        );
                            }

                            playingPos = i + firstVisiblePos;
                            // Rebinds every row so each one reads its updated playing flag.
                            adapter.notifyDataSetChanged();
                        } else {
                            if (playingPos <= firstVisiblePos) {
                                pauseVideo();
                            }
                        }

                        // Whatever branch ran, the first qualifying video ends the walk.
                        return;
                    } else if (playingPos == (i + firstVisiblePos) && !((DynamicBean) (adapter.getDataList().get(playingPos))).is_playing()) {
                        if ("0".equals(AccountManager.getInstance().getAutoPlayMode())) {
                            return;
                        }
                        if (NetworkUtils.isWifi()
                                || (!NetworkUtils.isWifi() && "2".equals(AccountManager.getInstance().getAutoPlayMode()))) {
                            resumeVideo();
                        }else{
                            return;
                        }
                        return;
                    }
                    return;
                }
            }
            lastIndex = i;
        }

        // Reached only when no child qualified, and lastIndex then equals visibleCount - 1, so the
        // current video is paused; with a count of 0 the loop never runs and nothing is paused.
        if (lastIndex == visibleCount - 1) {
            pauseVideo();
        }
        Log.e("videoTest", "======================releaseAllVideos=====================");
    }

    @Override
    public void showDynamics(DynamicBeanList dynamics, String message) {
        // Any response ends the loading state and stops both spinners.
        hideLoading();
        stopRefreshing();
        loading = false;

        // A null result is a failure: existing rows stay and the message shows as a toast, and an
        // empty list shows the error image instead.
        if (dynamics == null) {
            if (adapter.getDataList() != null
                    && adapter.getDataList().size() > 0) {
                ll_notada.setVisibility(View.GONE);
            } else {
                ll_notada.setVisibility(View.VISIBLE);
                iv_nodata.setImageResource(R.mipmap.fk_iv_error);
                tv_nodata.setText("网络跟着你的bug私奔了");
            }

            if (adapter.getDataList() != null
                    && adapter.getDataList().size() > 0
                    && !TextUtils.isEmpty(message)) {
                ToastUtils.showToast(message);
            }

        } else {
            if (dynamics != null) {
                dynamicList = dynamics;
            }


            //更新数据
            if (dynamics != null && dynamics.getData() != null) {
                // A refresh result replaces the rows, while a load-more page is appended.
                if (refreshFlag) {
                    adapter.clear();
                }
                adapter.addAll(dynamics.getData());

                //更新页面状态
                if (adapter.getDataList() != null
                        && adapter.getDataList().size() > 0) {
                    ll_notada.setVisibility(View.GONE);
                } else {
                    ll_notada.setVisibility(View.VISIBLE);
                    iv_nodata.setImageResource(R.mipmap.fk_iv_none_record);
                    tv_nodata.setText("目前还没有关注的主题呦" + "\n" + "关注他们，随时了解有趣动态");
                }

                // An empty page turns paging off; the no-more-data footer appears only when more
                // than 5 rows are already shown.
                if (dynamics.getData().size() == 0) {
                    mRecyclerView.setLoadMore(false);
                    if (adapter.getDataList() != null
                            && adapter.getDataList().size() > 5) {
                        mRecyclerView.showNoMoreData();
                    }
                }

            } else {
                // A result without a data list changes no rows and only picks the empty view or a
                // toast.
                if (adapter.getDataList() != null
                        && adapter.getDataList().size() > 0) {
                    ll_notada.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.showToast(message);
                    }
                } else {
                    ll_notada.setVisibility(View.VISIBLE);
                }
            }

            if (refreshFlag) {
                // After a refresh, a positive count stored under attentionKey is reset to 0 and an
                // EVENT_MESSAGE event is posted.
                if (AppSettings.getInstance().getInt(AppSettings.attentionKey) > 0) {
                    AppSettings.getInstance().putInt(AppSettings.attentionKey, 0);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage("EVENT_MESSAGE"));
                }
            }
            // The flag is copied and cleared before the early return below, so it is reset
            // whichever way this method ends.
            boolean wasRefresh = refreshFlag;
            refreshFlag = false;

            // After a refresh, marks the first type "5" row as playing and returns early, so only
            // that one row starts playing.
            if (wasRefresh && adapter.getDataList() != null && adapter.getDataList().size() > 0) {
                for (int i = 0; i < adapter.getDataList().size(); i++) {
                    if ("5".equals(((DynamicBean) (adapter.getDataList().get(i))).getType())) {
                        ((DynamicBean) (adapter.getDataList().get(i))).set_playing(true);
                        playingPos = i;
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }

            //只刷新页面
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFollowChanged(boolean isFollow, String themeId, String status) {
        // Only follow events are applied; every row of that theme gets the new status, and the
        // list is rebound once per match.
        if (isFollow && hasData()) {
            for (int i = 0; i < adapter.getDataList().size(); i++) {
                if (themeId.equals(((DynamicBean) (adapter.getDataList().get(i))).getTheme().getThemeId())) {
                    ((DynamicBean) (adapter.getDataList().get(i))).getTheme().setThemeCheckStatus(status);
                    adapter.notifyDataSetChanged();
                }
            }

        }
    }

    public void bindPresenter(RecommendContract.RecommendPresenter presenter) {
        this.presenter = presenter;
    }

    public BaseRecyclerAdapter2 createAdapter() {

        // The field is set before registerItemTypes runs, since registration checks it and adds
        // templates to it.
        adapter = new BaseRecyclerAdapter2(mContext);
        registerItemTypes();

        return adapter;
    }

    private void registerItemTypes() {
        if (adapter != null) {
            // Registers one row template for each type code that ConfigUtils returns.
            adapter.addTemplate(ConfigUtils.getTypeCode("DYNAMIC_ARTICLE"), new DynamicListAdapter(mContext, this, false, false, true, pageSource));
            adapter.addTemplate(ConfigUtils.getTypeCode("DYNAMIC_IMAGE"), new DynamicAdapter(mContext, this, this, false, false, true, pageSource));
            adapter.addTemplate(ConfigUtils.getTypeCode("WENZHANG"), new DynamicCardAdapter(getActivity(), this, false, false, true, pageSource));
            HomeVideoAdapter videoProvider = new HomeVideoAdapter(getActivity(), this, false, false, true, pageSource);
            videoProvider.setMediaControllers(mediaControllers);
            // When the video template asks to play a row, the old row's flag clears and its
            // position is saved, then the requested row becomes playingPos.
            videoProvider.setPlayCallback(new HomeVideoAdapter.PlayCallback() {
                @Override
                public void onPlayRequested(int currentPlayPos) {
                    ((DynamicBean) (adapter.getDataList().get(playingPos))).set_playing(false);
                    ((DynamicBean)(adapter.getDataList().get(currentPlayPos))).set_playing(true);
                    if (mediaControllers != null && mediaControllers.get(playingPos) != null
                            && mediaControllers.get(playingPos).getMediaPlayer() != null){
                        ((DynamicBean)(adapter.getDataList().get(playingPos))).getDynamicInfo().getMedia()
                                .setSeekToLong(
                                        mediaControllers.get(playingPos).getMediaPlayer().getCurrentPosition()
                                );
                    }
                    playingPos = currentPlayPos;
                    adapter.notifyDataSetChanged();
                }
            });
            adapter.addTemplate(ConfigUtils.getTypeCode("DYNAMIC_VIDEO"), videoProvider);
        }
    }

    @Override
    public void onLoadMore() {
        if (!loading && adapter != null) {
            loading = true;
            refreshFlag = false;

            // Paging sends the oldest and the latest id kept in SpUtils, and an empty stored value
            // is sent as 0.
            String firstId = SpUtils.getInstance().getString(SpUtils.getInstance().keyLatest);
            String lastId = SpUtils.getInstance().getString(SpUtils.getInstance().keyOldest);

            presenter.loadDynamics(Long.parseLong(TextUtils.isEmpty(lastId) ? "0" : lastId), Long.parseLong(TextUtils.isEmpty(firstId) ? "0" : firstId));
        } else {
            // A call while a request is out only stops the spinners.
            stopRefreshing();
        }
    }

    @Override
    public void onRefresh() {
        if (presenter != null) {
            if (!loading) {
                // Refresh shows the loader and pauses the current video, then asks for the newest
                // page with 0 as the older bound and re-enables load-more.
                showLoading();
                loading = true;
                refreshFlag = true;

                //停止视频
                pauseVideo();

                String firstId = SpUtils.getInstance().getString(SpUtils.getInstance().keyLatest);
                presenter.loadDynamics(0, Long.parseLong(TextUtils.isEmpty(firstId) ? "0" : firstId));
                mRecyclerView.setLoadMore(true);
            } else {
                stopRefreshing();

            }
        }
    }

    public void refreshList() {
        // Does nothing until both views are bound.
        if (mRecyclerView != null && pullToRefreshRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
            pullToRefreshRecyclerView.autoRefresh();
        }


    }


    public void refreshAndScroll(boolean refresh) {
        // Always scrolls to the top; it fetches only when refresh is true.
        mRecyclerView.scrollToPosition(0);

        if (refresh) {
            refreshList();
        }
    }


    /**
     * Opens the detail screen for the row with the keyboard closed, passing the row's list
     * position under "position".
     */
    public void openDetail(DynamicBean dynamic, int pos) {
        Intent intent = new Intent(mContext, Fn_NomalActivity.class);

        IntentUtils.putSubType(intent, 17);
        IntentUtils.putDynamicId(intent, dynamic.getId());          //动态ID
        IntentUtils.putToCommentPosition(intent, false);   //是否打开键盘
        intent.putExtra("position", pos);
        startActivity(intent);

        IntentUtils.slideInFromRight(getActivity());

    }

    @Override
    @OnClick({R.id.ll_notada, R.id.tv_nodata})
    public void onClick(View v) {
        // Taps on the empty view retry; any other view is a feed row whose tags carry its position
        // and a delete marker.
        switch (v.getId()) {

            case R.id.ll_notada:
            case R.id.tv_nodata:
                showLoading();
                refreshList();
                break;
            default:
                // 双击控制
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    break;
                }
                lastClickTime = System.currentTimeMillis();

                int index = (int) v.getTag(R.id.listview_tp_first_index);
                String isDel = (String) v.getTag(R.id.homepage_delete);
                // Rows tagged "delete" only show a toast and open nothing.
                if ("delete".equals(isDel)) {
                    ToastUtils.showToast("删除逻辑");
                    break;
                }
                DynamicBean data = (DynamicBean) adapter.getItem(index);
                if (data != null) {
                    openDetail(data, index);

                    // Stores true under the dynamic's id in ForkPreferences once its detail is
                    // opened.
                    ForkPreferences.getInstance().put(data.getId() + "", true);

                    break;
                }

                break;
        }

    }

    private void stopRefreshing() {
        // Stops both the pull header and the load-more footer.
        pullToRefreshRecyclerView.stopRefreshing();
        mRecyclerView.loadMoreComplete();
    }

    public void updateItem(DynamicBean dynamic) {
        // Replaces every row with the same id and rebinds once at the end; an empty list is left
        // as it is.
        if (adapter != null &&
                adapter.getDataList() != null && adapter.getDataList().size() > 0) {
            for (int i = 0; i < adapter.getDataList().size(); i++) {
                if (dynamic.getId().equals(((DynamicBean) adapter.getDataList().get(i)).getId())) {
                    adapter.getDataList().set(i, dynamic);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onImageClick(int pos, int position) {

        // The row must be laid out, because findViewByPosition only finds rows that are on screen.
        DynamicBean lambda = (DynamicBean) adapter.getDataList().get(position);

        NineGridlayout iv_ngrid_layout =
                (NineGridlayout) mRecyclerView.getLayoutManager().findViewByPosition(position).
                        findViewById(R.id.iv_ngrid_layout);


        // Type "2" is the same code that mapSharedElements checks when it maps a grid image back.
        ImagePagerActivity.startWithImages(getActivity(), lambda.getDynamicInfo().getImage(), position, pos, iv_ngrid_layout.getImageViews(), "2");
    }

    public void clearList() {
        // Shows the empty view and drops the rows, but only when there are rows to drop.
        if (adapter != null
                && adapter.getDataList() != null
                && adapter.getDataList().size() > 0) {
            ll_notada.setVisibility(View.VISIBLE);
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
    }

    public boolean hasData() {
        return adapter != null
                && adapter.getDataList() != null
                && adapter.getDataList().size() > 0;
    }

    public void cancelFavor(String favorId) {
        // Marks the first row with this id as not favored ("0"), rebinds, and stops.
        if (hasData()) {
            for (int i = 0; i < adapter.getDataList().size(); i++) {
                if (favorId.equals(((DynamicBean) (adapter.getDataList().get(i))).getId())) {
                    ((DynamicBean) (adapter.getDataList().get(i))).setFavorStatus("0");
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {


        // Clears the playing flag only when playingPos is after the first visible row and before
        // the end of the window.
        if (adapter.getDataList() != null && playingPos > firstVisiblePos && playingPos < firstVisiblePos + visibleCount) {
            if (adapter.getDataList().get(playingPos) != null) {
                ((DynamicBean) (adapter.getDataList().get(playingPos))).set_playing(false);
                adapter.notifyDataSetChanged();

            }

        }

        super.onDestroy();
        // After the base teardown the presenter is detached and dropped, the pull layout is
        // released, and the adapter and controller map are dropped.
        presenter.detach();
        presenter = null;

        if (pullToRefreshRecyclerView != null) {
            pullToRefreshRecyclerView.release();
        }

        if (adapter != null) {
            adapter = null;
        }
        mediaControllers.clear();
        mediaControllers = null;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // -1 is Activity.RESULT_OK; a returned DYNAMIC_BEAN replaces a row only when the ids match
        // and that row is the one at playingPos.
        if (resultCode == -1) {
            DynamicBean dynamicBean = (DynamicBean) data.getSerializableExtra("DYNAMIC_BEAN");

            if (dynamicBean == null || adapter == null || adapter.getDataList() == null) {
                return;
            }

            for (int i = 0; i < adapter.getDataList().size(); i++) {
                DynamicBean db = (DynamicBean) (adapter.getDataList().get(i));
                if (dynamicBean.getId().equals(db.getId()) && i == playingPos) {
                    adapter.getDataList().remove(i);
                    adapter.getDataList().add(i, dynamicBean);
                    break;
                }
            }


        }
    }

    /**
     * 停止视频播放
     */

    public void pauseVideo() {
        // An empty list has nothing to pause.
        if (adapter == null || adapter.getDataList() == null || adapter.getDataList().size() <= 0) {
            return;
        }

        // Acts only when the row at playingPos exists and is flagged as playing: it clears the
        // flag and the click state, saves the player position when a controller, player and media
        // info exist, then rebinds.
        if (playingPos < adapter.getDataList().size()
                && adapter.getDataList().get(playingPos) != null && ((DynamicBean) (adapter.getDataList().get(playingPos)))
                .is_playing()) {
            ((DynamicBean) (adapter.getDataList().get(playingPos))).set_playing(false);
            ((DynamicBean) (adapter.getDataList().get(playingPos))).setIsClick(-1);
            if (mediaControllers != null && mediaControllers.get(playingPos) != null
                    && mediaControllers.get(playingPos).getMediaPlayer() != null
                    && ((DynamicBean) (adapter.getDataList().get(playingPos))).getDynamicInfo().getMedia() != null) {
                ((DynamicBean) (adapter.getDataList().get(playingPos))).getDynamicInfo().getMedia().setSeekToLong(
                        mediaControllers.get(playingPos).getMediaPlayer().getCurrentPosition()
                );
            }
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 开始视频播放
     */

    public void resumeVideo() {
        // An empty list has nothing to resume.
        if (adapter == null || adapter.getDataList() == null || adapter.getDataList().size() <= 0) {
            return;
        }
        // With first 2 and count 3, positions 2 through 5 pass this window check.
        if (playingPos >= firstVisiblePos && playingPos <= (firstVisiblePos + visibleCount)
                && playingPos < adapter.getDataList().size()
                && adapter.getDataList().get(playingPos) != null && !"0".equals(AccountManager.getInstance().getAutoPlayMode())) {
            ((DynamicBean) (adapter.getDataList().get(playingPos))).set_playing(true);
            adapter.notifyDataSetChanged();
        }
    }

    public void setSelect(boolean select) {
        this.isSelect = select;
    }


    /**
     * Keeps the returned extras for mapSharedElements and relayouts the list before the
     * postponed transition continues.
     */
    public void onActivityReenter(int resultCode, Intent data) {
        savedArgs = data.getExtras();
        mRecyclerView.requestLayout();
        android.support.v4.app.ActivityCompat.startPostponedEnterTransition(getActivity());
    }

    public void mapSharedElements(List<String> list, Map<String, View> map) {

        // Does nothing unless onActivityReenter saved extras; otherwise it empties the map and
        // puts the returning row's view under "img", chosen by the image type.
        if (savedArgs != null) {
            int image_pos = savedArgs.getInt("STATE_POSITION", 0);
            int position = savedArgs.getInt("LIST_POSITION", 0);
            String type = savedArgs.getString("EXTRA_IMAGE_TYPE", "");
            map.clear();

            if (mRecyclerView.getLayoutManager().findViewByPosition(position) != null) {
                // Type "2" picks the grid child at STATE_POSITION, "1" the row's single image, and
                // "0" its hot image.
                if ("2".equals(type)) {
                    NineGridlayout iv_ngrid_layout =
                            (NineGridlayout) mRecyclerView.getLayoutManager().findViewByPosition(position).
                                    findViewById(R.id.iv_ngrid_layout);
                    View child = iv_ngrid_layout.getChildAt(image_pos);
                    if (child instanceof SimpleDraweeView) {
                        child.setVisibility(View.VISIBLE);
                    }
                    map.put("img", child);
                } else if ("1".equals(type)) {
                    View image =
                            mRecyclerView.getLayoutManager().findViewByPosition(position).findViewById(R.id.image);
                    image.setVisibility(View.VISIBLE);
                    if (image instanceof SimpleDraweeView) {
                        image.setVisibility(View.VISIBLE);
                    }

                    map.put("img", image);
                }else if("0".equals(type)){
                    View image =
                            mRecyclerView.getLayoutManager().findViewByPosition(position).findViewById(R.id.hot_image);
                    if (image instanceof SimpleDraweeView) {
                        image.setVisibility(View.VISIBLE);
                    }
                    map.put("img", image);
                }
            }


            // Cleared so a later transition without new extras leaves the map alone.
            savedArgs = null;

        }
    }
}
