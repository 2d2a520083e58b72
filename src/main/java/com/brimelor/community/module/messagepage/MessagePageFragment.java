/*
 * Shows the message centre, with three rows: system notices, the user's own notices, and feedback.
 * Each row shows a count, a time and a red-dot image. Every onResume reloads the summary through
 * MessagePageModel, whose callback arrives on the main thread, so the views are written directly.
 * Taps on the rows open Fn_NomalActivity with a sub type, or FeedBackActivity, through a single
 * Intent created once in init. Repeated taps within one second are ignored.
 */
package com.brimelor.community.module.messagepage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brimelor.community.R;
import com.brimelor.community.activity.FeedBackActivity;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.base.Fork_BaseFm;
import com.brimelor.community.bean.notice.NoticeBean;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.StatusBarUtils;

import java.util.List;

public class MessagePageFragment extends Fork_BaseFm implements View.OnClickListener{

    @BindView(R.id.rl_system)
    public RelativeLayout rl_system;
    @BindView(R.id.tv_system_time)
    public TextView tv_system_time;
    @BindView(R.id.tv_system_count)
    public TextView tv_system_count;
    @BindView(R.id.iv_point_system)
    public ImageView iv_point_system;
    @BindView(R.id.rl_mine)
    public RelativeLayout rl_mine;
    @BindView(R.id.tv_mine_content)
    public TextView tv_mine_content;
    @BindView(R.id.tv_mine_time)
    public TextView tv_mine_time;
    @BindView(R.id.tv_mine_count)
    public TextView tv_mine_count;
    @BindView(R.id.iv_point_mine)
    public ImageView iv_point_mine;
    @BindView(R.id.rl_service)
    public RelativeLayout rl_service;
    @BindView(R.id.tv_server_content)
    public TextView tv_server_content;
    @BindView(R.id.tv_server_time)
    public TextView tv_server_time;
    @BindView(R.id.tv_server_count)
    public TextView tv_server_count;
    @BindView(R.id.iv_point_server)
    public ImageView iv_point_server;

