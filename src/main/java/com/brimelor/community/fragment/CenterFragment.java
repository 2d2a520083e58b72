/*
 * Hosts a two-page ViewPager. Page 0 is a HomePageFragment and page 1 a HomePageRecommendFragment,
 * and the tv_tuijian and tv_guanzhu labels act as the tab headers. initData must run first: it
 * builds both pages through setupViewPager. After that, clicks, page changes and the public
 * methods route work to the page named by the static currentTab, or to both pages. Switching tabs
 * restyles the labels, pauses video on the page being left, starts it on the page shown, and loads
 * that page if it holds no data. A floating tip, ll_float, is shown by showFloatText and placed
 * beside anchorView whenever that field is set.
 */
package com.brimelor.community.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.SharedElementCallback;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brimelor.community.R;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.base.Fork_BaseFm;
import com.brimelor.community.bean.dynamic.DynamicBean;
import com.brimelor.community.module.homepage.HomePageFragment;
import com.brimelor.community.module.recommend.HomePageRecommendFragment;
import com.brimelor.community.utils.AnimationHelper;
import com.brimelor.community.utils.AppSettings;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.StatusBarUtils;
import com.brimelor.community.view.viewpager.BanSlidingViewPager;
import com.brimelor.community.view.viewpager.NotificationPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the ViewPager's page listener in setupViewPager, and receives the four
 * clicks that CenterFragmentUnbinder wires to onClick.
 */
