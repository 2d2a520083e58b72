/*
 * Builds and fills the card for one mood post: createView inflates the layout, looks up each child
 * view and then calls bind, which copies the author, mood label, text, counts and images from a
 * DynamicBean into those views and wires the click handlers. bind relies on the views found by
 * createView, so createView must run first; later bind calls reuse the same views. The like
 * handler updates the bean and the views at once, then reports the new state through
 * MoodListRequest and broadcasts the bean on the EventBus. Taps on the author area and the comment
 * button share one one-second throttle.
 */
package com.brimelor.community.module.mood.mooddetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.activity.MyApplication;
import com.brimelor.community.bean.dynamic.DynamicBean;
import com.brimelor.community.bean.dynamic.DynamicImage;
import com.brimelor.community.bean.dynamic.DynamicInfo;
import com.brimelor.community.bean.mood.MoodDynamicBean;
import com.brimelor.community.dialog.imagereview.ui.ImagePagerActivity;
import com.brimelor.community.event.DynamicUpdateEvent;
import com.brimelor.community.event.EventMessage;
import com.brimelor.community.module.mood.moodsquare.MoodListRequest;
import com.brimelor.community.utils.AnimationHelper;
import com.brimelor.community.utils.DisplayUtils;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.fresco.FrescoLoader;
import com.brimelor.community.utils.nineimage.NineGridlayout;
import com.brimelor.community.view.ExpandableTextView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MoodDynamicView {
    SimpleDraweeView head_image;
    TextView tv_name;
    RelativeLayout dynamicRoot;
    ImageView genderIcon;
    TextView moodText;
    TextView timeText;
    TextView tv_hint;
    LinearLayout hintLayout;

    LinearLayout locationLayout;
    TextView tv_location;
    ExpandableTextView contentText;
    NineGridlayout imageGrid;
    SimpleDraweeView singleImage;
    TextView animatedMark;//显示动图/长图标签
    RelativeLayout thumbLayout;//点赞
    RelativeLayout rl_comment;//评论
    RelativeLayout rl_share;//分享
    RelativeLayout rl_collection;//收藏的
    SimpleDraweeView thumbIcon;
    TextView thumbCountText;
    TextView tv_comment;//评论数
    TextView tv_share;//分享
    ImageView iv_collection;

    private DynamicBean dynamicBean;
    private Activity activity;
    private View view;
    private MoodListRequest moodSquareApi;
    private AnimationHelper animationHelper;
    private View.OnClickListener shareClickListener;//分享
    private MoodDynamicView.CommentClickListener commentListener;
    /**
     * Time of the last accepted author or comment tap; isClickTooFast reads and updates it.
     */
    private long lastClickTime = 0;

    public MoodDynamicView(Activity activity, View.OnClickListener shareClickListener, MoodDynamicView.CommentClickListener commentListener) {
        this.activity = activity;
        this.shareClickListener = shareClickListener;
        this.commentListener = commentListener;
        moodSquareApi = new MoodListRequest();
        animationHelper = new AnimationHelper();
    }

    public View createView(DynamicBean dynamicBean) {
        // Inflated with a null parent, so the caller must add the returned view to its own
        // container.
        view = LayoutInflater.from(activity).inflate(R.layout.template_mood_dynamic, null);
        dynamicRoot = (RelativeLayout) view.findViewById(R.id.rl_dynimic);
        head_image = (SimpleDraweeView) view.findViewById(R.id.head_image);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        genderIcon = (ImageView) view.findViewById(R.id.iv_gender);
        moodText = (TextView) view.findViewById(R.id.tv_mood);
        timeText = (TextView) view.findViewById(R.id.tv_time);
        locationLayout = (LinearLayout) view.findViewById(R.id.ll_loaction);
        tv_location = (TextView) view.findViewById(R.id.tv_location);
        contentText = (ExpandableTextView) view.findViewById(R.id.tv_content);

        imageGrid = (NineGridlayout) view.findViewById(R.id.iv_ngrid_layout);
        singleImage = (SimpleDraweeView) view.findViewById(R.id.image);
        animatedMark = (TextView) view.findViewById(R.id.tv_dongtu);

        thumbLayout = (RelativeLayout) view.findViewById(R.id.rl_zan);
        rl_comment = (RelativeLayout) view.findViewById(R.id.rl_comment);
        rl_share = (RelativeLayout) view.findViewById(R.id.rl_share);
        rl_collection = (RelativeLayout) view.findViewById(R.id.rl_collection);
        thumbIcon = (SimpleDraweeView) view.findViewById(R.id.iv_thumbs);
        thumbCountText = (TextView) view.findViewById(R.id.tv_thumbs);
        tv_comment = (TextView) view.findViewById(R.id.tv_comment);
        iv_collection = (ImageView) view.findViewById(R.id.iv_collection);
        tv_share = (TextView) view.findViewById(R.id.tv_share);

        hintLayout = (LinearLayout) view.findViewById(R.id.ll_hint);
        tv_hint = (TextView) view.findViewById(R.id.tv_hint);

        // INVISIBLE rather than GONE keeps the share button's space in the row.
        rl_share.setVisibility(View.INVISIBLE);

        bind(dynamicBean);
        return view;
    }

    /**
     * Reads and writes the dynamicBean field, and the click handlers read that field when tapped,
     * so after a rebind they act on the newest bean.
     */
    public void bind(DynamicBean bean) {
        this.dynamicBean = bean;
        // A null bean leaves every view showing whatever it held before.
        if (this.dynamicBean == null) {
            return;
        }
        tv_hint.setText(this.dynamicBean.getMood().getActionFeedback());
        animatedMark.setVisibility(View.GONE);
        rl_collection.setVisibility(View.GONE);
        MoodDynamicBean moodDynamicBean = this.dynamicBean.getMood();
        FrescoLoader.getInstance().loadImage(head_image, this.dynamicBean.getAuthor().getAvatar(), R.mipmap.fk_iv_user_head_round);
        tv_name.setText(this.dynamicBean.getAuthor().getUserNickName());
        // Gender "0" picks the girl icon; any other value, null included, picks the boy icon.
        genderIcon.setImageResource("0".equals(this.dynamicBean.getAuthor().getGender()) ? R.mipmap.fk_iv_girl : R.mipmap.fk_iv_boy);
        moodText.setText(moodDynamicBean.getName());
        // mutate gives this view its own drawable, so setting the color does not also recolor
        // other views that share the same background resource.
        GradientDrawable drawble = (GradientDrawable) moodText.getBackground().mutate();
        // An empty color falls back to white; any non-empty value must be a format
        // Color.parseColor accepts.
        drawble.setColor(Color.parseColor(TextUtils.isEmpty(moodDynamicBean.getBgColor()) ? "#ffffff" : moodDynamicBean.getBgColor()));//设置背景颜色
        timeText.setText(this.dynamicBean.getPublishTimeDura());
        if (TextUtils.isEmpty(this.dynamicBean.getAddress())) {
            // INVISIBLE keeps the row height the same whether or not an address is shown.
            locationLayout.setVisibility(View.INVISIBLE);
        } else {
            locationLayout.setVisibility(View.VISIBLE);
            tv_location.setText(this.dynamicBean.getAddress());
        }

        contentText.setText(this.dynamicBean.getContent());
        //添加空的点击事件
        contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        setThumbIcon(thumbIcon, this.dynamicBean);
        thumbCountText.setText(this.dynamicBean.getThumbCount() + "");
        tv_comment.setText(this.dynamicBean.getCommentCount() + "");
        // An empty or "0" favor status shows the not-collected icon; any other value shows the
        // collected one.
        iv_collection.setImageResource(TextUtils.isEmpty(this.dynamicBean.getFavorStatus()) || "0".equals(this.dynamicBean.getFavorStatus()) ? R.mipmap.fk_iv_collection : R.mipmap.fk_iv_collection_true);
        tv_share.setText(this.dynamicBean.getShareCount());

        dynamicRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the author's page: sub type 18 with the author's user id passed as
                        // the news id.
                        if (!isClickTooFast()) {
                            Intent intent = new Intent(activity, Fn_NomalActivity.class);
                            IntentUtils.putSubType(intent, 18);
                            IntentUtils.putNewsId(intent, dynamicBean.getAuthor().getUserId());
                            activity.startActivity(intent);
                        }
                    }
                }

        );

        /**
         * 点赞
         */
        thumbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Updates the bean and the views before the server call, without waiting for a
                // result. For example, status "0" with count "5" becomes status "1" with count
                // "6", and a status of "1" goes back to "0". The count must be a numeric string or
                // parseInt throws. A status other than empty, "0" or "1" changes nothing locally.
                if (TextUtils.isEmpty(dynamicBean.getThumbStatus()) || "0".equals(dynamicBean.getThumbStatus())) {
                    dynamicBean.setThumbStatus("1");
                    dynamicBean.setThumbCount((Integer.parseInt(dynamicBean.getThumbCount()) + 1) + "");
                    hintLayout.setVisibility(View.VISIBLE);
                    // The hint slides in over one second; the delayed task below starts fading it
                    // out 1.5 s after the tap, taking another second.
                    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.hint_anim_top);
                    animation.setDuration(1000);
                    hintLayout.startAnimation(animation);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animationHelper.fadeOut(hintLayout, 1000);
                        }
                    }, 1500);
                } else if ("1".equals(dynamicBean.getThumbStatus())) {
                    dynamicBean.setThumbStatus("0");
                    dynamicBean.setThumbCount((Integer.parseInt(dynamicBean.getThumbCount()) - 1) + "");
                }
                // Redraws the icon and count from the bean just changed, so both match the new
                // state.
                setThumbIcon(thumbIcon, dynamicBean);
                thumbCountText.setText(dynamicBean.getThumbCount() + "");
                // 0 ,取消点赞；1、点赞
                moodSquareApi.postMoodAction(dynamicBean.getId(), "1".equals(dynamicBean.getThumbStatus()) ? "1" : "0", new MoodListRequest.ThumbResultCallback() {
                    @Override
                    public void onResult(boolean succ) {
                        // Both events are posted whatever the value of succ, so listeners get the
                        // locally changed bean even when the request failed.
                        EventBus.getDefault().post(new EventMessage("EVENT_MOOD_DYNAMIC", 0, dynamicBean));
                        EventBus.getDefault().post(new DynamicUpdateEvent("EVENT_MOOD_DYNAMIC", dynamicBean));
                    }
                });
            }
        });


        rl_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isClickTooFast()) {
                    if (commentListener != null) {
                        commentListener.onCommentClick();
                    }
                }
            }
        });

        // The shared share listener can read from the tag which post was tapped.
        rl_share.setTag(dynamicBean);
        rl_share.setOnClickListener(shareClickListener);

        final DynamicInfo dynamicInfo = dynamicBean.getDynamicInfo();
        if (dynamicInfo == null || dynamicInfo.getImage() == null) {
            imageGrid.setVisibility(View.GONE);
            singleImage.setVisibility(View.GONE);
        } else {
            if (dynamicInfo == null || dynamicInfo.getImage() == null) {
                imageGrid.setVisibility(View.GONE);
                singleImage.setVisibility(View.GONE);
            } else {
                // The single image keeps its layout height and derives its width from the first
                // image's size, using integer math. For example, a height of 300 px and an 800×600
                // image give a width of 300 × 800 / 600 = 400. With no geometry, or a zero side,
                // the image is square.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) singleImage.getLayoutParams();

                int width = 0;
                int height = 0;
                if (dynamicInfo.getImage().get(0).getGeo() != null) {
                    width = dynamicInfo.getImage().get(0).getGeo().getWidth();
                    height = dynamicInfo.getImage().get(0).getGeo().getHeight();
                }


                if (width != 0 && height != 0) {
                    params.width = params.height * width / height;
                } else {
                    params.width = params.height;
                }
                singleImage.setLayoutParams(params);

                // When the single image or its large version is null, neither image view's
                // visibility is changed.
                if (dynamicInfo.getImage().size() == 1) {
                    if (dynamicInfo.getImage().get(0) != null && dynamicInfo.getImage().get(0).getLarge() != null) {
                        imageGrid.setVisibility(View.GONE);
                        singleImage.setVisibility(View.VISIBLE);

                        String thumbUrl = dynamicInfo.getImage().get(0).getUrl();
                        String srcUrl = "";
                        if (!TextUtils.isEmpty(dynamicInfo.getImage().get(0).getLarge().getUrl())) {
                            srcUrl = dynamicInfo.getImage().get(0).getLarge().getUrl();
                        }
                        // GIF detection looks only at whether the post's thumbnail URL contains
                        // ".gif".
                        if (dynamicBean.getThumbnail().contains(".gif")) {
                            FrescoLoader.getInstance().loadImage(singleImage, thumbUrl, R.mipmap.fk_iv_default, false);
                            animatedMark.setBackgroundResource(R.mipmap.fk_iv_gif);
                            animatedMark.setVisibility(View.VISIBLE);
                        } else {
                            // 长图：高度超过1920且宽高比小于屏幕宽高比
                            if (dynamicInfo.getImage().get(0).getLarge() != null &&
                                    dynamicInfo.getImage().get(0).getLarge().getGeo().getHeight() > 1920 &&
                                    ((float) dynamicInfo.getImage().get(0).getLarge().getGeo().getWidth() /
                                            (float) dynamicInfo.getImage().get(0).getLarge().getGeo().getHeight() < (float) DisplayUtils.getScreenWidth(MyApplication.getContext()) /
                                            (float) DisplayUtils.getScreenHeight(MyApplication.getContext()))) {
                                FrescoLoader.getInstance().loadImage(singleImage, thumbUrl, R.mipmap.fk_iv_default);
                                animatedMark.setBackgroundResource(R.mipmap.fk_iv_longimage);
                                animatedMark.setVisibility(View.VISIBLE);

                                // A long image is narrowed to 101 dp when the first image had a
                                // usable size; otherwise it stays square.
                                if (width != 0 && height != 0) {
                                    params.width = DisplayUtils.dip2px(activity, 101);
                                } else {
                                    params.width = params.height;
                                }
                                singleImage.setLayoutParams(params);
                            } else {
                                FrescoLoader.getInstance().loadImage(singleImage, thumbUrl, R.mipmap.fk_iv_default);
                                animatedMark.setVisibility(View.GONE);
                            }
                        }

                        singleImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //查看大图
                                List<View> imageViewList = new ArrayList<View>();
                                imageViewList.add(singleImage);
                                // Opens the viewer at index 0, passing only this view in the view
                                // list.
                                ImagePagerActivity.startWithImages(activity, dynamicInfo.getImage(), 0, 0, imageViewList, "c1");
                            }
                        });
                    }
                } else {
                    // Only the first nine image URLs go to the grid; any further images are
                    // skipped.
                    imageGrid.setVisibility(View.VISIBLE);
                    singleImage.setVisibility(View.GONE);
                    List<String> imageUrls = new ArrayList<String>();
                    for (DynamicImage dynamicImage : dynamicInfo.getImage()) {
                        if (imageUrls.size() < 9) {
                            // 按屏幕宽度缩放后高度超过1920视为长图
                            if (dynamicImage.getLarge() != null && dynamicImage.getLarge().getGeo().getHeight() != 0
                                    && dynamicImage.getLarge().getGeo().getWidth() != 0
                                    && DisplayUtils.getScreenWidth(MyApplication.getContext()) * dynamicImage.getLarge().getGeo().getHeight() / (dynamicImage.getLarge().getGeo().getWidth()) > 1920) {
                                imageUrls.add(dynamicImage.getUrl() + ".long");
                            } else {
                                imageUrls.add(dynamicImage.getUrl());
                            }
                        }
                    }
                    imageGrid.setImagesData(imageUrls);
                    imageGrid.setOnImageCountListener(new NineGridlayout.NineGridListener() {
                        @Override
                        public void onImageClick(int position, int imageCount) {
                            //查看大图
                            ImagePagerActivity.startWithImages(activity,
                                    dynamicBean.getDynamicInfo().getImage(), 0, position,
                                    imageGrid.getImageViews(), "c9");
                        }
                    });
                }
            }
        }
    }

    /**
     * The argument is the comment count to show. The null check lets this be called before
     * createView has found the views.
     */
    public void setCommentCount(int pos) {
        if (null != tv_comment)  tv_comment.setText(pos + "");
    }

    public void openDetail(DynamicBean dynamicBean) {
        // Opens the post detail: sub type 1, the bean under "Dynamic", and position -1, followed
        // by a slide-in-from-right transition.
        Intent intent = new Intent(activity, Fn_NomalActivity.class);
        IntentUtils.putSubType(intent, 1);
        intent.putExtra("Dynamic", dynamicBean);
        intent.putExtra("position",-1);
        activity.startActivity(intent);
        IntentUtils.slideInFromRight(activity);
    }


    public NineGridlayout getImageGrid() {
        return imageGrid;
    }

    public SimpleDraweeView getSingleImage() {
        return singleImage;
    }

    /**
     * 设置点赞图标
     */
    public void setThumbIcon(final SimpleDraweeView simpleDraweeView, DynamicBean dynamicBean) {
        MoodDynamicBean moodDynamicBean = dynamicBean.getMood();
        if (Float.valueOf(DisplayUtils.getDensity(activity)) > 2) {
            FrescoLoader.getInstance().loadImage(simpleDraweeView, TextUtils.isEmpty(dynamicBean.getThumbStatus()) || "0".equals(dynamicBean.getThumbStatus()) ?
                    moodDynamicBean.getActionIcon2x() : moodDynamicBean.getActionExcutedIcon2x(), R.mipmap.fk_iv_default);
        } else {
            FrescoLoader.getInstance().loadImage(simpleDraweeView, TextUtils.isEmpty(dynamicBean.getThumbStatus()) || "0".equals(dynamicBean.getThumbStatus()) ?
                    moodDynamicBean.getActionIcon1x() : moodDynamicBean.getActionExcutedIcon1x(), R.mipmap.fk_iv_default);
        }
    }

    public interface CommentClickListener {
        void onCommentClick();
    }

    /**
     * Rejects a tap that comes less than 1000 ms after the last accepted one. lastClickTime moves
     * only on accepted taps, so rejected taps do not extend the window. For example, with a tap
     * accepted at 0 ms, a tap at 900 ms is rejected and a tap at 1100 ms is accepted.
     */
    private boolean isClickTooFast() {
        boolean flag;
        long currentClickTime = System.currentTimeMillis();
        if (currentClickTime - lastClickTime < 1000L) {
            flag = true;
        } else {
            flag = false;
            lastClickTime = currentClickTime;
        }
        return flag;
    }

}
