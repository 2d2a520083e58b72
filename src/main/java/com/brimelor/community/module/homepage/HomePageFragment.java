/*
 * Shows the home feed: a theme strip as the RecyclerView header, above rows whose templates are
 * chosen by ConfigUtils type codes. Rows are filled through the presenter on pull-to-refresh and
 * load-more. Both requests send the same two saved times, and the isRefreshing flag alone decides
 * in showDynamicList whether new rows are prepended or appended. Inline video is tracked by
 * playingPosition, an adapter position one above its data index because of the header.
 * autoPlayVideo, pauseVideo, playVideo and the video template's play callback move the is_playing
 * flag between items and save the player's position into the media bean.
 */
package com.brimelor.community.module.homepage;

import android.app.Activity;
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
import com.brimelor.community.bean.theme.ThemeBean;
import com.brimelor.community.bean.theme.ThemeListBean;
import com.brimelor.community.dialog.imagereview.ui.ImagePagerActivity;
import com.brimelor.community.event.EventMessage;
import com.brimelor.community.module.homepage.adapter.DynamicAdapter;
import com.brimelor.community.module.homepage.adapter.DynamicCardAdapter;
import com.brimelor.community.module.homepage.adapter.DynamicListAdapter;
import com.brimelor.community.module.homepage.adapter.HomeVideoAdapter;
import com.brimelor.community.module.subject.SubjectManager;
import com.brimelor.community.module.video.MediaItemController;
import com.brimelor.community.recycleview.BaseRecyclerAdapter2;
import com.brimelor.community.recycleview.swipetoloadlayout.OnRefreshListener;
import com.brimelor.community.recycleview.view.LoadRecyclerView;
import com.brimelor.community.recycleview.view.PullToRefreshRecyclerView;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.AnimationHelper;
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
 * Passes itself to every row template and also serves as the refresh, load-more and nine-grid
 * image listener. All list state lives in the one adapter.
 */
