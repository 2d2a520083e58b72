/*
 * Shows one item at a time from a mood's dynamic feed in a horizontal pager, with a bottom bar for
 * like, favourite, comment and share, and a panel for switching moods. The start intent supplies
 * the selected tag id and the full mood list. A DynamicPresenterImpl loads pages into the adapter,
 * and each answer comes back through showDynamics, which uses isRefresh to decide whether to
 * replace or append. Page changes drive the bottom bar, read marking and load-more. Sticky
 * EventBus events keep the loaded items in step with changes made on other screens.
 */
package com.brimelor.community.module.capactity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.SharedElementCallback;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brimelor.community.ActivityRegistry;
import com.brimelor.community.R;
import com.brimelor.community.activity.CommentActivity;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.bean.dynamic.DynamicBean;
import com.brimelor.community.bean.dynamic.DynamicBeanList;
import com.brimelor.community.bean.mood.MoodBean;
import com.brimelor.community.dialog.LoadingDialog2;
import com.brimelor.community.dialog.LoadingDialog3;
import com.brimelor.community.dialog.imagereview.ui.ImagePagerActivity;
import com.brimelor.community.event.DynamicEvent;
import com.brimelor.community.module.capactity.adapter.MoodArticleDelegate;
import com.brimelor.community.module.capactity.adapter.MoodBottomDelegate;
import com.brimelor.community.module.capactity.adapter.MoodVideoDelegate;
import com.brimelor.community.module.video.MediaItemController;
import com.brimelor.community.recycleview.BaseRecyclerAdapter2;
import com.brimelor.community.recycleview.view.LoadRecyclerView;
import com.brimelor.community.share.ShareDialog;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.AppUtils;
import com.brimelor.community.utils.ConfigUtils;
import com.brimelor.community.utils.ImageIdUtils;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.NumberFormatter;
import com.brimelor.community.utils.SkinManager;
import com.brimelor.community.utils.StatusBarUtils;
import com.brimelor.community.utils.ToastUtils;
import com.brimelor.community.utils.nineimage.NineGridlayout;
import com.brimelor.community.view.viewpager.HorizontalPageLayoutManager;
import com.brimelor.community.view.viewpager.PagingScrollHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//找到你 专家 动态列表
public class CapacityInfoActivity extends FragmentActivity implements View.OnClickListener, DynamicContract.DynamicView, LoadRecyclerView.OnLoadMoreListener, NineGridlayout.NineGridListener, PagingScrollHelper.PageChangeListener {
    @BindView(R.id.swipe_target)
    public RecyclerView mRecyclerView;
    @BindView(R.id.ll_notada)
    public LinearLayout ll_notada;
    @BindView(R.id.iv_nodata)
    public ImageView iv_nodata;
    @BindView(R.id.tv_nodata)
    public TextView tv_nodata;
    @BindView(R.id.view)
    public View view;
    @BindView(R.id.ll_mood)
    public LinearLayout ll_mood;
    @BindView(R.id.list_mood)
    public RecyclerView list_mood;
    @BindView(R.id.rl_mood)
    public RelativeLayout rl_mood;
    @BindView(R.id.image)
    public ImageView image;
    @BindView(R.id.tv_name)
    public TextView tv_name;
    @BindView(R.id.iv_stop)
    public ImageView iv_stop;
    @BindView(R.id.iv_share)
    public ImageView iv_share;
    @BindView(R.id.iv_collect)
    public ImageView iv_collect;
    @BindView(R.id.iv_comment)
    public ImageView iv_comment;
    @BindView(R.id.tv_comment)
    public TextView tv_comment;
    @BindView(R.id.iv_zan)
    public ImageView iv_zan;
    @BindView(R.id.tv_zan)
    public TextView tv_zan;
    @BindView(R.id.guide)
    public ImageView guide;
    /**
     * Created lazily in initViews; showLoading and hideLoading do nothing while it is null.
     */
    public LoadingDialog3 loadingDialog;
    private LoadingDialog2 messageDialog;
    private Context mContext;
    private DynamicContract.DynamicPresenter presenter;
    /**
     * The last non-null response; onLoadMore takes its oldest marker as the paging argument for
     * the next request.
     */
    private DynamicBeanList dynamicList;
    private BaseRecyclerAdapter2 adapter;
    /**
     * Time of the last accepted item click, used by the one-second debounce in the default branch
     * of onClick.
     */
    private long lastClickTime = 0;
    /**
     * Set by onLoadMore and cleared by showDynamics, so only one load-more request is in flight at
     * a time.
     */
    private boolean isLoading = false;
    /**
     * Together with playCount this gives the window that onDestroy tests playingPosition against.
     */
    int playStartPosition = 0;
    int playCount = 2;
    private int playingPosition = 0;
    /**
     * Created in initViews and cleared and set to null in onDestroy.
     */
    Map<Integer, MediaItemController> mediaControllers;
    /**
     * Extras returned by the image pager in onActivityReenter; the exit shared-element callback
     * reads them once and then clears them.
     */
    private Bundle reenterState;

