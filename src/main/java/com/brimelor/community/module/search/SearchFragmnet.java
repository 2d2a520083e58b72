/*
 * Runs the search screen: a keyword area with history and hot-word grids, and a paged list of
 * result items inside a load-more layout, with only one of the two visible at a time. Each new
 * search, whether typed, tapped from a word grid or retried, resets pageNum to 1 and calls
 * presenter.search. The presenter answers through the show and hide callbacks, which swap between
 * the two layouts. Video rows autoplay by index: playingPosition points into the adapter's data
 * list, and scroll, play, pause and lifecycle code flip that bean's playing flag and rebind the
 * list. A shared-element callback uses extras stored by onActivityReenter to pick the image view
 * for the return transition.
 */
package com.brimelor.community.module.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.SharedElementCallback;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.brimelor.community.bean.hotword.SearchWordBean;
import com.brimelor.community.bean.search.SearchListBean;
import com.brimelor.community.dialog.CommonDialog;
import com.brimelor.community.dialog.DialogHelper;
import com.brimelor.community.dialog.LoadingDialog;
import com.brimelor.community.dialog.LoadingDialog2;
import com.brimelor.community.dialog.imagereview.ui.ImagePagerActivity;
import com.brimelor.community.event.EventMessage;
import com.brimelor.community.module.homepage.adapter.DynamicAdapter;
import com.brimelor.community.module.homepage.adapter.DynamicCardAdapter;
import com.brimelor.community.module.homepage.adapter.DynamicListAdapter;
import com.brimelor.community.module.homepage.adapter.HomeVideoAdapter;
import com.brimelor.community.module.search.words.SearchWordAdapter;
import com.brimelor.community.module.video.MediaItemController;
import com.brimelor.community.recycleview.BaseRecyclerAdapter2;
import com.brimelor.community.recycleview.TemplateAdapter;
import com.brimelor.community.recycleview.swipetoloadlayout.SwipeToLoadLayout;
import com.brimelor.community.recycleview.swipetoloadlayout.OnLoadMoreListener;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.StatusBarUtils;
import com.brimelor.community.utils.ToastUtils;
import com.brimelor.community.utils.ConfigUtils;
import com.brimelor.community.utils.NetworkUtils;
import com.brimelor.community.utils.nineimage.NineGridlayout;
import com.brimelor.community.utils.IntentUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the presenter's view, as the load-more listener of swipeToLoadLayout, and as the
 * nine-grid image listener that is handed to DynamicAdapter.
 */
