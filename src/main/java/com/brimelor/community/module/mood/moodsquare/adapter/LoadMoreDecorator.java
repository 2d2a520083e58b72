/*
 * Binds one mood post per row from template_mood_dynamic: author header, a mood tag tinted with
 * the mood's colour, location, expandable text, thumb, comment and share counts, and either one
 * sized image or a grid of up to nine. Taps open the mood detail screen (text and comment button),
 * the author's page (header), an image pager (single image), or go to the shared share listener.
 * The thumb button flips the post's thumb state and count in place, redraws the icon, animates a
 * hint when thumbing, and posts the new state through MoodListRequest. Expansion state lives in
 * one SparseBooleanArray keyed by position, and one lastClickTime debounces the navigating clicks
 * across all rows.
 */
package com.brimelor.community.module.mood.moodsquare.adapter;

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
import com.brimelor.community.activity.Fn_NomalActivity;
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

/**
 * 1.Item 的创建
 * 2.Item 的数据绑定
 */
public class LoadMoreDecorator extends BaseRecyclerAdapter {
    private Context mContext;
    /**
     * Handed to every nine-grid this adapter binds.
     */
    private NineGridlayout.NineGridListener imageCountListener;
    /**
     * Receives the tap on any row's share button; the row's DynamicBean is stored as that button's
     * tag so the listener can tell which post was tapped.
     */
    private View.OnClickListener shareClickListener;
    /**
     * Used only to post thumb actions from the thumb button.
     */
    private MoodListRequest repository;
    /**
     * When true the collection button is hidden in every row.
     */
    private boolean hideCollection = false;

    /**
     * Expanded or collapsed state of each row's text, keyed by adapter position; kept in the
     * adapter rather than the view so it survives view recycling.
     */
    private final SparseBooleanArray expandStates;
    private AnimationHelper hintHelper;

    /**
     * Time in milliseconds of the last accepted click; shared by all rows, so an accepted tap on
     * one row blocks taps on any other row for the next second.
     */
    private long lastClickTime = 0;

    /**
     * Optional; when set it is attached to each row's root view with the position stored under a
     * tag.
     */
    private View.OnClickListener contentClickListener;

    /**
     * The context launches the detail and profile screens and is cast to Activity when a single
     * image is tapped, so it must be an Activity for that path.
     */
    public LoadMoreDecorator(Context context, View.OnClickListener listener,
                             NineGridlayout.NineGridListener imageCountListener,
                             boolean hideCollection,
                             View.OnClickListener shareClickListener) {
        mContext = context;
        contentClickListener = listener;
        this.shareClickListener = shareClickListener;
        this.imageCountListener = imageCountListener;
        repository = new MoodListRequest();
        this.hideCollection = hideCollection;
        expandStates = new SparseBooleanArray();
        hintHelper = new AnimationHelper();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.template_mood_dynamic;
    }

