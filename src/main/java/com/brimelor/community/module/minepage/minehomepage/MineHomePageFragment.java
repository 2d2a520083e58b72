/*
 * Shows a user's home page as a list whose first item is a profile header, followed by that user's
 * dynamics, driven by a presenter that initData creates. Each resume sets needRefresh and asks for
 * user info; showUserInfo adds the header once, binds it and asks for the first page, and
 * showDynamics then either replaces or appends rows depending on needRefresh. Load-more continues
 * from the previous page's oldest cursor. Because the header sits at layout position 0, data index
 * i is at layout position i + 1, which the shared-element callback and image clicks rely on when
 * the image viewer returns.
 */
package com.brimelor.community.module.minepage.minehomepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.SharedElementCallback;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.base.Fork_BaseFm;
import com.brimelor.community.bean.dynamic.DynamicBean;
import com.brimelor.community.bean.dynamic.DynamicBeanList;
import com.brimelor.community.bean.login.UserInfoBean;
import com.brimelor.community.dialog.CommonDialog;
import com.brimelor.community.dialog.DialogHelper;
import com.brimelor.community.dialog.imagereview.ui.ImagePagerActivity;
import com.brimelor.community.module.minepage.minehomepage.adapter.MineDynamicAdapter;
import com.brimelor.community.recycleview.BaseRecyclerAdapter2;
import com.brimelor.community.recycleview.swipetoloadlayout.OnLoadMoreListener;
import com.brimelor.community.recycleview.swipetoloadlayout.SwipeToLoadLayout;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.StatusBarUtils;
import com.brimelor.community.utils.ToastUtils;
import com.brimelor.community.utils.nineimage.NineGridlayout;

import java.util.List;
import java.util.Map;

public class MineHomePageFragment extends Fork_BaseFm implements MineHomePageContract.MineHomePageView, OnLoadMoreListener, NineGridlayout.NineGridListener {

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView mRecyclerview;
    @BindView(R.id.ll_notada)
    public LinearLayout ll_notada;
    @BindView(R.id.iv_nodata)
    public ImageView iv_nodata;
    @BindView(R.id.tv_nodata)
    public TextView tv_nodata;

    TextView emptyTextView;
    public BaseRecyclerAdapter2 adapter;
    /**
     * Footer shown when the user has no dynamics; it is inflated once in init and added whenever
     * the data list ends up empty.
     */
    private View emptyFooterView;

    /**
     * One intent is reused for every navigation in onClick, so extras set by one branch remain on
     * it when a later branch launches it.
     */
    private Intent intent;

