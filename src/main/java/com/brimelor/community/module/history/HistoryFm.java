/*
 * Shows a paged, pull-to-refresh list of previously read posts and controls which video item in it
 * is flagged to play. initData builds the presenter, which registers itself through setPresenter,
 * then sets up one item template per post type and requests page 1. Results come back through
 * onDataLoaded and onDeleteResult. The field playingIndex is shared state: scrolling, the play
 * callback, deletions, reloads and lifecycle pauses all read or move it. It indexes both the
 * adapter's data list and the mediaControllers map. The loading flag keeps a refresh and a
 * load-more from running at the same time.
 */
package com.brimelor.community.module.history;

import android.app.Activity;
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
import com.brimelor.community.module.homepage.adapter.DynamicListAdapter;
import com.brimelor.community.module.homepage.adapter.DynamicAdapter;
import com.brimelor.community.module.homepage.adapter.DynamicCardAdapter;
import com.brimelor.community.module.homepage.adapter.HomeVideoAdapter;
import com.brimelor.community.module.video.MediaItemController;
import com.brimelor.community.event.EventMessage;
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

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryFm extends Fork_BaseFm implements View.OnClickListener, HistoryContract.HistoryView, OnRefreshListener, LoadRecyclerView.OnLoadMoreListener, NineGridlayout.NineGridListener {

    private HistoryContract.HistoryPresenter presenter;
    /**
     * Last page that arrived. Its next cursor is the page that load-more asks for, and a failed
     * load does not overwrite it.
     */
    private DynamicBeanList beanList;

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
     * Multi-type adapter. registerItemHolders gives it one item template per post type code.
     */
    public BaseRecyclerAdapter2 adapter;

    /**
     * True from the moment onRefresh or onLoadMore sends a request until onDataLoaded handles the
     * reply. While it is set, further refresh or load-more calls only stop the indicators.
     */
    private boolean loading = false;
    /**
     * Tells onDataLoaded whether the request was a load-more, so a failed load-more keeps the
     * current list instead of clearing it.
     */
    private boolean loadingMore = false;
    /**
     * Keyed by list position and handed to the video item template. It is read here to record the
     * playback position of the item that stops playing.
     */
    Map<Integer, MediaItemController> mediaControllers;
    /**
     * Updated on every scroll. Before any scroll, the window defaults to positions 0 to 2 for
     * playCurrentVideo.
     */
    int firstVisible = 0;
    int visibleCount = 2;

    @Override
    public void setPresenter(HistoryContract.HistoryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public String getTitle() {
        return "我的阅读";
    }

    @Override
    public int getLayoutId() {
        return R.layout.collec_layout;
    }

    @Override
    public void initData() {
        super.initData();
        // init must run first, because it creates the presenter and onRefresh does nothing while
        // presenter is null.
        init();
        onRefresh();
    }

    @Override
    public void init() {
        // The presenter's constructor calls setPresenter on this view, so the presenter field is
        // set once this line returns.
        new HistoryPresenterImpl(this, mContext);
        // Created before createAdapter so the video template receives this same map instance.
        mediaControllers = new HashMap<Integer, MediaItemController>();
        pullToRefreshRecyclerView.setOnRefreshingListener(this);
        mRecyclerView.setOnLoadingMore(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setLoadMore(true);
        adapter = createAdapter();
        mRecyclerView.setAdapter(adapter);
        pullToRefreshRecyclerView.setOnRefreshingListener(this);
        // The no-record empty state stays visible until a non-empty page hides it.
        ll_notada.setVisibility(View.VISIBLE);
        iv_nodata.setImageResource(R.mipmap.fk_iv_none_record);
        tv_nodata.setText("更多精彩内容等你来阅读");

        // On return from the image pager, maps the shared element name "img" to the view of the
        // clicked image, so the return transition animates back to it.
        getActivity().setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {

                // Locate the ViewHolder for the clicked position.
                if (reenterExtras != null) {
                    // state_position is the image index inside the grid and list_position is the
                    // row. Both default to 0 when absent.
                    int state_position = reenterExtras.getInt("STATE_POSITION", 0);
                    int list_position = reenterExtras.getInt("LIST_POSITION", 0);
                    String EXTRA_IMAGE_TYPE = reenterExtras.getString("EXTRA_IMAGE_TYPE", "");
                    // Cleared first so that only the chosen view is shared. If the row is no
                    // longer laid out, nothing is mapped.
                    sharedElements.clear();
                    if (mRecyclerView.getLayoutManager().findViewByPosition(list_position) != null) {
                        // EXTRA_IMAGE_TYPE selects the view inside the row: "2" is the grid child
                        // at state_position, "1" is the view with id image, and "0" is the view
                        // with id hot_image. onImageClick in this class sends "2".
                        if ("2".equals(EXTRA_IMAGE_TYPE)) {
                            NineGridlayout nineGridlayout = (NineGridlayout) mRecyclerView.getLayoutManager().findViewByPosition(list_position).findViewById(R.id.iv_ngrid_layout);
                            View sharedItem = nineGridlayout.getChildAt(state_position);
                            if (sharedItem instanceof SimpleDraweeView) {
                                sharedItem.setVisibility(View.VISIBLE);
                            }
                            sharedElements.put("img", sharedItem);


                        } else if ("1".equals(EXTRA_IMAGE_TYPE)) {
                            View image = mRecyclerView.getLayoutManager().findViewByPosition(list_position).findViewById(R.id.image);
                            image.setVisibility(View.VISIBLE);

                            if (image instanceof SimpleDraweeView) {
                                image.setVisibility(View.VISIBLE);
                            }
                            sharedElements.put("img", image);

                        } else if ("0".equals(EXTRA_IMAGE_TYPE)) {
                            View image = mRecyclerView.getLayoutManager().findViewByPosition(list_position).findViewById(R.id.hot_image);
                            if (image instanceof SimpleDraweeView) {
                                image.setVisibility(View.VISIBLE);
                            }
                            sharedElements.put("img", image);
                        }

                    }
                    // Consumed once. Later exit transitions without fresh extras leave the default
                    // mapping untouched.
                    reenterExtras = null;
                }
            }
        });

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //当屏幕停止滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updatePlayingVideo(recyclerView, firstVisible, visibleCount);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();

                // Posts on every scroll callback: true once the last fully visible index is above
                // 4 (for example 5), otherwise false.
                if (lastVisibleItem > 4) {
                    EventBus.getDefault().post(new EventMessage("EVENT_HOMEPAGEICON", true));
                } else {
                    EventBus.getDefault().post(new EventMessage("EVENT_HOMEPAGEICON", false));

                }


                firstVisible = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem2 = layoutManager.findLastVisibleItemPosition();
                // Counts partly visible rows as well. For example, first 3 and last 6 give
                // visibleCount 4.
                visibleCount = lastVisibleItem2 - firstVisible + 1;
                Log.e("videoTest", "firstVisible  =  " + firstVisible + "   lastVisibleItem  =  " + lastVisibleItem2 + "   visibleCount  =  " + visibleCount);

            }
        });

    }

    /**
     * Data-list position of the item currently flagged as playing. It starts at 0, so the first
     * item counts as current until a video is chosen.
     */
    private int playingIndex = 0;

    /**
     * 更新正在播放的视频
     */
    private void updatePlayingVideo(RecyclerView view, int firstVisiblePos, int visibleCount) {
        Log.e("videoTest", "firstVisiblePos  =  " + firstVisiblePos + "visibleCount  =  " + visibleCount);
        int lastIndex = 0;
        for (int i = 0; i < visibleCount; i++) {

            if (view != null && view.getChildAt(i) != null && view.getChildAt(i).findViewById(R.id.videoView) != null) {
                final PLVideoView videoPlayer = (PLVideoView) view.getChildAt(i).findViewById(R.id.videoView);
                Rect rect = new Rect();
                videoPlayer.getLocalVisibleRect(rect);
                // getLocalVisibleRect gives the visible part in the view's own coordinates. For
                // example, top 0 and bottom 300 passes (300 > 100 and 300 > 200), while bottom 150
                // fails both tests.
                if (rect.bottom > 100 && rect.bottom - rect.top > 200) {

                    if (playingIndex != i + firstVisiblePos) {
                        // Autoplay is allowed when the account's auto-play mode is not "0" and
                        // either Wi-Fi is connected or the mode is "2".
                        if (!"0".equals(AccountManager.getInstance().getAutoPlayMode()) && (NetworkUtils.isWifi() || (!NetworkUtils.isWifi() && "2".equals(AccountManager.getInstance().getAutoPlayMode())))) {
                            //正在播放视频
                            ((DynamicBean) adapter.getDataList().get(i + firstVisiblePos)).set_playing(true);
                            ((DynamicBean) adapter.getDataList().get(playingIndex)).set_playing(false);
                            ((DynamicBean) adapter.getDataList().get(playingIndex)).setIsClick(-1);
                            // Saves the old item's playback position into its media data before
                            // its row is rebound.
                            if (mediaControllers != null && mediaControllers.get(playingIndex) != null && mediaControllers.get(playingIndex).getMediaPlayer() != null) {
                                ((DynamicBean) adapter.getDataList().get(playingIndex)).getDynamicInfo().getMedia().setSeekToLong(mediaControllers.get(playingIndex).getMediaPlayer().getCurrentPosition());

                            }
                            // playingIndex moves only after the old position has been saved,
                            // because the save reads the old index. notifyDataSetChanged then
                            // rebinds the rows with the new flags.
                            playingIndex = i + firstVisiblePos;
                            adapter.notifyDataSetChanged();
                        } else {
                        /*不满足自动播放条件*/
                            if (playingIndex <= firstVisiblePos) {
                                pauseCurrentVideo();
                            }

                        }
                    } else if (playingIndex == i + firstVisiblePos) {
                        if (!((DynamicBean) adapter.getDataList().get(playingIndex)).is_playing() && !"0".equals(AccountManager.getInstance().getAutoPlayMode()) && (NetworkUtils.isWifi() || (!NetworkUtils.isWifi() && "2".equals(AccountManager.getInstance().getAutoPlayMode())))) {
                            playCurrentVideo();
                        }


                    }
                    // Returning here means only the topmost qualifying video is ever considered.
                    return;
                }
            }
            // Records each index that did not return early.
            lastIndex = i;

        }
        // Reaching this point with lastIndex equal to visibleCount - 1 means no visible row
        // qualified. For example, visibleCount 1 and lastIndex 0 pause the video. If visibleCount
        // is 0 or less, the loop never runs and nothing is paused.
        if (lastIndex == visibleCount - 1) {
            pauseCurrentVideo();
        }
        Log.e("videoTest", "======================releaseAllVideos=====================");

    }

    @Override
    public void onDataLoaded(DynamicBeanList newsBean, String cause) {
        hideLoading();
        // Stops both the pull-to-refresh and the load-more indicators, whichever one started the
        // request.
        stopLoading();
        if (newsBean != null) {
            beanList = newsBean;
        }

        loading = false;
        // A null result means failure. A failed refresh clears the list and shows the error empty
        // state; a failed load-more keeps the list and shows the cause as a toast.
        if (newsBean == null) {
            if (!loadingMore) {
                adapter.clear();
                adapter.notifyDataSetChanged();
            }
            // The error empty state appears only when nothing is left to show. The toast appears
            // only when rows remain and a non-empty cause was given.
            if (adapter.getDataList() == null || adapter.getDataList().size() == 0) {
                ll_notada.setVisibility(View.VISIBLE);
                iv_nodata.setImageResource(R.mipmap.fk_iv_error);
                tv_nodata.setText("网络跟着你的bug私奔了");
            }
            if (adapter.getDataList() != null && adapter.getDataList().size() > 0 && !TextUtils.isEmpty(cause)) {
                ToastUtils.showToast(cause);
            }
        } else {
            // Page 1 replaces the list and later pages append to it.
            if (newsBean.getPageNo() == 1) {
                adapter.clear();
            }
            adapter.addAll(newsBean.getData());
            if (adapter.getDataList() == null || adapter.getDataList().size() <= 0) {
                ll_notada.setVisibility(View.VISIBLE);
                iv_nodata.setImageResource(R.mipmap.fk_iv_none_record);
                tv_nodata.setText("更多精彩内容等你来阅读");
            } else {
                ll_notada.setVisibility(View.GONE);

            }
            // A next cursor of 0 ends paging. The "no more" footer is shown only for more than 5
            // rows, so for example 3 rows end without a footer.
            if (newsBean.getNextCursor() == 0) {
                mRecyclerView.setLoadMore(false);
                if (adapter.getDataList() != null && adapter.getDataList().size() > 5) {
                    mRecyclerView.showNoMoreData();
                }
            }
            // On a first page, the first item of type "5" becomes the playing item. The return
            // skips the final notify because it has already been done. If no such item exists,
            // playingIndex keeps its value.
            if (newsBean.getPageNo() == 1 && adapter.getDataList() != null && adapter.getDataList().size() > 0) {
                for (int i = 0; i < adapter.getDataList().size(); i++) {
                    if ("5".equals(((DynamicBean) adapter.getDataList().get(i)).getType())) {
                        ((DynamicBean) adapter.getDataList().get(i)).set_playing(true);
                        playingIndex = i;
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }

            }
            adapter.notifyDataSetChanged();


        }

    }

    @Override
    public void onDeleteResult(boolean isSuccess, int itemId) {
        // itemId holds the list position given to deleteItem, not the post id.
        if (isSuccess) {
            adapter.removeItemAt(itemId);
            // Keeps playingIndex on the same item after removal. For example, with playing 4,
            // deleting 2 gives 3. Deleting the playing item resets it to 0.
            if (itemId < playingIndex) {
                playingIndex--;
            } else if (itemId == playingIndex) {
                playingIndex = 0;
            }
            // An empty list hides the load-more footer and shows the empty state.
            if (adapter.getDataList().size() == 0) {
                mRecyclerView.hideNoMoreView();
                ll_notada.setVisibility(View.VISIBLE);
            } else {
                ll_notada.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.showToast("删除失败");

        }

    }

    private BaseRecyclerAdapter2 createAdapter() {
        // Assigned to the field before registerItemHolders, which does nothing while adapter is
        // null.
        adapter = new BaseRecyclerAdapter2(mContext);
        registerItemHolders();
        return adapter;
    }

    /**
     * 设置适配器
     */
    private void registerItemHolders() {
        if (adapter != null) {
            // Each type code maps to its own item template. The video template also gets the
            // shared controller map and a play callback.
            adapter.addTemplate(ConfigUtils.getTypeCode("DYNAMIC_ARTICLE"), new DynamicListAdapter(mContext, this, true, false, true, pageSource));
            adapter.addTemplate(ConfigUtils.getTypeCode("DYNAMIC_IMAGE"), new DynamicAdapter(mContext, this, this, true, false, true, pageSource));
            adapter.addTemplate(ConfigUtils.getTypeCode("WENZHANG"), new DynamicCardAdapter(getActivity(), this, true, false, true, pageSource));
            HomeVideoAdapter videoItemHolder = new HomeVideoAdapter(getActivity(), this, true, false, true, pageSource);
            videoItemHolder.setMediaControllers(mediaControllers);
            videoItemHolder.setPlayCallback(new HomeVideoAdapter.PlayCallback() {
                @Override
                public void onPlayRequested(int listPosition) {
                    ((DynamicBean) adapter.getDataList().get(playingIndex)).set_playing(false);
                    ((DynamicBean) adapter.getDataList().get(listPosition)).set_playing(true);
                    if (mediaControllers != null && mediaControllers.get(playingIndex) != null && mediaControllers.get(playingIndex).getMediaPlayer() != null) {
                        ((DynamicBean) adapter.getDataList().get(playingIndex)).getDynamicInfo().getMedia().setSeekToLong(mediaControllers.get(playingIndex).getMediaPlayer().getCurrentPosition());

                    }
                    adapter.notifyDataSetChanged();
                    playingIndex = listPosition;
                }
            });
            adapter.addTemplate(ConfigUtils.getTypeCode("DYNAMIC_VIDEO"), videoItemHolder);
        }
    }

    @Override
    public void onRefresh() {
        // Ignored until the presenter exists. While a load is running, it only stops the
        // indicators.
        if (presenter != null) {
            if (!loading) {
                showLoading();
                loading = true;
                loadingMore = false;
                // A refresh re-enables load-more, which a final page may have switched off, and
                // pauses the current video before page 1 replaces the list.
                mRecyclerView.setLoadMore(true);
                pauseCurrentVideo();
                presenter.loadPage(1);
            } else {
                stopLoading();
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Also refuses while a refresh is running, so the two replies cannot interleave.
        if (loading || adapter == null) {
            stopLoading();
        } else {
            loading = true;
            loadingMore = true;
            // Before any page has arrived, cursor 0 is requested.
            presenter.loadPage(beanList != null ? beanList.getNextCursor() : 0);
        }

    }

    /**
     * 停止刷新
     */
    public void stopLoading() {
        pullToRefreshRecyclerView.stopRefreshing();
        mRecyclerView.loadMoreComplete();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtils.adjustTitleBar(mContext, rl_top, rl_top.getResources().getDimensionPixelSize(R.dimen.home_title_height), true);
        // playCurrentVideo resumes only if the playing item lies in the last known visible window.
        playCurrentVideo();

    }

    @Override
    public void onPause() {
        super.onPause();
        pauseCurrentVideo();
    }

    private long lastClickTime = 0L;

    @Override
    public void onClick(View v) {
        // Debounce: a click less than 1000 ms after the last accepted click is ignored. For
        // example, a second tap 600 ms later is dropped.
        if (System.currentTimeMillis() - lastClickTime >= 1000L) {
            lastClickTime = System.currentTimeMillis();
            switch (v.getId()) {
                case R.id.tv_top_title:
                    scrollToTop();
                    break;
                case R.id.iv_top_left:
                    getActivity().finish();
                    IntentUtils.slideInFromLeft(getActivity());
                    break;
                default:
                    // Row views carry their list position and an action tag. A "delete" tag
                    // requests deletion, and any other tag opens the detail screen. A position
                    // with no item does nothing.
                    int position = (Integer) v.getTag(R.id.listview_tp_first_index);
                    String typestr = (String) v.getTag(R.id.homepage_delete);
                    DynamicBean bean = (DynamicBean) adapter.getItem(position);
                    if (bean != null) {
                        if ("delete".equals(typestr)) {
                            presenter.deleteItem(bean.getId(), position);

                        } else {
                            openDetail(bean, position);
                            // Stores true under the post id in preferences once the detail screen
                            // has been opened.
                            ForkPreferences.getInstance().put(bean.getId() + "", true);
                        }
                    }
                    break;
            }

        }

    }

    /**
     * Starts the detail activity with the post id and fixed extras, then plays the
     * slide-in-from-right transition.
     */
    public void openDetail(DynamicBean bean, int position) {
        Intent intent = new Intent(mContext, Fn_NomalActivity.class);
        IntentUtils.putSubType(intent, 17);
        IntentUtils.putDynamicId(intent, bean.getId());
        IntentUtils.putToCommentPosition(intent, false);
        intent.putExtra("position", -2);
        startActivity(intent);
        IntentUtils.slideInFromRight(getActivity());
    }

    @Override
    public void onImageClick(int index, int list_position) {
        DynamicBean bean = (DynamicBean) adapter.getDataList().get(list_position);
        // The row must be laid out, since its grid's image views are passed to the pager as
        // shared-element sources. The "2" matches the grid branch in the exit callback.
        NineGridlayout nineGridlayout = (NineGridlayout) mRecyclerView.getLayoutManager().findViewByPosition(list_position).findViewById(R.id.iv_ngrid_layout);
        ImagePagerActivity.startWithImages(getActivity(), bean.getDynamicInfo().getImage(), list_position, index, nineGridlayout.getImageViews(), "2");
    }

    /**
     * 滚动到顶部
     */
    public void scrollToTop() {
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter = null;
        if (pullToRefreshRecyclerView != null) {
            pullToRefreshRecyclerView.release();
        }
        // Pausing must happen before the adapter is dropped, because pauseCurrentVideo reads the
        // adapter's data list.
        pauseCurrentVideo();
        adapter = null;
        if (adapter != null) {
            adapter = null;
        }
        mediaControllers.clear();
        mediaControllers = null;


    }

    /**
     * Set by onActivityReenter and consumed by the exit shared-element callback.
     */
    private Bundle reenterExtras;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // Replaces the item only when it has the returned bean's id and is also the playing
            // item. The replacement goes straight into the data list.
            DynamicBean newBean = (DynamicBean) data.getSerializableExtra("DYNAMIC_BEAN");
            if (newBean != null && adapter != null && adapter.getDataList() != null) {
                for (int i = 0; i < adapter.getDataList().size(); i++) {
                    DynamicBean bean = (DynamicBean) adapter.getDataList().get(i);
                    if (newBean.getId().equals(bean.getId()) && i == playingIndex) {
                        adapter.getDataList().remove(i);
                        adapter.getDataList().add(i, newBean);
                        return;
                    }
                }
            }
        }


    }

    /**
     * Acts only when playingIndex is within the list and its item is flagged as playing. It clears
     * the flag, resets isClick to -1 and records the playback position when a controller and media
     * data exist.
     */
    public void pauseCurrentVideo() {
        if (adapter.getDataList() != null && adapter.getDataList().size() > 0 && playingIndex < adapter.getDataList().size() && adapter.getDataList().get(playingIndex) != null && ((DynamicBean) adapter.getDataList().get(playingIndex)).is_playing()) {
            ((DynamicBean) adapter.getDataList().get(playingIndex)).set_playing(false);
            ((DynamicBean) adapter.getDataList().get(playingIndex)).setIsClick(-1);
            if (mediaControllers != null && mediaControllers.get(playingIndex) != null && mediaControllers.get(playingIndex).getMediaPlayer() != null && ((DynamicBean) adapter.getDataList().get(playingIndex)).getDynamicInfo().getMedia() != null) {
                ((DynamicBean) adapter.getDataList().get(playingIndex)).getDynamicInfo().getMedia().setSeekToLong(mediaControllers.get(playingIndex).getMediaPlayer().getCurrentPosition());

            }

            adapter.notifyDataSetChanged();
        }
    }

    public void playCurrentVideo() {
        // Acts only inside the window firstVisible to firstVisible + visibleCount inclusive. For
        // example, firstVisible 2 and visibleCount 3 allow positions 2 to 5.
        if (adapter.getDataList() != null && adapter.getDataList().size() > 0 && playingIndex >= firstVisible && playingIndex <= firstVisible + visibleCount && playingIndex < adapter.getDataList().size() && adapter.getDataList().get(playingIndex) != null) {
            ((DynamicBean) adapter.getDataList().get(playingIndex)).set_playing(true);
            adapter.notifyDataSetChanged();
        }

    }

    public void onActivityReenter(int resultCode, Intent data) {
        // The extras are kept for the exit callback. requestLayout lets the row be laid out before
        // the postponed transition resumes.
        reenterExtras = data.getExtras();
        mRecyclerView.requestLayout();
        android.support.v4.app.ActivityCompat.startPostponedEnterTransition(getActivity());
    }

}
