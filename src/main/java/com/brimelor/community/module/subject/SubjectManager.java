/*
 * Builds a horizontal strip of recommended themes for the home page and keeps it hidden until
 * there is something to show. createView inflates the layout, binds the annotated views through
 * ButterKnife, wires the "more" link to open ThemeSquareActivity, attaches an empty list and hides
 * the block. updateSubjects later replaces the list contents and shows the block only when items
 * arrive. createView must run before any other method, because the bound views and the adapter are
 * only set up there.
 */
package com.brimelor.community.module.subject;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brimelor.community.R;
import com.brimelor.community.bean.theme.ThemeBean;
import com.brimelor.community.module.homepage.adapter.SubjectRecommendAdapter;
import com.brimelor.community.module.thememanager.ThemeSquareActivity;
import com.brimelor.community.recycleview.BaseRecyclerAdapter;
import com.brimelor.community.recycleview.BaseRecyclerAdapter2;
import com.brimelor.community.recycleview.SyLinearLayoutManager;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.NetworkUtils;
import com.brimelor.community.view.ViewPagerRecyclerView;

import java.util.List;

public class SubjectManager implements View.OnClickListener {
    @BindView(R.id.rv_scroll_base)
    ViewPagerRecyclerView rv_scroll_base;
    @BindView(R.id.tv_subject_more)
    TextView tv_subject_more;
    @BindView(R.id.tv_subject)
    TextView tv_subject;
    @BindView(R.id.ll_all)
    LinearLayout ll_all;
    /**
     * Root of the inflated layout, kept so createView can return it.
     */
    private View view;
    private BaseRecyclerAdapter2 adapter;
    private Activity activity;
    private int currentIndex = 0;
    private Unbinder unbinder;
    /**
     * Read once in the constructor from NetworkUtils.getScreenWidth and not refreshed afterwards.
     */
    public int screenWidth;

    public SubjectManager(Activity activity) {
        this.activity = activity;
        screenWidth = NetworkUtils.getScreenWidth();
    }

    public View createView() {
        // Inflated with a null parent, so the caller must attach the returned view to its own
        // container.
        view = LayoutInflater.from(activity).inflate(R.layout.subject_homepage_recommend, null);
        // The four @BindView fields stay null until this call fills them, so ll_all and the list
        // cannot be touched earlier.
        unbinder = ButterKnife.bind(this, view);
        tv_subject_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ThemeSquareActivity.class);
                activity.startActivity(intent);
                // Applied after startActivity so the slide transition is used for the activity
                // that was just started.
                IntentUtils.slideInFromRight(activity);
            }
        });
        initRecyclerView();
        // The block starts hidden, so an empty strip never shows before updateSubjects receives
        // data.
        setContentVisible(false);
        return view;
    }

    public void setContentVisible(boolean show){
        if(show){
            ll_all.setVisibility(View.VISIBLE);
        }else {
            ll_all.setVisibility(View.GONE);
        }
    }

    private void initRecyclerView() {
        SyLinearLayoutManager linearLayoutManager = new SyLinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_scroll_base.setLayoutManager(linearLayoutManager);
        adapter = new BaseRecyclerAdapter2(activity);
        adapter.addTemplate(createItemFactory());
        // Ensures the list is attached with no items; content only comes from updateSubjects.
        adapter.clear();
        rv_scroll_base.setAdapter(adapter);
    }

    private BaseRecyclerAdapter createItemFactory() {
        return new SubjectRecommendAdapter(activity);
    }

    @Override
    public void onClick(View v) {

    }

    public void updateSubjects(List<ThemeBean> list) {
        // A null or empty list only hides the block and keeps the adapter's old items. For
        // example, after a list of 3 and then an empty list, getSubjectCount still returns 3.
        if (list == null || list.size() == 0) {
            setContentVisible(false);
        } else {
            setContentVisible(true);
            // Clearing before addAll replaces the items instead of appending, and
            // notifyDataSetChanged then redraws the whole strip.
            adapter.clear();
            adapter.addAll(list);
            adapter.notifyDataSetChanged();
        }

    }

    public int getSubjectCount() {
        // Counts what the adapter currently holds and treats a null data list as 0.
        return adapter.getDataList() == null ? 0 : adapter.getDataList().size();
    }
}