    /**
     * Extras returned by the image viewer in onActivityReenter; the exit shared-element callback
     * uses them once and then sets this back to null.
     */
    private Bundle savedExtras;
    /**
     * Time of the last accepted click; onClick ignores clicks less than 1000 ms after it.
     */
    private long lastClickTime = 0L;
    /**
     * Avatar of the most recently bound user, passed to the single-image viewer when the header
     * avatar is tapped.
     */
    private String avatarUrl = "";
    private MineHomePageContract.Presenter presenter;
    /**
     * Must be set before init runs; an empty or null value switches the header to its edit-button
     * layout and is passed to the row template as a flag.
     */
    private String userId;
    /**
     * Last page received; its oldest value is the next load-more cursor, and it stays null until
     * the first page arrives.
     */
    private DynamicBeanList dynamicList;
    /**
     * Keeps the header from being added a second time when user info is reloaded on each resume.
     */
    private boolean headerAdded = false;
    /**
     * When true, the next showDynamics clears the adapter before adding rows; it is set on resume
     * and on a load-more with no page yet, and cleared after every page.
     */
    private boolean needRefresh = false;
    public MineHomePageHeader headerHelper;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_minehomepage;
    }

    @Override
    public String getTitle() {
        return "个人主页";
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtils.adjustTitleBar(getActivity(), rl_top, rl_top.getResources()
                .getDimensionPixelSize(R.dimen.home_title_height), true);
        // Every return to the fragment reloads the header and the first page, and needRefresh
        // makes that reload replace the rows instead of adding a second copy.
        needRefresh = true;
        presenter.loadUserInfo(userId);
    }

    @Override
    public void initData() {
        super.initData();
        // The presenter set here is the one onResume, onLoadMore and onClick call; init then
        // builds the views those callbacks touch.
        setPresenter(new MineHomePresenter(this));
        showLoading();

        init();
        showLoading();
    }

    @Override
    public void init() {
        // The top bar and the no-data panel start visible; showUserInfo hides both once a profile
        // arrives, and the panel stays up as a retry target if it never does.
        rl_top.setVisibility(View.VISIBLE);
        ll_notada.setVisibility(View.VISIBLE);
        emptyFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.comment_foot_view, null);
        emptyTextView = (TextView) emptyFooterView.findViewById(R.id.tv_foot);

        emptyTextView.setText("暂无心情动态呦~");
        emptyTextView.setBackgroundResource(R.color.white);
        intent = new Intent(getActivity(), Fn_NomalActivity.class);
        headerHelper = new MineHomePageHeader(getActivity(), this);

        // Pull-to-refresh stays off; load-more is turned on only by showDynamics when a page
        // reports a positive nextCursor.
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        mRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerview.setAdapter(createAdapter());

        // When the image viewer returns, this maps the shared name img to the view that now shows
        // the returned image, so the return transition lands on the right thumbnail.
        getActivity().setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                if (savedExtras != null) {
                    // 获取要跳转的ImageView中保存的位置
                    // 第几张图片
                    int statePosition = savedExtras.getInt("STATE_POSITION", 0);
                    // 第几条数据
                    int listPosition = savedExtras.getInt("LIST_POSITION", 0) + 1;// 加上列表头部
                    // 要跳转的ImageView
                    View view;
                    // 接收图片类型
                    final String imgType = savedExtras.getString("EXTRA_IMAGE_TYPE", "");
                    // 清空之前的共享View
                    sharedElements.clear();
                    // The layout position includes the header; the row view is null when it is
                    // scrolled off screen, and then no shared element is mapped for any image
                    // type.
                    View layoutView = mRecyclerview.getLayoutManager().findViewByPosition(listPosition);
                    if (layoutView != null) {
                        // Type 2 is a nine-grid image and STATE_POSITION picks the grid child:
                        // returning with LIST_POSITION 2 and STATE_POSITION 1 maps the second
                        // image in layout row 3.
                        if ("2".equals(imgType)) {
                            view = ((NineGridlayout) mRecyclerview.getLayoutManager().findViewByPosition(listPosition).findViewById(R.id.iv_ngrid_layout)).getChildAt(statePosition);
                            // 重新可见
                            if (view instanceof SimpleDraweeView) {
                                ((SimpleDraweeView) view).setVisibility(View.VISIBLE);
                            }
                            sharedElements.put("img", view);
                        } else if ("1".equals(imgType)) {
                            // Type 1 uses the row's single image view.
                            view = mRecyclerview.getLayoutManager().findViewByPosition(listPosition).findViewById(R.id.image);
                            // 重新可见
                            view.setVisibility(View.VISIBLE);
                            // 重新可见
                            if (view instanceof SimpleDraweeView) {
                                ((SimpleDraweeView) view).setVisibility(View.VISIBLE);
                            }
                            sharedElements.put("img", view);
                        } else if ("3".equals(imgType)) {
                            // Type 3 is the header avatar, which onClick opens with that type.
                            view = headerHelper.getHeadImage();
                            // 重新可见
                            view.setVisibility(View.VISIBLE);
                            // 重新可见
                            if (view instanceof SimpleDraweeView) {
                                ((SimpleDraweeView) view).setVisibility(View.VISIBLE);
                            }
                            sharedElements.put("img", view);
                        }
                    }
                    // Clearing the extras makes later transitions leave the framework's mapping
                    // alone until the viewer returns again.
                    savedExtras = null;
                }
            }
        });

        mRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Once the header (position 0) scrolls out, the top bar is shown with the list
                // title, and while the header is the first visible item the bar is hidden; the
                // visibility checks keep the title from being reset on every scroll event.
                int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (position > 0) {
                    if (rl_top.getVisibility() == View.GONE) {
                        rl_top.setVisibility(View.VISIBLE);
                        tv_top_title.setText("心情瞬间");
                    }
                } else {
                    if ((rl_top.getVisibility() == View.VISIBLE)) {
                        tv_top_title.setText("个人主页");
                        rl_top.setVisibility(View.GONE);
                    }
                }

            }
        });
    }

    /**
     * Creates the adapter and registers the dynamic row template, with this fragment acting as
     * both the click listener and the image listener for rows.
     */
    public BaseRecyclerAdapter2 createAdapter() {
        adapter = new BaseRecyclerAdapter2(mContext);
        setAdapterListener();
        return adapter;

    }

    private void setAdapterListener() {
        if (adapter != null) {
            // userId is read here, so changing it after the adapter is built does not change the
            // template's mode.
            adapter.addTemplate(new MineDynamicAdapter(getActivity(), this, this, true, pageSource, TextUtils.isEmpty(userId)));
        }
    }

    @Override
    public void showUserInfo(UserInfoBean bean, String s) {
        hideLoading();
        // A null bean only hides the loading state and leaves the no-data panel up, so tapping it
        // retries through onClick.
        if (bean != null) {
            rl_top.setVisibility(View.GONE);
            ll_notada.setVisibility(View.GONE);
            if (!headerAdded) {
                View header = headerHelper.createHeaderView(bean, userId);
                adapter.addHeaderView(header);
                headerAdded = true;
            }
            avatarUrl = bean.getAvatar();
            // Rebinding on every call refreshes the counts and follow state inside the single
            // header view.
            headerHelper.bindHeader(bean, userId);
            // Always restarts at cursor 0; with needRefresh set by onResume, that page replaces
            // the current rows.
            presenter.loadDynamics(0, userId);
        }
    }

    @Override
    public void showDynamics(DynamicBeanList dynamicBeans, String message) {
        hideLoading();
        if (dynamicBeans != null) {
            // Stops the load-more spinner and removes the empty footer before deciding whether it
            // is needed again.
            swipeToLoadLayout.setLoadingMore(false);
            adapter.clearFooterViews();
            dynamicList = dynamicBeans;
            // On a refresh the old rows are cleared and an empty first page brings back the
            // footer; otherwise the page is appended after the existing rows.
            if (needRefresh) {
                adapter.clear();
                if (dynamicBeans.getData().size() == 0) {
                    adapter.addFooterView(emptyFooterView);
                }
            }

            adapter.addAll(dynamicList.getData());
            // A positive nextCursor means more pages exist; zero or a negative value turns
            // load-more off.
            if (dynamicList.getNextCursor() > 0) {
                swipeToLoadLayout.setLoadMoreEnabled(true);
            } else {
                swipeToLoadLayout.setLoadMoreEnabled(false);
            }
            needRefresh = false;
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onDeleteResult(boolean result, String message, int pos) {
        if (result) {
            // pos is the index captured when the dialog was confirmed; the bound check skips
            // removal if the list has since shrunk below it.
            if (pos < adapter.getDataList().size()) {
                adapter.getDataList().remove(pos);
            }
            // Removing the last row brings back the empty footer.
            if (adapter.getDataList().size() == 0) {
                adapter.addFooterView(emptyFooterView);
            }
            adapter.notifyDataSetChanged();
            ToastUtils.showToast("删除成功", false);
        } else {
            ToastUtils.showToast(message);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        intent = null;
        presenter.release();
        presenter = null;

    }

    @OnClick(R.id.ll_notada)
    @Override
    public void onClick(final View view) {
        super.onClick(view);
        // Clicks within 1000 ms of the last accepted one are dropped: after a click at t=1000, one
        // at t=1500 does nothing while one at t=2000 is accepted.
        if (System.currentTimeMillis() - lastClickTime >= 1000) {
            lastClickTime = System.currentTimeMillis();
            switch (view.getId()) {
                // Row and header clicks arrive here as well, because the row template and the
                // header were both given this fragment as their listener.
                case R.id.iv_delete://情绪记录删除
                    DialogHelper.showCustom(getActivity(), "确定要删除该心情？", "",
                            "确定", "取消", new CommonDialog
                                    .OnDialogClickListener() {

                                @Override
                                public void confirm() {
                                    // The view tag holds the row's data index and is read only
                                    // when the user confirms.
                                    int pos = (int) view.getTag(R.id.listview_tp_first_index);
                                    DynamicBean bean = (DynamicBean) adapter.getDataList().get(pos);
                                    presenter.deleteDynamic(bean.getId(), pos);
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                    break;

                case R.id.iv_edit:
                    IntentUtils.putSubType(intent, 8);
                    startActivity(intent);
                    IntentUtils.slideInFromRight(getActivity());
                    break;
                case R.id.ll_attention:
                    IntentUtils.putSubType(intent, 20);
                    intent.putExtra("type", "0");
                    intent.putExtra("otherId", userId);
                    startActivity(intent);
                    IntentUtils.slideInFromRight(getActivity());
                    break;
                case R.id.ll_fans:
                    IntentUtils.putSubType(intent, 22);
                    intent.putExtra("type", "2");
                    intent.putExtra("otherId", userId);
                    startActivity(intent);
                    IntentUtils.slideInFromRight(getActivity());
                    break;
                case R.id.ll_theme:
                    IntentUtils.putSubType(intent, 21);
                    intent.putExtra("type", "1");
                    intent.putExtra("otherId", userId);
                    startActivity(intent);
                    IntentUtils.slideInFromRight(getActivity());
                    break;
                case R.id.iv_back:
                case R.id.iv_top_left:
                    getActivity().finish();
                    IntentUtils.slideInFromLeft(getActivity());
                    break;
                // Type 3 tells the exit callback to map the return transition back to the header
                // avatar.
                case R.id.head_image:
                    ImagePagerActivity.startWithSingleImage(getActivity(), avatarUrl, view, "3");
                    break;
                case R.id.ll_notada:
                case R.id.tv_nodata:
                    // Retrying reloads user info, which in turn reloads the first page of
                    // dynamics.
                    showLoading();
                    presenter.loadUserInfo(userId);
                    break;
            }
        }
    }

    @Override
    public void setPresenter(MineHomePageContract.Presenter presenter) {
        this.presenter = presenter;
    }


    /**
     * Must be called before init, since the row template reads whether userId is empty when the
     * adapter is created.
     */
    public void setUserId(String id) {
        this.userId = id;
    }

    @Override
    public void onLoadMore() {
        // With no page yet, it falls back to a full reload from cursor 0; otherwise it continues
        // from the oldest value of the last page.
        if (dynamicList == null) {
            needRefresh = true;
            presenter.loadDynamics(0, userId);
        } else {
            presenter.loadDynamics(dynamicList.getOldest(), userId);
        }
    }

    @Override
    public void onImageClick(int imagePos, int pos) {
        // pos is a data index; the viewer gets every image of that dynamic plus the grid's image
        // views for the transition, marked as type 2.
        DynamicBean bean = (DynamicBean) adapter.getDataList().get(pos);
        // The row's layout position is pos plus the header; it is found only while it is attached.
        NineGridlayout ngridlayout = (NineGridlayout) mRecyclerview.getLayoutManager().findViewByPosition(pos + 1).findViewById(R.id.iv_ngrid_layout);
        ImagePagerActivity.startWithImages((Activity) mContext, bean.getDynamicInfo().getImage(), pos, imagePos, ngridlayout.getImageViews(), "2");
    }


    /**
     * Replaces the first row whose id equals bean's id and redraws the list; when no row matches,
     * the list is only redrawn, and an empty list returns at once.
     */
    public void updateDynamic(DynamicBean bean) {
        if (adapter == null || adapter.getDataList() == null || adapter == null || adapter.getDataList().size() <= 0) {
            return;
        }
        for (int i = 0; i < adapter.getDataList().size(); i++) {
            if (bean.getId().equals(((DynamicBean) adapter.getDataList().get(i)).getId())) {
                adapter.getDataList().set(i, bean);
                adapter.notifyDataSetChanged();
                return;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 当从获取图片跳回传入的Bundle,后续还得刷新才能定位到最新的ImageView
     */
    public void onActivityReenter(int resultCode, Intent data) {
        // data must not be null. The stored Bundle is read by onMapSharedElements, and
        // requestLayout lets the row views be laid out before the postponed transition resumes.
        if (mRecyclerview != null) {
            // 重新获取传入的Bundle
            savedExtras = data.getExtras();
//          刷新View
            mRecyclerview.requestLayout();
//          重走共享过渡动画
            android.support.v4.app.ActivityCompat.startPostponedEnterTransition(getActivity());
        }
    }

}
