/*
 * Shows a feed of dynamics filtered by a selected mood, with pull-to-refresh, load-more paging and
 * a slide-in grid for picking the mood. initView builds both lists, takes the mood list from the
 * shared MyApplication.data cache or requests it, and sends the first page request; the presenter
 * answers through showDynamics. Three flags coordinate requests: loading lets one page request run
 * at a time, clearOnLoad makes the next result replace the list rather than extend it, and
 * moodChanged drops a result that belongs to an earlier mood. Paging continues from the oldest
 * cursor of the last page received, and a return from the image viewer maps the tapped image as
 * the shared element so it animates back into its row.
 */
package com.brimelor.community.module.mood.moodsquare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.activity.MyApplication;
import com.brimelor.community.base.Fork_BaseFm;
import com.brimelor.community.bean.dynamic.DynamicBean;
import com.brimelor.community.bean.dynamic.DynamicBeanList;
import com.brimelor.community.bean.mood.MoodDynamicBean;
import com.brimelor.community.bean.mood.MoodDynamicBeanList;
import com.brimelor.community.dialog.DialogHelper;
import com.brimelor.community.dialog.imagereview.ui.ImagePagerActivity;
import com.brimelor.community.module.mood.moodissued.MoodIssuedActivity;
import com.brimelor.community.module.mood.moodsquare.adapter.LoadMoreDecorator;
import com.brimelor.community.module.mood.moodsquare.adapter.MoodItemDecorator;
import com.brimelor.community.recycleview.BaseRecyclerAdapter2;
import com.brimelor.community.recycleview.swipetoloadlayout.OnRefreshListener;
import com.brimelor.community.recycleview.view.LoadRecyclerView;
import com.brimelor.community.recycleview.view.PullToRefreshRecyclerView;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.DisplayUtils;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.StatusBarUtils;
import com.brimelor.community.utils.ToastUtils;
import com.brimelor.community.utils.UserManager;
import com.brimelor.community.utils.fresco.FrescoLoader;
import com.brimelor.community.utils.nineimage.NineGridlayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own view, pull-refresh, load-more and nine-grid image listener, so the layouts, the
 * presenter and the adapter decorator all call back into this one object.
 */
