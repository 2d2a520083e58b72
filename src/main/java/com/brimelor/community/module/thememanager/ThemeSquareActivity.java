/*
 * Runs a two-list screen: a horizontal strip of theme categories above a vertical list of the
 * selected category's themes. onCreate wires both RecyclerViews with BaseRecyclerAdapter2
 * templates and starts loadCategories. That reply picks the selected category and calls
 * selectCategory, which rewrites every category's status, redraws the tabs and requests page 1 of
 * that category's themes. Tab clicks go through selectCategory again. The empty view ll_notada
 * doubles as a retry button: tapping it hides it and reloads the categories, which in turn reloads
 * the themes.
 */
package com.brimelor.community.module.thememanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimelor.community.R;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.bean.theme.ThemeBean;
import com.brimelor.community.bean.theme.ThemeListBean;
import com.brimelor.community.bean.theme.ThemeTypeBean;
import com.brimelor.community.module.thememanager.adapter.ThemeRecommendAdapter;
import com.brimelor.community.module.thememanager.adapter.ThemeSquareAdapter;
import com.brimelor.community.network.retrofit.RetrofitClient;
import com.brimelor.community.network.retrofit.exception.NetException;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.network.retrofit.response.ResponseCallback;
import com.brimelor.community.recycleview.BaseRecyclerAdapter2;
import com.brimelor.community.recycleview.TemplateAdapter;
import com.brimelor.community.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Theme square: the theme categories as tabs (ThemeSquareAdapter, the selected one has status 1) and the
 * selected category's themes below (ThemeRecommendAdapter, each with its follow button). A theme row opens
 * the theme detail (Fn_NomalActivity sub type 16). Opened from the home feed's theme strip ("全部主题", "更多").
 */
public class ThemeSquareActivity extends FragmentActivity implements ThemeSquareAdapter.ThemeSquareListener {

