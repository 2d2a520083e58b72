/*
 * Builds and fills the profile header shown at the top of the home page list. createHeaderView
 * inflates the layout and caches its child views, so it must run before bindHeader, which can then
 * be called again and again to refresh the name, avatar, counts and follow state. Taps on the
 * avatar, counts, back and edit views go to the listener passed in, which the fragment handles by
 * view id. The follow button is handled here instead: it toggles the follow status through the
 * notice model and adjusts the fans count locally on success.
 */
package com.brimelor.community.module.minepage.minehomepage;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.bean.login.UserInfoBean;
import com.brimelor.community.module.notice.NoticeModel;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.UserManager;
import com.brimelor.community.utils.fresco.FrescoLoader;

public class MineHomePageHeader {
    private Activity activity;
    /**
     * Launched only when follow is tapped while not logged in.
     */
    private Intent intent;
    private View.OnClickListener clickListener;

    ImageView iv_back;
    TextView tv_name;
    ImageView editView;
    ImageView followView;
    TextView tv_signature, tv_attention_num, tv_fans_num, tv_theme_num;
    LinearLayout ll_attention, ll_fans, ll_theme;
    ImageView genderView;
    /**
     * Latest bound profile; the follow callback reads it when the result arrives, so it sees the
     * most recent bindHeader.
     */
    UserInfoBean bean;
    SimpleDraweeView head_image;

    private View view;

    private long lastClickTime = 0L;
    private NoticeModel noticeModel;


    public MineHomePageHeader(Activity activity, View.OnClickListener clickListener) {
        this.activity = activity;
        this.clickListener = clickListener;
        noticeModel = new NoticeModel();
        intent = new Intent(activity, Fn_NomalActivity.class);
    }

    public View createHeaderView(final UserInfoBean bean, String userId) {
        // Inflated with no parent; the returned view becomes the adapter's header, and the
        // children found below are reused by every bindHeader call.
        this.view = (LayoutInflater.from(activity)
                .inflate(R.layout.template_mine_page_header, null));
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        editView = (ImageView) view.findViewById(R.id.iv_edit);
        followView = (ImageView) view.findViewById(R.id.signature);
        tv_signature = (TextView) view.findViewById(R.id.tv_signature);
        ll_attention = (LinearLayout) view.findViewById(R.id.ll_attention);
        ll_fans = (LinearLayout) view.findViewById(R.id.ll_fans);
        ll_theme = (LinearLayout) view.findViewById(R.id.ll_theme);
        tv_attention_num = (TextView) view.findViewById(R.id.tv_attention_num);
        tv_fans_num = (TextView) view.findViewById(R.id.tv_fans_num);
        tv_theme_num = (TextView) view.findViewById(R.id.tv_theme_num);
        head_image = (SimpleDraweeView) view.findViewById(R.id.head_image);
        genderView = (ImageView) view.findViewById(R.id.iv_gender);
        return view;
    }