public class MoodSquareFragment extends Fork_BaseFm  implements
        View.OnClickListener,MoodSquareContract.MoodSquareView,
        OnRefreshListener,LoadRecyclerView.OnLoadMoreListener,
        NineGridlayout.NineGridListener{
    @BindView(R.id.rl_top)
    RelativeLayout rl_title;
    @BindView(R.id.iv_mood_back)
    public ImageView iv_mood_back;
    @BindView(R.id.iv_mood_select)
    SimpleDraweeView iv_mood_select;
    @BindView(R.id.iv_mood_edit)
    ImageView iv_mood_edit;
    @BindView(R.id.iv_mood_change)
    ImageView iv_mood_change;
    @BindView(R.id.PullToRefreshRecyclerView)
    public PullToRefreshRecyclerView pullToRefreshRecyclerView;

    /**
     * Adapter for the dynamics feed, created in initView through createAdapter, which also
     * attaches the load-more row template.
     */
    public BaseRecyclerAdapter2 dynamicAdapter;

    @BindView(R.id.swipe_target)
    public LoadRecyclerView mRecyclerView;

    @BindView(R.id.ll_notada)
    public LinearLayout ll_notada;

    @BindView(R.id.iv_nodata)
    public ImageView iv_nodata;

    @BindView(R.id.tv_nodata)
    public TextView tv_nodata;

    /**
     * True while a page request is in flight; onRefresh and onLoadMore send nothing while it is
     * set, and showDynamics clears it.
     */
    private boolean loading = false;

    /**
     * Set by onRefresh so the next result replaces the rows; it is reset only after a successful
     * result, so after a failed refresh the next result of either kind still clears the list
     * first.
     */
    private boolean clearOnLoad = false;

    /**
     * Set when a mood is selected and cleared once a refresh for it is sent. A result that arrives
     * while it is set belongs to the previous mood and is dropped in favour of a new refresh.
     */
    private boolean moodChanged = false;

    /**
     * Last non-null page received; its oldest cursor is where the next load-more starts, and while
     * it is null load-more sends nothing.
     */
    private DynamicBeanList dynamicList;

    private MoodSquareContract.MoodSquarePresenter presenter;

    private Intent intent;

    /**
     * Adapter for the mood grid in the slide-in panel, three moods per row.
     */
    private BaseRecyclerAdapter2 moodAdapter;

    @BindView(R.id.ll_mood)
    public LinearLayout ll_mood;

    @BindView(R.id.view)
    public View view;

    @BindView(R.id.list_mood)
    public RecyclerView list_mood;

    /**
     * Mood whose id filters the feed; while it is null, requests send the id "0".
     */
    private MoodDynamicBean selectedMood;

    /**
     * Extras returned by the image viewer, held from onActivityReenter until the next
     * shared-element mapping reads and clears them.
     */
    private Bundle reenterState;

    @Override
    public void initData() {
        super.initData();
        // The presenter must be set before initView, which sends the first request through it.
        setPresenter(new MoodSquarePresenter(this));
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_moodsquare;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @OnClick({R.id.iv_mood_back,R.id.iv_mood_select,R.id.iv_mood_edit,R.id.iv_mood_change,R.id.tv_nodata,R.id.ll_notada,R.id.view})
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Opens the mood panel with its slide-up animation and shows the mask behind it;
            // tapping the mask or the back icon hides it again.
            case R.id.iv_mood_select:
                ll_mood.setVisibility(View.VISIBLE);
                this.view.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.mood_anim_bottom);
                ll_mood.startAnimation(animation);
                break;
            case R.id.iv_mood_back:
                hideMoodPanel();
                break;
            case R.id.view:
                hideMoodPanel();
                break;
            case R.id.iv_mood_edit:
                // Posting a mood needs a logged-in account with a mobile number; a missing login
                // or an empty number shows the login dialog instead of the editor.
                if(!AccountManager.getInstance().isLoggedIn()){
                    DialogHelper.showLogin(getActivity());
                }else if(TextUtils.isEmpty(UserManager.getInstance(). getMobile())) {
                    DialogHelper. showLogin(getActivity());
                    return;
                }else{
                    Intent intent = new Intent(getActivity(), MoodIssuedActivity.class);
                    // Passes the current mood, which is null when no mood list has loaded.
                    intent.putExtra("mood", selectedMood);
                    startActivity(intent);
                    IntentUtils.slideInFromRight(getActivity());
                }
                break;
            case R.id.ll_notada:
            case R.id.tv_nodata:
                showLoading();
                onRefresh();
                // Retry also fetches the mood list when it was never loaded. The edit button stays
                // hidden until a non-empty mood list comes back.
                if(MyApplication.data == null || MyApplication.data.size() < 1) {
                    iv_mood_edit.setVisibility(View.GONE);
                    MoodListRequest request = new MoodListRequest();
                    request.loadMoodList(new MoodListRequest.MoodListCallback() {
                        @Override
                        public void onMoodListLoaded(MoodDynamicBeanList data, String error) {
                            if (MyApplication.data == null) {
                                MyApplication.data = new ArrayList<>();
                            }
                            // Only a non-empty reply replaces the cache, the grid and the
                            // selection; an empty or failed one leaves them as they were.
                            if (data != null && data.getData() != null && data.getData().size() > 0) {
                                iv_mood_edit.setVisibility(View.VISIBLE);
                                MyApplication.data = data.getData();
                                // The list holds at least one mood here, so get(0) is safe.
                                selectedMood = MyApplication.data.get(0);
                                moodAdapter.setData(MyApplication.data);
                                moodAdapter.notifyDataSetChanged();
                                // Devices with density above 2 get the 2x icon: density 3.0 picks
                                // 2x, while density 2.0 still picks 1x.
                                if (DisplayUtils.getDensity(mContext) > 2) {
                                    FrescoLoader.getInstance().loadImage(iv_mood_select, MyApplication.data.get(0).getIconSmall2x(), null);
                                } else {
                                    FrescoLoader.getInstance().loadImage(iv_mood_select, MyApplication.data.get(0).getIconSmall1x(), null);
                                }
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pads the title bar for the status bar on each resume, using the home title height as its
        // base.
        StatusBarUtils.adjustTitleBar(mContext,rl_title,
                rl_title.getResources().getDimensionPixelSize(R.dimen.home_title_height), true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void setPresenter(MoodSquareContract.MoodSquarePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void initView() {
        intent = new Intent(mContext, Fn_NomalActivity.class);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        list_mood.setLayoutManager(gridLayoutManager);
        moodAdapter = new BaseRecyclerAdapter2(getActivity());
        // Tapping a mood in the grid makes it the selection and, through selectMood with true,
        // hides the panel and refreshes the feed right away.
        MoodItemDecorator decorator = new MoodItemDecorator(this);
        decorator.setListener(new MoodItemDecorator.MoodItemListener() {
            @Override
            public void onMoodClick(MoodDynamicBean bean) {
                selectedMood = bean;
                selectMood(selectedMood,true);
            }
        });
        moodAdapter.addTemplate(decorator);
        list_mood.setAdapter(moodAdapter);
        // Uses the mood list cached in MyApplication.data when it has entries and selects the
        // first mood; otherwise requests the list and selects its first mood once it arrives.
        if(MyApplication.data != null && MyApplication.data.size() >= 1) {
            iv_mood_edit.setVisibility(View.VISIBLE);
            if (DisplayUtils.getDensity(mContext) > 2) {
                FrescoLoader.getInstance().loadImage(iv_mood_select, MyApplication.data.get(0).getIconSmall2x(), null);
            } else {
                FrescoLoader.getInstance().loadImage(iv_mood_select, MyApplication.data.get(0).getIconSmall1x(), null);
            }
            moodAdapter.setData(MyApplication.data);
            moodAdapter.notifyDataSetChanged();
            selectedMood = MyApplication.data.get(0);
        }else{
            iv_mood_edit.setVisibility(View.GONE);
            MoodListRequest request = new MoodListRequest();
            request.loadMoodList(new MoodListRequest.MoodListCallback() {
                @Override
                public void onMoodListLoaded(MoodDynamicBeanList data, String error) {
                    // Leaves the cache non-null after any reply, even a failed one, so later
                    // checks only need its size.
                    if (MyApplication.data == null) {
                        MyApplication.data = new ArrayList<>();
                    }
                    if (data != null && data.getData() != null && data.getData().size() > 0) {
                        iv_mood_edit.setVisibility(View.VISIBLE);
                        MyApplication.data = data.getData();
                        selectedMood = MyApplication.data.get(0);
                        moodAdapter.setData(MyApplication.data);
                        moodAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

        pullToRefreshRecyclerView.setOnRefreshingListener(this);
        mRecyclerView.setOnLoadingMore(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setLoadMore(true);

        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        dynamicAdapter = createAdapter();
        mRecyclerView.setAdapter(dynamicAdapter);

        // The empty view starts visible with the no-mood picture and is hidden once a non-empty
        // page arrives.
        ll_notada.setVisibility(View.VISIBLE);
        iv_nodata.setImageResource(R.mipmap.fk_iv_none);
        tv_nodata.setText("目前还没有心情数据呦");

        // 从图片浏览页返回时映射共享元素
        getActivity().setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                // Acts only after a return from the image viewer; sharedElements is emptied first,
                // so when the row at LIST_POSITION is off screen nothing animates back.
                if (reenterState != null) {
                    int statePosition = reenterState.getInt("STATE_POSITION", 0);
                    int listPosition = reenterState.getInt("LIST_POSITION", 0);
                    String mImageType = reenterState.getString("EXTRA_IMAGE_TYPE", "");
                    sharedElements.clear();
                    if(mRecyclerView.getLayoutManager().findViewByPosition(listPosition) != null) {
                        // Type "2" maps the tapped image inside the row's nine-image grid at
                        // STATE_POSITION, type "1" maps the row's single image view; both go under
                        // the name "img".
                        if ("2".equals(mImageType)) {
                            //取出当前的View
                            NineGridlayout ninegridlayout = (NineGridlayout) mRecyclerView.getLayoutManager().findViewByPosition(listPosition).findViewById(R.id.iv_ngrid_layout);
                            View view = ninegridlayout.getChildAt(statePosition);
                            if (view instanceof SimpleDraweeView) {
                                view.setVisibility(View.VISIBLE);
                            }
                            sharedElements.put("img", view);
                        } else if ("1".equals(mImageType)) {
                            View root = mRecyclerView.getLayoutManager().findViewByPosition(listPosition).findViewById(R.id.image);
                            root.setVisibility(View.VISIBLE);
                            if(root instanceof SimpleDraweeView){
                                root.setVisibility(View.VISIBLE);
                            }
                            sharedElements.put("img", root);
                        }
                    }
                    // Consumes the state so later exits from this activity are not remapped.
                    reenterState = null;
                }
            }
        });

        showLoading();
        // The first load starts at cursor 0 and sets loading, so a refresh made before it returns
        // only stops the spinners.
        loading = true;
        presenter.loadDynamics(0,selectedMood == null ? "0" : selectedMood.getId());
    }

    @Override
    public void showDynamics(DynamicBeanList dynamicList, String msg) {
        // Discards a stale result: mood A's request is in flight, the user picks B, and onRefresh
        // sees loading and sends nothing; when A's page lands here, loading is cleared and
        // onRefresh sends B's request, leaving the loading indicator up until that reply.
        if(moodChanged){
            loading = false;
            onRefresh();
            return;
        }
        hideLoading();
        stopRefreshing();

        // On failure the previous page, and so its cursor, is kept, so a later load-more retries
        // from the same place.
        if(dynamicList!=null){
            this.dynamicList = dynamicList;
        }
        loading = false;

        // A null list means the request failed. A failed refresh clears what was shown, a failed
        // load-more keeps it; the error view appears only for a logged-in user.
        if(dynamicList==null){
            // 网络异常
            if(clearOnLoad) {
                dynamicAdapter.clear();
                dynamicAdapter.notifyDataSetChanged();
            }
            if((dynamicAdapter.getDataList() == null || dynamicAdapter.getDataList().size() == 0) && AccountManager.getInstance().isLoggedIn()) {
                ll_notada.setVisibility(View.VISIBLE);
                iv_nodata.setImageResource(R.mipmap.fk_iv_error);
                tv_nodata.setText("网络跟着你的bug私奔了");
            }
            // Rows still shown (a failed load-more) get the message as a toast instead.
            if(dynamicAdapter.getDataList() != null && dynamicAdapter.getDataList().size() > 0 && !TextUtils.isEmpty(msg)) {
                ToastUtils.showToast(msg);
            }
        }else{
            if(clearOnLoad){
                dynamicAdapter.clear();
            }
            // Appends the page; after a refresh the rows were just cleared, so the page replaces
            // them.
            dynamicAdapter.addAll(dynamicList.getData());
            if(dynamicAdapter.getDataList() != null && dynamicAdapter.getDataList().size() > 0) {
                ll_notada.setVisibility(View.GONE);
            }else {
                ll_notada.setVisibility(View.VISIBLE);
                iv_nodata.setImageResource(R.mipmap.fk_iv_none);
                tv_nodata.setText("这是一块白板");
            }

            // A next cursor of 0 marks the last page: load-more is switched off, and the no-more
            // footer appears only with more than 5 rows shown, so a list of 3 ends without it.
            if(dynamicList.getNextCursor() == 0){
                mRecyclerView.setLoadMore(false);
                if(dynamicAdapter.getDataList() != null && dynamicAdapter.getDataList().size() > 5) {
                    mRecyclerView.showNoMoreData();
                }
            }

            clearOnLoad = false;
            dynamicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Assigns the field as well as returning it, because attachLoadMoreDecorator reads the field.
     */
    public BaseRecyclerAdapter2 createAdapter() {
        dynamicAdapter = new BaseRecyclerAdapter2(mContext);
        attachLoadMoreDecorator();
        return dynamicAdapter;
    }

    private void attachLoadMoreDecorator() {
        if(dynamicAdapter != null) {
            // The fragment fills both callback arguments of the decorator; pageSource comes from
            // the base class.
            dynamicAdapter.addTemplate(new LoadMoreDecorator(mContext, this, this, true, pageSource));
        }
    }

    @Override
    public void onRefresh() {
        // No request can go out before initData has set the presenter.
        if(presenter == null) {
            return;
        }
        // Starting a refresh re-enables load-more, marks the result as a replacement and clears
        // moodChanged, since this request already carries the current mood. With a request already
        // running, only the spinners stop.
        if(!loading){
            if(mRecyclerView!=null) {
                mRecyclerView.setLoadMore(true);
            }
            loading = true;
            clearOnLoad = true;
            moodChanged = false;
            presenter.loadDynamics(0,selectedMood == null ? "0" : selectedMood.getId());
        }else{
            stopRefreshing();
        }
    }

    @Override
    public void onLoadMore() {
        if(!loading){
            if(mRecyclerView!=null) {
                mRecyclerView.setLoadMore(true);
            }
            // With no page loaded yet there is no cursor, so no request is sent and the flag
            // stays clear.
            if(dynamicList!=null){
                loading = true;
                // Continues from the oldest cursor of the last page, using the current mood id.
                presenter.loadDynamics(dynamicList.getOldest(),selectedMood == null ? "0" : selectedMood.getId());
            }else{
                stopRefreshing();
            }
        }else{
             stopRefreshing();
        }
    }

    private void stopRefreshing(){
        // Ends both the pull header and the load-more footer, whichever of them is active.
        pullToRefreshRecyclerView.stopRefreshing();
        mRecyclerView.loadMoreComplete();
    }

    //九宫格跳转动画 第一个参数 位置 第二个参数 集合位置
    @Override
    public void onImageClick(int position, int itemPosition) {
        // position is the image index inside the grid and itemPosition the adapter row; the row
        // must be laid out, because its grid image views are passed as transition sources and type
        // "2" tells the viewer they come from a nine-image grid.
        DynamicBean imgBean = (DynamicBean) dynamicAdapter.getDataList().get(itemPosition);
        NineGridlayout gridlayout = (NineGridlayout) mRecyclerView.getLayoutManager().findViewByPosition(itemPosition).findViewById(R.id.iv_ngrid_layout);
        ImagePagerActivity.startWithImages((Activity) mContext, imgBean.getDynamicInfo().getImage(),itemPosition,position,gridlayout.getImageViews(),"2");
    }

    public void onActivityReenter(int resultCode, Intent data) {
        if(mRecyclerView != null) {
            // data must be non-null here; its extras are read by the exit callback at the next
            // mapping.
            reenterState = data.getExtras();
            // 重新布局
            mRecyclerView.requestLayout();
            // Resumes the transition the activity postponed, now that a relayout of the list is
            // queued.
            android.support.v4.app.ActivityCompat.startPostponedEnterTransition(getActivity());
        }
    }

    /**
     * 刷新单个动态
     */
    public void updateDynamic(DynamicBean dynamic) {
        // Replaces the first row whose id matches; dynamic.getId() must be non-null. The list is
        // redrawn even when no row matches.
        if(dynamicAdapter == null || dynamicAdapter.getDataList() ==null) return;
        if(dynamicAdapter!=null && dynamicAdapter.getDataList().size() > 0){
            for (int index = 0; index < dynamicAdapter.getDataList().size(); index++){
                if(dynamic.getId().equals(((DynamicBean) dynamicAdapter.getDataList().get(index)).getId())){
                    dynamicAdapter.getDataList().set(index, dynamic);
                    dynamicAdapter.notifyDataSetChanged();
                    return;
                }
            }
            dynamicAdapter.notifyDataSetChanged();
        }
    }

    private void hideMoodPanel(){
        // The panel and mask are hidden at once, and the slide-out animation plays on the panel
        // only.
        ll_mood.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.mood_anim_top);
        ll_mood.startAnimation(animation);
    }

    // 清除动态列表
    public void clearDynamics() {
        if(dynamicAdapter != null && dynamicAdapter.getDataList() !=null && dynamicAdapter.getDataList().size() > 0) {
            // Shows the empty view only when there were rows to remove; an already empty list is
            // left as it is.
            ll_notada.setVisibility(View.VISIBLE);
            dynamicAdapter.clear();
            dynamicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 选择表情时回调
     *
     * @param flag 是否隐藏心情列表 true 隐藏
     */
    public void selectMood(MoodDynamicBean bean, boolean flag) {
        selectedMood = bean;
        // Marks any in-flight result as stale; the refresh below clears the mark only if it
        // actually sends a request.
        moodChanged = true;
        if (DisplayUtils.getDensity(mContext) > 2) {
            FrescoLoader.getInstance().loadImage(iv_mood_select, selectedMood.getIconSmall2x(), null);
        } else {
            FrescoLoader.getInstance().loadImage(iv_mood_select, selectedMood.getIconSmall1x(), null);
        }
        // Scrolls to the top so the new mood's feed starts from its first row.
        mRecyclerView.scrollToPosition(0);
        // 隐藏
        if(flag) {
            hideMoodPanel();
            // 获取数据
            showLoading();
            onRefresh();
        }else{//等待弹框动画执行完毕后请求数据
            // With flag false the refresh waits 500 ms on the base class handler while the panel
            // animation plays.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showLoading();
                    onRefresh();
                }
            }, 500);
        }
    }

    public boolean hasDynamics(){
        if(dynamicAdapter!=null && dynamicAdapter.getDataList()!=null && dynamicAdapter.getDataList().size() > 0){
            return true;
        }else{
            return false;
        }
    }

    public void refreshIfEmpty() {
        // Refreshes only when the feed has no rows, for example after clearDynamics.
        if(!hasDynamics()){
            refresh();
        }
    }

    public void refresh(){
        if(mRecyclerView != null) {
            // onRefresh runs only while the views are bound; autoRefresh then shows the pull
            // header, and the empty view is hidden in either case.
            mRecyclerView.scrollToPosition(0);
            onRefresh();
        }
        if(pullToRefreshRecyclerView != null) {
            pullToRefreshRecyclerView.autoRefresh();
        }
        if(ll_notada != null){
            ll_notada.setVisibility(View.GONE);
        }
    }
}