public class SearchFragmnet extends Fork_BaseFm implements SearchContract.SearchView, OnLoadMoreListener, NineGridlayout.NineGridListener {
    /**
     * Set through attachPresenter or setPresenter, and set to null in onDestroy.
     */
    SearchContract.SearchPresenter presenter;
    @BindView(R.id.edit_search)
    EditText editSearch;
    @BindView(R.id.cancel_search)
    TextView cancle_search;
    /**
     * Tapping this panel reruns the last search with the stored keyword and keywordId, then hides
     * the panel.
     */
    @BindView(R.id.ll_notada)
    LinearLayout ll_nodata;// 网络请求错误提示
    @BindView(R.id.search_word_layout)
    LinearLayout searchWordLayout;
    @BindView(R.id.layout_search_history)
    LinearLayout layoutSearchHistory;
    @BindView(R.id.layout_search_hot)
    LinearLayout layoutSearchHot;
    @BindView(R.id.delete_search_history)
    ImageView deleteSearchHistory;
    @BindView(R.id.recyclerView_search_history)
    RecyclerView recyclerViewSearchHistory;
    @BindView(R.id.recyclerView_search_hot)
    RecyclerView recyclerViewSearchHot;
    @BindView(R.id.iv_top_left) ImageView back;
    @BindView(R.id.tv_nodata) TextView tv_nodata;
    @BindView(R.id.iv_nodata) ImageView iv_nodata; //网络错误图标
    /**
     * Result list inside swipeToLoadLayout. Whether swipeToLoadLayout or searchWordLayout is
     * visible decides which mode back navigation is in.
     */
    @BindView(R.id.swipe_target)
    RecyclerView recyclerViewSearchData;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.top_layout)
    LinearLayout top_layout; //顶部状态栏区域
    @BindView(R.id.text_no_history)
    TextView textNoHistory;
    @BindView(R.id.search_biaozhi) ImageView biaozhi;
    @BindView(R.id.search_edit_layout) LinearLayout searchEditLayout;

    /**
     * These adapter fields are assigned as a side effect of the create methods called in
     * setupViews.
     */
    private TemplateAdapter historyAdapter;
    private TemplateAdapter hotAdapter;
    private BaseRecyclerAdapter2 dataAdapter;
    /**
     * Replaced by the presenter's list in showHistory and cleared in place in onReportSuccess. The
     * whole list is what reportSearchIds receives.
     */
    private List<SearchWordBean> historyList = new ArrayList<>();
    /**
     * Takes the list reference given on page 1. On any other page, new words are appended to it.
     */
    private List<SearchWordBean> hotList = new ArrayList<>();
    /**
     * Pages of results are accumulated here and handed to dataAdapter. playingPosition, the
     * videoPlayers keys and click positions all index into the adapter's list.
     */
    private List<DynamicBean> dataList = new ArrayList<>();
    /**
     * One-based page counter: set to 1 by each new search and incremented by onLoadMore before the
     * request is sent.
     */
    private int pageNum = 1;
    /**
     * The last searched text and id are reused by load more and by the retry panel. keywordId is 0
     * for typed text and comes from the bean for tapped words.
     */
    private String keyword;
    private int keywordId;
    // 是否在加载更多
    private boolean isLoadingMore = false;
    /**
     * Set by onActivityReenter and consumed once by the exit shared-element callback, which then
     * sets it back to null.
     */
    private Bundle reenterExtras;
    /**
     * Applied only once, in setupViews, where it is copied into the search box without starting a
     * search.
     */
    private String pendingKeyword = ""; // 暂存的关键字
    private LoadingDialog2 loadingDialog;
    /**
     * Colour helper that onResume uses to apply the day or night theme.
     */
    private com.brimelor.community.view.LoadingDialog themeManager;
    LoadingDialog confirmDialog;
    /**
     * Maps adapter positions to player controllers and is shared with the video delegate. It is
     * read to capture a player's current position before playback moves to another row.
     */
    Map<Integer, MediaItemController> videoPlayers;
    protected Handler mHandler = new Handler();
    /**
     * Refreshed on every scroll. The starting values of 0 and 2 define the playback window until
     * the first scroll happens.
     */
    int firstVisiblePos = 0;
    int visibleCount = 2;


    @Override
    public void attachPresenter(Object presenter) {
        // Throws ClassCastException if the object isn't a SearchContract.SearchPresenter.
        setPresenter((SearchContract.SearchPresenter)presenter);
    }

    @Override
    public void initData() {
        super.initData();
        // setupViews calls presenter.loadSearchWords, so the presenter field must already be set
        // when this construction returns.
        new SearchPresenterImpl(this);
        setupViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_search_fragment;
    }

    private void setupViews()
    {
        // Created before createDataAdapter runs, because the video delegate receives this same
        // map.
        videoPlayers = new HashMap<>();
        ll_nodata.setVisibility(View.GONE);
        themeManager = com.brimelor.community.view.LoadingDialog.create(getActivity());
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled. Returning false for other actions leaves
                // them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Empty text shows a toast and consumes the action without searching.
                    if(TextUtils.isEmpty(editSearch.getText().toString())) {
                        ToastUtils.showToast("搜索内容不能为空");
                        return true;
                    }

                    // Hides the keyboard using the decor view's window token.
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(getActivity().INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView()
                                .getWindowToken(), 0);
                    }
                    pageNum = 1;
                    // A previous search may have disabled load more on reaching its last page, so
                    // it is enabled again for the new search.
                    swipeToLoadLayout.setLoadMoreEnabled(true);
                    keyword = editSearch.getText().toString();
                    // Typed text carries no word id, so keywordId is 0.
                    keywordId = 0;
                    presenter.search(keyword, keywordId, pageNum);
                    return true;
                }
                return false;
            }
        });
        recyclerViewSearchHistory.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerViewSearchHot.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerViewSearchHistory.setAdapter(createHistoryAdapter());
        recyclerViewSearchHot.setAdapter(createHotAdapter());
        // Needs the presenter already attached in initData. History and hot words arrive through
        // showHistory and showHotWords.
        presenter.loadSearchWords();
        recyclerViewSearchData.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewSearchData.setAdapter(createDataAdapter());
        // dataAdapter was assigned by createDataAdapter on the line before, so it is not null
        // here.
        dataAdapter.setOnItemClickListener(createDataClickListener());
        // Only loading more at the bottom is supported. Pull to refresh is turned off.
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        tv_nodata.setText(getString(R.string.common_network_exception_nonet));
        // 恢复暂存的关键字
        if (!TextUtils.isEmpty(pendingKeyword)) {
            editSearch.setText(pendingKeyword);
        }

        // Runs when returning from the image pager. It maps the name "img" to the view found at
        // the stored list position.
        getActivity().setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                // With no stored extras, the default mapping is left as it is.
                if (reenterExtras != null) {
                    int statePosition = reenterExtras.getInt("STATE_POSITION", 0);
                    int listPosition = reenterExtras.getInt("LIST_POSITION", 0);
                    String image_type = reenterExtras.getString("EXTRA_IMAGE_TYPE", "");

                    // The default mapping is cleared first. If the row at listPosition is off
                    // screen, nothing is shared.
                    sharedElements.clear();
                    if (recyclerViewSearchData.getLayoutManager().findViewByPosition(listPosition) != null) {
                        // onImageClick passes "2" as the type argument, so for that type the view
                        // is taken from the row's nine-grid child at statePosition.
                        if ("2".equals(image_type)) {
                            NineGridlayout gridlayout = (NineGridlayout) recyclerViewSearchData.getLayoutManager().findViewByPosition(listPosition).findViewById(R.id.iv_ngrid_layout);
                            View childView = gridlayout.getChildAt(statePosition);
                            if (childView instanceof SimpleDraweeView) {
                                childView.setVisibility(View.VISIBLE);
                            }
                            sharedElements.put("img", childView);
                        } else if ("1".equals(image_type)) {
                            View childView = recyclerViewSearchData.getLayoutManager().findViewByPosition(listPosition).findViewById(R.id.image);
                            childView.setVisibility(View.VISIBLE);

                            if (childView instanceof SimpleDraweeView) {
                                childView.setVisibility(View.VISIBLE);
                            }
                            sharedElements.put("img", childView);
                        } else if ("0".equals(image_type)) {
                            View childView = recyclerViewSearchData.getLayoutManager().findViewByPosition(listPosition).findViewById(R.id.hot_image);
                            if (childView instanceof SimpleDraweeView) {
                                childView.setVisibility(View.VISIBLE);
                            }
                            sharedElements.put("img", childView);
                        }
                    }
                    // Cleared so that a later return without new extras does not reuse stale
                    // positions.
                    reenterExtras = null;
                }
            }
        });

        recyclerViewSearchData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Playback is re-evaluated only when scrolling settles, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    handleVideoScroll(recyclerView, firstVisiblePos, visibleCount);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // A home-page icon event is posted on every scroll callback. Example: a first
                // fully visible position of 5 posts true, and 4 posts false.
                if(layoutManager.findFirstCompletelyVisibleItemPosition() > 4) {
                    EventBus.getDefault().post(new EventMessage("EVENT_HOMEPAGEICON", true));
                } else {
                    EventBus.getDefault().post(new EventMessage("EVENT_HOMEPAGEICON", false));
                }
                firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Example: first visible 3 and last visible 5 give a visibleCount of 3.
                visibleCount = lastVisibleItem - firstVisiblePos + 1;
                Log.e("videoTest", "firstVisible  =  " + firstVisiblePos + "   lastVisibleItem  =  " + lastVisibleItem
                        + "   visibleCount  =  " + visibleCount);
            }
        });
    }

    /**
     * Index into the adapter's data list. It starts at 0 even when item 0 is not a video.
     */
    private int playingPosition = 0;

    /**
     * 播放视频控制
     *
     * @param recyclerView
     * @param firstVisiblePos
     * @param visibleCount
     */
    private void handleVideoScroll(RecyclerView recyclerView, int firstVisiblePos, int visibleCount) {
        // Walks the visible children in layout order, where child i stands for adapter position
        // firstVisiblePos + i. The parameters shadow the fields of the same names. Only the first
        // child whose video qualifies is acted on.
        Log.e("videoTest", "firstVisiblePos  =  " + firstVisiblePos + "visibleCount  =  " + visibleCount);
        int lastChecked = 0;
        for (int i = 0; i < visibleCount; i++) {
            // Children without a videoView are skipped, and they count toward lastChecked.
            if (recyclerView != null && recyclerView.getChildAt(i) != null && recyclerView.getChildAt(i).findViewById(R.id.videoView) != null) {
                PLVideoView videoView = ((PLVideoView) recyclerView.getChildAt(i).findViewById(R.id.videoView));
                Rect videoRect = new Rect();
                videoView.getLocalVisibleRect(videoRect);
                // Local visible rect in pixels. Example: bottom 350 and top 50 qualify with a
                // height of 300, while bottom 150 and top 0 fail with a height of 150.
                if (videoRect.bottom > 100 && videoRect.bottom - videoRect.top > 200) {
                    // A video other than the current one is now the first that qualifies.
                    if (playingPosition != i + firstVisiblePos) {
                        // Autoplay needs getAutoPlayMode to differ from "0", plus either Wi-Fi or
                        // mode "2".
                        if (!"0".equals(AccountManager.getInstance().getAutoPlayMode())
                                && (NetworkUtils.isWifi() ||
                                (!NetworkUtils.isWifi() && "2".equals(AccountManager.getInstance().getAutoPlayMode())))) {
                            ((DynamicBean) dataAdapter.getDataList().get(i + firstVisiblePos)).set_playing(true);
                            ((DynamicBean) dataAdapter.getDataList().get(playingPosition)).set_playing(false);
                            ((DynamicBean) dataAdapter.getDataList().get(playingPosition)).setIsClick(-1);
                            // Saves the outgoing player's current position on the bean's media
                            // through setSeekToLong before the flags change.
                            if (videoPlayers != null && videoPlayers.get(playingPosition) != null && videoPlayers.get(playingPosition).getMediaPlayer() != null) {
                                ((DynamicBean) dataAdapter.getDataList().get(playingPosition)).getDynamicInfo().getMedia().setSeekToLong(videoPlayers.get(playingPosition).getMediaPlayer().getCurrentPosition());
                            }
                            // The new position becomes current, the whole list rebinds, and the
                            // scan stops.
                            playingPosition = i + firstVisiblePos;
                            dataAdapter.notifyDataSetChanged();
                            return;
                        }
                        // When autoplay is not allowed, the current video is paused only if its
                        // position is at or above the window's first position. Example: with
                        // playingPosition 2 and firstVisiblePos 4, it pauses.
                        if (playingPosition <= firstVisiblePos) {
                            pauseCurrentVideo();
                        }
                        return;
                    }
                    // 还是当前正在播放的那个位置
                    if (playingPosition == i + firstVisiblePos && !((DynamicBean) dataAdapter.getDataList().get(playingPosition)).is_playing()
                            && !"0".equals(AccountManager.getInstance().getAutoPlayMode())
                            && (NetworkUtils.isWifi() ||
                            (!NetworkUtils.isWifi() && "2".equals(AccountManager.getInstance().getAutoPlayMode())))) {
                        playCurrentVideo();
                    }
                    // Any qualifying video ends the scan, whether or not anything changed.
                    return;
                }
            }
            // Updated only for children that didn't qualify, so finishing the loop means none did.
            lastChecked = i;
        }
        // Example: with visibleCount 3, lastChecked ends at 2 and the current video is paused.
        // With visibleCount 0 the loop never runs, 0 is not equal to -1, and nothing is paused.
        if (lastChecked == visibleCount - 1) {
            pauseCurrentVideo();
        }
        Log.e("videoTest", "======================releaseAllVideos=====================");
    }

    @Override
    public String getTitle() {
        return "";
    }

    /**
     * ButterKnife routes clicks from these four views to this method.
     */
    @OnClick({R.id.iv_top_left, R.id.delete_search_history, R.id.cancel_search,
            R.id.ll_notada
    })
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_left:
                // Back works at two levels: from results it returns to the keyword area, and from
                // the keyword area it closes the activity. handleBack does the same.
                if(swipeToLoadLayout.getVisibility() == View.VISIBLE) {
                    swipeToLoadLayout.setVisibility(View.GONE);
                    searchWordLayout.setVisibility(View.VISIBLE);
                } else {
                    getActivity().finish();
                }
                break;
            // Searches the current box text as a new page-1 query. Unlike the IME path, it makes
            // no empty-text check.
            case R.id.cancel_search:
                pageNum = 1;
                swipeToLoadLayout.setLoadMoreEnabled(true);
                keyword = editSearch.getText().toString();
                keywordId = 0;
                presenter.search(keyword, keywordId, pageNum);
                break;
            case R.id.delete_search_history:
                showClearHistoryDialog();
                break;
            // Retry reuses the stored keyword and keywordId rather than the box text.
            case R.id.ll_notada:
                pageNum = 1;
                swipeToLoadLayout.setLoadMoreEnabled(true);
                presenter.search(keyword, keywordId, pageNum);
                ll_nodata.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * On confirm, the whole history list goes to reportSearchIds. The list is only emptied when
     * onReportSuccess is called.
     */
    private void showClearHistoryDialog() {
        DialogHelper.showConfirm(getActivity(), "", "确认删除全部历史记录？", new CommonDialog.OnDialogClickListener() {
            @Override
            public void confirm() {
                presenter.reportSearchIds(historyList);
            }

            @Override
            public void cancel() {
            }
        });
    }

    public void setPresenter(SearchContract.SearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showSearchResult(SearchListBean dynamicBeans) {
        ll_nodata.setVisibility(View.GONE);
        if (isLoadingMore) {
            swipeToLoadLayout.setLoadingMore(false);
        }
        // Example: on page 2 with a pageTotal of 2, load more is disabled, and a later new search
        // re-enables it.
        if (pageNum >= dynamicBeans.getPageTotal()) {
            swipeToLoadLayout.setLoadMoreEnabled(false);
        }
        // Page 1 replaces the accumulated results, and later pages are appended.
        if (pageNum == 1) {
            dataList.clear();
        }
        dataList.addAll(dynamicBeans.getData());
        dataAdapter.setData(dataList);
        dataAdapter.notifyDataSetChanged();
        searchWordLayout.setVisibility(View.GONE);
        swipeToLoadLayout.setVisibility(View.VISIBLE);
        // On page 1 the first item of type "5" is marked playing and becomes playingPosition. The
        // method returns early, skipping the second rebind, which only runs when no such item
        // exists.
        if (pageNum == 1 && dataAdapter.getDataList() != null && dataAdapter.getDataList().size()>0) {
            for (int i = 0; i < dataAdapter.getDataList().size(); i++) {
                if ("5".equals(((DynamicBean) dataAdapter.getDataList().get(i)).getType())) {
                    ((DynamicBean) dataAdapter.getDataList().get(i)).set_playing(true);
                    playingPosition = i;
                    return;
                }
            }
        }
        dataAdapter.notifyDataSetChanged();
    }

    /**
     * Returns to the keyword area, hiding the history section and showing the no-history text.
     */
    @Override
    public void showNoResult() {
        ll_nodata.setVisibility(View.GONE);
        if (isLoadingMore) {
            swipeToLoadLayout.setLoadingMore(false);
        }
        searchWordLayout.setVisibility(View.VISIBLE);
        swipeToLoadLayout.setVisibility(View.GONE);
        layoutSearchHistory.setVisibility(View.GONE);
        textNoHistory.setVisibility(View.VISIBLE);
    }

    @Override
    public void showHotWords(List<SearchWordBean> hotWords) {
        ll_nodata.setVisibility(View.GONE);
        layoutSearchHot.setVisibility(View.VISIBLE);
        // On page 1 this also empties the search result list and takes the caller's list as
        // hotList, so a later addAll writes into that list.
        if(pageNum == 1) {
            dataList.clear();
            hotList = hotWords;
        } else {
            hotList.addAll(hotWords);
        }
        hotAdapter.setData(hotList);
        hotAdapter.notifyDataSetChanged();
    }

    @Override
    public void showHistory(List<SearchWordBean> historyWords) {
        ll_nodata.setVisibility(View.GONE);
        layoutSearchHistory.setVisibility(View.VISIBLE);
        textNoHistory.setVisibility(View.GONE);
        // Keeps the caller's list. onReportSuccess clears it in place, so that list is emptied as
        // well.
        historyList = historyWords;
        historyAdapter.setData(historyList);
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void hideHistory() {
        ll_nodata.setVisibility(View.GONE);
        layoutSearchHistory.setVisibility(View.GONE);
        textNoHistory.setVisibility(View.GONE);
    }

    /**
     * After history is reported, the list is cleared and both the history section and the
     * no-history text are hidden.
     */
    @Override
    public void onReportSuccess() {
        ll_nodata.setVisibility(View.GONE);
        historyList.clear();
        historyAdapter.notifyDataSetChanged();
        layoutSearchHistory.setVisibility(View.GONE);
        textNoHistory.setVisibility(View.GONE);
    }

    /**
     * Hides both word sections and the no-history text. The result list is left untouched.
     */
    @Override
    public void showHotWordsError() {
        ll_nodata.setVisibility(View.GONE);
        layoutSearchHot.setVisibility(View.GONE);
        layoutSearchHistory.setVisibility(View.GONE);
        textNoHistory.setVisibility(View.GONE);
    }

    @Override
    public void showSearchError() {
        // Only the retry panel is shown here. The load-more spinner is not stopped.
        ll_nodata.setVisibility(View.VISIBLE);
    }


    private RecyclerView.Adapter createHotAdapter() {
        // Each word adapter uses a single SearchWordAdapter template and its own click listener.
        hotAdapter = new TemplateAdapter<>(getActivity());
        hotAdapter.addTemplate(new SearchWordAdapter(getActivity()));
        hotAdapter.setOnItemClickListener(createHotClickListener());
        return hotAdapter;
    }

    private RecyclerView.Adapter createHistoryAdapter() {
        historyAdapter = new TemplateAdapter<>(getActivity());
        historyAdapter.addTemplate(new SearchWordAdapter(getActivity()));
        historyAdapter.setOnItemClickListener(createHistoryClickListener());
        return historyAdapter;
    }

    /**
     * Registers four row templates keyed by ConfigUtils.getTypeCode values. The video delegate
     * shares videoPlayers and reports play taps back through the callback.
     */
    private BaseRecyclerAdapter2 createDataAdapter() {
        dataAdapter = new BaseRecyclerAdapter2(getContext());
        dataAdapter.addTemplate(ConfigUtils.getTypeCode("DYNAMIC_ARTICLE"), new DynamicListAdapter(getActivity(), false, pageSource));
        dataAdapter.addTemplate(ConfigUtils.getTypeCode("DYNAMIC_IMAGE"), new DynamicAdapter(getActivity(), this,false, pageSource));
        dataAdapter.addTemplate(ConfigUtils.getTypeCode("WENZHANG"), new DynamicCardAdapter(getActivity(), pageSource));
        HomeVideoAdapter videoDelegate = new HomeVideoAdapter(
                getActivity(), null,
                false, false, pageSource);
        videoDelegate.setMediaControllers(videoPlayers);
        // A user play tap moves playback to the tapped row without checking the autoplay mode: it
        // flags the new row, unflags and saves the old one, updates playingPosition and rebinds.
        videoDelegate.setPlayCallback(new HomeVideoAdapter.PlayCallback() {
            @Override
            public void onPlayRequested(int position) {
                ((DynamicBean) dataAdapter.getDataList().get(position)).set_playing(true);
                ((DynamicBean) dataAdapter.getDataList().get(playingPosition)).set_playing(false);
                if (videoPlayers != null && videoPlayers.get(playingPosition) != null && videoPlayers.get(playingPosition).getMediaPlayer() != null) {
                    ((DynamicBean) dataAdapter.getDataList().get(playingPosition)).getDynamicInfo().getMedia().setSeekToLong(videoPlayers.get(playingPosition).getMediaPlayer().getCurrentPosition());
                }
                playingPosition = position;
                dataAdapter.notifyDataSetChanged();
            }
        });
        dataAdapter.addTemplate(ConfigUtils.getTypeCode("DYNAMIC_VIDEO"), videoDelegate);
        return dataAdapter;
    }

    private TemplateAdapter.OnItemClickListener createHistoryClickListener() {
        return new TemplateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView) {
                // An empty list ignores the tap. The tapped row's adapter position indexes
                // historyList.
                if (historyList == null || historyList.size() == 0) {
                    return;
                }
                int pos = recyclerViewSearchHistory.getChildAdapterPosition(itemView);
                SearchWordBean historyWord = historyList.get(pos);
                String keyword = historyWord.getKeyword();
                // Words without text are ignored. Otherwise keyword and id are stored, the box is
                // filled with the caret at the end, and a page-1 search starts.
                if (!TextUtils.isEmpty(keyword)) {
                    pageNum = 1;
                    swipeToLoadLayout.setLoadMoreEnabled(true);
                    SearchFragmnet.this.keyword = historyWord.getKeyword();
                    SearchFragmnet.this.keywordId = historyWord.getKeywordId();
                    editSearch.setText(SearchFragmnet.this.keyword);
                    editSearch.setSelection(editSearch.getText().length());
                    presenter.search(SearchFragmnet.this.keyword, SearchFragmnet.this.keywordId, pageNum);
                }
            }
        };
    }

    private TemplateAdapter.OnItemClickListener createHotClickListener() {
        return new TemplateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView) {
                if (hotList == null || hotList.size() == 0) {
                    return;
                }
                int pos = recyclerViewSearchHot.getChildAdapterPosition(itemView);
                SearchWordBean hotWord = hotList.get(pos);
                String keyword = hotWord.getKeyword();
                // Same flow as the history click, using the hot word's keyword and keywordId.
                if (!TextUtils.isEmpty(keyword)) {
                    pageNum = 1;
                    swipeToLoadLayout.setLoadMoreEnabled(true);
                    SearchFragmnet.this.keyword = hotWord.getKeyword();
                    SearchFragmnet.this.keywordId = hotWord.getKeywordId();
                    editSearch.setText(SearchFragmnet.this.keyword);
                    editSearch.setSelection(editSearch.getText().length());
                    presenter.search(SearchFragmnet.this.keyword, SearchFragmnet.this.keywordId, pageNum);

                }
            }
        };
    }

    private TemplateAdapter.OnItemClickListener createDataClickListener() {
        return new TemplateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView) {
                if (dataList == null || dataList.size() == 0) {
                    return;
                }
                // The row's adapter position selects the entry in dataList, which is then opened.
                int pos = recyclerViewSearchData.getChildAdapterPosition(itemView);
                DynamicBean dynamicBean = dataList.get(pos);
                openDynamicDetail(dynamicBean, pos);
            }
        };
    }

    public void openDynamicDetail(DynamicBean dbean, int position) {
        // Opens the detail screen with the fixed extras shown, keyed by the bean's id. The slide
        // animation is applied right after startActivity.
        Intent intent = new Intent(mContext, Fn_NomalActivity.class);
        IntentUtils.putSubType(intent, 17);
        IntentUtils.putDynamicId(intent, dbean.getId());
        IntentUtils.putToCommentPosition(intent, false);
        intent.putExtra("position", -2);
        startActivity(intent);
        IntentUtils.slideInFromRight(getActivity());
    }

    @Override
    public void onLoadMore() {
        // Increments the page before the request, so showSearchResult sees the new page number
        // when the response arrives.
        pageNum ++;
        isLoadingMore = true;
        presenter.search(keyword, keywordId, pageNum);
    }

    public void setPendingKeyword(String content) {
        // Only stores the value. setupViews copies it into the box, so a call made after
        // setupViews has no visible effect.
        pendingKeyword = content;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds rows, which also shows bean changes made by onActivityResult. That method does
        // not notify the adapter, and it runs before onResume.
        if (dataAdapter != null) {
            dataAdapter.notifyDataSetChanged();
        }

        // Applies night or day status-bar spacing, colours and icons to the top bar, the search
        // box and the retry panel.
        if (AccountManager.getInstance().isNightMode()) {
            if (getActivity() != null && top_layout != null) {
                StatusBarUtils.adjustTitleBar(getActivity(), top_layout, top_layout.getResources().getDimensionPixelSize(R.dimen.header_height), false);
            }
            themeManager.setBackgroundColorRes(ll_nodata, R.color.setting_bg_night);
            themeManager.setBackgroundColorRes(top_layout, R.color.black);
            back.setImageResource(R.mipmap.fk_iv_back_night);
            biaozhi.setImageResource(R.mipmap.fk_iv_serch_night);
            themeManager.setTextColorRes(editSearch, R.color.setting_item_text_night);
            themeManager.setTextColorRes(cancle_search, R.color.setting_item_text_night);
            searchEditLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_item_bg_night));
        } else {
            if (getActivity() != null && top_layout != null) {
                StatusBarUtils.adjustTitleBar(getActivity(), top_layout, getResources().getDimensionPixelSize(R.dimen.header_height), true);
            }
            themeManager.setBackgroundColorRes(ll_nodata, R.color.white);
            themeManager.setBackgroundColorRes(top_layout, R.color.white);
            back.setImageResource(R.mipmap.fk_iv_back);
            biaozhi.setImageResource(R.mipmap.fk_iv_serch);
            themeManager.setTextColorRes(editSearch, R.color.setting_item_text_day);
            themeManager.setTextColorRes(cancle_search, R.color.setting_item_text_day);
            searchEditLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_item_bg));
        }
        // Resumes the current video if it is inside the recorded visible window.
        playCurrentVideo();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing saves the player position and clears the playing flag.
        pauseCurrentVideo();
    }

    @Override
    public void onImageClick(int index, int parentPostion) {
        // parentPostion is an adapter position. The row must be laid out for findViewByPosition to
        // return it.
        DynamicBean dynamicBean = (DynamicBean) dataAdapter.getDataList().get(parentPostion);
        NineGridlayout gridlayout = (NineGridlayout) recyclerViewSearchData.getLayoutManager().findViewByPosition(parentPostion).findViewById(R.id.iv_ngrid_layout);
        ImagePagerActivity.startWithImages(getActivity(), dynamicBean.getDynamicInfo().getImage(), parentPostion, index, gridlayout.getImageViews(), "2");

    }

    // 处理返回键的逻辑
    public void handleBack() {
        // Null checks cover calls made before views are bound. The same two-level back logic as
        // the back icon applies.
        if (swipeToLoadLayout != null && searchWordLayout != null) {
            if (swipeToLoadLayout.getVisibility() == View.VISIBLE) {
                swipeToLoadLayout.setVisibility(View.GONE);
                searchWordLayout.setVisibility(View.VISIBLE);
            } else {
                getActivity().finish();
            }
        }
    }

    @Override
    public void showLoading(String s) {
        // Loading display is handled by the base class progress methods.
        showProgress();
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void onDestroy() {
        // The playing flag is cleared and the list rebound only when playingPosition lies strictly
        // after firstVisiblePos and before firstVisiblePos + visibleCount.
        if (dataAdapter.getDataList() != null && playingPosition > firstVisiblePos && playingPosition < firstVisiblePos + visibleCount) {
            if (dataAdapter.getDataList().get(playingPosition) != null) {
                ((DynamicBean) dataAdapter.getDataList().get(playingPosition)).set_playing(false);
                dataAdapter.notifyDataSetChanged();
            }
        }
        super.onDestroy();
        // After this, a late presenter callback that reaches presenter here would hit null.
        presenter = null;
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.release();
        }
        if (dataAdapter != null) {
            dataAdapter = null;
        }
        // pauseCurrentVideo and the play callback check videoPlayers for null before using it.
        videoPlayers.clear();
        videoPlayers = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK data is used. The first bean with the same id takes the returned dynamic
        // info and play flag, and onResume's rebind displays them.
        if(resultCode == Activity.RESULT_OK) {
            DynamicBean dynamicBean = (DynamicBean) data.getSerializableExtra("DYNAMIC_BEAN");
            if (dynamicBean != null) {
                if (dataAdapter != null && dataAdapter.getDataList() != null) {
                    for (int i=0;i<dataAdapter.getDataList().size();i++) {
                        if (dynamicBean.getId().equals(((DynamicBean) dataAdapter.getDataList().get(i)).getId())) {
                            ((DynamicBean) dataAdapter.getDataList().get(i)).setDynamicInfo(dynamicBean.getDynamicInfo());
                            ((DynamicBean) dataAdapter.getDataList().get(i)).setPlayFlag(dynamicBean.getPlayFlag());
                            return;
                        }
                    }
                }
            }
        }
    }

    //pause
    public void pauseCurrentVideo() {
        // Acts only when playingPosition lies inside the list and that bean is flagged playing. It
        // clears the flag, sets isClick to -1, saves the player position and rebinds.
        if (dataAdapter.getDataList() != null && dataAdapter.getDataList().size() > 0) {
            if (playingPosition < dataAdapter.getDataList().size() && dataAdapter.getDataList().get(playingPosition) != null && ((DynamicBean) dataAdapter.getDataList().get(playingPosition)).is_playing()) {
                ((DynamicBean) dataAdapter.getDataList().get(playingPosition)).set_playing(false);
                ((DynamicBean) dataAdapter.getDataList().get(playingPosition)).setIsClick(-1);
                if (videoPlayers != null && videoPlayers.get(playingPosition) != null
                        && videoPlayers.get(playingPosition).getMediaPlayer() != null
                        && ((DynamicBean) dataAdapter.getDataList().get(playingPosition)).getDynamicInfo().getMedia() != null) {
                    ((DynamicBean) dataAdapter.getDataList().get(playingPosition)).getDynamicInfo().getMedia().setSeekToLong(videoPlayers.get(playingPosition).getMediaPlayer().getCurrentPosition());
                }
                dataAdapter.notifyDataSetChanged();
            }
        }
    }

    //play
    public void playCurrentVideo() {
        // Example: with firstVisiblePos 3 and visibleCount 2, positions 3 to 5 pass the window
        // check.
        if (dataAdapter.getDataList() != null && dataAdapter.getDataList().size() > 0) {
            // The window check is inclusive at both ends, and the position must lie inside the
            // list. An item that is already marked playing is left unchanged.
            if (playingPosition >= firstVisiblePos && playingPosition <= firstVisiblePos + visibleCount && playingPosition < dataAdapter.getDataList().size() && dataAdapter.getDataList().get(playingPosition) != null && !((DynamicBean) dataAdapter.getDataList().get(playingPosition)).is_playing()) {
                ((DynamicBean) dataAdapter.getDataList().get(playingPosition)).set_playing(true);
                dataAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Not a Fragment callback, so the owning activity must forward its reenter result here. The
     * extras are stored, a layout is requested so the row exists, and then the postponed
     * transition is resumed.
     */
    public void onActivityReenter(int resultCode, Intent data) {
        reenterExtras = data.getExtras();
        recyclerViewSearchData.requestLayout();
        android.support.v4.app.ActivityCompat.startPostponedEnterTransition(getActivity());
    }
}
