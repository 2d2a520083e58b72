/*
 * Renders a video post in a list row. It sizes the video frame from the media's dimensions, loads
 * the cover image, fills the theme name and expandable text, and wires taps to the post detail,
 * video detail and theme screens. The text tap and the theme tap both check and update the same
 * lastClickTime, so one accepted tap blocks both for a second. The post must carry dynamic info
 * with media, because both are read without null checks.
 */
package com.brimelor.community.module.capactity.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.activity.MyApplication;
import com.brimelor.community.bean.dynamic.DynamicBean;
import com.brimelor.community.bean.dynamic.DynamicMedia;
import com.brimelor.community.module.video.VideoDetailActivity;
import com.brimelor.community.recycleview.BaseRecyclerAdapter;
import com.brimelor.community.recycleview.ViewHolder;
import com.brimelor.community.utils.DisplayUtils;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.fresco.FrescoLoader;
import com.brimelor.community.view.ExpandableTextView;

import java.util.List;

/**
 * 视频委托类
 */

public class MoodVideoDelegate extends BaseRecyclerAdapter {

    private Activity activity;
    private View.OnClickListener clickListener;
    /**
     * Expanded state of each row's text, keyed by position, kept across binds and handed to the
     * text view with the row position.
     */
    private final SparseBooleanArray expandedStates;
    /**
     * Milliseconds of the last accepted text or theme tap; 0 lets the first tap through.
     */
    private long lastClickTime = 0;

    /**
     * The activity starts every screen and receives the video detail result. A null listener
     * leaves the follow icon without a handler and also disables the theme tap.
     */
    public MoodVideoDelegate(Activity activity, View.OnClickListener onClickListener){
        this.activity = activity;
        this.clickListener = onClickListener;
        expandedStates = new SparseBooleanArray();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.template_mood_video;
    }

    @Override
    public void convert(ViewHolder holder, int position, List data) {
        TextView name = (TextView)holder.getView(R.id.tv_name);
        ExpandableTextView tvContent = (ExpandableTextView)  holder.getView(R.id.tv_content);
        ImageView ivAttention = (ImageView) holder.getView(R.id.iv_attention);
        RelativeLayout rlDynimic = (RelativeLayout) holder.getView(R.id.rl_dynimic);
        SimpleDraweeView mImageView = (SimpleDraweeView )holder.getView(R.id.video_cover_view);
        RelativeLayout rl_video_main = (RelativeLayout) holder.getView(R.id.rl_video_main);
        RelativeLayout ll_contorl = (RelativeLayout) holder.getView(R.id.ll_contorl);
        final DynamicBean dynamicBean = (DynamicBean) data.get(position);
        final DynamicMedia media= dynamicBean.getDynamicInfo().getMedia();
        RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams)rl_video_main.getLayoutParams();
        // Heights are raw pixels, and integer division makes width/height >= 1 mean the width is
        // at least the height. A 1920x1080 video gets 540 high and 1920*540/1080 = 960 wide; a
        // 720x1280 video gets 700 high and 720*700/1280 = 393 wide.
        if (media.getHeight() > 0 && media.getWidth() > 0) {
            if (media.getWidth() / media.getHeight() >= 1) {
                //宽大于高
                rp.height = 540;
                rp.width = media.getWidth() * rp.height / media.getHeight();
            } else {
                //高大于宽
                rp.height = 700;
                rp.width = media.getWidth() * rp.height / media.getHeight();
            }
        } else {
            // Without a usable size, the frame is the screen width less 40dp at 16:9, so a width
            // of 960 gives a height of 540.
            rp.width = DisplayUtils.getScreenWidth(MyApplication.getContext() )- DisplayUtils.dip2px(MyApplication.getContext(),40);
            rp.height = rp.width * 9 / 16;
        }
        rl_video_main.setLayoutParams(rp);
        // Status "1" or "2" shows the unfollowed icon; anything else, null included, shows the
        // followed one.
        if("1".equals(dynamicBean.getTheme().getThemeCheckStatus())){
            ivAttention.setImageResource(R.mipmap.fk_iv_homepage_unattention);
        }else if("2".equals(dynamicBean.getTheme().getThemeCheckStatus())){
            ivAttention.setImageResource(R.mipmap.fk_iv_homepage_unattention);
        }else {
            ivAttention.setImageResource(R.mipmap.fk_iv_homepage_attention);
        }
        tvContent.setText(dynamicBean.getContent(), expandedStates, position);
        name.setText(dynamicBean.getTheme().getThemeName());
        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same one-second debounce as isFastClick, written inline, and it
                // updates the same timestamp.
                if(System.currentTimeMillis() - lastClickTime >=1000){
                    lastClickTime = System.currentTimeMillis();
                    openDynamicDetail(dynamicBean);
                }
            }
        });
        ll_contorl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the video detail screen with the whole post and request code 200; this tap
                // has no debounce.
                Intent intent = new Intent(activity, VideoDetailActivity.class);
                IntentUtils.putDynamicBean(intent, dynamicBean);
                activity.startActivityForResult(intent, 200);
            }
        });
        rlDynimic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The theme screen opens only when clickListener is set and the tap passes the
                // debounce.
                if (clickListener != null && !isFastClick()) {

                    //进入主题详情页
                    Intent intent = new Intent(activity, Fn_NomalActivity.class);
                    IntentUtils.putSubType(intent, 16);
                    IntentUtils.putThemeId(intent, dynamicBean.getTheme().getThemeId() + "");
                    activity.startActivity(intent);
                    IntentUtils.slideInFromRight(activity);
                }
            }
        });
        // The cover is loaded from the media's image URL, with the default image as placeholder.
        FrescoLoader.getInstance().loadImage(mImageView,media.getImageUrl() , R.mipmap.fk_iv_default);
        if (clickListener != null) {
            ivAttention.setOnClickListener(clickListener);
            // The row position is stored as a tag so the shared listener can read which row was
            // tapped.
            ivAttention.setTag(R.id.listview_tp_first_index, position);
        }
    }


    /**
     * Returns true within 1000ms of the last accepted tap; otherwise it records now and returns
     * false, so rejected taps do not extend the wait.
     */
    private boolean isFastClick() {

        boolean flag = false;

        long current = System.currentTimeMillis();

        long timeD = current - lastClickTime;

        if (timeD < 1000) {

            flag = true;

        } else {

            lastClickTime = System.currentTimeMillis();

        }

        return flag;

    }

    /**
     * Opens the post detail screen with sub-type 17 and this post's id, the to-comment flag off
     * and position -1, sliding in from the right.
     */
    public void openDynamicDetail(DynamicBean dynamicBean) {
        Intent intent = new Intent(activity, Fn_NomalActivity.class);
        IntentUtils.putSubType(intent, 17);
        IntentUtils.putDynamicId(intent, dynamicBean.getId());
        IntentUtils.putToCommentPosition(intent, false);
        intent.putExtra("position", -1);
        activity.startActivity(intent);
        IntentUtils.slideInFromRight(activity);
    }

}
