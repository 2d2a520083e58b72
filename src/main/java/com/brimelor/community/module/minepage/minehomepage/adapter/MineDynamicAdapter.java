/*
 * Binds each DynamicBean into one row of the mine-page dynamics list. A row shows the mood label,
 * the text, the thumbs, comment and favourite counts, and either a single sized image or a
 * nine-image grid. Tapping thumbs flips the bean's thumb state and count locally, redraws them,
 * then posts the new state to the server. The text, the comment button and the single image open
 * other activities through one shared one-second click guard. Row and delete clicks go to the
 * supplied itemClickListener with the position as a tag. isMine and showDelete switch the
 * favourite and delete controls for every row.
 */
package com.brimelor.community.module.minepage.minehomepage.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;
import com.brimelor.community.activity.MyApplication;
import com.brimelor.community.bean.dynamic.DynamicBean;
import com.brimelor.community.bean.dynamic.DynamicImage;
import com.brimelor.community.bean.dynamic.DynamicInfo;
import com.brimelor.community.bean.mood.MoodDynamicBean;
import com.brimelor.community.dialog.imagereview.ui.ImagePagerActivity;
import com.brimelor.community.module.mood.mooddetail.MoodDetailActivity;
import com.brimelor.community.module.mood.moodsquare.MoodListRequest;
import com.brimelor.community.recycleview.BaseRecyclerAdapter;
import com.brimelor.community.recycleview.ViewHolder;
import com.brimelor.community.utils.AnimationHelper;
import com.brimelor.community.utils.DisplayUtils;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.fresco.FrescoLoader;
import com.brimelor.community.utils.nineimage.NineGridlayout;
import com.brimelor.community.view.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;

public class MineDynamicAdapter extends BaseRecyclerAdapter {
    private Context mContext;
    private View.OnClickListener itemClickListener;
    private NineGridlayout.NineGridListener imageCountListener;
    /**
     * A single request object serves the thumbs posts of every row.
     */
    private MoodListRequest thumbsPresenter;
    /**
     * Keyed by adapter position and handed to ExpandableTextView, so a row's expanded or collapsed
     * text survives view recycling.
     */
    private final SparseBooleanArray expandStates;
    /**
     * Shared by all rows, so a click on one row blocks clicks on any row for the next second.
     */
    private long lastClickTime = 0;
    private boolean isMine = false;
    private boolean showDelete = false;
    private AnimationHelper animHelper;
    private View.OnClickListener shareClickListener;


    public MineDynamicAdapter(Context context, View.OnClickListener itemClickListener, NineGridlayout.NineGridListener imageCountListener,boolean isMine, View.OnClickListener shareClickListener,boolean showDelete) {
        this.mContext = context;
        this.itemClickListener = itemClickListener;

        this.shareClickListener = shareClickListener;
        this.imageCountListener = imageCountListener;
        this.thumbsPresenter = new MoodListRequest();
        this.isMine = isMine;
        this.expandStates = new SparseBooleanArray();
        this.animHelper = new AnimationHelper();
        this.showDelete=showDelete;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.template_mood_mine_page_dynamic;
    }


