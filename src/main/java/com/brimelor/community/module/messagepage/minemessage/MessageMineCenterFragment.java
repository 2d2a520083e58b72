/*
 * Hosts four notice pages in a pager (comments, thumbs, attention and an interaction page), with
 * three radio buttons mirroring the first three. The fragment is the listener for both the pager
 * and the radio group. Checking a button moves the pager, and selecting a page updates the buttons
 * and their bold state. The fourth page has no button, so selecting it clears the group. On
 * initData it also loads notice counts once and shows a dot over the thumb or attention tab when
 * that count is above zero; opening the tab hides its dot again.
 */
package com.brimelor.community.module.messagepage.minemessage;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.brimelor.community.R;
import com.brimelor.community.base.Fork_BaseFm;
import com.brimelor.community.bean.notice.MineNoticeBean;
import com.brimelor.community.module.messagepage.MessagePageModel;
import com.brimelor.community.module.notice.MineAttentionFragment;
import com.brimelor.community.module.notice.MineInteractFragment;
import com.brimelor.community.module.notice.MineNoticeFragment;
import com.brimelor.community.module.notice.MineZanFragment;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.StatusBarUtils;
import com.brimelor.community.view.viewpager.BanSlidingViewPager;
import com.brimelor.community.view.viewpager.NotificationPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to both the pager and the radio group, so a check set in onPageSelected fires
 * onCheckedChanged, which asks the pager for the page it is already moving to.
 */