public class CenterFragment extends Fork_BaseFm implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Page list handed to NotificationPagerAdapter; the list index equals the ViewPager position,
     * so 0 is homePageFragment and 1 is recommendFragment.
     */
    public List<Fragment> fragments;

    @BindView(R.id.iv_left)
    public ImageView iv_left;
    @BindView(R.id.iv_right)
    public ImageView iv_right;
    @BindView(R.id.viewpager_community)
    public BanSlidingViewPager viewpager;
    @BindView(R.id.tv_textview)
    public TextView tv_textview;
    @BindView(R.id.rl_title)
    public RelativeLayout rl_title;
    @BindView(R.id.ll_float)
    public LinearLayout ll_float;
    @BindView(R.id.main)
    public RelativeLayout mRootView;
    @BindView(R.id.view_attention_red)
    View view_attention_red;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.tv_guanzhu)
    TextView tv_guanzhu;
    @BindView(R.id.tv_tuijian)
    TextView tv_tuijian;

    private NotificationPagerAdapter pagerAdapter;
    private HomePageRecommendFragment recommendFragment;
    private HomePageFragment homePageFragment;
    /**
     * Built once in initData and reused for every search click, so each launch starts the same
     * Intent object after putSubType has been applied to it.
     */
    private Intent intent;

    /**
     * Static, so every CenterFragment instance shares one value and it outlives the fragment; 0
     * means page 0 (homePageFragment) and 1 means page 1.
     */
    public static int currentTab = 0;//记录当前位于哪个tab

    private ImageView anchorView;

    private AnimationHelper floatTipHelper;

    @Override
    public void initData() {
        super.initData();
        // The list must exist before setupViewPager adds the pages to it, and both pages must
        // exist before the shared-element callback or any public method dereferences them.
        fragments = new ArrayList<>();
        setupViewPager();
        intent = new Intent(getActivity(), Fn_NomalActivity.class);
        ll_float.addOnLayoutChangeListener(layoutChangeListener);
        floatTipHelper = new AnimationHelper();
        // During the host activity's exit shared-element transition, mapping names to views is
        // delegated to the page on currentTab, so the transition uses views from the visible list.
        getActivity().setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                if (currentTab == 0) {
                    homePageFragment.mapSharedElements(names, sharedElements);
                } else {
                    recommendFragment.mapSharedElements(names, sharedElements);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_homepage_parent;
    }

    @Override
    @OnClick({R.id.iv_9527, R.id.iv_search, R.id.tv_tuijian, R.id.tv_guanzhu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search:

                // Sets sub type 7 on the reused intent before launching Fn_NomalActivity, then
                // applies the IntentUtils transition to the host activity.
                IntentUtils.putSubType(intent, 7);
                startActivity(intent);
                IntentUtils.slideInFromRight(getActivity());
                break;
            // Label clicks change the page through the select methods; loadCurrentIfEmpty then
            // fetches for the new tab only when that page has no data.
            case R.id.tv_tuijian:
                selectRecommendTab();
                loadCurrentIfEmpty();
                break;
            case R.id.tv_guanzhu:
                selectAttentionTab();
                loadCurrentIfEmpty();
                break;
            // A tap on iv_9527 acts on the visible page only: page 0 scrolls to the top, and page
            // 1 refreshes and scrolls; both receive false.
            case R.id.iv_9527:
                if (currentTab == 0) {
                    homePageFragment.scrollToTop(false);
                } else {
                    recommendFragment.refreshAndScroll(false);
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
        // Runs on every resume, not only once, so rl_title is adjusted again, against
        // home_title_height, each time the fragment returns.
        StatusBarUtils.adjustTitleBar(mContext, rl_title, rl_title.getResources().getDimensionPixelSize(R.dimen.home_title_height), true);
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
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Fires for swipes and for setCurrentItem calls that change the page, and re-runs the matching
     * select method. That nested setCurrentItem targets the page already shown, so ViewPager
     * dispatches nothing further and there is no loop.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            // Entering page 0: page 1's video is paused and setSelect(false) marks it unselected,
            // then page 0's video plays.
            case 0:
                selectRecommendTab();
                if (recommendFragment != null) {
                    recommendFragment.pauseVideo();
                    recommendFragment.setSelect(false);
                }
                if (homePageFragment != null) {
                    homePageFragment.playVideo();
                }
                break;
            // Entering page 1: it is marked selected before its video resumes, and then page 0's
            // video is paused.
            case 1:
                selectAttentionTab();
                if (recommendFragment != null) {
                    recommendFragment.setSelect(true);
                    recommendFragment.resumeVideo();
                }
                if (homePageFragment != null) {
                    homePageFragment.pauseVideo();
                }
                break;
        }

        loadCurrentIfEmpty();
    }

    /**
     * Only pauses video on both pages and loads nothing; the null checks make a call before
     * initData do nothing.
     */
    public void refreshPages() {
        if (recommendFragment != null) {
            recommendFragment.pauseVideo();
        }
        if (homePageFragment != null) {
            homePageFragment.pauseVideo();
        }
    }

    /**
     * Scrolls nothing; it restarts video on the currentTab page only, with playVideo for page 0
     * and resumeVideo for page 1.
     */
    public void scrollToTop() {
        if (currentTab == 0) {
            if (homePageFragment != null) {
                homePageFragment.playVideo();
            }
        } else {
            if (recommendFragment != null) {
                recommendFragment.resumeVideo();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Called once from initData; a second call would append two more pages to fragments.
     */
    public void setupViewPager() {
        selectRecommendTab();
        homePageFragment = new HomePageFragment();
        fragments.add(homePageFragment);
        recommendFragment = new HomePageRecommendFragment();
        fragments.add(recommendFragment);

        viewpager.setSlipEnable(true);

        pagerAdapter = new NotificationPagerAdapter(getChildFragmentManager(), fragments);
        // A limit of 2 covers both pages, so the ViewPager keeps both instantiated whichever one
        // is shown.
        viewpager.setOffscreenPageLimit(2);
        viewpager.setAdapter(pagerAdapter);
        viewpager.setOnPageChangeListener(this);
        viewpager.setCurrentItem(0);
    }

    /**
     * Shows page 0 and styles tv_tuijian as active (text_size_66, text_color_42_bold, fake bold)
     * and tv_guanzhu as inactive; selectAttentionTab applies the mirror image for page 1.
     */
    private void selectRecommendTab() {
        viewpager.setCurrentItem(0);
        currentTab = 0;

        tv_tuijian.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_66));
        tv_guanzhu.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_32));
        tv_tuijian.setTextColor(getResources().getColor(R.color.text_color_42_bold));
        tv_guanzhu.setTextColor(getResources().getColor(R.color.text_color_32_bold));
        tv_tuijian.getPaint().setFakeBoldText(true);
        tv_guanzhu.getPaint().setFakeBoldText(false);
    }

    private void selectAttentionTab() {
        currentTab = 1;
        viewpager.setCurrentItem(1);

        // getDimensionPixelSize rounds to whole pixels, whereas selectRecommendTab passes the
        // unrounded getDimension value for the same dimens.
        tv_tuijian.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_32));
        tv_guanzhu.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_66));
        tv_tuijian.setTextColor(getResources().getColor(R.color.text_color_32_bold));
        tv_guanzhu.setTextColor(getResources().getColor(R.color.text_color_42_bold));
        tv_tuijian.getPaint().setFakeBoldText(false);
        tv_guanzhu.getPaint().setFakeBoldText(true);
    }

    /**
     * 更新两个列表,在列表中加上该项记录
     */
    public void addDynamic(DynamicBean b) {
        // Both page fields are null until initData has run setupViewPager.
        homePageFragment.updateDynamic(b);
        recommendFragment.updateItem(b);
    }

    /**
     * Only empties both lists and starts no load itself; data returns when loadCurrentIfEmpty or
     * loadMore runs for a page.
     */
    public void reloadData() {
        homePageFragment.clearList();
        recommendFragment.clearList();
    }

    /**
     * Passes the same filter string to cancelFavor on both pages; like addDynamic, it dereferences
     * both pages, so initData must have run.
     */
    public void setFilter(String filter) {
        homePageFragment.cancelFavor(filter);
        recommendFragment.cancelFavor(filter);
    }

    /**
     * Loads for the visible tab unconditionally, unlike loadCurrentIfEmpty, which checks hasData
     * first.
     */
    public void loadMore() {
        if (currentTab == 0) {
            homePageFragment.resetScroll();
        } else {
            recommendFragment.refreshList();
        }
    }

    /**
     * Runs after every tab switch; a page that already has data keeps it, so switching back and
     * forth does not fetch again.
     */
    public void loadCurrentIfEmpty() {
        if (currentTab == 0) {
            if (!homePageFragment.hasData()) {
                homePageFragment.resetScroll();
            }
        } else {
            if (!recommendFragment.hasData()) {
                recommendFragment.refreshList();
            }
        }
    }

    /**
     * Only page 0 receives the attention and videoTheme values; page 1 is left untouched.
     */
    public void refreshWithArgs(String attention, String videoTheme) {
        homePageFragment.updateThemeStatus(attention, videoTheme);
    }

    /**
     * Routes by the ViewPager's current item rather than by currentTab; any item other than 1 goes
     * to page 0.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (viewpager.getCurrentItem() == 1) {
            if (recommendFragment != null) {
                recommendFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            if (homePageFragment != null) {
                homePageFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public String getTitle() {
        return "";
    }

    public void onPreload() {

    }

    public void onPostLoad() {
    }

    /**
     * A stored count above 0 shows the red dot; 0 or a negative value sets it GONE, which also
     * frees its layout space.
     */
    public void updateAttentionRedDot() {
        if (AppSettings.getInstance().getInt(AppSettings.attentionKey) > 0) {
            view_attention_red.setVisibility(View.VISIBLE);
        } else {
            view_attention_red.setVisibility(View.GONE);
        }
    }

    /**
     * Places ll_float beside anchorView on each layout change of ll_float; nothing is placed
     * while anchorView is unset.
     */
    View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
            if (anchorView == null) {
                return;
            }
            // 500 is an x threshold in pixels. Past it, ll_float ends at the anchor's left edge:
            // an anchor at x 600 with a float 200 wide gives left 400 and right 600, and top and
            // bottom match the anchor's.
            if (anchorView.getX() > 500) {
                // 锚点靠右时,浮层放在锚点左侧
                iv_right.setVisibility(View.VISIBLE);
                iv_left.setVisibility(View.GONE);
                ll_float.layout((int) anchorView.getX() - ll_float.getWidth(), (int) anchorView.getY(), (int) anchorView.getX(), (int) anchorView.getY() + anchorView.getHeight());
            } else {
                iv_right.setVisibility(View.GONE);
                iv_left.setVisibility(View.VISIBLE);
                // The left edge here is the anchor's width, not its x; for an anchor 120 wide, the
                // float spans 120 to 120 plus its own width.
                ll_float.layout(anchorView.getWidth(), (int) anchorView.getY(), anchorView.getWidth() + ll_float.getWidth(), (int) anchorView.getY() + anchorView.getHeight());
            }
        }
    };

    /**
     * requestLayout schedules a layout pass so the layout-change listener can reposition ll_float
     * for the new text; floatTipHelper.show is then given 4000.
     */
    public void showFloatText(String text) {

        tv_textview.setText(text);
        ll_float.setVisibility(View.VISIBLE);
        ll_float.requestLayout();
        floatTipHelper.show(ll_float, 4000);
    }

    /**
     * Uses the opposite test from onActivityResult: item 0 goes to page 0, and any other item goes
     * to page 1.
     */
    public void onActivityReenter(int resultCode, Intent data) {
        if (viewpager.getCurrentItem() == 0) {
            if (homePageFragment != null) {
                homePageFragment.onActivityReenter(resultCode, data);
            }

        } else {
            if (recommendFragment != null) {
                recommendFragment.onActivityReenter(resultCode, data);
            }
        }
    }
}
