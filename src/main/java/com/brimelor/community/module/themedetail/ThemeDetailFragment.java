/*
 * Shows one theme's detail page: a header with the theme, a follow button, and a paged list of
 * mixed dynamics with inline video autoplay. initData builds the views and adapter, creates the
 * presenter and asks for the theme. The presenter field must already be set then, since loadTheme
 * is called right after construction. showThemeDetail then requests the first page, and
 * showDynamicList appends pages and switches load-more on or off. The header takes adapter
 * position 0, so playingPosition minus one indexes the data list. Scroll idle, resume and pause
 * all start, move or stop playback through that one shared playingPosition.
 */
package com.brimelor.community.module.themedetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.SharedElementCallback;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
import com.brimelor.community.bean.theme.ThemeDetail;
import com.brimelor.community.dialog.LoadingDialog2;
import com.brimelor.community.dialog.imagereview.ui.ImagePagerActivity;
import com.brimelor.community.module.homepage.adapter.DynamicAdapter;
import com.brimelor.community.module.homepage.adapter.DynamicCardAdapter;
import com.brimelor.community.module.homepage.adapter.DynamicListAdapter;
import com.brimelor.community.module.homepage.adapter.HomeVideoAdapter;
import com.brimelor.community.module.themedetail.adapter.ThemeDetailHeader;
import com.brimelor.community.module.video.MediaItemController;
import com.brimelor.community.recycleview.BaseRecyclerAdapter2;
import com.brimelor.community.recycleview.TemplateAdapter;
import com.brimelor.community.recycleview.swipetoloadlayout.OnLoadMoreListener;
import com.brimelor.community.recycleview.swipetoloadlayout.SwipeToLoadLayout;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.ConfigUtils;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.NetworkUtils;
import com.brimelor.community.utils.nineimage.NineGridlayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThemeDetailFragment extends Fork_BaseFm implements ThemeDetailContract.View2,ThemeDetailHeader.OnFollowStatusListener, OnLoadMoreListener, NineGridlayout.NineGridListener {
    /**
     * Theme id set through setId before initData; both the theme request and every dynamics
     * request use it.
     */
    private String id;
    private ThemeDetailContract.Presenter presenter;
    @BindView(R.id.back_imageview)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.title_layout)
    LinearLayout titleLayout;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.theme_detail_follow)
    Button follow;
    private ThemeDetailHeader header;
    private View footerView;
    private BaseRecyclerAdapter2 adapter;
    private ThemeDetail themeDetail;
    private Bundle reenterBundle;
    /**
     * Records whether the collapsed title bar is showing, so the scroll listener only swaps views
     * and icons when the state actually changes.
     */
    private boolean titleVisible = false;
    /**
     * Backs the adapter through setData; the item click handler indexes it with adapter position
     * minus one.
     */
    private List<DynamicBean> list = new ArrayList<>();
    /**
     * Sent to the presenter as the cursor. Value 1 marks the first page, which replaces the list,
     * and it grows only after a page reports a positive next cursor.
     */
    private int currentPage = 1;
    /**
     * Written by onScrolled and read by updateVideoPlayback and playCurrentVideo; the starting
     * count of 2 applies until the first scroll.
     */
    int firstVisiblePos = 0, visibleCount = 2;
    // adapter position of the playing item; the header takes position 0, so its data index is one less
    private int playingPosition = 1;
    private LoadingDialog2 loadingDialog;
    /**
     * Keyed by data index. The video template fills it, and it is read to save the outgoing
     * player's current position before playback moves.
     */
    Map<Integer, MediaItemController> mediaControllers;
    /**
     * The presenter arrives as Object and is cast to the contract type, so passing any other
     * presenter fails here with a ClassCastException.
     */
    @Override
    public void attachPresenter(Object presenter) {
        setPresenter((ThemeDetailContract.Presenter) presenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_theme_detail;
    }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * The views and adapter are built first so presenter callbacks find them; the loading dialog
     * stays up until showDynamicList hides it.
     */
    @Override
    public void initData() {
        super.initData();
        initViews();
        showLoading();
        new ThemeDetailPresenter(this);
        presenter.loadTheme(id);
    }

    private void initViews () {
        // Must exist before createAdapter runs below, which hands this same map to the video
        // template.
        mediaControllers = new HashMap<>();
        rl_top.setVisibility(View.GONE);
        header = new ThemeDetailHeader(getActivity(), this);
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer, null);
        // Load-more stays off until a page reports a next cursor; refresh is never enabled here.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // createAdapter also sets the adapter field, which the item click listener below needs.
        recyclerView.setAdapter(createAdapter());
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles follow status locally; the header shares themeDetail and adjusts the fan
                // count once in updateFollowState.
                if (themeDetail != null) {
                    if (TextUtils.equals("0", themeDetail.getCheckStatus())) {
                        themeDetail.setCheckStatus("1");
                    } else {
                        themeDetail.setCheckStatus("0");
                    }
                    // Check status "0" means not following and shows the follow image; any other
                    // value shows the followed image.
                    follow.setBackgroundResource(TextUtils.equals("0", themeDetail.getCheckStatus()) ? R.mipmap.theme_detail_follew : R.mipmap.theme_detail_hasfollew);
                    header.updateFollowState(themeDetail);
                }
            }
        });
        adapter.setOnItemClickListener(new TemplateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView) {
                int pos = recyclerView.getChildAdapterPosition(itemView);
                // The header is position 0, and getChildAdapterPosition gives -1 for a view with
                // no position, so this check skips both cases.
                if (pos -1 >= 0) {
                    DynamicBean bean = list.get(pos-1);
                    Intent intent = new Intent(mContext, Fn_NomalActivity.class);
                    IntentUtils.putSubType(intent, 17);
                    IntentUtils.putDynamicId(intent,bean.getId());
                    IntentUtils.putToCommentPosition(intent,false);
                    intent.putExtra("position", -1);
                    mContext.startActivity(intent);
                    IntentUtils.slideInFromRight(((Activity)mContext));
                }
            }
        });
        // On return from the image viewer, reenterBundle names the row and the image index. The
        // mapped view replaces whatever shared elements were proposed. The bundle is then cleared
        // so later transitions are left alone.
        getActivity().setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                if (reenterBundle != null) {
                    int position = reenterBundle.getInt("STATE_POSITION", 0);
                    int imgPosition = reenterBundle.getInt("LIST_POSITION", 0);
                    String imgType = reenterBundle.getString("EXTRA_IMAGE_TYPE", "");
                    sharedElements.clear();
                    // LIST_POSITION is a data index, so one is added for the header; if that row
                    // has no view, nothing is mapped. Type "2" takes the child at STATE_POSITION
                    // in the nine-grid, "1" takes the single image and "0" the hot image.
                    if(recyclerView.getLayoutManager().findViewByPosition(imgPosition+1)==null){

                    }else if("2".equals(imgType)) {
                        View nineGridView = recyclerView.getLayoutManager().findViewByPosition(imgPosition+1).findViewById(R.id.iv_ngrid_layout);
                        NineGridlayout gridlayout = (NineGridlayout) nineGridView;
                        View view = gridlayout.getChildAt(position);
                        if (view instanceof SimpleDraweeView) {
                            view.setVisibility(View.VISIBLE);
                        }
                        sharedElements.put("img", view);
                    } else if("1".equals(imgType)){
                        View view = recyclerView.getLayoutManager().findViewByPosition(imgPosition+1).findViewById(R.id.image);
                        view.setVisibility(View.VISIBLE);
                        if (view instanceof SimpleDraweeView) {
                            view.setVisibility(View.VISIBLE);
                        }
                        sharedElements.put("img", view);
                    } else if ("0".equals(imgType)) {
                        View view = recyclerView.getLayoutManager().findViewByPosition(imgPosition+1).findViewById(R.id.hot_image);
                        if (view instanceof SimpleDraweeView) {
                            view.setVisibility(View.VISIBLE);
                        }
                        sharedElements.put("img", view);
                    }
                    reenterBundle = null;
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Playback is re-evaluated only once scrolling stops, using the range that
                // onScrolled last recorded.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateVideoPlayback(recyclerView, firstVisiblePos, visibleCount);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                layoutManager.findFirstCompletelyVisibleItemPosition();
                firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // For example, first visible 3 and last visible 5 give 5 - 3 + 1 = 3 visible rows.
                visibleCount = lastVisibleItem - firstVisiblePos + 1;
                // The header is adapter position 0. Once its window y drops below -450 the title
                // bar appears and the back icon changes; when the header has no view (scrolled
                // away) the bar is shown as well.
                View item = layoutManager.findViewByPosition(0);
                int[] location = new int[2];
                if (item != null) {
                    item.getLocationInWindow(location);
                    if (location[1] < -450) {
                        // These early returns skip repeated view changes, and they also skip the
                        // log line at the end.
                        if (titleVisible) {
                            return;
                        }
                        titleLayout.setVisibility(View.VISIBLE);
                        back.setImageResource(R.mipmap.fk_iv_back);
                        titleVisible = true;
                    } else {
                        if (!titleVisible)
                            return;
                        titleLayout.setVisibility(View.GONE);
                        back.setImageResource(R.mipmap.fk_iv_back_night);
                        titleVisible = false;
                    }
                } else {
                    if (titleVisible) {
                        return;
                    }
                    titleLayout.setVisibility(View.VISIBLE);
                    back.setImageResource(R.mipmap.fk_iv_back);
                    titleVisible = true;
                }
                Log.e("videoTest", "firstVisible  =  " + firstVisiblePos + "   lastVisibleItem  =  " + lastVisibleItem + "   visibleCount  =  " + visibleCount);
            }
        });
    }

    /**
     * Walks the visible children in order and acts on the first whose video view's visible part
     * has a bottom over 100 and a height over 200. If that row is not the playing one, autoplay
     * settings decide the outcome. Playback either moves there, marking the beans, saving the old
     * position and redrawing, or the current video stops. If no child qualifies, the loop ends
     * with index at visibleCount - 1 and the current video stops. With visibleCount 0, index stays
     * 0 and nothing stops.
     */
    private void updateVideoPlayback(RecyclerView recyclerView, int firstVisiblePos, int visibleCount) {
        Log.e("videoTest", "firstVisiblePos  =  " + firstVisiblePos + "visibleCount  =  " + visibleCount);
        int index = 0;
        for (int i = 0; i < visibleCount; i++) {
            index = i;
            // i is a child index among the attached views, and i + firstVisiblePos is taken as its
            // adapter position.
            if (recyclerView != null && recyclerView.getChildAt(i) != null && recyclerView.getChildAt(i).findViewById(R.id.videoView) != null) {
                PLVideoView videoView = (PLVideoView) recyclerView.getChildAt(i).findViewById(R.id.videoView);
                Rect visibility = new Rect();
                videoView.getLocalVisibleRect(visibility);
                // getLocalVisibleRect gives the on-screen part of the video view in its own
                // coordinates, so a mostly clipped player does not count.
                if (visibility.bottom > 100 && (visibility.bottom - visibility.top) > 200) {
                    if (playingPosition != i + firstVisiblePos) {
                        // Autoplay mode "0" never switches. Otherwise Wi-Fi always allows it, and
                        // mode "2" also allows it off Wi-Fi. For example, child 1 with
                        // firstVisiblePos 2 is adapter position 3 and data index 2.
                        if (!"0".equals(AccountManager.getInstance().getAutoPlayMode()) && (NetworkUtils.isWifi() || (!NetworkUtils.isWifi() && "2".equals(AccountManager.getInstance().getAutoPlayMode())))) {
                            ((DynamicBean) adapter.getDataList().get(i+firstVisiblePos-1)).set_playing(true);
                            ((DynamicBean) adapter.getDataList().get(playingPosition-1)).set_playing(false);
                            ((DynamicBean) adapter.getDataList().get(playingPosition-1)).setIsClick(-1);
                            // Stores the outgoing player's current position in its bean's media
                            // before playingPosition moves to the new row.
                            if (mediaControllers != null && mediaControllers.get(playingPosition-1) != null && mediaControllers.get(playingPosition-1).getMediaPlayer() != null) {
                                ((DynamicBean) adapter.getDataList().get(playingPosition-1)).getDynamicInfo().getMedia().setSeekToLong(mediaControllers.get(playingPosition-1).getMediaPlayer().getCurrentPosition());
                            }
                            playingPosition = i+firstVisiblePos;
                            adapter.notifyDataSetChanged();
                        } else {
                            // Switching is not allowed here. If the playing row lies past the
                            // first visible position it is left alone; otherwise it is stopped.
                            if (playingPosition > firstVisiblePos) {
                                return;
                            }
                            stopCurrentVideo();
                        }
                    } else {
                        // The qualifying row is already the playing one, so it is only restarted
                        // if not marked playing and autoplay rules allow it.
                        if ((playingPosition == i+firstVisiblePos) && !((DynamicBean) adapter.getDataList().get(playingPosition-1)).is_playing() && !"0".equals(AccountManager.getInstance().getAutoPlayMode()) && (NetworkUtils.isWifi() || (!NetworkUtils.isWifi() && "2".equals(AccountManager.getInstance().getAutoPlayMode())))) {
                            playCurrentVideo();
                        }
                    }
                    // Only the first qualifying child is acted on, which also skips the stop after
                    // the loop.
                    return;
                }
            }
        }
        if (index == visibleCount - 1) {
            stopCurrentVideo();
        }
        Log.e("videoTest", "======================releaseAllVideos=====================");
    }

    /**
     * After the Wi-Fi hooks, playCurrentVideo marks the playing row again if it is still inside
     * the last recorded visible range.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (NetworkUtils.isWifi()) {
            onWifiAvailable();
        } else {
            onWifiUnavailable();
        }
        playCurrentVideo();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopCurrentVideo();
    }

    /**
     * stopCurrentVideo must run before the adapter is nulled, because it reads the adapter's data
     * list.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopCurrentVideo();
        adapter = null;
        mediaControllers.clear();
        mediaControllers = null;
        presenter = null;
        if (swipeToLoadLayout != null)
            swipeToLoadLayout.release();
    }

    @Override
    public void onWifiUnavailable() {
        super.onWifiUnavailable();
    }

    @Override
    public void onWifiAvailable() {
        super.onWifiAvailable();
    }

    public void setPresenter(ThemeDetailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The theme is bound before dynamics are requested, so the first page always follows a loaded
     * theme.
     */
    @Override
    public void showThemeDetail(ThemeDetail detail) {
        themeDetail = detail;
        header.bindTheme(detail);
        presenter.loadDynamics(id, currentPage);
        title.setText(detail.getName());
        follow.setBackgroundResource(TextUtils.equals("0", themeDetail.getCheckStatus()) ? R.mipmap.theme_detail_follew : R.mipmap.theme_detail_hasfollew);
    }

    @Override
    public void showDynamicList(DynamicBeanList beans) {
        hideLoading();
        // The end-of-list footer is removed on every response and added back only when no next
        // cursor is reported.
        adapter.clearFooterViews();
        swipeToLoadLayout.setLoadingMore(false);
        // An empty page leaves the list and whether load more is enabled as they were.
        if (beans.getData().size()>0) {
            boolean firstPage = currentPage == 1;
            if (firstPage) {
                list.clear();
                adapter.clear();
            }
            list.addAll(beans.getData());
            adapter.setData(list);
            adapter.notifyDataSetChanged();
            swipeToLoadLayout.setLoadingMore(false);
            // A positive next cursor enables load-more and increments currentPage. The next
            // onLoadMore therefore sends the following page number, not the returned cursor.
            if (beans.getNextCursor() > 0) {
                swipeToLoadLayout.setLoadMoreEnabled(true);
                currentPage++;
            } else {
                swipeToLoadLayout.setLoadMoreEnabled(false);
                adapter.addFooterView(footerView);
            }

            // The first page scans from the start and marks the first type "5" item as playing. A
            // first match at index 2 gives playingPosition 3.
            if(firstPage && adapter.getDataList() != null && adapter.getDataList().size() > 0) {
                for (int i = 0; i < adapter.getDataList().size(); i++) {
                    if ("5".equals(((DynamicBean) adapter.getDataList().get(i)).getType())) {
                        ((DynamicBean) adapter.getDataList().get(i)).set_playing(true);
                        playingPosition = i+1;
                        adapter.notifyDataSetChanged();
                        return  ;
                    }
                }

            }
            adapter.notifyDataSetChanged();

        }
    }
    /**
     * Reuses an existing adapter. Each dynamic type code gets its own row template, and the header
     * view is added as position 0.
     */
    public BaseRecyclerAdapter2 createAdapter() {
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter2(getActivity());
        }
        adapter.addTemplate(ConfigUtils.getTypeCode("DYNAMIC_ARTICLE"),
                new DynamicListAdapter(mContext, null, false, false, true, pageSource));
        adapter.addTemplate(ConfigUtils.getTypeCode("DYNAMIC_IMAGE"),
                new DynamicAdapter(mContext, true, this,  false, false, true, pageSource));
        adapter.addTemplate(ConfigUtils.getTypeCode("WENZHANG"),
                new DynamicCardAdapter(getActivity(),  null, false, false,true, pageSource));
        HomeVideoAdapter videoAdapter = new HomeVideoAdapter(getActivity(), null, false, false,true, pageSource);
        videoAdapter.setMediaControllers(mediaControllers);
        videoAdapter.setPlayCallback(new HomeVideoAdapter.PlayCallback() {
            // position is a data index, so playingPosition is stored one higher; a request for
            // data index 4 gives playingPosition 5.
            @Override
            public void onPlayRequested(int position) {
                ((DynamicBean) adapter.getDataList().get(playingPosition-1)).set_playing(false);
                ((DynamicBean) adapter.getDataList().get(position)).set_playing(true);
                if (mediaControllers != null && mediaControllers.get(playingPosition-1) != null && mediaControllers.get(playingPosition-1).getMediaPlayer() != null) {
                    ((DynamicBean) adapter.getDataList().get(playingPosition-1)).getDynamicInfo().getMedia().setSeekToLong(mediaControllers.get(playingPosition-1).getMediaPlayer().getCurrentPosition());
                }
                playingPosition = position+1;
                adapter.notifyDataSetChanged();
            }
        });
        adapter.addTemplate(ConfigUtils.getTypeCode("DYNAMIC_VIDEO"), videoAdapter);
        adapter.addHeaderView(header.getView());
        return adapter;
    }

    @Override
    public void onLoadMore() {
        presenter.loadDynamics(id, currentPage);
    }

    @Override
    public void onImageClick(int index, int position) {
        DynamicBean bean = (DynamicBean) adapter.getDataList().get(position);
        View nineGridView = recyclerView.getLayoutManager().findViewByPosition(position+1).findViewById(R.id.iv_ngrid_layout);
        NineGridlayout gridlayout = (NineGridlayout) nineGridView;
        ImagePagerActivity.startWithImages(getActivity(), bean.getDynamicInfo().getImage(), position, index, gridlayout.getImageViews(),
                "2");

    }

    /**
     * Opens the detail screen with the bean itself and its position as extras, then plays the
     * slide-in animation.
     */
    public void openDynamicDetail(DynamicBean dynamicBean, int position) {
        Intent detailIntent = new Intent(getActivity(), Fn_NomalActivity.class);
        IntentUtils.putSubType(detailIntent, 1);
        detailIntent.putExtra("Dynamic", dynamicBean);
        detailIntent.putExtra("position",position);
        startActivity(detailIntent);
        IntentUtils.slideInFromRight(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            DynamicBean bean = (DynamicBean)data.getSerializableExtra("DYNAMIC_BEAN");
            if (bean != null && adapter != null && adapter.getDataList() != null) {
                for (int i = 0; i < adapter.getDataList().size(); i++) {
                    DynamicBean dynamicBean = (DynamicBean) adapter.getDataList().get(i);
                    if (bean.getId().equals(dynamicBean.getId()) && i == playingPosition-1) {
                        adapter.getDataList().remove(i);
                        adapter.getDataList().add(i,bean);
                        break;
                    }
                }
            }
        }
    }
    /**
     * Acts only when the playing bean is marked playing. It clears that flag, resets the click
     * state to -1, saves the player's position into the media when both exist, and redraws. The
     * adapter must be non-null, which onDestroy relies on by calling this before nulling it.
     */
    public void stopCurrentVideo() {
        if(adapter.getDataList() != null && adapter.getDataList().size() > 0 && adapter.getDataList().get(playingPosition-1) != null && ((DynamicBean) adapter.getDataList().get(playingPosition-1)).is_playing()) {
            ((DynamicBean) adapter.getDataList().get(playingPosition-1)).set_playing(false);
            ((DynamicBean) adapter.getDataList().get(playingPosition-1)).setIsClick(-1);
            if (mediaControllers != null && mediaControllers.get(playingPosition-1) != null && mediaControllers.get(playingPosition-1).getMediaPlayer() != null) {
                if(((DynamicBean) adapter.getDataList().get(playingPosition-1)).getDynamicInfo().getMedia() != null) {
                    ((DynamicBean) adapter.getDataList().get(playingPosition-1)).getDynamicInfo().getMedia().setSeekToLong(mediaControllers.get(playingPosition-1).getMediaPlayer().getCurrentPosition());
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Does nothing when playingPosition is outside the visible range. With firstVisiblePos 2 and
     * visibleCount 3, positions 2 through 5 pass the check.
     */
    public void playCurrentVideo() {
        if (adapter.getDataList() != null && adapter.getDataList().size() > 0) {
            if (playingPosition < firstVisiblePos || playingPosition > firstVisiblePos+ visibleCount) {
                return;
            }
            if (adapter.getDataList().get(playingPosition-1) != null) {
                ((DynamicBean) adapter.getDataList().get(playingPosition-1)).set_playing(true);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFollowStatusChanged(String status) {
        if (follow != null && themeDetail != null) {
            // The button image follows themeDetail's check status; the push status stays what the
            // push switch shows.
            follow.setBackgroundResource(TextUtils.equals("0", themeDetail.getCheckStatus()) ? R.mipmap.theme_detail_follew : R.mipmap.theme_detail_hasfollew);
        }
    }
    /**
     * Stores the returned extras for the shared-element callback and requests a layout so rows
     * have views to map. It then resumes the postponed enter transition.
     */
    public void onActivityReenter(int resultCode, Intent data) {
        reenterBundle = data.getExtras();
        recyclerView.requestLayout();
        android.support.v4.app.ActivityCompat.startPostponedEnterTransition(getActivity());
    }
}