public class HomePageFragment extends Fork_BaseFm implements View.OnClickListener, HomePageContract.HomePageView, OnRefreshListener,
        LoadRecyclerView.OnLoadMoreListener, NineGridlayout.NineGridListener {


    @BindView(R.id.swipe_target)
    public LoadRecyclerView mRecyclerView;
    /**
     * Set in initData before the first refresh, and set to null in onDestroy.
     */
    private HomePageContract.HomePagePresenter presenter;
    /**
     * Time in ms of the last accepted default-branch click in onClick.
     */
    private long lastClickTime = 0;
    private BaseRecyclerAdapter2 adapter;
    /**
     * True from the moment a refresh or load-more request is sent until showDynamicList runs.
     * While it is true, both entry points only stop the spinners and return.
     */
    private boolean isLoading = false;
    /**
     * Set by onRefresh and cleared by onLoadMore and after each result. It makes showDynamicList
     * prepend rows, show the tip and pick the first video to play.
     */
    private boolean isRefreshing = false;

    private com.brimelor.community.module.theme.splashtheme.ThemeRepository themeModel;

    @BindView(R.id.PullToRefreshRecyclerView)
    public PullToRefreshRecyclerView pullToRefreshRecyclerView;

    @BindView(R.id.ll_notada)
    public LinearLayout ll_notada;
    @BindView(R.id.iv_nodata)
    public ImageView iv_nodata;
    @BindView(R.id.tv_nodata)
    public TextView tv_nodata;
    @BindView(R.id.tv_show)
    public TextView tv_show;
    /**
     * Last non-null response given to showDynamicList; it is read only to choose the refresh tip.
     */
    private DynamicBeanList dynamicList;

    /**
     * Extras from the returning activity, kept by onActivityReenter for a single mapSharedElements
     * call.
     */
    private Bundle reenterBundle;

    private AnimationHelper tipHelper;
    /**
     * Shared with HomeVideoAdapter and keyed by data index, so the playing item's controller is
     * mediaControllers.get(playingPosition - 1).
     */
    private Map<Integer, MediaItemController> mediaControllers;
    private Intent intent;

    /**
     * Updated by onScrolled: the adapter position of the first visible row (header included) and
     * how many rows are on screen. These defaults hold until the first scroll.
     */
    int firstVisiblePos = 0;
    int visibleCount = 2;
    /**
     * Adapter position of the item that owns the playing state. Its data index is playingPosition
     * - 1, so the default 1 points at the first data item.
     */
    private int playingPosition = 1;

    private SubjectManager subjectManager;
    private View headerView;

    public HomePageFragment() {
        // Required empty public constructor
    }



    @Override
    public int getLayoutId() {
        return R.layout.fragment_homepage;
    }

    @Override
    public String getTitle() {
        return "首页";
    }

    /**
     * With an empty list, onResume scrolls up and asks for a refresh again. In every case it then
     * re-flags the tracked item as playing if it lies in the visible range.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(!hasData()){

            resetScroll();
        }
        playVideo();
    }

    /**
     * Clears the playing flag and saves the player position whenever the fragment leaves the
     * foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseVideo();
    }

    /**
     * The presenter is set before resetScroll, so the refresh that resetScroll starts can reach
     * loadDynamicList. initViews must also run first, because the adapter and views are created
     * there.
     */
    @Override
    public void initData() {
        super.initData();
        setPresenter(new HomePagePresenter(this));
        initViews();
        resetScroll();
    }

    @Override
    public void initViews() {
        intent =new Intent(mContext, Fn_NomalActivity.class);

        // Created before createAdapter, because bindItemTypes hands this same map to the video
        // template.
        mediaControllers = new HashMap<>();
        themeModel = new com.brimelor.community.module.theme.splashtheme.ThemeRepository();
        tipHelper = new AnimationHelper();

        pullToRefreshRecyclerView.setOnRefreshingListener(this);
        mRecyclerView.setOnLoadingMore(this);
        LinearLayoutManager ma = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(ma);

        mRecyclerView.setLoadMore(true);

        // Replaces the layout manager set just above. onScrolled casts the layout manager to
        // LinearLayoutManager.
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);

        adapter = createAdapter();

        // The header is the theme strip that onRefresh fills through
        // subjectManager.updateSubjects. Adding it before setAdapter shifts every data item down
        // by one adapter position.
        subjectManager = new SubjectManager((Activity) mContext);
        headerView = subjectManager.createView();
        adapter.addHeaderView(headerView);
        mRecyclerView.setAdapter(adapter);

        ll_notada.setVisibility(View.GONE);
        iv_nodata.setImageResource(R.mipmap.fk_iv_error);
        tv_nodata.setText("目前还没有推荐数据呦");
        //添加滑动监听功能
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Auto-play is re-evaluated only once scrolling stops, using the range last stored
                // by onScrolled.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayVideo(recyclerView,firstVisiblePos,visibleCount);
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //更新起始位置和1屏的个数

                firstVisiblePos = layoutManager.findFirstVisibleItemPosition();


                int lastVisiblePostion = layoutManager.findLastVisibleItemPosition();
                // Example: first visible 3 and last visible 5 give visibleCount 3.
                visibleCount = lastVisiblePostion - firstVisiblePos + 1;
                int firstItemPos = layoutManager.findFirstCompletelyVisibleItemPosition();

                // -1 means no row is fully visible, and no event is posted then. Past adapter
                // position 4 the event carries true; otherwise it carries false.
                if(firstItemPos != -1){
                    if(firstItemPos > 4){
                        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage("EVENT_HOMEPAGEICON",true));
                    }else {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage("EVENT_HOMEPAGEICON",false));
                    }
                }


            }
        });


    }

    /**
     * 滑动停止后，自动播放可见区域内的视频
     * @param firstVisiblePos 第一个可见的位置
     * @param visibleCount 一屏可见的item个数
     */
    private void autoPlayVideo(RecyclerView recyclerView,int firstVisiblePos,int visibleCount) {
        Log.e("videoTest","firstVisiblePos  =  "+firstVisiblePos+"visibleCount  =  "+visibleCount);

        // Holds the last child index examined by the loop.
        int curentDeleCount = 0;
        // Child i is taken as adapter position firstVisiblePos + i, whose data index is one less
        // because of the header.
        for (int i = 0; i < visibleCount; i++) {
            curentDeleCount = i;
            if (recyclerView == null || recyclerView.getChildAt(i) == null
                    || recyclerView.getChildAt(i).findViewById(R.id.videoView) == null) {
                continue;
            }
            PLVideoView plVideoView = (PLVideoView) recyclerView.getChildAt(i).findViewById(R.id.videoView);
            // The first child whose video shows more than 200 px of height, with a bottom edge
            // beyond 100 px, decides the outcome, and every branch below returns. Example: a local
            // rect with top 0 and bottom 350 qualifies; top 0 and bottom 150 does not.
            Rect rect = new Rect();
            plVideoView.getLocalVisibleRect(rect);
            //判断条件小于视频view的长度
            if (rect.bottom > 100 && (rect.bottom - rect.top) > 200) {
                // A different video is in view. It takes over only if auto-play is allowed: mode
                // "0" never, mode "2" on any network, any other mode only on Wi-Fi. Example: with
                // firstVisiblePos 3 and i 1, data index 3 is flagged and playingPosition becomes
                // 4. The old item's flag is cleared and its player position saved.
                if (playingPosition != (i + firstVisiblePos)) {
                    if(!"0".equals(AccountManager.getInstance().getAutoPlayMode()) && (NetworkUtils.isWifi()
                            || !NetworkUtils.isWifi() && "2".equals(AccountManager.getInstance().getAutoPlayMode()))){
                        ((DynamicBean)adapter.getDataList().get(i+firstVisiblePos-1)).set_playing(true);
                        ((DynamicBean)adapter.getDataList().get(playingPosition-1)).set_playing(false);
                        ((DynamicBean)adapter.getDataList().get(playingPosition-1)).setIsClick(-1); //点击的时候判断
                        if(mediaControllers!= null&&mediaControllers.get(playingPosition-1)!= null &&mediaControllers.get(playingPosition-1).getMediaPlayer()!= null){
                            ((DynamicBean)adapter.getDataList().get(playingPosition-1)).getDynamicInfo().getMedia().setSeekToLong(mediaControllers.get(playingPosition-1).getMediaPlayer().getCurrentPosition());//保存进度
                        }
                        playingPosition = i + firstVisiblePos;
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    // Auto-play is not allowed here. The current video is paused only if it sits
                    // at or above the first visible position.
                    if(playingPosition<=firstVisiblePos) {
                        pauseVideo();
                    }

                    return;
                } else {
                    // The same video is still in view. It is flagged again only if its flag was
                    // cleared, for example by an earlier pause, and auto-play is allowed.
                    if((playingPosition == (i + firstVisiblePos))&&!((DynamicBean)adapter.getDataList().get(playingPosition-1)).is_playing()
                            && !"0".equals(AccountManager.getInstance().getAutoPlayMode()) && (NetworkUtils.isWifi()
                            || !NetworkUtils.isWifi() && "2".equals(AccountManager.getInstance().getAutoPlayMode()))){
                            playVideo();
                    }

                    return;
                }

            }

        }

        // Reached only when no child qualified. With visibleCount of at least 1, the loop always
        // leaves curentDeleCount at visibleCount - 1, so the current video is paused; with 0
        // nothing happens.
        if (curentDeleCount == visibleCount - 1) { //最后一个，没有符合条件的
            pauseVideo();
        }
        Log.e("videoTest", "======================releaseAllVideos=====================");

    }


    @Override
    public void showDynamicList(DynamicBeanList dynamicList, String failMsg) {
        // Both loading indicators and isLoading are reset first, so the next refresh or load-more
        // is accepted whatever the result.
        hideProgress();
        hideLoading();
        isLoading = false;
        // Null means the request failed. The network text shows only when no rows exist yet, and
        // the message is toasted in both cases.
        if (dynamicList == null) {
            if (adapter.getDataList() != null && adapter.getDataList().size() > 0) {
                ll_notada.setVisibility(View.GONE);
            } else {
                ll_notada.setVisibility(View.VISIBLE);
                tv_nodata.setText("网络跟着你的bug私奔了");
            }
            ToastUtils.showToast(failMsg);
        } else {
            if (dynamicList != null) {
                this.dynamicList = dynamicList;
            }
            if (dynamicList != null && dynamicList.getData() != null && dynamicList.getData().size() > 0) {
                // isRefreshing is true only for requests from onRefresh. The inner check repeats
                // the outer one, so the second tip text cannot show.
                if (isRefreshing) {
                    if (this.dynamicList.getData() != null && this.dynamicList.getData().size() > 0) {
                        tv_show.setText("已为你推荐一组新内容");
                        tv_show.setVisibility(View.VISIBLE);
                        tipHelper.hideDelayed(tv_show, 2000);
                    } else {
                        tv_show.setText("暂无新内容，到推荐看看吧");
                        tv_show.setVisibility(View.VISIBLE);
                        tipHelper.hideDelayed(tv_show, 2000);
                    }
                }
                // A refresh onto an existing list puts the new rows at the top. A first refresh or
                // a load-more appends them.
                if (isRefreshing && adapter.getDataList() != null && adapter.getDataList().size() > 0) {
                    adapter.addAllAtStart(dynamicList.getData());
                } else {
                    adapter.addAll(dynamicList.getData());
                }

                if (adapter.getDataList() != null && adapter.getDataList().size() > 0) {
                    ll_notada.setVisibility(View.GONE);
                } else {
                    ll_notada.setVisibility(View.VISIBLE);
                    tv_nodata.setText("目前还没有推荐数据呦");
                    iv_nodata.setImageResource(R.mipmap.fk_iv_error);

                }
            } else {
                // Empty response. Existing rows stay and any message is toasted; with no rows the
                // placeholder shows whatever text was set last.
                if (adapter.getDataList() != null && adapter.getDataList().size() > 0) {
                    ll_notada.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(failMsg)) {
                        ToastUtils.showToast(failMsg);
                    }
                } else {
                    ll_notada.setVisibility(View.VISIBLE);
                }
            }
            // The flag is copied and cleared before the loop below, because that loop can return
            // early.
            boolean wasRefresh = isRefreshing;
            isRefreshing = false;
            // After a refresh, including the first load, the first type "5" row becomes the playing
            // item. playingPosition is set to adapter position i+1, and that marker is left as it
            // was, not cleared.
            if (wasRefresh && adapter.getDataList() != null && adapter.getDataList().size() > 0) {
                for (int i = 0; i < adapter.getDataList().size(); i++) {
                    if("5".equals(((DynamicBean)adapter.getDataList().get(i)).getType())){
                        ((DynamicBean)adapter.getDataList().get(i)).set_playing(true);
                        playingPosition = i+1;
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onThemeChecked(boolean isSuccess, String themeId, String topicStatus) {
        // A failed check changes nothing.
        if (isSuccess)
            updateThemeStatus(themeId, topicStatus);
    }


    /**
     * Maps the requested status onto the stored one: "1" becomes "2", "0" stays "0", and any other
     * value leaves the rows unchanged. Every row of that theme is updated, not just the first, and
     * the list is redrawn once.
     */
    public void updateThemeStatus(String themeId, String targetStatus) {
        if (hasData()) {
            for (int i = 0; i < adapter.getDataList().size(); i++) {
                if (themeId.equals(((DynamicBean)adapter.getDataList().get(i)).getTheme().getThemeId())) {
                    if ("1".equals(targetStatus)) {
                        ((DynamicBean)adapter.getDataList().get(i)).getTheme().setThemeCheckStatus("2");
                    } else if ("0".equals(targetStatus)) {
                        ((DynamicBean)adapter.getDataList().get(i)).getTheme().setThemeCheckStatus("0");
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void setPresenter(HomePageContract.HomePagePresenter presenter) {
        this.presenter = presenter;
    }


    /**
     * Assigns the field before bindItemTypes, which reads the field rather than a return value.
     */
    public BaseRecyclerAdapter2 createAdapter() {
        adapter = new BaseRecyclerAdapter2(mContext);
        bindItemTypes();
        return adapter;
    }

    /**
     * Binds four row templates to ConfigUtils type codes, each built with this fragment and
     * pageSource.
     */
    private void bindItemTypes() {
        if (adapter != null) {
            adapter.addTemplate(ConfigUtils.getTypeCode("DYNAMIC_ARTICLE"), new DynamicListAdapter(mContext, this, false, pageSource));
            adapter.addTemplate(ConfigUtils.getTypeCode("DYNAMIC_IMAGE"), new DynamicAdapter(mContext, this, this, false, pageSource));
            final HomeVideoAdapter videoController = new HomeVideoAdapter((Activity) mContext, this, false, false,pageSource);
            videoController.setMediaControllers(mediaControllers);
            videoController.setPlayCallback(new HomeVideoAdapter.PlayCallback() {
                // Here position is a data index, unlike playingPosition. Clearing the old flag
                // before setting the new one keeps the flag true when the same item is requested
                // again. Example: position 6 makes playingPosition 7.
                @Override
                public void onPlayRequested(int position) {

                    ((DynamicBean)adapter.getDataList().get(playingPosition-1)).set_playing(false);
                    ((DynamicBean)adapter.getDataList().get(position)).set_playing(true);

                    if(mediaControllers!= null&&mediaControllers.get(playingPosition-1)!= null &&mediaControllers.get(playingPosition-1).getMediaPlayer()!= null){
                        ((DynamicBean)adapter.getDataList().get(playingPosition-1)).getDynamicInfo().getMedia().setSeekToLong(mediaControllers.get(playingPosition-1).getMediaPlayer().getCurrentPosition());//保存进度
                    }
                    playingPosition = position + 1;
                    adapter.notifyDataSetChanged();
                }
            });
            adapter.addTemplate(ConfigUtils.getTypeCode("DYNAMIC_VIDEO"), videoController);
            adapter.addTemplate(ConfigUtils.getTypeCode("WENZHANG"), new DynamicCardAdapter(mContext, this,false,false,pageSource));
        }
    }


    @Override
    public void onLoadMore() {
        if (isLoading || adapter == null) {
            hideLoading();
            return;
        }
        isLoading = true;
        isRefreshing = false;
        String jsTime = SpUtils.getInstance().getString(SpUtils.getInstance().KEY_LATEST_TIME);
        String firstTime = SpUtils.getInstance().getString(SpUtils.getInstance().KEY_OLDEST_TIME);
        // An empty stored time is sent as 0, and the oldest time goes first, matching
        // loadDynamicList(firstTime, jsTime).
        presenter.loadDynamicList(Long.parseLong(TextUtils.isEmpty(firstTime) ? "0" : firstTime), Long.parseLong(TextUtils.isEmpty(jsTime) ? "0" : jsTime));

    }

    @Override
    public void onRefresh() {
        if(isLoading){
            hideLoading();
            return;
        }
        if(mRecyclerView!=null){
            mRecyclerView.setLoadMore(true);
        }
        isLoading = true;
        isRefreshing = true;
        String jsTime = SpUtils.getInstance().getString(SpUtils.getInstance().KEY_LATEST_TIME);
        String firstTime = SpUtils.getInstance().getString(SpUtils.getInstance().KEY_OLDEST_TIME);
        // The video is paused before the request, since a refresh result is inserted at the top
        // and shifts positions.
        pauseVideo();
        presenter.loadDynamicList(Long.parseLong(TextUtils.isEmpty(firstTime)?"0":firstTime), Long.parseLong(TextUtils.isEmpty(jsTime)?"0":jsTime));
        // The theme strip loads independently of the feed and is not guarded by isLoading.
        themeModel.fetchThemes(new com.brimelor.community.module.theme.splashtheme.ThemeRepository.ThemeListCallback<ThemeListBean>() {
            @Override
            public void onResult(ThemeListBean themeBeanList, String failMessage) {
                // A failed load keeps the strip as it is.
                if (themeBeanList == null || themeBeanList.getData() == null) {
                    return;
                }
                ThemeBean themeBean = new ThemeBean();
                themeBean.setName("全部主题");
                // A name-only "全部主题" entry is inserted first.
                themeBeanList.getData().add(0,themeBean);
                subjectManager.updateSubjects(themeBeanList.getData());
            }
        });
    }

    /**
     * Each view is null-checked, so any view that is null is skipped. autoRefresh asks the
     * pull-to-refresh view to start a refresh, and the placeholder is hidden meanwhile.
     */
    public void resetScroll() {

        if(mRecyclerView!=null){
            mRecyclerView.scrollToPosition(0);
        }
        if(pullToRefreshRecyclerView!=null){
            pullToRefreshRecyclerView.autoRefresh();
        }

        if(ll_notada!=null){
            ll_notada.setVisibility(View.GONE);
        }

    }

    /**
     * Always jumps to the top. With channel true it also starts a refresh through resetScroll.
     */
    public void scrollToTop(boolean channel) {
        mRecyclerView.scrollToPosition(0);
        if (channel) {
            resetScroll();
        }
    }

    /**
     * Puts subtype 17, the item id and a false to-comment-position flag through IntentUtils. pos
     * is passed on unchanged under "position", and the slide-in transition is applied right after
     * startActivity.
     */
    public void openDynamicDetail(DynamicBean dynamicBean, int pos) {
        Intent intent = new Intent(mContext, Fn_NomalActivity.class);
        IntentUtils.putSubType(intent, 17);
        IntentUtils.putDynamicId(intent, dynamicBean.getId());
        IntentUtils.putToCommentPosition(intent, false);
        intent.putExtra("position", pos);

        startActivity(intent);
        IntentUtils.slideInFromRight((Activity) mContext);
    }

    /**
     * ButterKnife binds only the two placeholder views here. Other ids come from views given this
     * fragment as their listener, with the item index stored in tag listview_tp_first_index.
     */
    @OnClick({R.id.ll_notada, R.id.tv_nodata})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_attention:
                int pos1 = (int) v.getTag(R.id.listview_tp_first_index);
                DynamicBean bean1 = (DynamicBean) adapter.getItem(pos1);
                // The item's current check status is sent as the targetStatus argument; the
                // outcome returns through onThemeChecked.
                presenter.changeThemeStatus(bean1.getTheme().getThemeId(), bean1.getTheme().getThemeCheckStatus());
                break;
            case R.id.ll_notada:
            case R.id.tv_nodata:
                // Tapping the placeholder shows progress and reloads from the top.
                showProgress();
                resetScroll();
                break;
            default:
                // Clicks within 1000 ms of the last accepted one are dropped. Example: after one
                // accepted at 5000 ms, a click at 5600 ms is ignored and one at 6100 ms goes
                // through.
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                int pos = (int) v.getTag(R.id.listview_tp_first_index);
                String flag = (String) v.getTag(R.id.homepage_delete);
                // Views tagged "delete" only show a toast.
                if ("delete".equals(flag)) {
                    ToastUtils.showToast("删除逻辑");
                } else {
                    DynamicBean dynamicBean = (DynamicBean) adapter.getItem(pos);
                    if (dynamicBean != null) {
                        openDynamicDetail(dynamicBean, pos);
                        // Stores true under the item id once the detail screen is opened.
                        ForkPreferences.getInstance().put(dynamicBean.getId() + "", true);
                    }
                }

                break;
        }
    }

    /**
     * 停止动画
     */
    public void hideLoading() {
        // Stops both indicators, since either may have started the request.
        pullToRefreshRecyclerView.stopRefreshing();
        mRecyclerView.loadMoreComplete();
    }


    /**
     * Replaces every row whose id matches, not just the first, and redraws only when the list is
     * non-empty.
     */
    public void updateDynamic(DynamicBean dynamicBean) {
        if (adapter != null && adapter.getDataList() != null) {
            if (adapter != null && adapter.getDataList() != null && adapter.getDataList().size() > 0) {
                for (int i = 0; i < adapter.getDataList().size(); i++) {
                    if (dynamicBean.getId().equals(((DynamicBean)adapter.getDataList().get(i)).getId())) {
                        adapter.getDataList().set(i, dynamicBean);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onImageClick(int childIndex, int viewParentPos) {
        // viewParentPos is a data index, so the row view is looked up at viewParentPos + 1 because
        // of the header. "2" is the image type that mapSharedElements treats as the nine-grid
        // case.
        DynamicBean dynamicBean = (DynamicBean)adapter.getDataList().get(viewParentPos);
        NineGridlayout nineGridlayout = ((NineGridlayout) (mRecyclerView.getLayoutManager().findViewByPosition(viewParentPos + 1).findViewById(R.id.iv_ngrid_layout)));
        ImagePagerActivity.startWithImages((Activity) mContext, dynamicBean.getDynamicInfo().getImage(), viewParentPos, childIndex, nineGridlayout.getImageViews(), "2");
    }

    /**
     * Does nothing on an empty list; otherwise it shows the placeholder and empties the adapter.
     */
    public void clearList() {
        if (adapter != null && adapter.getDataList() != null && adapter.getDataList().size() > 0) {
            ll_notada.setVisibility(View.VISIBLE);
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
    }

    public boolean hasData() {
        return adapter != null && adapter.getDataList() != null && adapter.getDataList().size() > 0;
    }

    /**
     * Only the first row with that id gets favor status "0", and the list is redrawn only on a
     * match.
     */
    public void cancelFavor(String dynamicId) {
        if (hasData()) {
            for (int i = 0; i < adapter.getDataList().size(); i++) {
                if (dynamicId.equals(((DynamicBean)adapter.getDataList().get(i)).getId())) {
                    ((DynamicBean)adapter.getDataList().get(i)).setFavorStatus("0");
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is cleared only when the item lies strictly inside the visible range. Example:
        // firstVisiblePos 2 and visibleCount 3 accept playingPosition 3 or 4.
        if(adapter.getDataList() != null&& playingPosition-1 < adapter.getDataList().size() && playingPosition > firstVisiblePos && playingPosition < firstVisiblePos+visibleCount){
            if(adapter.getDataList().get(playingPosition-1)!= null){
                ((DynamicBean)adapter.getDataList().get(playingPosition-1)).set_playing(false);
                adapter.notifyDataSetChanged();
            }
        }

        // The presenter is released before its reference is dropped. From here on, the adapter,
        // presenter, context and helpers are null for any later call.
        presenter.release();
        presenter = null;
        if (pullToRefreshRecyclerView != null)
            pullToRefreshRecyclerView.release();

        mRecyclerView = null;

        if (adapter != null)
            adapter = null;

        mediaControllers.clear();
        mediaControllers = null;
        mContext = null;

        tipHelper = null;
        themeModel = null;

        subjectManager = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returned DYNAMIC_BEAN replaces a row only when its id matches and the row sits at the
        // playing data index. No redraw is requested.
        if (resultCode == Activity.RESULT_OK) {
            DynamicBean dynamicBean = (DynamicBean) data.getSerializableExtra("DYNAMIC_BEAN");
            if (dynamicBean != null && adapter != null && adapter.getDataList() != null) {
                for (int i = 0; i < adapter.getDataList().size(); i++) {
                    DynamicBean dynamicBean1 = (DynamicBean) adapter.getDataList().get(i);
                    if (dynamicBean.getId().equals(dynamicBean1.getId()) && i==playingPosition-1) {

                            adapter.getDataList().remove(i);
                            adapter.getDataList().add(i,dynamicBean);

                        return;
                    }
                }
            }
        }
    }


    /**
     * Acts only when the tracked item is flagged playing. It clears the flag and resets isClick to
     * -1. If a controller with a player exists for that data index, it stores the player's current
     * position in the media bean before redrawing.
     */
    public void pauseVideo() {

        if (adapter != null && adapter.getDataList() != null && adapter.getDataList().size() > 0  ) {

            if(adapter.getDataList().get(playingPosition-1)!= null && ((DynamicBean)adapter.getDataList().get(playingPosition-1)).is_playing()){
                ((DynamicBean)adapter.getDataList().get(playingPosition-1)).set_playing(false);
                ((DynamicBean)adapter.getDataList().get(playingPosition-1)).setIsClick(-1); //点击的时候判断
                if( mediaControllers != null &&mediaControllers.get(playingPosition-1)!= null && mediaControllers.get(playingPosition-1).getMediaPlayer()!= null &&playingPosition-1 < adapter.getDataList().size()&& ((DynamicBean)adapter.getDataList().get(playingPosition-1)).getDynamicInfo().getMedia()!= null){
                    ((DynamicBean)adapter.getDataList().get(playingPosition-1)).getDynamicInfo().getMedia().setSeekToLong(mediaControllers.get(playingPosition-1).getMediaPlayer().getCurrentPosition());//保存进度
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Flags the tracked item when playingPosition lies in
     * firstVisiblePos..firstVisiblePos+visibleCount, both ends included. Example: firstVisiblePos
     * 0, visibleCount 2 and playingPosition 1 pass, flagging data index 0.
     */
    public void playVideo() {
        if (adapter != null && adapter.getDataList() != null && adapter.getDataList().size() > 0) {

            if (playingPosition >= firstVisiblePos&&playingPosition <= firstVisiblePos + visibleCount && playingPosition-1 < adapter.getDataList().size() && adapter.getDataList().get(playingPosition-1)!= null  ) {
                ((DynamicBean)adapter.getDataList().get(playingPosition-1)).set_playing(true);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Keeps the returned extras for mapSharedElements and requests a layout, then resumes the
     * activity's postponed enter transition.
     */
    public void onActivityReenter(int requestCode, Intent data) {
        reenterBundle = data.getExtras();
        mRecyclerView.requestLayout();
        android.support.v4.app.ActivityCompat.startPostponedEnterTransition((Activity) mContext);
    }

    /**
     * Acts only after onActivityReenter stored extras; the bundle is dropped at the end, so later
     * calls leave the map untouched. LIST_POSITION is a data index, found at LIST_POSITION + 1
     * because of the header, and STATE_POSITION picks the image within the row.
     */
    public void mapSharedElements(List<String> names, Map<String, View> sharedElements) {
       if(reenterBundle!= null){
           int pos = reenterBundle.getInt("STATE_POSITION", 0);
           int parentPos = reenterBundle.getInt("LIST_POSITION", 0);
           final String imageType = reenterBundle.getString("EXTRA_IMAGE_TYPE","");
           // Cleared first, so an off-screen row yields no shared element.
           sharedElements.clear();
           if(mRecyclerView.getLayoutManager().findViewByPosition(parentPos + 1)!= null){
               // EXTRA_IMAGE_TYPE picks the view registered as "img": "2" gives the pos-th
               // nine-grid child, "1" the single image and "0" the hot image. Any other value
               // leaves the map empty.
               if("2".equals(imageType)){//多张图片
                   View newSharedElement = ((NineGridlayout) (mRecyclerView.getLayoutManager().findViewByPosition(parentPos + 1).findViewById(R.id.iv_ngrid_layout))).getChildAt(pos);
                   //重新注册新的共享View
                   if (newSharedElement instanceof SimpleDraweeView) {
                       newSharedElement.setVisibility(View.VISIBLE);
                   }
                   sharedElements.put("img", newSharedElement);
               } else if ("1".equals(imageType)) {//一张图
                   View newSharedElement = mRecyclerView.getLayoutManager().findViewByPosition(parentPos + 1).findViewById(R.id.image);
                   newSharedElement.setVisibility(View.VISIBLE);
                   if (newSharedElement instanceof SimpleDraweeView) {
                       newSharedElement.setVisibility(View.VISIBLE);
                   }
                   //重新注册新的共享View
                   sharedElements.put("img", newSharedElement);
               }else if("0".equals(imageType)){//文章热点大图
                   View newSharedElement = mRecyclerView.getLayoutManager().findViewByPosition(parentPos+1).findViewById(R.id.hot_image);
                   if(newSharedElement instanceof  SimpleDraweeView){
                       newSharedElement.setVisibility(View.VISIBLE);
                   }
                   //重新注册新的共享View
                   sharedElements.put("img",newSharedElement);
               }
           }

       }
        reenterBundle = null;
    }




}
