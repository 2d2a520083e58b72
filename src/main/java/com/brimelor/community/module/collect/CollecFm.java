/*
 * Shows a paged favorites list with pull-to-refresh, load-more, inline video autoplay, deletion,
 * and opening of the detail and image-viewer screens. initData runs init, which builds the
 * multi-template adapter and the listeners, and then calls onRefresh, which asks the presenter for
 * page 1. The presenter answers through showData and onDeleteResult. The loading field allows one
 * page request at a time and is cleared in showData. playingPosition is an index into the
 * adapter's data list naming the item whose bean carries the playing flag; autoplay, the video
 * template's play callback, pauseVideo, playVideo and deletions move or clear it, and item views
 * read the flags on each notifyDataSetChanged.
 */
package com.brimelor.community.module.collect;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.SharedElementCallback;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pili.pldroid.player.widget.PLVideoView;
import com.brimelor.community.R;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.base.Fork_BaseFm;
import com.brimelor.community.bean.dynamic.DynamicBean;
import com.brimelor.community.bean.dynamic.DynamicBeanList;
import com.brimelor.community.dialog.imagereview.ui.ImagePagerActivity;
import com.brimelor.community.event.EventMessage;
import com.brimelor.community.module.homepage.adapter.DynamicCardAdapter;
import com.brimelor.community.module.homepage.adapter.DynamicListAdapter;
import com.brimelor.community.module.homepage.adapter.DynamicAdapter;
import com.brimelor.community.module.homepage.adapter.HomeVideoAdapter;
import com.brimelor.community.module.video.MediaItemController;
import com.brimelor.community.recycleview.BaseRecyclerAdapter2;
import com.brimelor.community.recycleview.swipetoloadlayout.OnRefreshListener;
import com.brimelor.community.recycleview.view.LoadRecyclerView;
import com.brimelor.community.recycleview.view.PullToRefreshRecyclerView;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.ConfigUtils;
import com.brimelor.community.utils.ForkPreferences;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.NetworkUtils;
import com.brimelor.community.utils.StatusBarUtils;
import com.brimelor.community.utils.ToastUtils;
import com.brimelor.community.utils.nineimage.NineGridlayout;
import com.brimelor.community.view.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own listener for refresh, load-more, nine-grid image taps and item clicks, and
 * passes itself into each item template so item views report back here.
 */