    public void bindHeader(final UserInfoBean bean, final String userId) {
        this.bean = bean;
        // A null bean leaves the header exactly as it was.
        if (this.bean != null) {
            followView.setVisibility(View.VISIBLE);
            tv_name.setText(this.bean.getUserNickName());
            FrescoLoader.getInstance().loadImage(head_image, this.bean.getAvatar(), R.mipmap.fk_iv_mine_bg);

            tv_signature.setText(this.bean.getUserSignature());

            tv_attention_num.setText(this.bean.getConcernOtherTotal());
            // Each shown count is also written to the UserManager singleton.
            UserManager.getInstance().setConcernOtherTotal(this.bean
                    .getConcernOtherTotal());

            tv_theme_num.setText(this.bean.getConcernThemeTotal());
            UserManager.getInstance().setFansTotal(this.bean
                    .getConcernThemeTotal());

            tv_fans_num.setText(this.bean.getFansTotal());
            UserManager.getInstance().setFansTotal(this.bean
                    .getFansTotal());
            // Gender 0 shows the girl icon; any other value, null included, shows the boy icon.
            genderView.setImageResource("0".equals(this.bean.getGender()) ?
                    R.mipmap.fk_iv_girl : R.mipmap.fk_iv_boy);

            // These all reach the fragment's onClick, which tells them apart by view id.
            head_image.setOnClickListener(clickListener);
            ll_attention.setOnClickListener(clickListener);
            ll_fans.setOnClickListener(clickListener);
            ll_theme.setOnClickListener(clickListener);
            iv_back.setOnClickListener(clickListener);
            // An empty userId shows edit instead of follow; a non-empty one shows a follow toggle
            // for that user.
            if (TextUtils.isEmpty(userId)) {
                followView.setVisibility(View.GONE);
                editView.setVisibility(View.VISIBLE);
                editView.setOnClickListener(clickListener);

            } else {
                followView.setVisibility(View.VISIBLE);
                editView.setVisibility(View.GONE);
                // Each bind installs a new listener that captures this userId, while the status is
                // read through the bean field at tap time.
                followView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When not logged in, it opens the activity with login extras and stops
                        // there.
                        if (!AccountManager.getInstance().isLoggedIn()) {
                            IntentUtils.putSubType(intent, 0);
                            IntentUtils.putLogin(intent, false);
                            activity.startActivity(intent);
                            IntentUtils.slideInFromRight(activity);
                            return;
                        }
                        // Sends the opposite of the current status: 1 sends 0, and anything else
                        // sends 1.
                        noticeModel.updateStatus(userId, "1".equals(MineHomePageHeader.this.bean.getConcernHimStatus()) ?
                                        "0" : "1",
                                new NoticeModel.Callback() {
                                    @Override
                                    public void onResult(boolean success) {
                                        UserInfoBean current = MineHomePageHeader.this.bean;
                                        // On success the local state flips: status 1 with 12 fans
                                        // becomes 0 with 11, and an empty or 0 status becomes 1
                                        // with 13; any other value is left alone. fansTotal must
                                        // parse as an integer.
                                        if (success) {
                                            if (!TextUtils.isEmpty(current.getConcernHimStatus()) &&
                                                    !"0".equals(current.getConcernHimStatus())) {
                                                if ("1".equals(current.getConcernHimStatus())) {
                                                    current.setConcernHimStatus("0");
                                                    followView.setImageResource(R.mipmap
                                                            .theme_detail_follew);
                                                    current.setFansTotal("" +(Integer.parseInt(current
                                                            .getFansTotal()) - 1));
                                                    tv_fans_num.setText(current.getFansTotal());
                                                }
                                            } else {
                                                current.setConcernHimStatus("1");
                                                followView.setImageResource(R.mipmap
                                                        .theme_detail_hasfollew);
                                                current.setFansTotal("" + (Integer.parseInt(current
                                                        .getFansTotal()) + 1));
                                                tv_fans_num.setText(current.getFansTotal());
                                            }
                                        }
                                    }
                                });
                    }
                });


                // Sets the starting icon: status 1 shows as followed, and anything else shows the
                // follow icon.
                if ("1".equals(bean.getConcernHimStatus())) {
                    followView.setImageResource(R.mipmap.theme_detail_hasfollew);
                } else {
                    followView.setImageResource(R.mipmap.theme_detail_follew);
                }
            }
        }
    }

    /**
     * Returns true when called within 1000 ms of the last accepted call; only a false result moves
     * lastClickTime, so a burst of rapid calls stays blocked until 1000 ms after the last accepted
     * one.
     */
    private boolean isFastClick() {
        boolean isFast;
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            isFast = true;
        } else {
            lastClickTime = System.currentTimeMillis();
            isFast = false;
        }
        return isFast;
    }


    /**
     * Null until createHeaderView runs; the fragment's exit callback uses it as the shared element
     * for image type 3.
     */
    public SimpleDraweeView getHeadImage() {
        return head_image;
    }
}