public class MessageMineCenterFragment extends Fork_BaseFm implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.rg_contro)
    RadioGroup rg_contro;
    @BindView(R.id.rb_comment)
    public RadioButton rb_comment;
    @BindView(R.id.rb_zan)
    public RadioButton rb_zan;
    @BindView(R.id.rb_attention)
    public RadioButton rb_attention;
    @BindView(R.id.viewpager_community)
    public BanSlidingViewPager viewpager;

    /**
     * Shown when the loaded thumb count is above zero; hidden when that count is zero or the thumb
     * tab gets checked.
     */
    @BindView(R.id.zan_point)
    public View zan_point;//赞点
    /**
     * Follows the same rule as zan_point, driven by the "concern" count and the attention tab.
     */
    @BindView(R.id.attention_point)
    public View attention_point;//关注点

    private MineNoticeFragment noticeFragment;
    private MineAttentionFragment attentionFragment;
    private MineZanFragment zanFragment;
    private MineInteractFragment interactFragment;

    private NotificationPagerAdapter pagerAdapter;
    /**
     * Pager pages in order. An index here is the position used in onPageSelected and in the
     * setCurrentItem calls of onCheckedChanged, so reordering must change all three together.
     */
    public List<Fragment> fragments;

    /**
     * Created in init and dropped in onDestroy; only its notice-count load is used.
     */
    private MessagePageModel messageCountPresenter;


    @Override
    public int getLayoutId() {
        return R.layout.message_mine_layout;
    }

    @Override
    public String getTitle() {
        return "";
    }


    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtils.adjustTitleBar(mContext, rl_top, rl_top.getResources().getDimensionPixelSize(R.dimen.home_title_height), true);//给状态栏覆盖的view增加高度
    }

    @Override
    public void initData() {
        super.initData();
        // The list must exist before setupViewPager fills it. init runs first so the group
        // listener is already set when setupViewPager checks rb_comment.
        fragments = new ArrayList<>();
        init();
        setupViewPager();
    }

    /**
     * Time of the last accepted click in onClick; starting at zero lets the first click pass.
     */
    private long lastClickTime = 0L;

    @Override
    public void onDestroy() {
        super.onDestroy();
        messageCountPresenter = null;
        // Empties the page list so it no longer holds the four page fragments.
        fragments.clear();
    }

    private void init() {

        // INVISIBLE hides the header but keeps its layout space.
        headerView.setVisibility(View.INVISIBLE);
        rg_contro.setOnCheckedChangeListener(this);
        messageCountPresenter = new MessagePageModel();
        // Each returned entry is matched by type: "thumb" drives zan_point, "concern" drives
        // attention_point, and other types are skipped. A null list changes nothing. If a type
        // repeats, the last entry wins; for example, [thumb 3, concern 0] shows the thumb dot and
        // hides the attention dot.
        messageCountPresenter.loadMineNotices(new MessagePageModel.MineNoticeListCallback() {
            @Override
            public void onLoaded(List<MineNoticeBean> list) {
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        if ("thumb".equals(list.get(i).getType())) {
                            if (list.get(i).getNum() > 0) {
                                zan_point.setVisibility(View.VISIBLE);
                            } else {
                                zan_point.setVisibility(View.GONE);
                            }
                        } else if ("concern".equals(list.get(i).getType())) {
                            if (list.get(i).getNum() > 0) {
                                attention_point.setVisibility(View.VISIBLE);
                            } else {
                                attention_point.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        });
    }

    private void setupViewPager() {
        //评论 赞 关注
        noticeFragment = new MineNoticeFragment();
        // Adding order fixes the positions: 0 comments, 1 thumbs, 2 attention, 3 interaction.
        fragments.add(noticeFragment);
        zanFragment = new MineZanFragment();
        fragments.add(zanFragment);
        attentionFragment = new MineAttentionFragment();
        fragments.add(attentionFragment);
        // 互动：没有单选按钮，只能滑到第四页
        interactFragment = new MineInteractFragment();
        fragments.add(interactFragment);
        viewpager.setSlipEnable(true);//ViewPager是否可以滑动
        pagerAdapter = new NotificationPagerAdapter(getChildFragmentManager(), fragments);
        // With four pages, a limit of 3 keeps every page alive once it is created.
        viewpager.setOffscreenPageLimit(3);//预加载页
        viewpager.setAdapter(pagerAdapter);
        viewpager.setOnPageChangeListener(this);
        viewpager.setCurrentItem(0);//viewpage设置位置
        //设置默认选项为第一页
        rb_comment.setChecked(true);
        // rb_comment was checked with the group listener already set, so onCheckedChanged has also
        // moved the pager to page 0. Bold is not tied to the checked state, so each tab's weight
        // is set here by hand.
        setTabBold(rb_comment, true);//加粗
        setTabBold(rb_zan, false);
        setTabBold(rb_attention, false);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Checking the page's own button here also fires onCheckedChanged. On a swipe to page 1
        // that runs zanFragment.lazyLoad and hides zan_point, and on page 2 it runs refreshIfEmpty
        // and hides attention_point.
        switch (position) {
            case 0:
                rb_comment.setChecked(true);
                rb_zan.setChecked(false);
                rb_attention.setChecked(false);
                setTabBold(rb_comment, true);//加粗
                setTabBold(rb_zan, false);
                setTabBold(rb_attention, false);
                break;
            case 1:
                rb_comment.setChecked(false);
                rb_zan.setChecked(true);
                rb_attention.setChecked(false);
                setTabBold(rb_comment, false);
                setTabBold(rb_zan, true);//加粗
                setTabBold(rb_attention, false);
                break;
            case 2:
                rb_comment.setChecked(false);
                rb_zan.setChecked(false);
                rb_attention.setChecked(true);
                setTabBold(rb_comment, false);
                setTabBold(rb_zan, false);
                setTabBold(rb_attention, true);//加粗
                break;
            case 3:
                // No tab stands for this page. The group reports a button it unchecks as checked,
                // which would turn the pager back to that button's page, so it is cleared unheard.
                rg_contro.setOnCheckedChangeListener(null);
                rg_contro.clearCheck();
                rg_contro.setOnCheckedChangeListener(this);
                setTabBold(rb_comment, false);
                setTabBold(rb_zan, false);
                setTabBold(rb_attention, false);
                // The interaction page has no button to trigger its load, so it is refreshed when
                // its page is selected.
                interactFragment.refreshIfEmpty();
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the three button ids act; a cleared group (-1) or any other id does nothing.
        switch (checkedId) {
            case R.id.rb_comment:
                //评论
                viewpager.setCurrentItem(0);
                break;
            case R.id.rb_zan:
                //赞
                viewpager.setCurrentItem(1);
                // The null check skips the load and the dot hiding if a check arrives before
                // setupViewPager has created the page.
                if (zanFragment != null) {
                    zanFragment.lazyLoad();
                    zan_point.setVisibility(View.GONE);
                }
                break;
            case R.id.rb_attention:
                //关注
                viewpager.setCurrentItem(2);
                if (attentionFragment != null) {
                    attentionFragment.refreshIfEmpty();
                    attention_point.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Clicks within 1000 ms of the last accepted one are dropped, and lastClickTime moves only
        // on acceptance. With a click accepted at 5000 ms, one at 5600 is dropped and one at 6100
        // passes.
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_top_left:
                // The back arrow closes the whole host activity, not just this page.
                getActivity().finish();
                IntentUtils.slideInFromLeft(getActivity());
                break;

        }

    }

    //加粗字体
    private void setTabBold(RadioButton checkRBtn, boolean isSelected) {
        // Sets fake bold on the button's own Paint, so the weight stays until set again and does
        // not follow the checked state.
        checkRBtn.getPaint().setFakeBoldText(isSelected);
        checkRBtn.getPaint().setFakeBoldText(isSelected);
    }
}