public class CollecFm extends Fork_BaseFm implements CollectContract.CollectView, OnRefreshListener,
        LoadRecyclerView.OnLoadMoreListener, NineGridlayout.NineGridListener, View.OnClickListener {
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
    /**
     * Multi-template adapter built in createAdapter; it is set to null in onDestroy, so anything
     * that reads it must run before that.
     */
    public BaseRecyclerAdapter2 adapter;
    private CollectContract.Presenter presenter;
    /**
     * True from the start of a page request until showData receives its answer; while it is set,
     * onRefresh only stops the indicators and onLoadMore returns early.
     */
    private boolean loading = false;
    /**
     * Last page that arrived with data; its next cursor becomes the page argument for the next
     * load-more, and failed loads leave it unchanged.
     */
    private DynamicBeanList dynamicList;
    /**
     * Players keyed by adapter position, shared by reference with the video template; read here to
     * save a video's playback position before its item stops playing.
     */
    Map<Integer, MediaItemController> mediaControllers;
    /**
     * Updated on every scroll callback; before the first scroll the window starts at position 0
     * and spans two items.
     */
    int firstVisiblePos = 0, visibleCount = 2;
    /**
     * Adapter index of the item treated as the current video; it is 0 at start, after a page-1
     * reload, and after the playing item is deleted.
     */
    private int playingPosition = 0;
    private LoadingDialog loadingDialog;
    /**
     * Extras from the image viewer on re-entry, consumed once by the exit shared-element callback.
     */
    private Bundle reenterExtras;
    /**
     * Receives the presenter as Object and casts it, so anything other than a
     * CollectContract.Presenter throws ClassCastException.
     */
    @Override
    public void attachPresenter(Object presenter) {
        setPresenter((CollectContract.Presenter) presenter);
    }

    @Override
    public String getTitle() {
        return "我的收藏";
    }

    @Override
    public int getLayoutId() {
        return R.layout.collec_layout;
    }

    /**
     * Order matters: init must bind the adapter and listeners before onRefresh requests page 1,
     * and onRefresh does nothing until a presenter has been attached.
     */
    @Override
    public void initData() {
        super.initData();
        init();
        onRefresh();
    }

    @Override
    public void init() {
        // The instance is not kept here; presenter is set only through attachPresenter or
        // setPresenter.
        new CollectPresenter(this, mContext);
        mediaControllers = new HashMap<>();
        loadingDialog = LoadingDialog.create(mContext);

        mRecyclerView.setOnLoadingMore(this);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(manager);
        // Load-more starts enabled and is switched off in showData when the server reports no next
        // cursor.
        mRecyclerView.setLoadMore(true);

        adapter = createAdapter();
        mRecyclerView.setAdapter(adapter);
        pullToRefreshRecyclerView.setOnRefreshingListener(this);

        // The empty state stays visible until showData finds items.
        ll_notada.setVisibility(View.VISIBLE);
        iv_nodata.setImageResource(R.mipmap.fk_iv_none_record);
        tv_nodata.setText("看到不错的内容记得点收藏");
        getActivity().setExitSharedElementCallback(new SharedElementCallback() {
            // On return from the image viewer, points the shared element named img back at the
            // thumbnail the viewer ended on, so the return transition lands on the right view.
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                //重新绑定共享元素与控件的关系
                if (reenterExtras != null) {
                    // Missing keys fall back to position 0 and an empty type, and an empty type
                    // matches none of the branches below.
                    int STATE_POSITION = reenterExtras.getInt("STATE_POSITION", 0);//图片在九宫格中的位置
                    int LIST_POSITION = reenterExtras.getInt("LIST_POSITION", 0);//item在列表中的位置
                    String EXTRA_IMAGE_TYPE = reenterExtras.getString("EXTRA_IMAGE_TYPE", "");//图片类型
                    //先清空避免多次调用
                    sharedElements.clear();
                    // If the row at LIST_POSITION is not laid out, the map stays empty and no
                    // shared element is mapped.
                    if(mRecyclerView.getLayoutManager().findViewByPosition(LIST_POSITION)!=null) {//加判断避免空指针
                        // Type "2" is the nine-grid, as sent by onImageClick; the child at
                        // STATE_POSITION is the tapped cell, e.g. index 4 is the fifth cell.
                        if ("2".equals(EXTRA_IMAGE_TYPE)) {
                            NineGridlayout gridlayout = (NineGridlayout) mRecyclerView.getLayoutManager().findViewByPosition(LIST_POSITION).findViewById(R.id.iv_ngrid_layout);
                            View views = gridlayout.getChildAt(STATE_POSITION);
                            if(views instanceof SimpleDraweeView){
                                views.setVisibility(View.VISIBLE);
                            }
                            sharedElements.put("img", views);

                        } else if ("1".equals(EXTRA_IMAGE_TYPE)) {
                            // Type "1" maps the row's single image view.
                            View gridlayout = mRecyclerView.getLayoutManager().findViewByPosition(LIST_POSITION).findViewById(R.id.image);
                            gridlayout.setVisibility(View.VISIBLE);
                            if(gridlayout instanceof SimpleDraweeView){
                                gridlayout.setVisibility(View.VISIBLE);
                            }
                            sharedElements.put("img", gridlayout);
                        } else if ("0".equals(EXTRA_IMAGE_TYPE)) {
                            // Type "0" maps the row's hot_image view.
                            View gridlayout = mRecyclerView.getLayoutManager().findViewByPosition(LIST_POSITION).findViewById(R.id.hot_image);
                            if(gridlayout instanceof SimpleDraweeView){
                                gridlayout.setVisibility(View.VISIBLE);
                            }
                            sharedElements.put("img", gridlayout);
                        }
                    }
                    // Cleared so that later mapping calls without fresh extras leave the default
                    // mapping alone.
                    reenterExtras = null;
                }
            }
        });

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Autoplay is decided only once scrolling stops, using the window recorded by
                // onScrolled.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayVisibleVideo(recyclerView, firstVisiblePos, visibleCount);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Posts EVENT_HOMEPAGEICON on every scroll callback: true once an item past index
                // 4 is fully visible, e.g. a last complete position of 5 gives true and 4 gives
                // false.
                if (linearLayoutManager.findLastCompletelyVisibleItemPosition() > 4) {
                    EventBus.getDefault().post(new EventMessage("EVENT_HOMEPAGEICON", true));
                } else {
                    EventBus.getDefault().post(new EventMessage("EVENT_HOMEPAGEICON", false));
                }
                firstVisiblePos = linearLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Counts partly visible rows too, e.g. first 3 and last 5 give 3.
                visibleCount = lastVisibleItem - firstVisiblePos + 1;

                Log.e("videoTest", "firstVisible  =  " + firstVisiblePos + "   lastVisibleItem  =  " + lastVisibleItem + "   visibleCount  =  " + visibleCount);

            }
        });

    }

    /**
     * Walks the visible children from top to bottom; child i maps to adapter position i +
     * firstVisible. The first child with a videoView whose visible rect has a bottom greater than
     * 100 px and a height greater than 200 px decides the outcome and ends the method; e.g. top 0
     * and bottom 250 qualify. If no child qualifies, the current video is paused.
     */
    private void autoPlayVisibleVideo(RecyclerView recyclerView, int firstVisible, int visibleCount) {
        Log.e("videoTest", "firstVisiblePos  =  " + firstVisible + "visibleCount  =  " + visibleCount);
        int childCount = 0;
        for (int i = 0; i < visibleCount; i++) {
            // Holds the last index tried; when the loop finishes without returning it equals
            // visibleCount - 1, which triggers the pause below. With visibleCount 0 the loop never
            // runs and nothing is paused.
            childCount = i;
            if (recyclerView != null && recyclerView.getChildAt(i) != null) {
                if (recyclerView.getChildAt(i).findViewById(R.id.videoView) != null) {
                    final PLVideoView videoView = (PLVideoView) recyclerView.getChildAt(i).findViewById(R.id.videoView);
                    Rect rect = new Rect();
                    videoView.getLocalVisibleRect(rect);
                    if (rect.bottom > 100 && (rect.bottom - rect.top) > 200) {
                        // A different video has come into view. It takes over only when the
                        // autoplay mode is not "0" and the device is on Wi-Fi or the mode is "2";
                        // the old item's flags are cleared and its position saved first.
                        if (playingPosition != (i + firstVisible)) {//不同item
                            // 播放设置不为"0"，且处于wifi或播放设置为"2"时自动播放
                            if (!"0".equals(AccountManager.getInstance().getAutoPlayMode())
                                    && (NetworkUtils.isWifi() || (!NetworkUtils.isWifi() && "2".equals(AccountManager.getInstance().getAutoPlayMode())))) {
                                ((DynamicBean) (adapter.getDataList().get(i + firstVisible))).set_playing(true);
                                ((DynamicBean) (adapter.getDataList().get(playingPosition))).set_playing(false);
                                ((DynamicBean) (adapter.getDataList().get(playingPosition))).setIsClick(-1);
                                // Saves where the outgoing player stopped, so its item can resume
                                // from that point.
                                if (mediaControllers != null && mediaControllers.get(playingPosition) != null && mediaControllers.get(playingPosition).getMediaPlayer() != null) {
                                    ((DynamicBean) (adapter.getDataList().get(playingPosition))).getDynamicInfo().getMedia().setSeekToLong(mediaControllers.get(playingPosition).getMediaPlayer().getCurrentPosition());
                                }
                                // Set only after the old item is updated, since the lines above
                                // reach the old item through playingPosition.
                                playingPosition = i + firstVisible;
                                adapter.notifyDataSetChanged();
                            } else {
                                // Autoplay is not allowed here, so the old video is paused only
                                // when its position is at or above the top of the visible window.
                                if(playingPosition <= firstVisible){
                                    pauseVideo();
                                }
                            }
                        } else if (playingPosition == (i + firstVisible)) {
                            // Same video as before: restart it only if its flag was cleared, and
                            // only under the same autoplay rule.
                            if (!((DynamicBean) (adapter.getDataList().get(playingPosition))).is_playing()) {//当前播放的视频是否在播放
                                if(!"0".equals(AccountManager.getInstance().getAutoPlayMode()) && (NetworkUtils.isWifi() || (!NetworkUtils.isWifi() && "2".equals(AccountManager.getInstance().getAutoPlayMode())))) {
                                    playVideo();
                                }
                            }
                        }
                        // Returns after the first qualifying video even when nothing changed, so
                        // at most one video is considered per idle scroll.
                        return;
                    }
                }
            }
        }
        if (childCount == visibleCount - 1) {
            pauseVideo();
        }
        Log.e("videoTest", "======================releaseAllVideos=====================");

    }

    /**
     * Handles one page answer. Null data means a failed load: the offline error state is shown
     * when the list is empty and the app is offline, and msg is toasted only when items are shown.
     * Non-null data resets the list on page 1 or appends otherwise, then updates the empty state
     * and load-more.
     */
    @Override
    public void showData(DynamicBeanList data, String msg) {
        hideLoading();
        stopRefreshing();
        if (data != null) {
            dynamicList = data;
        }
        // Reset on success and failure alike, so a failed request does not block the next refresh
        // or load-more.
        loading = false;
        if (data == null) {
            // A failed load keeps the pages that were loaded before.
            adapter.notifyDataSetChanged();
            if (adapter.getDataList() == null || adapter.getDataList().size() == 0) {
                // Outside offline mode the empty view keeps whatever state it already had.
                if (AccountManager.getInstance().isOfflineMode()) {
                    ll_notada.setVisibility(View.VISIBLE);
                    iv_nodata.setImageResource(R.mipmap.fk_iv_error);
                    tv_nodata.setText("网络跟着你的bug私奔了");
                }
            }
            // The message is toasted only when there is content behind it.
            if (adapter.getDataList() != null && adapter.getDataList().size() > 0 && !TextUtils.isEmpty(msg)) {
                ToastUtils.showToast(msg);
            }
        } else {
            // Page 1 with a non-null list replaces the contents and resets playingPosition to 0;
            // any other page appends after the current items.
            if (data.getPageNo() == 1 && data.getData() != null) {
                adapter.clear();
                playingPosition = 0;
            }
            adapter.addAll(data.getData());

            if (adapter.getDataList() == null || adapter.getDataList().size() <= 0) {
                ll_notada.setVisibility(View.VISIBLE);
                iv_nodata.setImageResource(R.mipmap.fk_iv_none_record);
                tv_nodata.setText("看到不错的内容记得点收藏");
            } else {
                ll_notada.setVisibility(View.GONE);
            }


            // A next cursor of 0 means the last page: load-more is disabled, and the no-more
            // footer appears only when more than five items are listed, e.g. 6 items show it and 5
            // do not.
            if (data.getNextCursor() == 0) {
                mRecyclerView.setLoadMore(false);//服务器显示没有数据了，最后一页
                if (adapter.getDataList() != null && adapter.getDataList().size() > 5) {
                    mRecyclerView.showNoMoreData();
                }

            }
            if (data.getPageNo() == 1 && adapter.getDataList() != null && adapter.getDataList().size() > 0) {
                for (int i = 0; i < adapter.getDataList().size(); i++) {
                    // On page 1 the first type-"5" item becomes the playing item, and the method
                    // returns there after refreshing the view.
                    if ("5".equals(((DynamicBean) adapter.getDataList().get(i)).getType())) {
                        ((DynamicBean) (adapter.getDataList().get(i))).set_playing(true);
                        playingPosition = i;
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }


            // Reached when page 1 has no type "5" item, and on every later page, which leaves
            // playingPosition unchanged.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * On success, removes the row and keeps playingPosition on the same item: deleting row 2 while
     * row 5 plays makes it 4, deleting the playing row resets it to 0, and deleting a later row
     * changes nothing. The removed id is then posted as EVENT_UPDATEDYNAMIC.
     */
    @Override
    public void onDeleteResult(boolean isSuccess, int position) {
        if (isSuccess) {
            // Read before removal, because afterwards the index no longer points at this item.
            String id = ((DynamicBean) adapter.getDataList().get(position)).getId();
            adapter.removeItemAt(position);
            if (position < playingPosition) {
                playingPosition--;
            } else if (position == playingPosition) {
                playingPosition = 0;
            }
            if (adapter.getDataList().size() == 0) {
                // Hides the no-more footer once the last item is gone.
                mRecyclerView.hideNoMoreView();
                ll_notada.setVisibility(View.VISIBLE);
            } else {
                ll_notada.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();

            EventBus.getDefault().post(new EventMessage("EVENT_UPDATEDYNAMIC", id));
        } else {
            ToastUtils.showToast("删除失败");
        }
    }


    /**
     * Assigns the field before registerViewHolders, which adds templates only when adapter is
     * non-null.
     */
    private BaseRecyclerAdapter2 createAdapter() {
        adapter = new BaseRecyclerAdapter2(mContext);
        registerViewHolders();
        return adapter;
    }

    private void registerViewHolders() {
        if (adapter != null) {
            // Each template is keyed by a type code from ConfigUtils and receives this fragment as
            // its click listener; pageSource comes from the base fragment.
            adapter.addTemplate(ConfigUtils.getTypeCode("DYNAMIC_ARTICLE"), new DynamicListAdapter(mContext, this, true, true, true, pageSource));

            adapter.addTemplate(ConfigUtils.getTypeCode("DYNAMIC_IMAGE"), new DynamicAdapter(mContext, this, this, true, true, true, pageSource));
            adapter.addTemplate(ConfigUtils.getTypeCode("WENZHANG"), new DynamicCardAdapter(getActivity(), this, true, true, true, pageSource));

            HomeVideoAdapter videoItem = new HomeVideoAdapter(getActivity(), this, true, false, true, pageSource);
            // Shares the same map instance, so players created by the video template can be read
            // here.
            videoItem.setMediaControllers(mediaControllers);
            videoItem.setPlayCallback(new HomeVideoAdapter.PlayCallback() {
                // A user-started play: clears the old item's flag, flags the new one, saves the
                // old player's position, redraws, and only then moves playingPosition, since the
                // save step still needs the old index.
                @Override
                public void onPlayRequested(int position) {
                    ((DynamicBean) (adapter.getDataList().get(playingPosition))).set_playing(false);
                    ((DynamicBean) (adapter.getDataList().get(position))).set_playing(true);
                    if (mediaControllers != null && mediaControllers.get(playingPosition) != null && mediaControllers.get(playingPosition).getMediaPlayer() != null) {
                        ((DynamicBean) (adapter.getDataList().get(playingPosition))).getDynamicInfo().getMedia().setSeekToLong(mediaControllers.get(playingPosition).getMediaPlayer().getCurrentPosition());
                    }
                    adapter.notifyDataSetChanged();
                    playingPosition = position;
                }
            });
            adapter.addTemplate(ConfigUtils.getTypeCode("DYNAMIC_VIDEO"), videoItem);
        }
    }

    /**
     * Starts a page-1 load when none is running. The current video is paused first, so its
     * position is saved before page 1 replaces the list. Load-more is re-enabled because an
     * earlier last page may have turned it off.
     */
    @Override
    public void onRefresh() {
        if (presenter != null) {
            if (!loading) {
                loading = true;
                showLoading();
                pauseVideo();
                presenter.loadPage(1);
                mRecyclerView.setLoadMore(true);
            } else {
                // A load is already running, so only the pull indicator is stopped; the running
                // request still finishes through showData.
                stopRefreshing();
            }
        }
    }

    /**
     * Requests the page named by the last page's next cursor, or 0 if no page has loaded yet;
     * presenter is not null-checked here, so it must already be attached.
     */
    @Override
    public void onLoadMore() {
        if (loading || adapter == null) {
            stopRefreshing();
            return;
        }
        loading = true;
        presenter.loadPage(dynamicList != null ? dynamicList.getNextCursor() : 0);
    }

    public void setPresenter(CollectContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Stops both the pull-to-refresh and the load-more indicators.
     */
    public void stopRefreshing() {
        pullToRefreshRecyclerView.stopRefreshing();
        mRecyclerView.loadMoreComplete();
    }

    /**
     * Adjusts the title bar for the status bar on each resume, then flags the current video as
     * playing if it lies in the visible window.
     */
    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtils.adjustTitleBar(mContext, rl_top, rl_top.getResources().getDimensionPixelSize(R.dimen.home_title_height), true);
        playVideo();
    }

    /**
     * Pausing saves the playback position before the fragment leaves the screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseVideo();
    }

    /**
     * Time of the last accepted click, in milliseconds from System.currentTimeMillis.
     */
    private long lastClickTime = 0;//上一次点击时间

    /**
     * Drops clicks within 1000 ms of the last accepted one, e.g. a click at 2200 after one at 1500
     * is ignored. Item views carry their list index and an action tag: "delete" asks the presenter
     * to delete, and anything else opens the detail screen.
     */
    @Override
    public void onClick(View view) {
        // 快速双击屏蔽
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.iv_top_left:
                getActivity().finish();
                IntentUtils.slideInFromLeft(getActivity());
                break;
            case R.id.tv_top_title:
                scrollToTop();
                break;
            default:
                // Every other clicked view must carry an Integer under listview_tp_first_index,
                // because a missing tag makes this unboxing throw.
                int firstIndex = (int) view.getTag(R.id.listview_tp_first_index);
                String typeTag = (String) view.getTag(R.id.homepage_delete);
                DynamicBean dynamicBean = (DynamicBean) adapter.getItem(firstIndex);
                if (dynamicBean != null) {
                    if ("delete".equals(typeTag)) {
                        presenter.onDeleteItem(dynamicBean.getId(), firstIndex);
                    } else {
                        openDetail(dynamicBean, firstIndex);
                        // Records the item id, as a string key, with the value true once its
                        // detail is opened.
                        ForkPreferences.getInstance().put("" + dynamicBean.getId(), true);
                    }
                }
                break;
        }
    }

    /**
     * Starts Fn_NomalActivity with sub type 17, the item id, no jump to comments and position -2,
     * then applies the slide-in-from-right animation.
     */
    public void openDetail(DynamicBean dynamicBean, int position) {
        Intent intentDetail = new Intent(mContext, Fn_NomalActivity.class);
        IntentUtils.putSubType(intentDetail, 17);
        IntentUtils.putDynamicId(intentDetail, dynamicBean.getId());//动态id
        IntentUtils.putToCommentPosition(intentDetail, false);
        intentDetail.putExtra("position", -2);
        startActivity(intentDetail);
        IntentUtils.slideInFromRight(getActivity());

    }

    /**
     * Opens the image viewer for the tapped cell with the row's images, the row index, the cell
     * index, the grid's image views and type "2". The row must be laid out, or findViewByPosition
     * returns null.
     */
    @Override
    public void onImageClick(int position, int listPosition) {
        DynamicBean dynamicBean = (DynamicBean) adapter.getDataList().get(listPosition);
        NineGridlayout gridlayout = (NineGridlayout) mRecyclerView.getLayoutManager().findViewByPosition(listPosition).findViewById(R.id.iv_ngrid_layout);
        ImagePagerActivity.startWithImages(getActivity(), dynamicBean.getDynamicInfo().getImage(), listPosition, position, gridlayout.getImageViews(), "2");
    }

    /**
     * Jumps to the first row without animation.
     */
    public void scrollToTop() {
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * The presenter is dropped first, so onRefresh starts no more loads. pauseVideo runs before
     * adapter is set to null because it reads the adapter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter = null;
        if (pullToRefreshRecyclerView != null) {
            pullToRefreshRecyclerView.release();
        }
        pauseVideo();
        adapter = null;
        mediaControllers.clear();
        mediaControllers = null;
    }

    /**
     * On RESULT_OK (-1), swaps in the bean returned under DYNAMIC_BEAN, but only when its id
     * matches the item at playingPosition; the list is changed without notifying the adapter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1) {
            DynamicBean dynamicBean = (DynamicBean) data.getSerializableExtra("DYNAMIC_BEAN");
            if (dynamicBean != null && adapter != null && adapter.getDataList() != null) {
                for (int i = 0; i < adapter.getDataList().size(); i++) {
                    DynamicBean bean = (DynamicBean) adapter.getDataList().get(i);
                    if (dynamicBean.getId().equals(bean.getId()) && i == playingPosition) {
                        adapter.getDataList().remove(i);
                        adapter.getDataList().add(i, dynamicBean);
                        return;
                    }
                }
            }
        }
    }
    /**
     * Acts only when the item at playingPosition is flagged as playing: it clears the flag and the
     * click state, saves the player's position into the item's media, and redraws. playingPosition
     * must be a valid index whenever the list is non-empty, or get throws.
     */
    public void pauseVideo() {
        if (adapter.getDataList() != null && adapter.getDataList().size() > 0 && adapter.getDataList().get(playingPosition) != null && ((DynamicBean) (adapter.getDataList().get(playingPosition))).is_playing()) {
            ((DynamicBean) (adapter.getDataList().get(playingPosition))).set_playing(false);
            ((DynamicBean) (adapter.getDataList().get(playingPosition))).setIsClick(-1);
            if (mediaControllers != null && mediaControllers.get(playingPosition) != null && mediaControllers.get(playingPosition).getMediaPlayer() != null && ((DynamicBean) (adapter.getDataList().get(playingPosition))).getDynamicInfo().getMedia() != null) {
                ((DynamicBean) (adapter.getDataList().get(playingPosition))).getDynamicInfo().getMedia().setSeekToLong(mediaControllers.get(playingPosition).getMediaPlayer().getCurrentPosition());
            }
            adapter.notifyDataSetChanged();
        }
    }
    public void playVideo() {
        // Restarts the current video only if it lies in the recorded window, inclusive at both
        // ends, e.g. first 3 and count 2 accept positions 3 to 5.
        if (adapter.getDataList() != null && adapter.getDataList().size() > 0 && playingPosition >= firstVisiblePos && playingPosition <= firstVisiblePos + visibleCount) {
            if (adapter.getDataList().get(playingPosition) != null) {
                ((DynamicBean) (adapter.getDataList().get(playingPosition))).set_playing(true);
                adapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Stores the viewer's extras for the exit shared-element callback, then forces a layout so the
     * target row exists when elements are mapped, and finally resumes the postponed enter
     * transition.
     */
    public void onActivityReenter(int resultCode, Intent data) {
        //获取需要共享元素的位置
        reenterExtras = data.getExtras();
        //重新布局加载共享元素
        mRecyclerView.requestLayout();
        android.support.v4.app.ActivityCompat.startPostponedEnterTransition(getActivity());
    }

}