    /**
     * True when the next showDynamics answer should replace the list rather than append to it;
     * each call that asks for offset 0 sets it first.
     */
    private boolean isRefresh = false;
    public ShareDialog shareHelper;
    private BaseRecyclerAdapter2 moodAdapter;

    @Override
    public void attachPresenter(Object presenter) {
        // The cast assumes the presenter passed in is a DynamicContract.DynamicPresenter.
        this.setPresenter((DynamicContract.DynamicPresenter) presenter);
    }

    /**
     * 贴专题吧点赞，收藏，刷新专题吧
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onCapactityMessagEvent(DynamicEvent event) {
        // Because the subscription is sticky, the last posted DynamicEvent can be delivered as
        // soon as onCreate registers, before initViews has built the adapter; both handlers check
        // for a missing adapter or empty data.
        switch (event.msg) {
            case "EVENT_DYNAMIC"://更新专栏
                replaceDynamic(event.dynamicBean);
                break;
            case "EVENT_ATTENTIONDYNAMIC"://更新专栏关注
                updateThemeStatus(event.themeId, event.themeTitle);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mContext = this;
        StatusBarUtils.setStatusBar(this);
        // Skin registration and theme application come before setContentView so the inflated
        // layout picks up the theme.
        SkinManager.getInstance().register(this, ActivityRegistry.ActivityEvent.class);
        SkinManager.applyTheme(this, R.style.AppTheme, R.style.AppTheme);
        setContentView(R.layout.activity_capacityinfo);
        // Binding has to follow setContentView, because the annotated views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        shareHelper = new ShareDialog(this);
        // The presenter must be set before initViews, which immediately calls loadDynamics on it.
        setPresenter(new DynamicPresenterImpl(this));
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the current permission list under "permission" in the saved state, ahead of the
        // framework's own saving.
        outState.putStringArrayList("permission", AppUtils.getPermissions(this));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void setPresenter(DynamicContract.DynamicPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Reads the launch extras, builds the mood panel and the paged feed, fires the first load for
     * the chosen tag, and installs the exit shared-element mapping.
     */
    public void initViews() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog3(this);
        }

        moodTagId = getIntent().getStringExtra("TAGID");
        // Both TAGID and MOODLIST are expected in the intent; the loop and the equals call
        // dereference them directly.
        List<MoodBean> moodBeans = (List<MoodBean>) getIntent().getSerializableExtra("MOODLIST");
        // Sets the header name and icon from the mood whose id matches the start tag; if several
        // match, the last one wins.
        for (MoodBean mood : moodBeans) {//设置名称 图标
            if (moodTagId.equals(mood.getId())) {
                tv_name.setText(mood.getName());
                ImageIdUtils.setImageById(image, mood.getId());
            }
        }

        // The mood panel lays its choices out in three columns.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        list_mood.setLayoutManager(layoutManager);
        moodAdapter = new BaseRecyclerAdapter2(this);
        MoodBottomDelegate mood = new MoodBottomDelegate(this);
        // Picking a mood swaps the header, closes the panel, and reloads from offset 0 with
        // isRefresh set, so the new mood's items replace the old ones.
        mood.setSelectListener(new MoodBottomDelegate.MoodSelectListener() {
            @Override
            public void onMoodSelected(MoodBean moodBean) {
                moodTagId = moodBean.getId();
                tv_name.setText(moodBean.getName());
                ImageIdUtils.setImageById(image, moodBean.getId());
                hideMoodPanel();
                showLoading();
                isRefresh = true;
                presenter.loadDynamics(moodTagId, 0);
            }
        });
        moodAdapter.addTemplate(mood);
        list_mood.setAdapter(moodAdapter);
        moodAdapter.setData(moodBeans);

        mediaControllers = new HashMap<>();
        // A horizontal list combined with PagingScrollHelper makes the feed snap one item at a
        // time, and the helper reports each settled page to onPageChanged.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(createAdapter());
        // 初始化管理器
        pagingHelper.attachToRecyclerView(mRecyclerView);
        pagingHelper.setPageChangeListener(this);

        // The empty view, with the no-record image, stays visible until the first answer arrives
        // and showDynamics decides what to show.
        ll_notada.setVisibility(View.VISIBLE);
        iv_nodata.setImageResource(R.mipmap.fk_iv_none_record);
        showLoading();
        isRefresh = true;
        presenter.loadDynamics(moodTagId, 0);

        setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                // reenterState is filled only when coming back from the image pager, so for any
                // other exit the names and elements the framework supplied are left as they are.
                if (reenterState != null) {
                    int i = reenterState.getInt("STATE_POSITION", 0);
                    int listPosition = reenterState.getInt("LIST_POSITION", 0);
                    String imageType = reenterState.getString("EXTRA_IMAGE_TYPE", "");
                    // Clears the default mapping so only the view matching the picture the user
                    // came back from is animated.
                    sharedElements.clear();

                    // If the item at listPosition has no laid-out view (for example it was
                    // scrolled away), no shared element is mapped.
                    if (mRecyclerView.getLayoutManager().findViewByPosition(listPosition) != null) {
                        // The image type chooses the target: "2" is child i of the nine-grid (the
                        // value onImageClick sends), "1" is the item's image view, made visible
                        // first, and "0" is the hot_image view.
                        if ("2".equals(imageType)) {
                            View newTransitioningView = ((NineGridlayout) mRecyclerView.getLayoutManager().findViewByPosition(listPosition).findViewById(R.id.iv_ngrid_layout)).getChildAt(i);
                            sharedElements.put("img", newTransitioningView);
                        } else if ("1".equals(imageType)) {
                            View newTransitioningView = mRecyclerView.getLayoutManager().findViewByPosition(listPosition).findViewById(R.id.image);
                            newTransitioningView.setVisibility(View.VISIBLE);
                            sharedElements.put("img", newTransitioningView);
                        } else if ("0".equals(imageType)) {
                            View newTransitioningView = mRecyclerView.getLayoutManager().findViewByPosition(listPosition).findViewById(R.id.hot_image);
                            sharedElements.put("img", newTransitioningView);
                        }
                    }
                }
                // Cleared after every mapping, so a later exit does not reuse stale positions.
                reenterState = null;
            }
        });
    }

    private String moodTagId;

    @Override
    public void showDynamics(DynamicBeanList data, String errorMsg) {
        this.hideLoading();
        isLoading = false;
        // On a refresh the old items are dropped before anything is added, so a new mood never
        // mixes with the previous one.
        if (isRefresh) {
            adapter.clear();
        }
        // On failure, items already on screen stay visible; the error image and text appear only
        // when the list is empty.
        if (data == null) {
            if (adapter.getDataList() != null && adapter.getDataList().size() > 0) {
                ll_notada.setVisibility(View.GONE);
            } else {
                ll_notada.setVisibility(View.VISIBLE);
                iv_nodata.setImageResource(R.mipmap.fk_iv_error);
                tv_nodata.setText("网络跟着你的bug私奔了");
            }
        } else {
            if (data != null) {
                this.dynamicList = data;
            }
            if (data == null || data.getData() == null) {
                // When an empty page arrives while items are already loaded, the list stays
                // visible and any errorMsg is shown as a toast.
                if ((adapter.getDataList() != null && adapter.getDataList().size() > 0)) {
                    ll_notada.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtils.showToast(errorMsg);
                    }
                } else {
                    ll_notada.setVisibility(View.VISIBLE);
                }
            } else {
                if (isRefresh) {
                    adapter.clear();
                }
                // Appends the new page; after a refresh the list was cleared first, so this
                // becomes the whole list.
                adapter.addAll(data.getData());
                if (adapter.getDataList() != null && adapter.getDataList().size() > 0) {
                    ll_notada.setVisibility(View.GONE);
                } else {
                    ll_notada.setVisibility(View.VISIBLE);
                    iv_nodata.setImageResource(R.mipmap.fk_iv_none_record);
                    tv_nodata.setText("目前该心情还没有文章哦");
                }

            }
            // The guide overlay is shown only when there is at least one item and the account
            // still has the guide flag set.
            if (adapter.getDataList() != null && adapter.getDataList().size() > 0) {
                if (AccountManager.getInstance().isShowGuide()) {
                    guide.setVisibility(View.VISIBLE);
                }
            }
            adapter.notifyDataSetChanged();
            // After a refresh the pager is back on item 0 without a page-change callback, so
            // calling onPageChanged(0) syncs the bottom bar and read marking with the first item.
            if (adapter.getDataList() != null && adapter.getDataList().size() > 0 && isRefresh) {
                onPageChanged(0);
            }
            // Reset only on a non-null answer, so the next successful answer after a load-more
            // appends.
            isRefresh = false;
        }
    }

    public ShareClickListener shareClickListener = new ShareClickListener();

    /**
     * Shares the DynamicBean stored as the clicked view's tag, but only when it carries a share
     * config.
     */
    private class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            DynamicBean data = (DynamicBean) v.getTag();
            if (data != null && data.getShareConfig() != null) {
                shareHelper.show(data.getShareConfig(), data.getId());
            }
        }
    }

    /**
     * Builds the feed adapter and registers its item types; initViews depends on it to set the
     * adapter field before the first load.
     */
    public BaseRecyclerAdapter2 createAdapter() {
        adapter = new BaseRecyclerAdapter2(mContext);
        this.bindAdapterTypes();
        return adapter;
    }

    ///////////////////////////////////////////////////////////////////////////////////
    /////                      列表绘制                                          /////
    //////////////////////////////////////////////////////////////////////////////////
    private void bindAdapterTypes() {
        if (adapter != null) {
            // Article and image items share the article delegate, and video items get the video
            // delegate; ConfigUtils turns each type name into the adapter's view-type code.
            adapter.addTemplate(ConfigUtils.getTypeCode("DYNAMIC_ARTICLE"), new MoodArticleDelegate(mContext, this, this));
            adapter.addTemplate(ConfigUtils.getTypeCode("DYNAMIC_IMAGE"), new MoodArticleDelegate(mContext, this, this));
            MoodVideoDelegate delegate = new MoodVideoDelegate(this, this);
            adapter.addTemplate(ConfigUtils.getTypeCode("DYNAMIC_VIDEO"), delegate);

        }
    }

    @Override
    public void onLoadMore() {
        // Ignored while a request is pending or before the adapter exists; isRefresh is cleared so
        // the answer is appended.
        if (!isLoading) {
            if (adapter != null) {
                isLoading = true;
                isRefresh = false;
                // With no response yet the offset is 0; otherwise it is the oldest marker from the
                // last response.
                presenter.loadDynamics(moodTagId, dynamicList == null ? 0 : dynamicList.getOldest());
            }
        }
    }


    /**
     * 去动态详情
     *
     * @param dynamicBean
     */
    public void openDetail(DynamicBean dynamicBean, int i) {
        // Opens the detail page with sub type 17, the item's id, the comment-position flag off,
        // and the list position, then plays the slide-in animation.
        Intent intent = new Intent(mContext, Fn_NomalActivity.class);
        IntentUtils.putSubType(intent, 17);
        IntentUtils.putDynamicId(intent, dynamicBean.getId());
        IntentUtils.putToCommentPosition(intent, false);
        intent.putExtra("position", i);
        startActivity(intent);
        IntentUtils.slideInFromRight(this);
    }

    @Override
    public void onImageClick(int index, int position) {
        // index is the picture inside the nine-grid and position is the list item; the grid's
        // image views are passed so the pager can animate from them.
        DynamicBean article = (DynamicBean) adapter.getDataList().get(position);
        NineGridlayout ngrid = (NineGridlayout) mRecyclerView.getLayoutManager().findViewByPosition(position).findViewById(R.id.iv_ngrid_layout);
        ImagePagerActivity.startWithImages(this, article.getDynamicInfo().getImage(), position, index, ngrid.getImageViews(), "2");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the playing flag only when playingPosition is strictly above playStartPosition
        // and below playStartPosition + playCount; with the defaults 0 and 2, only position 1
        // passes.
        if (adapter.getDataList() != null) {
            if (playingPosition > playStartPosition
                    && playingPosition < playStartPosition + playCount) {
                if (adapter.getDataList().get(playingPosition) != null) {
                    ((DynamicBean) adapter.getDataList()
                            .get(playingPosition)).set_playing(false);
                    adapter.notifyDataSetChanged();
                }
            }
        }
        // The presenter is detached and dropped so late answers are not delivered to this
        // destroyed activity.
        presenter.detach();
        presenter = null;
        if (adapter != null) {
            adapter = null;
        }
        mediaControllers.clear();
        mediaControllers = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share dialog, which needs them to finish share flows it started.
        if (shareHelper != null)
            shareHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Index of the page the pager last settled on; every bottom-bar action reads the item at this
     * index.
     */
    private int currentPosition = 0;
    PagingScrollHelper pagingHelper = new PagingScrollHelper();
    HorizontalPageLayoutManager pageLayoutManager = new HorizontalPageLayoutManager(1, 1);

    @Override
    public void onPageChanged(int page) {
        // Stores the page first, so bottom-bar clicks act on the item now shown.
        currentPosition = page;
        if (adapter != null) {
            if (adapter.getDataList() != null) {
                // Load-more fires only when exactly three items remain: with 10 items, page 7
                // triggers it (10 - 7 = 3), but pages 6 and 8 do not.
                if (adapter.getDataList().size() - page == 3) {//还剩3个的时候加载
                    onLoadMore();
                }
                // Repaints the like, comment and favourite state for the shown item and asks the
                // presenter to mark it read.
                if (page < adapter.getDataList().size()) {//获取当前page
                    DynamicBean dynamicBean = (DynamicBean) adapter.getDataList().get(page);
                    refreshItemStatus(dynamicBean);
                    presenter.markRead(dynamicBean);
                    // On the last loaded item a toast suggests switching mood.
                    if (page == (adapter.getDataList().size() - 1)) {//到底了
                        ToastUtils.showToast("没有更多内容啦，切换心情试一试～", false);
                    }

                }
            }

        }
    }

    @OnClick({R.id.iv_stop, R.id.iv_share, R.id.iv_collect, R.id.iv_zan, R.id.rl_mood, R.id.view, R.id.iv_comment, R.id.guide, R.id.ll_notada, R.id.tv_nodata})
    @Override
    public void onClick(final View v) {
        // Fixed controls are listed by id; the default branch handles item views from the list
        // delegates, which store their list position under the listview_tp_first_index tag.
        switch (v.getId()) {
            case R.id.iv_stop:
                finish();
                IntentUtils.slideInFromLeft(this);
                break;
            case R.id.ll_notada:
            // Retry asks for offset 0 again; isRefresh is not set here, so the answer is appended
            // to whatever is already listed.
            case R.id.tv_nodata://重新请求
                showLoading();
                presenter.loadDynamics(moodTagId, 0);
                break;
            case R.id.view://隐藏底部
                hideMoodPanel();
                break;
            case R.id.rl_mood://改变心情
                // Opens the mood panel with the dimming view behind it; tapping that view calls
                // hideMoodPanel.
                ll_mood.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
                Animation anim = AnimationUtils.loadAnimation(mContext, com.brimelor.community.R.anim.imagetext_anim_top);
                ll_mood.startAnimation(anim);
                break;
            case R.id.guide://引导
                guide.setVisibility(View.GONE);
                AccountManager.getInstance().setShowGuide(false);
                break;
            // Follows or unfollows the theme of the item whose index is stored in the view tag,
            // passing the item's current check status to the presenter.
            case R.id.iv_attention: {//关注主题
                int index = (int) v.getTag(R.id.listview_tp_first_index);
                DynamicBean dynamicBean = (DynamicBean) adapter.getItem(index);
                presenter.setFollow(dynamicBean.getTheme().getThemeId(), dynamicBean.getTheme().getThemeCheckStatus());
                break;
            }
            case R.id.iv_collect://收藏
                // All bottom-bar actions return early when no items are loaded, since
                // currentPosition would have nothing to index.
                if (adapter == null || adapter.getDataList() == null || adapter.getDataList().size() < 1) return;
                // A user who is not logged in is sent to the sub type 0 page instead, and the
                // favourite state is left as it is.
                if (!AccountManager.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(mContext, Fn_NomalActivity.class);
                    IntentUtils.putSubType(intent, 0);
                    mContext.startActivity(intent);
                    IntentUtils.slideInFromRight((Activity) mContext);
                    return;
                }
                currentDynamic = (DynamicBean) adapter.getDataList().get(currentPosition);
                // An empty or "0" status counts as not favourited and becomes "1", and "1" becomes
                // "0"; the bean and icon change before the presenter call, and any other status is
                // passed on unchanged.
                if (TextUtils.isEmpty(currentDynamic.getFavorStatus()) || "0".equals(currentDynamic.getFavorStatus())) {
                    currentDynamic.setFavorStatus("1");
                    iv_collect.setImageResource(R.mipmap.fk_iv_capacity_collect_true);
                } else if ("1".equals(currentDynamic.getFavorStatus())) {
                    currentDynamic.setFavorStatus("0");
                    iv_collect.setImageResource(R.mipmap.fk_iv_capacity_collect);
                }
                presenter.toggleFavor(currentDynamic);
                break;
            case R.id.iv_share://分享
                if (adapter == null || adapter.getDataList() == null || adapter.getDataList().size() < 1) return;
                currentDynamic = (DynamicBean) adapter.getDataList().get(currentPosition);
                if (currentDynamic != null && currentDynamic.getShareConfig() != null) {
                    shareHelper.show(currentDynamic.getShareConfig(), currentDynamic.getId());
                }
                break;
            case R.id.iv_comment://评论
                if (adapter == null || adapter.getDataList() == null || adapter.getDataList().size() < 1) return;
                currentDynamic = (DynamicBean) adapter.getDataList().get(currentPosition);
                Intent intent = new Intent(mContext, CommentActivity.class);
                IntentUtils.putDynamicId(intent, currentDynamic.getId());
                mContext.startActivity(intent);
                break;
            case R.id.iv_zan://点赞
                if (adapter == null || adapter.getDataList() == null || adapter.getDataList().size() < 1) return;
                currentDynamic = (DynamicBean) adapter.getDataList().get(currentPosition);
                // Likes work like favourites, but the count is also changed: "12" is parsed and
                // becomes "13" on a like or "11" on an unlike, so the count must hold a decimal
                // integer.
                if (TextUtils.isEmpty(currentDynamic.getThumbStatus()) || "0".equals(currentDynamic.getThumbStatus())) {
                    currentDynamic.setThumbStatus("1");
                    currentDynamic.setThumbCount((Integer.parseInt(currentDynamic.getThumbCount()) + 1) + "");
                    iv_zan.setImageResource(R.mipmap.fk_iv_capacity_zan_true);
                } else if ("1".equals(currentDynamic.getThumbStatus())) {
                    currentDynamic.setThumbStatus("0");
                    currentDynamic.setThumbCount((Integer.parseInt(currentDynamic.getThumbCount()) - 1) + "");
                    iv_zan.setImageResource(R.mipmap.fk_iv_capacity_zan);
                }
                // The label is rebuilt from the updated count through the same formatter
                // refreshItemStatus uses.
                tv_zan.setText((NumberFormatter.formatCount(currentDynamic.getThumbCount()) + ""));
                presenter.toggleThumb(currentDynamic);

                break;
            default:
                // Item clicks within one second of the last accepted one are dropped: accepted at
                // 5000 ms, a click at 5600 ms is ignored (600 < 1000) and one at 6100 ms opens.
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                int position = (int) v.getTag(R.id.listview_tp_first_index);
                DynamicBean article = (DynamicBean) adapter.getItem(position);
                if (article != null) {
                    this.openDetail(article, position);
                }

                break;
        }
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        // Keeps the returned extras for the exit callback in initViews, which maps the shared
        // element on the way back.
        reenterState = data.getExtras();
        // Restarts the enter transition that the framework holds back while the shared element is
        // resolved.
        android.support.v4.app.ActivityCompat.startPostponedEnterTransition((Activity) mContext);
    }

    /**
     * The item the last bottom-bar action worked on, always read from the adapter at
     * currentPosition.
     */
    DynamicBean currentDynamic;

    /**
     * Hides the mood panel and the dimming view, then plays the slide-out animation on the panel.
     */
    private void hideMoodPanel() {
        ll_mood.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(mContext, com.brimelor.community.R.anim.imagetext_anim_bottom);
        ll_mood.startAnimation(animation);
    }

    /**
     * Updates the bottom bar from one bean: "1" means liked or favourited, and any other value,
     * including null, shows the plain icon.
     */
    private void refreshItemStatus(DynamicBean dynamicBean) {
        if ("1".equals(dynamicBean.getThumbStatus())) {
            iv_zan.setImageResource(R.mipmap.fk_iv_capacity_zan_true);
        } else {
            iv_zan.setImageResource(R.mipmap.fk_iv_capacity_zan);
        }
        tv_zan.setText(NumberFormatter.formatCount(dynamicBean.getThumbCount()));

        tv_comment.setText(NumberFormatter.formatCommentCount(dynamicBean.getCommentCount()));
        if ("1".equals(dynamicBean.getFavorStatus())) {
            iv_collect.setImageResource(R.mipmap.fk_iv_capacity_collect_true);
        } else {
            iv_collect.setImageResource(R.mipmap.fk_iv_capacity_collect);

        }
    }

    /**
     * True only when the adapter and its list exist and the list holds at least one item.
     */
    public boolean hasData() {
        if (adapter != null && adapter.getDataList() != null) {
            return adapter.getDataList().size() > 0;
        }
        return false;
    }

    /**
     * 刷新专栏
     *  @param dynamicBean
     */
    public void replaceDynamic(DynamicBean dynamicBean) {
        // Replaces the first loaded item with the same id as the event's bean, then refreshes the
        // bottom bar from the new bean; if no id matches, nothing changes.
        if (adapter != null && adapter.getDataList() != null) {
            if (adapter != null && adapter.getDataList() != null && adapter.getDataList().size() > 0) {
                for (int i = 0; i < adapter.getDataList().size(); i++) {
                    if (dynamicBean.getId().equals(((DynamicBean) adapter.getDataList().get(i)).getId())) {
                        adapter.getDataList().set(i, dynamicBean);
                        refreshItemStatus(dynamicBean);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    /**
     * 刷新关注，所有主题
     */
    public void updateThemeStatus(String themeId, String stauts) {
        // Updates every loaded item whose theme has this id, since several items can share one
        // theme, and then notifies the adapter once.
        if (hasData()) {
            for (int i = 0; i < adapter.getDataList().size(); i++) {
                if (themeId.equals(((DynamicBean) adapter.getDataList().get(i)).getTheme().getThemeId())) {
                    // A status of "1" is stored as check status "2", "0" stays "0", and any other
                    // status leaves the item unchanged.
                    if ("1".equals(stauts)) {
                        ((DynamicBean) adapter.getDataList().get(i)).getTheme().setThemeCheckStatus("2");
                    } else if ("0".equals(stauts)) {
                        ((DynamicBean) adapter.getDataList().get(i)).getTheme().setThemeCheckStatus("0");
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showFollowState(boolean success, String themeId, String status) {
        // The loaded themes change only when the presenter reports success.
        if (success) {
            updateThemeStatus(themeId, status);
        }

    }
}