    @Override
    public void convert(ViewHolder holder, final int position, List dataList) {

        TextView moodName = holder.getView(R.id.tv_mood);   // 心情标签
        TextView releaseTime = holder.getView(R.id.tv_time);    // 发布时间
        ImageView iv_delete = holder.getView(R.id.iv_delete);    // 删除
        final ExpandableTextView content = holder.getView(R.id.tv_content);   // 动态内容
        NineGridlayout ngLayout = holder.getView(R.id.iv_ngrid_layout); // 图片布局
        final SimpleDraweeView image = holder.getView(R.id.image);  // 单个图片

        final TextView tvDongtu = holder.getView(R.id.tv_dongtu);   // 动图标签

        RelativeLayout rlThumbs = holder.getView(R.id.rl_zan);  // 点赞布局
        RelativeLayout rlComment = holder.getView(R.id.rl_comment); // 评论布局
        RelativeLayout rlShare = holder.getView(R.id.rl_share); // 转发布局
        RelativeLayout rlCollection = holder.getView(R.id.rl_collection);   // 收藏布局

        final SimpleDraweeView ivThumbs = holder.getView(R.id.iv_thumbs); // 点赞图标
        final TextView thumbsNum = holder.getView(R.id.tv_thumbs);  // 点赞数

        final TextView commentNum = holder.getView(R.id.tv_comment);    // 评论数
        final ImageView ivCollection = holder.getView(R.id.iv_collection);  // 收藏图标
        final TextView tvShare = holder.getView(R.id.tv_share); // 分享

        // 点赞效果
        final LinearLayout llHint=holder.getView(R.id.ll_hint);   // 提示
        final TextView tvHint = holder.getView(R.id.tv_hint);    // 提示语

        // Reset on each bind because recycled holders keep the visibility set for the previous
        // row; share stays invisible even though a listener is attached below.
        tvDongtu.setVisibility(View.GONE);
        rlShare.setVisibility(View.INVISIBLE);

        if (isMine) {
            rlCollection.setVisibility(View.GONE);
        } else {
            rlCollection.setVisibility(View.VISIBLE);
        }

        if(showDelete){
            iv_delete.setVisibility(View.VISIBLE);
        }else{
           iv_delete.setVisibility(View.GONE);
        }

        // 设置九宫格布局的
        int totalWidth = DisplayUtils.getScreenWidth(MyApplication.getContext()) - DisplayUtils.dip2px(MyApplication.getContext(), 60);
        ngLayout.setTotalWidth(totalWidth);

        final DynamicBean dynamicBean = (DynamicBean) dataList.get(position);

        MoodDynamicBean mood = dynamicBean.getMood();

        // 点赞提示
        tvHint.setText(mood.getActionFeedback());

        moodName.setText(mood.getName());  // 标签名称
        // mutate() gives this label its own drawable, so recoloring it does not tint other views
        // sharing the same background; a non-empty color must be a string Color.parseColor
        // accepts.
        GradientDrawable countDrawable = (GradientDrawable) moodName.getBackground().mutate();
        String color = mood.getBgColor();
        countDrawable.setColor(Color.parseColor(TextUtils.isEmpty(color) ? "#ffffff" : color));  // 标签颜色
        releaseTime.setText(dynamicBean.getPublishTimeDura());   // 发布时间

        // 动态内容
        content.setText(dynamicBean.getContent(), expandStates, position);
        content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the detail screen with subtype 17 and the comment-position flag false; the
                // comment button below opens the same screen with it true.
                Intent intent = new Intent(mContext, MoodDetailActivity.class);
                IntentUtils.putSubType(intent, 17);
                IntentUtils.putDynamicId(intent, dynamicBean.getId());
                IntentUtils.putToCommentPosition(intent, false);
                intent.putExtra("position", position);
                mContext.startActivity(intent);
            }
        });


        // 点赞
        loadThumbIcon(ivThumbs, dynamicBean);   // 图标
        thumbsNum.setText(dynamicBean.getThumbCount() + "");   // 点赞数量

        // 评论数
        commentNum.setText(dynamicBean.getCommentCount() + "");

        // 收藏
        ivCollection.setImageResource((!TextUtils.isEmpty(dynamicBean.getFavorStatus()) && !"0".equals(dynamicBean.getFavorStatus())) ? R.mipmap.fk_iv_collection_true : R.mipmap.fk_iv_collection);

        // 转发条数
        tvShare.setText(dynamicBean.getShareCount());

        // 点赞
        rlThumbs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // 使用了点赞功能
                if (TextUtils.isEmpty(dynamicBean.getThumbStatus()) || "0".equals(dynamicBean.getThumbStatus())) {   // 没有点赞,本地自动加1
                    dynamicBean.setThumbStatus("1");
                    // The count string is parsed and bumped, e.g. "7" becomes "8"; it must hold an
                    // integer.
                    dynamicBean.setThumbCount((Integer.parseInt(dynamicBean.getThumbCount()) + 1) + "");
                    // 点赞特效
                    llHint.setVisibility(View.VISIBLE);
                    // The hint slides in over 1000ms; 1500ms after the tap it fades out over
                    // another 1000ms.
                    Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.hint_anim_top);
                    animation.setDuration(1000);
                    llHint.startAnimation(animation);
                    // 将动画变成透明
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            animHelper.fadeOut(llHint, 1000);
                        }
                    }, 1500);


                } else if ("1".equals(dynamicBean.getThumbStatus())) {   // 已经点赞，自动减1
                    dynamicBean.setThumbStatus("0");
                    dynamicBean.setThumbCount((Integer.parseInt(dynamicBean.getThumbCount()) - 1) + "");
                }

                loadThumbIcon(ivThumbs, dynamicBean);
                thumbsNum.setText(dynamicBean.getThumbCount() + "");

                // 提交服务器
                thumbsPresenter.postMoodAction(dynamicBean.getId(), ("1".equals(dynamicBean.getThumbStatus())) ? "1" : "0", new MoodListRequest.ThumbResultCallback() {
                    @Override
                    public void onResult(boolean flag) {
                    }
                });
            }
        });


        // 评论
        rlComment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Goes through the shared one-second guard, so repeated taps open the detail
                // screen only once.
                if (!isFastClick()) {
                    Intent intent = new Intent(mContext, MoodDetailActivity.class);
                    IntentUtils.putSubType(intent, 17);
                    IntentUtils.putDynamicId(intent, dynamicBean.getId());
                    IntentUtils.putToCommentPosition(intent, true);
                    intent.putExtra("position", position);
                    mContext.startActivity(intent);
                }
            }
        });

        // 转发
        rlShare.setTag(dynamicBean);
        rlShare.setOnClickListener(shareClickListener);

        // 显示图片
        final DynamicInfo dynamicInfo = dynamicBean.getDynamicInfo();

        // A null info or null image list hides both image views; an empty list falls through to
        // the grid branch with no images.
        if (dynamicInfo != null && dynamicInfo.getImage() != null) {
            if (dynamicInfo.getImage().size() == 1) { // 一张图的处理
                ngLayout.setVisibility(View.GONE);
                image.setVisibility(View.VISIBLE);

                String imageUrl = dynamicInfo.getImage().get(0).getUrl();

                // 判断是否是长图
                int itemWidth = 0;
                int itemHeight = 0;
                if (dynamicInfo.getImage().get(0).getGeo() != null) {
                    itemWidth = dynamicInfo.getImage().get(0).getGeo().getWidth();
                    itemHeight = dynamicInfo.getImage().get(0).getGeo().getHeight();
                }
                final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
                if (itemWidth != 0 && itemHeight != 0) {

                    // Width follows the image's aspect ratio at the layout's fixed height, e.g.
                    // height 300 with a 600x400 image gives 300*600/400 = 450.
                    params.width = params.height * itemWidth / itemHeight;
                } else {

                    params.width = params.height;
                }
                image.setLayoutParams(params);
                // 图片url为动图

                if (dynamicBean.getThumbnail().contains(".gif")) {
                    FrescoLoader.getInstance().loadImage(image, imageUrl, R.mipmap.fk_iv_default, false);

                    tvDongtu.setBackgroundResource(R.mipmap.fk_iv_gif);
                    tvDongtu.setVisibility(View.VISIBLE);
                } else if ((dynamicInfo.getImage().get(0).getLarge() != null)
                        && (dynamicInfo.getImage().get(0).getLarge().getGeo().getHeight() != 0)
                        && (dynamicInfo.getImage().get(0).getLarge().getGeo().getWidth() != 0)
                        && ((DisplayUtils.getScreenWidth(MyApplication.getContext()) * dynamicInfo.getImage().get(0).getLarge().getGeo().getHeight()
                        / dynamicInfo.getImage().get(0).getLarge().getGeo().getWidth()) > 1920)) {    // 长图


                    // Reached when a non-gif image would be taller than 1920px at full screen
                    // width, e.g. a 1080px screen with a 1000x2000 large image gives
                    // 1080*2000/1000 = 2160, while 1000x1500 gives 1620 and loads normally.
                    FrescoLoader.getInstance().loadImage(image, imageUrl, R.mipmap.fk_iv_default);
                    // 显示长图标志
                    tvDongtu.setBackgroundResource(R.mipmap.fk_iv_longimage);
                    tvDongtu.setVisibility(View.VISIBLE);

                    if (itemWidth != 0 && itemHeight != 0) {

                        // A long image with known dimensions gets a fixed 101dp width, replacing
                        // the aspect-based width set above.
                        params.width = DisplayUtils.dip2px(MyApplication.getContext(), 101);
                    } else {

                        params.width = params.height;
                    }
                    image.setLayoutParams(params);
                } else {

                    FrescoLoader.getInstance().loadImage(image, imageUrl, R.mipmap.fk_iv_default);
                    tvDongtu.setVisibility(View.GONE);
                }
                image.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!isFastClick()) {
                            List<View> thumbView = new ArrayList<View>();
                            thumbView.add(image);
                            // Opens the pager with every image of the dynamic, starting at index
                            // 0, and this view as the only thumbnail.
                            ImagePagerActivity.startWithImages((Activity) mContext, dynamicInfo.getImage(), position, 0, thumbView,"1");
                        }
                    }
                });
            } else {    // 多张图的处理

                ngLayout.setVisibility(View.VISIBLE);
                image.setVisibility(View.GONE);
                // The row position lets imageCountListener callbacks tell which row the grid
                // belongs to.
                ngLayout.setListPosition(position);
                ngLayout.setOnImageCountListener(imageCountListener);
                List<String> images = new ArrayList<>();

                for (DynamicImage dynamicImage : dynamicInfo.getImage()) {
                    // At most nine URLs are kept; later images are skipped even though the loop
                    // keeps running.
                    if(images.size()<9){

                        if ((dynamicImage.getLarge() != null)
                                && (dynamicImage.getLarge().getGeo().getHeight() != 0)
                                && (dynamicImage.getLarge().getGeo().getWidth() != 0)
                                && ((DisplayUtils.getScreenWidth(MyApplication.getContext()) * dynamicImage.getLarge().getGeo().getHeight()
                                / dynamicImage.getLarge().getGeo().getWidth()) > 1920)) {    // 长图

                            // The ".long" suffix marks a long image for the grid, using the same
                            // 1920px test as the single-image case.
                            images.add(dynamicImage.getUrl() + ".long");
                        } else {
                            images.add(dynamicImage.getUrl());
                        }
                    }
                }

                ngLayout.setImagesData(images);
            }
        } else {
            ngLayout.setVisibility(View.GONE);
            image.setVisibility(View.GONE);
        }

        if (itemClickListener != null) {
            // Row and delete icon share itemClickListener and the same position tag, so the
            // listener must tell them apart by the clicked view.
            holder.getContentView().setTag(R.id.listview_tp_first_index, position);
            holder.getContentView().setOnClickListener(itemClickListener);

            iv_delete.setTag(R.id.listview_tp_first_index, position);
            iv_delete.setOnClickListener(itemClickListener);
        }
    }

    // 距上次有效点击不足1秒视为重复点击
    private boolean isFastClick() {
        // Returns false, and restarts the window, only when at least 1000ms have passed since the
        // last accepted click. E.g. with a click accepted at t=0, a click at 600ms is rejected and
        // the window is not restarted, while one at 1000ms is accepted.
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= 1000) {
            flag = false;
            lastClickTime = currentClickTime;
        }
        return flag;
    }

    // 设置点赞按钮的状态
    public void loadThumbIcon(SimpleDraweeView ivThumbs, DynamicBean dynamicBean) {

        MoodDynamicBean moodDynamicBean = dynamicBean.getMood();
        // Densities above 2 load the 2x icons; e.g. 3.0 picks 2x and 2.0 picks 1x. A non-empty
        // status other than "0" selects the executed icon.
        if (Float.valueOf(DisplayUtils.getDensity(mContext)) > 2) {
            FrescoLoader.getInstance().loadImage(ivThumbs, ((!TextUtils.isEmpty(dynamicBean.getThumbStatus()) && !"0".equals(dynamicBean.getThumbStatus())) ? moodDynamicBean.getActionExcutedIcon2x() : moodDynamicBean.getActionIcon2x()), R.mipmap.fk_iv_default);
        } else {
            FrescoLoader.getInstance().loadImage(ivThumbs, ((!TextUtils.isEmpty(dynamicBean.getThumbStatus()) && !"0".equals(dynamicBean.getThumbStatus())) ? moodDynamicBean.getActionExcutedIcon1x() : moodDynamicBean.getActionIcon1x()), R.mipmap.fk_iv_default);
        }
    }
}