    /**
     * Created in init and cleared in onDestroy. loadMessages checks it for null, so a reload after
     * destruction does nothing.
     */
    private MessagePageModel model;
    /**
     * One Intent reused for every tap on the system and mine rows. Each tap overwrites its sub
     * type before starting the activity, so no earlier value carries over.
     */
    private Intent intent;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_messagepage;
    }

    @Override
    public String getTitle() {
        return "消息中心";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sizes the title bar rl_top to the home title height each time the page resumes.
        StatusBarUtils.adjustTitleBar(mContext,rl_top,rl_top.getResources().getDimensionPixelSize(R.dimen.home_title_height),true);
        loadMessages();
    }

    @Override
    public void initData() {
        super.initData();

        init();
    }

    /**
     * Must run before onResume and onClick use the model and the intent. Calling it again replaces
     * both.
     */
    public void init() {
        model = new MessagePageModel();
        intent= new Intent(getHostActivity(), Fn_NomalActivity.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model = null;
    }


    /**
     * Reloads the same way onResume does.
     */
    public void refresh() {
        loadMessages();
    }

    public void onRetry() {

    }

    /**
     * Time in ms of the last accepted click. It starts at 0, so the first click always passes.
     */
    private long lastClickTime=0;

    @Override
    @OnClick({R.id.rl_system, R.id.rl_mine, R.id.rl_service})
    public void onClick(View v) {
        // Clicks less than 1000 ms after the last accepted one are dropped without updating the
        // time. For example, accepted at 5000, dropped at 5800, accepted at 6000. This check comes
        // on top of the debouncing listener the binder attaches.
        if((System.currentTimeMillis()-lastClickTime)>=1000){
            lastClickTime=System.currentTimeMillis();
        }else{
            return;
        }
        super.onClick(v);
        switch (v.getId()) {
        case R.id.rl_system://系统
            // Sub type 5 opens the system notice page.
            IntentUtils.putSubType(intent,5);
            startActivity(intent);
                IntentUtils.slideInFromRight(getHostActivity());
            break;
        case R.id.rl_mine://我的
            // A logged-in user gets sub type 25. Otherwise sub type 0 is started through mContext,
            // which is cast to Activity for the slide animation, so mContext must be an Activity.
            if(AccountManager.getInstance().isLoggedIn()) {
                IntentUtils.putSubType(intent,25);
                startActivity(intent);
                IntentUtils.slideInFromRight(getHostActivity());
            } else {
                IntentUtils.putSubType(intent,0);
                mContext.startActivity(intent);
                IntentUtils.slideInFromRight((Activity) mContext);
            }
            break;
        case R.id.rl_service://意见反馈
            // Feedback uses a fresh Intent for FeedBackActivity rather than the shared one.
            startActivity(new Intent(mContext, FeedBackActivity.class));
            IntentUtils.slideInFromRight(getHostActivity());
           break;
        }
    }

    public void loadMessages() {
        if(model != null) {
            model.loadNotices(new MessagePageModel.NoticeListCallback() {
                @Override
                public void onLoaded(List<NoticeBean> noticeBeanList) {
                    // A null list (a failed request) and an empty list both clear every row, in
                    // the else branch below.
                    if (noticeBeanList != null && noticeBeanList.size() > 0) {
                        for (NoticeBean noticeBean : noticeBeanList) {
                            // Type 1 is the system row, 2 the mine row and 3 the feedback row.
                            // Other types are ignored. A type missing from a non-empty list keeps
                            // whatever text it showed before.
                            if (1 == noticeBean.getType()) {
                                tv_system_time.setText(noticeBean.getPublishTimeDura());
                                tv_system_count.setText(noticeBean.getNum() + "");

                                // A count above 9 uses the two-digit dot, 1 to 9 the one-digit
                                // dot, and 0 or less removes the dot and blanks the count. For
                                // example, 12 shows "12" on the two-digit dot.
                                if (noticeBean.getNum() > 9) {
                                    iv_point_system.setBackgroundResource(R.mipmap.fk_iv_red_point_two);
                                } else if (noticeBean.getNum() > 0) {
                                    iv_point_system.setBackgroundResource(R.mipmap.fk_iv_red_point_one);
                                } else {
                                    iv_point_system.setBackground(null);
                                    tv_system_count.setText("");
                                }

                            } else if (2 == noticeBean.getType()) {
                                tv_mine_content.setText(noticeBean.getContent());
                                tv_mine_time.setText(noticeBean.getPublishTimeDura());
                                tv_mine_count.setText(noticeBean.getNum() + "");


                                if (noticeBean.getNum() > 9) {
                                    iv_point_mine.setBackgroundResource(R.mipmap.fk_iv_red_point_two);
                                } else if (noticeBean.getNum() > 0) {
                                    iv_point_mine.setBackgroundResource(R.mipmap.fk_iv_red_point_one);
                                } else {
                                    iv_point_mine.setBackground(null);
                                    tv_mine_count.setText("");
                                }

                            } else if (3 == noticeBean.getType()) {
                                // The feedback row gets only content and time. Its count and dot
                                // are touched only when the list is empty or null.
                                tv_server_content.setText(noticeBean.getContent());
                                tv_server_time.setText(noticeBean.getPublishTimeDura());

                            }
                        }

                    } else {
                        tv_system_time.setText("");
                        tv_system_count.setText("");
                        iv_point_system.setBackground(null);

                        tv_mine_content.setText("");
                        tv_mine_time.setText("");
                        tv_mine_count.setText("");
                        iv_point_mine.setBackground(null);

                        tv_server_content.setText("");
                        tv_server_time.setText("");
                        tv_server_count.setText("");
                        iv_point_server.setBackground(null);

                    }
                }


            });
        }
    }


}
