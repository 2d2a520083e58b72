/*
 * Shows a three-column grid of themes the user can tick, then submits the ticked ids and moves on
 * to ForkActivity. initData creates a SplashThemPresenter, starts loading and builds the grid; the
 * presenter then calls showThemes, which keeps the list and fills the adapter. Every click goes to
 * onClick: a view carrying a position tag toggles that item's check status between "1" and "0",
 * while the OK button joins the ids marked "1" with commas, submits them and leaves.
 * toDynamicDetail and dynamicId are forwarded to ForkActivity as extras.
 */
package com.brimelor.community.module.theme.splashtheme;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brimelor.community.R;
import com.brimelor.community.activity.ForkActivity;
import com.brimelor.community.base.Fork_BaseFm;
import com.brimelor.community.bean.theme.ThemeBean;
import com.brimelor.community.bean.theme.ThemeListBean;
import com.brimelor.community.module.theme.splashtheme.adapter.SplashThemeAdapter;
import com.brimelor.community.recycleview.BaseRecyclerAdapter2;
import com.brimelor.community.recycleview.view.LoadRecyclerView;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.ToastUtils;

import java.util.List;

public class SplashThemFragment extends Fork_BaseFm implements View.OnClickListener, SplashThemContract.View2 {
    @BindView(R.id.swipe_target)
    public LoadRecyclerView recyclerView;
    @BindView(R.id.bt_ok)
    public Button bt_ok;
    @BindView(R.id.tv_hint)
    public TextView tv_hint;
    private SplashThemContract.Presenter presenter;
    private BaseRecyclerAdapter2 adapter;
    private Context mContext;
    /**
     * Both fields keep their defaults unless the setters run before OK is pressed, because
     * openForkActivity reads them only at that moment.
     */
    private boolean toDynamicDetail = false;
    private String dynamicId = "";

    public void attachPresenter(SplashThemContract.Presenter presenter) {
        setPresenter(presenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_splashtheme;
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
        mContext = getHostActivity();
        setPresenter(new SplashThemPresenter(this));
        // Loading starts before the grid exists. The result is delivered on the main thread after
        // initData returns, and by then setupRecyclerView has created the adapter that showThemes
        // fills.
        presenter.loadThemes();
        setupRecyclerView();
    }

    public void setPresenter(SplashThemContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setupRecyclerView() {
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setAdapter(createAdapter());
        recyclerView.addItemDecoration(new GridSpacingDecoration(6));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The hint hides on the first downward scroll (dy > 0), and nothing here shows it
                // again.
                if (dy > 0) {
                    tv_hint.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void showThemes(ThemeListBean bean, String msg) {
        // A null bean or an empty data list shows msg as a toast and leaves the grid unchanged.
        if (bean == null || bean.getData().size() < 1) {
            ToastUtils.showToast(msg);
            return;
        }
        // Keeps the loaded items so the OK button can read their check status.
        list = bean.getData();
        // Items are appended, not replaced, so a second load would add to the grid.
        adapter.addAll(bean.getData());
        adapter.notifyDataSetChanged();
    }

    List<ThemeBean> list;

    protected BaseRecyclerAdapter2 createAdapter() {
        adapter = new BaseRecyclerAdapter2(mContext);
        adapter.addTemplate(new SplashThemeAdapter(getHostActivity(), this));
        return adapter;
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        return layoutManager;
    }

    @OnClick({R.id.bt_ok})
    @Override
    public void onClick(View v) {
        // The base class handles the click first, before the OK and item logic below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_ok:
                String checkIds = "";
                if (list != null) {
                    for (ThemeBean themeBean : list) {
                        if ("1".equals(themeBean.getCheckStatus())) {
                            checkIds += themeBean.getId() + ",";
                        }
                    }
                }
                // Removes the trailing comma: ticked ids 4 and 9 build "4,9," and become "4,9".
                // With nothing ticked the string stays empty, lastIndexOf returns -1 and nothing
                // is cut.
                if (checkIds.lastIndexOf(",") > 0) {
                    checkIds = checkIds.substring(0, checkIds.lastIndexOf(","));
                }
                // The selection is sent without waiting for a reply, and navigation happens
                // immediately.
                presenter.submitSelection(checkIds);
                openForkActivity();
                break;
        }
        // Runs after the switch for every click, OK included; views without the position tag are
        // ignored.
        if (v.getTag(R.id.listview_tp_first_index) != null) {
            int position = (int) v.getTag(R.id.listview_tp_first_index);
            ThemeBean themeBean = (ThemeBean) adapter.getItem(position);
            if (themeBean != null) {
                // Only "1" and "0" flip into each other; any other status stays as it is, but the
                // grid still refreshes.
                if ("1".equals(themeBean.getCheckStatus())) {
                    themeBean.setCheckStatus("0");
                } else if ("0".equals(themeBean.getCheckStatus())) {
                    themeBean.setCheckStatus("1");
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void openForkActivity() {
        // The logged-in flag is cleared before ForkActivity starts; the guide is not shown again.
        AccountManager.getInstance().setLoggedIn(false);
        AccountManager.getInstance().setShowGuide(false);
        // Passes on the flag and id set through setToDynamicDetail and setDynamicId.
        Intent intent = new Intent(getHostActivity(), ForkActivity.class);
        intent.putExtra("is_to_dynamicDetail", toDynamicDetail);
        intent.putExtra("key_dynamicId", dynamicId);
        startActivity(intent);
        // Finishing the host activity removes the picker, so Back from ForkActivity does not
        // return to it.
        getHostActivity().finish();
        // Called right after startActivity and finish so the fade replaces the default transition.
        getHostActivity().overridePendingTransition(R.anim.fade_in_fast, R.anim.fade_out_fast);
    }

    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public GridSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // No extra offsets are applied.
        }
    }

    public void setToDynamicDetail(boolean toDynamicDetail) {
        this.toDynamicDetail = toDynamicDetail;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }
}
