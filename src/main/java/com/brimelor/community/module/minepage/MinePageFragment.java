/*
 * Shows the user's header (avatar, nickname and counts of followed users, fans and themes) and
 * turns taps on its rows into launches of one shared activity. refreshUserInfo runs on every
 * resume. When logged in, it fills the header from UserManager, requests fresh counts through the
 * model and stores them back in UserManager before display. When logged out, it shows placeholders
 * and zeros but still requests the theme count. onClick drops taps within a second of the last
 * accepted one, and each branch sets a sub-type on the shared Intent before starting it.
 */
package com.brimelor.community.module.minepage;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.base.Fork_BaseFm;
import com.brimelor.community.bean.login.UserInfoBean;
import com.brimelor.community.module.minepage.minehomepage.MineHomeModel;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.UserManager;
import com.brimelor.community.utils.fresco.FrescoLoader;

public class MinePageFragment extends Fork_BaseFm {
    @BindView(R.id.iv_bg)
    public ImageView iv_bg;
    @BindView(R.id.head_image)
    public SimpleDraweeView head_image;
    @BindView(R.id.rl_name)
    public RelativeLayout rl_name;
    @BindView(R.id.tv_name)
    public TextView tv_name;
    @BindView(R.id.tv_minepage)
    public TextView tv_minepage;

    @BindView(R.id.rl_collect)
    public RelativeLayout rl_collect;
    @BindView(R.id.rl_history)
    public RelativeLayout rl_history;
    @BindView(R.id.rl_setting)
    public RelativeLayout rl_setting;