    private RecyclerView tabList;
    private RecyclerView themeList;
    private LinearLayout ll_notada;
    private TextView tv_nodata;
    private BaseRecyclerAdapter2 tabAdapter;
    private BaseRecyclerAdapter2 themeAdapter;
    /**
     * Both lists are replaced, not filled, by each reply. The same list object is handed to the
     * adapter, so the click handlers can index these lists by adapter position.
     */
    private List<ThemeTypeBean> categories = new ArrayList<>();
    private List<ThemeBean> themes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_square);
        ((TextView) findViewById(R.id.tv_top_title)).setText("主题广场");
        ImageView back = (ImageView) findViewById(R.id.iv_top_left);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Setting the slide animation after finish gives the back transition, the same one
                // onBackPressed uses.
                IntentUtils.slideInFromLeft(ThemeSquareActivity.this);
            }
        });
        ll_notada = (LinearLayout) findViewById(R.id.ll_notada);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        ll_notada.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden first so it does not stay on screen while the retry runs. A later empty
                // or error result shows it again.
                ll_notada.setVisibility(View.GONE);
                loadCategories();
            }
        });

        tabList = (RecyclerView) findViewById(R.id.theme_square_tabs);
        tabList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tabAdapter = new BaseRecyclerAdapter2(this);
        // Receives the activity twice. The activity implements ThemeSquareListener, through which
        // onWindowXChanged is called.
        tabAdapter.addTemplate(new ThemeSquareAdapter(this, this));
        tabAdapter.setOnItemClickListener(new TemplateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView) {
                // getChildAdapterPosition gives -1 for a view being removed, and the range check
                // drops it. The upper bound matters after a reply with no categories: the old tabs
                // stay on screen while categories is empty, so any tap on them is ignored.
                int pos = tabList.getChildAdapterPosition(itemView);
                if (pos >= 0 && pos < categories.size()) {
                    selectCategory(pos);
                }
            }
        });
        tabList.setAdapter(tabAdapter);

        themeList = (RecyclerView) findViewById(R.id.theme_square_list);
        themeList.setLayoutManager(new LinearLayoutManager(this));
        themeAdapter = new BaseRecyclerAdapter2(this);
        themeAdapter.addTemplate(new ThemeRecommendAdapter());
        themeAdapter.setOnItemClickListener(new TemplateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView) {
                // The same -1 and size check as for the tabs, done before reading the theme id.
                int pos = themeList.getChildAdapterPosition(itemView);
                if (pos >= 0 && pos < themes.size()) {
                    Intent intent = new Intent(ThemeSquareActivity.this, Fn_NomalActivity.class);
                    IntentUtils.putSubType(intent, 16);
                    // The id comes from themes at the clicked position, which is the same list the
                    // adapter shows.
                    IntentUtils.putThemeId(intent, themes.get(pos).getId());
                    startActivity(intent);
                    IntentUtils.slideInFromRight(ThemeSquareActivity.this);
                }
            }
        });
        themeList.setAdapter(themeAdapter);

        loadCategories();
    }

    private void loadCategories() {
        RetrofitClient.getContentService().getThemeCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<List<ThemeTypeBean>>() {
                    @Override
                    public void onResponse(ApiResponse<List<ThemeTypeBean>> response) {
                        // A null data field becomes an empty list, so the empty check below covers
                        // both cases.
                        categories = response.getData() == null ? new ArrayList<ThemeTypeBean>() : response.getData();
                        if (categories.isEmpty()) {
                            showEmpty("还没有主题分类");
                            return;
                        }
                        // The server marks the selected category with status 1; the first one when none is.
                        int selected = 0;
                        // The loop does not stop at the first match, so when several categories
                        // have status 1 the last one wins. Example: statuses [0,1,0,1] select
                        // index 3.
                        for (int i = 0; i < categories.size(); i++) {
                            if (categories.get(i).getStatus() == 1) {
                                selected = i;
                            }
                        }
                        // selectCategory then resets every other status to 0, so only one tab
                        // stays marked.
                        selectCategory(selected);
                    }

                    @Override
                    public void onError(NetException e) {
                        // A failed category load does not clear tabs or themes from an earlier
                        // load; it only shows the empty view with this text.
                        showEmpty("网络跟着你的bug私奔了");
                    }
                });
    }

    /**
     * Marks the category at pos as the selected tab and loads its themes.
     */
    private void selectCategory(int pos) {
        // Every category is rewritten, so the previous selection is cleared without tracking its
        // index. Example: pos 2 of 4 gives statuses 0,0,1,0.
        for (int i = 0; i < categories.size(); i++) {
            categories.get(i).setStatus(i == pos ? 1 : 0);
        }
        // The whole list is handed over and redrawn with notifyDataSetChanged, because two rows
        // change at once.
        tabAdapter.setData(categories);
        tabAdapter.notifyDataSetChanged();
        // Always requests page 1 with the id of the newly selected category.
        RetrofitClient.getContentService().getCategoryThemes(categories.get(pos).getId(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<ThemeListBean>() {
                    @Override
                    public void onResponse(ApiResponse<ThemeListBean> response) {
                        // Either the outer data or its inner page list may be null, and either
                        // case gives an empty list.
                        themes = response.getData() == null || response.getData().getData() == null
                                ? new ArrayList<ThemeBean>() : response.getData().getData();
                        themeAdapter.setData(themes);
                        themeAdapter.notifyDataSetChanged();
                        if (themes.isEmpty()) {
                            showEmpty("这个分类还没有主题");
                        } else {
                            // Hidden only on a non-empty result. This also clears an empty view
                            // left over from an earlier category or error.
                            ll_notada.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(NetException e) {
                        showEmpty("网络跟着你的bug私奔了");
                    }
                });
    }

    /**
     * Shared by all empty and error cases, which differ only in their text. Tapping the view
     * retries from loadCategories.
     */
    private void showEmpty(String text) {
        tv_nodata.setText(text);
        ll_notada.setVisibility(View.VISIBLE);
    }

    /**
     * The selected tab reports where it lies; a tab near or past the strip's edges is scrolled to the middle.
     */
    @Override
    public void onWindowXChanged(int windowX) {
        // Example: with a 1000 px strip, a tab at x 800 exceeds 750 and scrolls by 300 (800 −
        // 500). A tab at −50 scrolls by −550. Any x from 0 to 750 leaves the strip still.
        if (windowX < 0 || windowX > tabList.getWidth() * 3 / 4) {
            tabList.smoothScrollBy(windowX - tabList.getWidth() / 2, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first; the slide animation is then applied as its exit
        // transition.
        super.onBackPressed();
        IntentUtils.slideInFromLeft(this);
    }
}