    @Override
    public void convert(ViewHolder holder, final int position, List list) {
        RelativeLayout rl_dynimic = (RelativeLayout) holder.getView(R.id.rl_dynimic);

        SimpleDraweeView mHeadImage = (SimpleDraweeView) holder.getView(R.id.head_image);
        TextView mNickName = (TextView) holder.getView(R.id.tv_name);
        ImageView mSex = (ImageView) holder.getView(R.id.iv_gender);
        TextView mMood = (TextView) holder.getView(R.id.tv_mood);
        TextView mTime = (TextView) holder.getView(R.id.tv_time);

        LinearLayout location_linear = (LinearLayout) holder.getView(R.id.ll_loaction);

        TextView mLoaction = (TextView) holder.getView(R.id.tv_location);

        ExpandableTextView mContent = (ExpandableTextView) holder.getView(R.id.tv_content);

        NineGridlayout mNineGridlayout = (NineGridlayout) holder.getView(R.id.iv_ngrid_layout);

        final SimpleDraweeView mimagelayout = (SimpleDraweeView) holder.getView(R.id.image);
        TextView dongtulayout = (TextView) holder.getView(R.id.tv_dongtu);

        RelativeLayout rl_zan = (RelativeLayout) holder.getView(R.id.rl_zan);
        RelativeLayout rl_comment = (RelativeLayout) holder.getView(R.id.rl_comment);
        RelativeLayout rl_share = (RelativeLayout) holder.getView(R.id.rl_share);
        RelativeLayout rl_collection = (RelativeLayout) holder.getView(R.id.rl_collection);

        SimpleDraweeView iv_zan = (SimpleDraweeView) holder.getView(R.id.iv_thumbs);
        TextView tv_zan = (TextView) holder.getView(R.id.tv_thumbs);
        TextView tv_comment = (TextView) holder.getView(R.id.tv_comment);
        ImageView iv_favor = (ImageView) holder.getView(R.id.iv_collection);
        TextView tv_share = (TextView) holder.getView(R.id.tv_share);

        final LinearLayout ll_hint = (LinearLayout) holder.getView(R.id.ll_hint);
        TextView tv_hint = (TextView) holder.getView(R.id.tv_hint);

        // The badge is reset and only re-shown for GIF or long images below; the share button is
        // made INVISIBLE, keeping its space, yet still gets its tag and listener.
        dongtulayout.setVisibility(View.GONE);
        rl_share.setVisibility(View.INVISIBLE);
        if (hideCollection) {
            rl_collection.setVisibility(View.GONE);
        } else {
            rl_collection.setVisibility(View.VISIBLE);
        }
        // Grid width is screen width minus 60 dp; for example, a 1080 px screen at density 3 gives
        // 1080 - 180 = 900 px.
        mNineGridlayout.setTotalWidth(DisplayUtils.getScreenWidth(MyApplication.getContext()) - DisplayUtils.dip2px(MyApplication.getContext(), 60));

        final DynamicBean dynamicBean = (DynamicBean) list.get(position);
        final MoodDynamicBean moodDynamicBean = dynamicBean.getMood();
        // Everything below binds only when the post has a mood object; otherwise the row keeps
        // just the resets above.
        if (moodDynamicBean != null) {
            tv_hint.setText(moodDynamicBean.getActionFeedback());
            FrescoLoader.getInstance().loadImage(mHeadImage, dynamicBean.getAuthor().getAvatar(),
                    R.mipmap.fk_iv_user_head_round);
            mNickName.setText(dynamicBean.getAuthor().getUserNickName());
            // Gender "0" shows the girl icon; any other value, including null, shows the boy icon.
            mSex.setImageResource("0".equals(dynamicBean.getAuthor().getGender()) ? R.mipmap.fk_iv_girl : R.mipmap.fk_iv_boy);
            mMood.setText(moodDynamicBean.getName());
            // mutate() gives this view its own copy of the background drawable, so tinting it does
            // not recolour other views sharing the resource. An empty colour falls back to white,
            // while a non-empty malformed string makes Color.parseColor throw.
            GradientDrawable drawable = (GradientDrawable) mMood.getBackground().mutate();
            drawable.setColor(Color.parseColor(TextUtils.isEmpty(moodDynamicBean.getBgColor()) ? "#ffffff" : moodDynamicBean.getBgColor()));
            mTime.setText(dynamicBean.getPublishTimeDura());

            if (TextUtils.isEmpty(dynamicBean.getAddress())) {
                // INVISIBLE rather than GONE keeps the location row's space, so rows keep the same
                // layout with or without an address.
                location_linear.setVisibility(View.INVISIBLE);
            } else {
                location_linear.setVisibility(View.VISIBLE);
                mLoaction.setText(dynamicBean.getAddress());
            }

            // The position is the key into expandStates, restoring this row's expanded state.
            mContent.setText(dynamicBean.getContent(), expandStates, position);
            // Opens the detail screen without scrolling to comments; unlike the other navigating
            // taps, this one is not debounced.
            mContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent_details = new Intent(mContext, MoodDetailActivity.class);
                    IntentUtils.putSubType(intent_details, 17);
                    IntentUtils.putDynamicId(intent_details, dynamicBean.getId());
                    IntentUtils.putToCommentPosition(intent_details, false);
                    intent_details.putExtra("position", position);
                    mContext.startActivity(intent_details);
                }
            });

            loadThumbIcon(iv_zan, dynamicBean);
            tv_zan.setText("" + dynamicBean.getThumbCount());
            tv_comment.setText("" + dynamicBean.getCommentCount());

            // Empty or "0" shows the plain collection icon; any other status shows the collected
            // icon.
            iv_favor.setImageResource(!TextUtils.isEmpty(dynamicBean.getFavorStatus()) && !"0".equals(dynamicBean.getFavorStatus()) ? R.mipmap.fk_iv_collection_true : R.mipmap.fk_iv_collection);
            tv_share.setText(dynamicBean.getShareCount());
            rl_dynimic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the author's page with subtype 18, passing the author's user id
                    // through putNewsId.
                    if (!isClickTooFast()) {
                        Intent intent_othersPeople = new Intent(mContext, Fn_NomalActivity.class);
                        IntentUtils.putSubType(intent_othersPeople, 18);
                        IntentUtils.putNewsId(intent_othersPeople, dynamicBean.getAuthor().getUserId());
                        mContext.startActivity(intent_othersPeople);
                    }
                }
            });

            rl_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty or "0" counts as not thumbed: set "1", add one to the count ("7"
                    // becomes "8"), slide the hint in over 1000 ms, then start a 1000 ms fade 1500
                    // ms after the tap. Status "1" turns back to "0" and the count drops by one.
                    // Any other status leaves state and count unchanged, yet still redraws and
                    // posts "0".
                    if (TextUtils.isEmpty(dynamicBean.getThumbStatus()) || "0".equals(dynamicBean.getThumbStatus())) {
                        dynamicBean.setThumbStatus("1");
                        // The count is stored as a string and must hold a decimal integer, since
                        // Integer.parseInt throws otherwise.
                        dynamicBean.setThumbCount((Integer.parseInt(dynamicBean.getThumbCount()) + 1) + "");
                        ll_hint.setVisibility(View.VISIBLE);
                        Animation show = AnimationUtils.loadAnimation(mContext, R.anim.hint_anim_top);
                        show.setDuration(1000);
                        ll_hint.startAnimation(show);

                        // A Handler created on the main thread posts the fade back to the main
                        // thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hintHelper.fadeOut(ll_hint, 1000);
                            }
                        }, 1500);
                    } else if ("1".equals(dynamicBean.getThumbStatus())) {
                        dynamicBean.setThumbStatus("0");
                        dynamicBean.setThumbCount((Integer.parseInt(dynamicBean.getThumbCount()) - 1) + "");
                    }

                    // The icon and count are updated before the request is sent; the empty
                    // callback means a failed post leaves the local toggle in place, with
                    // MoodListRequest showing its own toast.
                    loadThumbIcon(iv_zan, dynamicBean);
                    tv_zan.setText("" + dynamicBean.getThumbCount());

                    // Sends "1" when the post is now thumbed and "0" in every other case.
                    repository.postMoodAction(dynamicBean.getId(), "1".equals(dynamicBean.getThumbStatus()) ? "1" : "0", new MoodListRequest.ThumbResultCallback() {
                        @Override
                        public void onResult(boolean isSuccess) {

                        }
                    });
                }
            });

            rl_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same detail screen as the text tap, but debounced and with the
                    // comment-position flag set to true.
                    if (!isClickTooFast()) {
                        Intent intent_details = new Intent(mContext, MoodDetailActivity.class);
                        IntentUtils.putSubType(intent_details, 17);
                        IntentUtils.putDynamicId(intent_details, dynamicBean.getId());
                        IntentUtils.putToCommentPosition(intent_details, true);
                        intent_details.putExtra("position", position);
                        mContext.startActivity(intent_details);
                    }
                }
            });

            // The tag lets the single shared share listener identify which post's button was
            // tapped.
            rl_share.setTag(dynamicBean);
            rl_share.setOnClickListener(shareClickListener);

            final DynamicInfo dynamicInfo = dynamicBean.getDynamicInfo();
            // Posts without image info hide both the single image and the grid.
            if (dynamicInfo != null && dynamicInfo.getImage() != null) {
                // Exactly one image uses the single sized view; any other count, including an
                // empty list, goes to the grid.
                if (dynamicInfo.getImage().size() == 1) {
                    mNineGridlayout.setVisibility(View.GONE);
                    mimagelayout.setVisibility(View.VISIBLE);

                    String imgUrl = dynamicInfo.getImage().get(0).getUrl();
                    android.widget.RelativeLayout.LayoutParams ImgRl = (android.widget.RelativeLayout.LayoutParams) mimagelayout.getLayoutParams();
                    int width = 0;
                    int height = 0;

                    if (dynamicInfo.getImage().get(0).getGeo() != null) {
                        width = dynamicInfo.getImage().get(0).getGeo().getWidth();
                        height = dynamicInfo.getImage().get(0).getGeo().getHeight();
                    }

                    // Width follows the image's aspect ratio at the layout's fixed height: height
                    // 300 px and geometry 800x600 give 300 * 800 / 600 = 400 px. Missing or zero
                    // geometry gives a square.
                    if (width != 0 && height != 0) {
                        ImgRl.width = ImgRl.height * width / height;
                    } else {
                        ImgRl.width = ImgRl.height;
                    }
                    mimagelayout.setLayoutParams(ImgRl);

                    // A GIF is detected by ".gif" anywhere in the post's thumbnail string, not in
                    // the image URL itself.
                    if (dynamicBean.getThumbnail().contains(".gif")) {
                        FrescoLoader.getInstance().loadGifImage(mimagelayout, imgUrl, R.mipmap.fk_iv_default, false, 10);
                        dongtulayout.setBackgroundResource(R.mipmap.fk_iv_gif);
                        dongtulayout.setVisibility(View.VISIBLE);
                    } else {
                        // Treats the image as long when its height at full screen width exceeds
                        // 1920 px: a 1080 px screen and a 1000x2000 large image give 1080 * 2000 /
                        // 1000 = 2160. When large is non-null its geo must be too.
                        if (dynamicInfo.getImage().get(0).getLarge() != null
                                && dynamicInfo.getImage().get(0).getLarge().getGeo().getHeight() != 0
                                && dynamicInfo.getImage().get(0).getLarge().getGeo().getWidth() != 0
                                && (DisplayUtils.getScreenWidth(MyApplication.getContext()) * dynamicInfo.getImage().get(0).getLarge().getGeo().getHeight()) / dynamicInfo.getImage().get(0).getLarge().getGeo().getWidth() > 1920) {
                            FrescoLoader.getInstance().loadImage(mimagelayout, imgUrl,
                                    R.mipmap.fk_iv_default, 10);
                            dongtulayout.setBackgroundResource(R.mipmap.fk_iv_longimage);
                            dongtulayout.setVisibility(View.VISIBLE);

                            // Uses the small image's geometry read above, not the large one; with
                            // it known, the width is narrowed to 101 dp.
                            if (width != 0 && height != 0) {
                                ImgRl.width = DisplayUtils.dip2px(MyApplication.getContext(), 101);
                            } else {
                                ImgRl.width = ImgRl.height;
                            }
                            mimagelayout.setLayoutParams(ImgRl);
                        } else {
                            FrescoLoader.getInstance().loadImage(mimagelayout, imgUrl,
                                    R.mipmap.fk_iv_default, 10);
                            dongtulayout.setVisibility(View.GONE);
                        }
                    }

                    mimagelayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isClickTooFast()) {
                                List<View> imageViews = new ArrayList<>();
                                imageViews.add(mimagelayout);
                                // Passes the row position, start index 0 and the one image view to
                                // the pager.
                                ImagePagerActivity.startWithImages((Activity) mContext, dynamicInfo.getImage(), position, 0, imageViews, "1");
                            }
                        }
                    });
                } else {
                    mNineGridlayout.setVisibility(View.VISIBLE);
                    mimagelayout.setVisibility(View.GONE);

                    // The grid gets the row position so callbacks through imageCountListener can
                    // identify the row.
                    mNineGridlayout.setListPosition(position);
                    mNineGridlayout.setOnImageCountListener(imageCountListener);
                    List<String> imageList = new ArrayList<>();
                    for (DynamicImage dynamicImage : dynamicInfo.getImage()) {
                        // Only the first nine images are kept; the loop still walks the rest.
                        if (imageList.size() < 9) {
                            // Same 1920 px long-image test as the single-image case; matching URLs
                            // get a ".long" suffix in the grid's data.
                            if (dynamicImage.getLarge() != null
                                    && dynamicImage.getLarge().getGeo().getHeight() != 0
                                    && dynamicImage.getLarge().getGeo().getWidth() != 0
                                    && (DisplayUtils.getScreenWidth(MyApplication.getContext()) * dynamicImage.getLarge().getGeo().getHeight()) / dynamicImage.getLarge().getGeo().getWidth() > 1920) {
                                imageList.add(dynamicImage.getUrl() + ".long");
                            } else {
                                imageList.add(dynamicImage.getUrl());
                            }
                        }
                    }
                    mNineGridlayout.setImagesData(imageList);
                }
            } else {
                mNineGridlayout.setVisibility(View.GONE);
                mimagelayout.setVisibility(View.GONE);
            }

            if (contentClickListener != null) {
                // Storing the position under a tag lets the one shared listener tell which row was
                // tapped.
                holder.getContentView().setTag(R.id.listview_tp_first_index, position);
                holder.getContentView().setOnClickListener(contentClickListener);
            }
        }
    }

    /**
     * True when under 1000 ms has passed since the last accepted click; only accepted clicks move
     * the timestamp, so rapid taps do not extend the window. Accepted at 0 ms, a tap at 600 ms is
     * rejected and one at 1000 ms is accepted.
     */
    private boolean isClickTooFast() {
        boolean isFastClick = false;
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1000) {
            isFastClick = true;
        } else {
            lastClickTime = System.currentTimeMillis();
        }
        return isFastClick;
    }


    /**
     * Density above 2.0 (for example 3.0) loads the 2x icons, and 2.0 or below loads the 1x ones.
     * An empty or "0" thumb status shows the action icon, and any other status shows the executed
     * icon.
     */
    public void loadThumbIcon(SimpleDraweeView imageView, DynamicBean dynamicBean) {
        final MoodDynamicBean moodDynamicBean = dynamicBean.getMood();
        if (Float.valueOf(DisplayUtils.getDensity(mContext)) > 2.0f) {
            FrescoLoader.getInstance()
                    .loadImage(imageView, TextUtils.isEmpty(dynamicBean.getThumbStatus()) || "0".equals(dynamicBean.getThumbStatus())
                                    ? moodDynamicBean.getActionIcon2x()
                                    : moodDynamicBean.getActionExcutedIcon2x(),
                            R.mipmap.fk_iv_default);
        } else {
            FrescoLoader.getInstance()
                    .loadImage(imageView, TextUtils.isEmpty(dynamicBean.getThumbStatus()) || "0".equals(dynamicBean.getThumbStatus())
                                    ? moodDynamicBean.getActionIcon1x()
                                    : moodDynamicBean.getActionExcutedIcon1x(),
                            R.mipmap.fk_iv_default);
        }
    }

}