    @BindView(R.id.ll_attention)
    public LinearLayout ll_attention;
    @BindView(R.id.ll_fans)
    public LinearLayout ll_fans;
    @BindView(R.id.ll_theme)
    public LinearLayout ll_theme;
    /**
     * Also serves as the bound-views check at the top of refreshUserInfo.
     */
    @BindView(R.id.ll_tab)
    public LinearLayout ll_tab;//上方的关注主题部分
    @BindView(R.id.tv_attention_num)
    public TextView tv_attention_num;
    @BindView(R.id.tv_fans_num)
    public TextView tv_fans_num;
    @BindView(R.id.tv_theme_num)
    public TextView tv_theme_num;
    /**
     * One Intent, built in init, is reused for every launch. putExtra replaces any key a branch
     * sets again, while extras set only by an earlier branch stay on it.
     */
    private Intent intent;
    /**
     * Created in initData; refreshUserInfo uses it for both the logged-in and the logged-out
     * request.
     */
    private MineHomeModel minePresenter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_minepage;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so login state and counts are re-read whenever the page returns to
        // the front.
        refreshUserInfo();
    }

    @Override
    public void initData() {
        super.initData();
        minePresenter = new MineHomeModel();
        init();
    }

    private void init() {
        intent = new Intent(mContext, Fn_NomalActivity.class);
    }

    public void refreshUserInfo() {
        // ll_tab is null before the views are bound and after unbind clears them, so refresh does
        // nothing then.
        if (ll_tab == null) {
            return;
        }
        if(AccountManager.getInstance().isLoggedIn()){
            FrescoLoader.getInstance().loadImage(head_image, UserManager.getInstance().getAvatar(), R.mipmap.user_center_head);
            // A null or empty nickname shows the literal "nick_name".
            tv_name.setText(TextUtils.isEmpty(UserManager.getInstance().getUserNickName()) ? "nick_name" : UserManager.getInstance().getUserNickName());
            tv_minepage.setText("查看个人主页");
            //判断用户是否登录获取请求个人数据
            if (AccountManager.getInstance().isLoggedIn()) {
                //登录
                minePresenter.loadUserInfo("", new MineHomeModel.UserInfoCallback() {
                    @Override
                    public void onUserInfo(UserInfoBean entity, String userId) {
                        if (entity != null) {
                            // The counts are written into UserManager first and the text views
                            // read them back from there, so the stored and shown values match.
                            UserManager.getInstance().setConcernOtherTotal(entity.getConcernOtherTotal());
                            UserManager.getInstance().setFansTotal(entity.getFansTotal());
                            UserManager.getInstance().setConcernThemeTotal(entity.getConcernThemeTotal());
                            tv_attention_num.setText(UserManager.getInstance().getConcernOtherTotal());
                            tv_fans_num.setText(UserManager.getInstance().getFansTotal());
                            tv_theme_num.setText(UserManager.getInstance().getConcernThemeTotal());
                        }
                    }

                });
            }
        }else {
            //未登录
            FrescoLoader.getInstance().loadResource(head_image, R.mipmap.user_center_head);
            // Logged out, the attention and fans counts are fixed at "0"; only the theme count
            // comes from the request below.
            tv_name.setText("未登录");
            tv_minepage.setText("");
            tv_attention_num.setText("0");
            tv_fans_num.setText("0");
           //请求主题数
            minePresenter.loadUserInfo("", new MineHomeModel.UserInfoCallback() {
                @Override
                public void onUserInfo(UserInfoBean entity, String userId) {
                    if (entity != null) {
                        // Only the theme count is taken from the response; a null entity leaves
                        // the previous text in place.
                        tv_theme_num.setText(entity.getConcernThemeTotal());
                    }
                }

            });
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Starting at zero lets the first tap pass.
     */
    private long lastClickTime = 0L;

    @OnClick({R.id.head_image, R.id.rl_name, R.id.tv_minepage, R.id.rl_collect, R.id.tv_name,
            R.id.rl_history, R.id.rl_setting, R.id.ll_attention, R.id.ll_fans, R.id.ll_theme})
    @Override
    public void onClick(View view) {
        // After a tap accepted at 2000 ms, one at 2800 ms is ignored, and one at 3000 ms passes
        // because 3000 − 2000 = 1000 is not below 1000.
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        super.onClick(view);
        switch (view.getId()) {
            case R.id.head_image:
                /** 名字或者头像*/
                if(AccountManager.getInstance().isLoggedIn()){
                    // Logged-in and logged-out taps start the same activity with different
                    // sub-types; the logged-out path also puts the login extra as false.
                    IntentUtils.putSubType(intent, 8);
                    startActivity(intent);
                    IntentUtils.slideInFromRight(getActivity());
                }else {
                    IntentUtils.putSubType(intent, 0);
                    IntentUtils.putLogin(intent, false);
                    startActivity(intent);
                    IntentUtils.slideInFromRight(getActivity());
                }
                break;
            // The name row, the name text and the profile text share this branch and behave
            // identically.
            case R.id.rl_name:
            case R.id.tv_name:
            case R.id.tv_minepage:
                /** 查看个人主页*/
                if(AccountManager.getInstance().isLoggedIn()){
                    IntentUtils.putSubType(intent, 18);
                    IntentUtils.putNewsId(intent, "");
                    startActivity(intent);
                    IntentUtils.slideInFromRight(getActivity());
                }else {
                    IntentUtils.putSubType(intent, 0);
                    IntentUtils.putLogin(intent, false);
                    startActivity(intent);
                    IntentUtils.slideInFromRight(getActivity());
                }
                break;
            // Collect, history and settings open without a login check.
            case R.id.rl_collect:
                /** 收藏*/
                IntentUtils.putSubType(intent, 3);
                startActivity(intent);
                IntentUtils.slideInFromRight(getActivity());
                break;

            case R.id.rl_history:
                /** 历史浏览*/
                IntentUtils.putSubType(intent, 4);
                startActivity(intent);
                IntentUtils.slideInFromRight(getActivity());
                break;

            case R.id.rl_setting:
                /** 设置*/
                IntentUtils.putSubType(intent, 2);
                startActivity(intent);
                IntentUtils.slideInFromRight(getActivity());
                break;
            // Logged out, a tap here starts nothing but still uses up the one-second window, since
            // lastClickTime was already updated.
            case R.id.ll_attention:
                /** 关注*/
                if(AccountManager.getInstance().isLoggedIn()){
                    IntentUtils.putSubType(intent, 20);
                    intent.putExtra("type", "0");
                    intent.putExtra("otherId", "");
                    startActivity(intent);
                    IntentUtils.slideInFromRight(getActivity());
                }
                break;
            case R.id.ll_fans:
                /** 粉丝*/
                if(AccountManager.getInstance().isLoggedIn()){
                    IntentUtils.putSubType(intent, 22);
                    intent.putExtra("type", "2");
                    intent.putExtra("otherId", "");
                    startActivity(intent);
                    IntentUtils.slideInFromRight(getActivity());
                }
                break;
            // Unlike attention and fans, themes open without a login check, like the theme count
            // that is loaded while logged out.
            case R.id.ll_theme:
                /** 主题*/
                IntentUtils.putSubType(intent, 21);
                intent.putExtra("type", "1");
                intent.putExtra("otherId", "");
                startActivity(intent);
                IntentUtils.slideInFromRight(getActivity());
                break;
        }

    }


}
