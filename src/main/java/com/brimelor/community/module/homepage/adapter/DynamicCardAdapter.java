/*
 * Binds each DynamicBean into a card showing its theme name, title, thumb and comment/share
 * counts, favourite icon, an optional thumbnail and an optional top comment with its first image.
 * Each bind resets view visibility from the constructor flags and the item, then attaches click
 * handlers. These handlers open screens through Fn_NomalActivity with different sub-types, open
 * ImagePagerActivity for images, or send thumb and favourite changes through HomeModel. One
 * adapter-wide timestamp, lastClickTime, holds back most clicks for one second after an accepted
 * one, on any card.
 */
package com.brimelor.community.module.homepage.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.activity.MyApplication;
import com.brimelor.community.bean.comment.CommentImage;
import com.brimelor.community.bean.dynamic.DynamicBean;
import com.brimelor.community.bean.dynamic.DynamicInfo;
import com.brimelor.community.dialog.imagereview.ui.ImagePagerActivity;
import com.brimelor.community.module.homepage.HomeModel;
import com.brimelor.community.recycleview.BaseRecyclerAdapter;
import com.brimelor.community.recycleview.ViewHolder;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.AnimationHelper;
import com.brimelor.community.utils.DisplayUtils;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.fresco.FrescoLoader;
import com.brimelor.community.view.thumbs.ThumbsUpCountView;

import java.util.ArrayList;
import java.util.List;

public class DynamicCardAdapter extends BaseRecyclerAdapter {

    /**
     * Used to start every screen and cast to Activity for the slide transition and the image
     * pager, so a non-Activity context makes those clicks throw ClassCastException.
     */
    private Context mContext;
    /**
     * Shared by the attention and delete buttons, which carry a position tag so one listener can
     * tell cards apart. Whether it is null also decides whether the theme area and the whole card
     * respond to clicks, and which theme-name style is used.
     */
    private View.OnClickListener actionListener;
    private View.OnClickListener shareListener;
    /**
     * Sets the starting visibility of the attention button. Only the four- and five-argument
     * constructors can make it true, and only with a non-null delete listener.
     */
    private boolean hasClickListener = false;
    private HomeModel repository;

    /**
     * When true the delete button shows and the attention button is hidden. When false the theme
     * check status chooses the theme-name style.
     */
    private boolean showDelete = true;
    private boolean hideCollection = false;
    private boolean compactMode = false;
    private AnimationHelper listState;
    /**
     * A single timestamp for all cards and handlers, so a click accepted on one card blocks
     * throttled clicks on every card for 1000 ms.
     */
    private long lastClickTime = 0;

    /**
     * The given listener becomes the share listener. There is no delete/action listener, and both
     * delete and collection stay visible.
     */
    public DynamicCardAdapter(Context context, OnClickListener listener) {
        this(context, null, false, listener);
        hasClickListener = false;
    }

    public DynamicCardAdapter(Context context, OnClickListener deleteListener, boolean showdeleteAndiconMade, OnClickListener shareListener) {
        this(context, deleteListener, showdeleteAndiconMade, false, shareListener);
        if (deleteListener != null) {
            hasClickListener = true;
        }
    }

    /**
     * All other constructors except the six-argument one funnel into this one.
     */
    public DynamicCardAdapter(Context context, OnClickListener deleteListener, boolean showdeleteAndiconMade, boolean hideCollection, OnClickListener shareListener) {
        mContext = context;
        this.actionListener = deleteListener;
        this.shareListener = shareListener;
        repository = new HomeModel();
        showDelete = showdeleteAndiconMade;
        this.hideCollection = hideCollection;
        if (deleteListener != null) {
            hasClickListener = true;
        }
    }

    /**
     * Stands alone rather than chaining, and leaves hasClickListener false even with a non-null
     * delete listener. The attention button therefore starts hidden, while the card, theme and
     * delete clicks are still wired because actionListener is set.
     */
    public DynamicCardAdapter(Context context, OnClickListener deleteListener, boolean showdeleteAndiconMade, boolean hideCollection, boolean compactMode, OnClickListener shareListener) {
        mContext = context;
        this.actionListener = deleteListener;
        this.shareListener = shareListener;
        hasClickListener = false;
        repository = new HomeModel();
        showDelete = showdeleteAndiconMade;
        this.hideCollection = hideCollection;
        this.compactMode = compactMode;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.template_one_image_news;
    }

    /**
     * Holders are recycled, so every visibility is set explicitly on each bind. The theme-status
     * block runs after the hasClickListener check and may override the attention button's
     * visibility.
     */
    @Override
    public void convert(ViewHolder viewHolder, int position, List data) {

        SimpleDraweeView imageView = (SimpleDraweeView) viewHolder.getView(R.id.image);
        SimpleDraweeView hotimageView = (SimpleDraweeView) viewHolder.getView(R.id.hot_image);
        ThumbsUpCountView thumbsUpCountView = (ThumbsUpCountView) viewHolder.getView(R.id.thumbs_view);
        TextView tvContent = (TextView) viewHolder.getView(R.id.tv_content);
        ImageView deletebtn = (ImageView) viewHolder.getView(R.id.iv_delete);
        ImageView tvAttention = (ImageView) viewHolder.getView(R.id.iv_attention);
        ImageView tvMake = (ImageView) viewHolder.getView(R.id.iv_make);
        TextView tvName = (TextView) viewHolder.getView(R.id.tv_name);
        final TextView tvdongtu = (TextView) viewHolder.getView(R.id.tv_dongtu);

        RelativeLayout commentLayout = (RelativeLayout) viewHolder.getView(R.id.rl_comment);
        RelativeLayout shareLayout = (RelativeLayout) viewHolder.getView(R.id.rl_share);
        RelativeLayout collectionLayout = (RelativeLayout) viewHolder.getView(R.id.rl_collection);
        RelativeLayout dynamicLayout = (RelativeLayout) viewHolder.getView(R.id.rl_dynimic);
        ImageView collectionIcon = (ImageView) viewHolder.getView(R.id.iv_collection);
        TextView commentcount = (TextView) viewHolder.getView(R.id.tv_comment);
        TextView sharecount = (TextView) viewHolder.getView(R.id.tv_share);
        ImageView ivRight = (ImageView) viewHolder.getView(R.id.iv_theme_right);

        RelativeLayout rlhotcomment = (RelativeLayout) viewHolder.getView(R.id.rl_hotcomment);
        TextView tvcomment = (TextView) viewHolder.getView(R.id.tv_hotname);
        final TextView tvdongtuhot = (TextView) viewHolder.getView(R.id.tv_dongtu_hot);

        tvMake.setVisibility(View.GONE);

        if (showDelete) {
            deletebtn.setVisibility(View.VISIBLE);
        } else {
            deletebtn.setVisibility(View.GONE);
        }

        if (hideCollection) {
            collectionLayout.setVisibility(View.GONE);
        } else {
            collectionLayout.setVisibility(View.VISIBLE);
        }

        imageView.setVisibility(View.GONE);
        if (hasClickListener) {
            tvAttention.setVisibility(View.VISIBLE);
        } else {
            tvAttention.setVisibility(View.GONE);
        }

        final DynamicBean bean = (DynamicBean) data.get(position);
        // The top-comment row appears only when both the comment and its author exist.
        if (bean.getTopComment() == null || bean.getTopComment().getAuthor() == null) {
            rlhotcomment.setVisibility(View.GONE);
        } else {
            rlhotcomment.setVisibility(View.VISIBLE);
            // The eight &nbsp; entities indent the first line. The nickname and content are placed
            // into the HTML string as they are.
            tvcomment.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<b><font color='#93D8F4'>" + bean.getTopComment().getAuthor().getUserNickName() + " :   </font></b>" + bean.getTopComment().getContent()));
            if (!bean.getTopComment().hasImage()) {
                hotimageView.setVisibility(View.GONE);
                tvdongtuhot.setVisibility(View.GONE);
            } else {
                hotimageView.setVisibility(View.VISIBLE);
                // Only the first attached image of the top comment is shown and opened.
                final CommentImage image = (CommentImage) bean.getTopComment().getCommentInfo().getImage().get(0);
                FrescoLoader.getInstance().loadImage(hotimageView, image.getUrl(), R.mipmap.fk_iv_default, 10);
                // size the hot comment image by its aspect ratio
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hotimageView.getLayoutParams();
                // Height stays as laid out and width follows the image ratio. For a layout height
                // of 120 and a 800x600 image, width = 120*800/600 = 160. Missing geometry or a
                // zero side gives a square.
                int width = 0;
                int height = 0;
                if (image.getGeo() != null) {
                    width = image.getGeo().getWidth();
                    height = image.getGeo().getHeight();
                }
                if (width == 0 || height == 0) {
                    layoutParams.width = layoutParams.height;
                } else {
                    layoutParams.width = layoutParams.height * width / height;
                }
                hotimageView.setLayoutParams(layoutParams);
                // The GIF badge wins whenever ".gif" appears anywhere in the URL. Otherwise a
                // long-image badge shows when the large version is taller than 1920 and narrower
                // in ratio than the screen. For example, 1000x3000 (0.33) against a 1080x1920
                // screen (0.5625) gets the badge.
                if (image.getUrl().contains(".gif")) {
                    tvdongtuhot.setBackgroundResource(R.mipmap.fk_iv_gif);
                    tvdongtuhot.setVisibility(View.VISIBLE);
                } else if (image != null && image.getLarge() != null && image.getLarge().getGeo() != null && image.getLarge().getGeo().getHeight() > 1920 && ((float) image.getLarge().getGeo().getWidth()) / image.getLarge().getGeo().getHeight() < ((float) DisplayUtils.getScreenWidth(MyApplication.getContext())) / DisplayUtils.getScreenHeight(MyApplication.getContext())) {
                    tvdongtuhot.setBackgroundResource(R.mipmap.fk_iv_longimage);
                    tvdongtuhot.setVisibility(View.VISIBLE);
                } else {
                    tvdongtuhot.setVisibility(View.GONE);
                }
                hotimageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isClickThrottled()) return;
                        List<View> simpleDraweeViews = new ArrayList<>();
                        simpleDraweeViews.add((SimpleDraweeView) hotimageView);
                        // Passes the comment info with start index 0 and the tapped view for the
                        // transition. The "0" marks a comment source, while the thumbnail path
                        // passes "1".
                        ImagePagerActivity.startWithComment((Activity) mContext, bean.getTopComment().getCommentInfo(), position, 0, simpleDraweeViews, "0");
                    }
                });
            }
        }

        // With showDelete the attention button is always hidden, whatever hasClickListener set.
        if (showDelete) {
            tvAttention.setVisibility(View.GONE);
        } else {
            if (actionListener != null) {
                // Status "1" or "2" get the same followed look: attention and arrow hidden, white
                // text on the followed background.
                if ("1".equals(bean.getTheme().getThemeCheckStatus())) {
                    tvAttention.setImageResource(R.mipmap.fk_iv_add_unattention);
                    tvAttention.setVisibility(View.GONE);
                    ivRight.setVisibility(View.GONE);
                    tvName.setBackgroundResource(R.drawable.fk_rounded_homepage_theme_atten_bg);
                    tvName.setTextColor(Color.parseColor("#FFFFFF"));
                } else if ("2".equals(bean.getTheme().getThemeCheckStatus())) {
                    tvAttention.setImageResource(R.mipmap.fk_iv_add_unattention);
                    tvAttention.setVisibility(View.GONE);
                    ivRight.setVisibility(View.GONE);
                    tvName.setBackgroundResource(R.drawable.fk_rounded_homepage_theme_atten_bg);
                    tvName.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    // Any other status shows the add icon, the arrow and black text. Attention
                    // visibility is not touched here, so it stays as set from hasClickListener.
                    tvAttention.setImageResource(R.mipmap.fk_iv_add_attention);
                    ivRight.setVisibility(View.VISIBLE);
                    tvName.setBackgroundResource(R.drawable.fk_rounded_homepage_theme_bg);
                    tvName.setTextColor(Color.parseColor("#000000"));
                }
            } else {
                tvAttention.setImageResource(R.mipmap.fk_iv_add_unattention);
                tvAttention.setVisibility(View.GONE);
                ivRight.setVisibility(View.GONE);
                tvName.setBackgroundResource(R.drawable.fk_rounded_homepage_theme_atten_bg);
                tvName.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }
        tvContent.setText(bean.getTitle());
        // Integer.parseInt throws NumberFormatException if the thumb count is empty or not
        // numeric. The same applies in the thumb click handler.
        thumbsUpCountView.updateState("1".equals(bean.getThumbStatus()), Integer.parseInt(bean.getThumbCount()));
        commentcount.setText(bean.getCommentCount() + "");
        sharecount.setText(bean.getShareCount());
        // The later updateState call sets the final look. Any non-empty status other than "0"
        // counts as thumbed here, while the earlier call counted only "1".
        boolean isselected = !TextUtils.isEmpty(bean.getThumbStatus()) && !"0".equals(bean.getThumbStatus());
        thumbsUpCountView.updateState(isselected, Integer.parseInt(bean.getThumbCount()));
        // Same rule for favourites: any non-empty value other than "0" shows the filled icon.
        collectionIcon.setImageResource((!TextUtils.isEmpty(bean.getFavorStatus()) && !"0".equals(bean.getFavorStatus())) ? R.mipmap.fk_iv_collection_true : R.mipmap.fk_iv_collection);
        tvName.setText(bean.getTheme().getThemeName());

        // The image stays hidden, as set above, when there is no thumbnail. Otherwise the badge
        // follows the thumbnail URL, or a cover whose large height exceeds 4000.
        if (!TextUtils.isEmpty(bean.getThumbnail())) {
            imageView.setVisibility(View.VISIBLE);
            final DynamicInfo dynamicInfo = bean.getDynamicInfo();
            if (bean.getThumbnail().contains(".gif")) {
                FrescoLoader.getInstance().loadImage(imageView, bean.getThumbnail(), R.mipmap.fk_iv_default, false);
                tvdongtu.setBackgroundResource(R.mipmap.fk_iv_gif);
                tvdongtu.setVisibility(View.VISIBLE);
            } else if (dynamicInfo.getCover() != null && dynamicInfo.getCover().getLarge() != null && dynamicInfo.getCover().getLarge().getGeo().getHeight() > 4000) {
                FrescoLoader.getInstance().loadImage(imageView, bean.getThumbnail(), R.mipmap.fk_iv_default, 10);
                tvdongtu.setBackgroundResource(R.mipmap.fk_iv_longimage);
                tvdongtu.setVisibility(View.VISIBLE);
            } else {
                FrescoLoader.getInstance().loadImage(imageView, bean.getThumbnail(), R.mipmap.fk_iv_default, 10);
                tvdongtu.setVisibility(View.GONE);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing opens without a cover. The single cover is wrapped in a list for the
                    // pager, starting at index 0.
                    if (isClickThrottled() || dynamicInfo.getCover() == null) return;
                    List images = new ArrayList<>();
                    images.add(dynamicInfo.getCover());
                    List<View> simpleDraweeViews = new ArrayList<>();
                    simpleDraweeViews.add(imageView);
                    ImagePagerActivity.startWithImages((Activity) mContext, images, position, 0, simpleDraweeViews, "1");
                }
            });
        }

        dynamicLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the theme page (sub-type 16 with the theme id) works only when an action
                // listener was given.
                if (actionListener == null || isClickThrottled()) {
                    return;
                }
                Intent intent = new Intent(mContext, Fn_NomalActivity.class);
                IntentUtils.putSubType(intent, 16);
                IntentUtils.putThemeId(intent, "" + bean.getTheme().getThemeId());
                mContext.startActivity(intent);
                IntentUtils.slideInFromRight((Activity) mContext);
            }
        });

        thumbsUpCountView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not throttled, and updated optimistically. Status "0" and count "5" become "1"
                // and "6" locally before the request. A status that is neither empty, "0" nor "1"
                // changes nothing locally but still sends "0".
                if (!TextUtils.isEmpty(bean.getThumbStatus()) && !"0".equals(bean.getThumbStatus())) {
                    if ("1".equals(bean.getThumbStatus())) {
                        bean.setThumbStatus("0");
                        bean.setThumbCount((Integer.parseInt(bean.getThumbCount()) - 1) + "");
                    }
                } else {
                    bean.setThumbStatus("1");
                    bean.setThumbCount((Integer.parseInt(bean.getThumbCount()) + 1) + "");
                }
                thumbsUpCountView.toggle();
                // The callback ignores the result, so a failed request leaves the local status,
                // count and toggled view as changed.
                repository.updateThumbStatus(bean.getId(), "1".equals(bean.getThumbStatus()) ? "1" : "0", new HomeModel.HomeCallback() {
                    @Override
                    public void onResult(boolean isSuccess) {

                    }
                });
            }
        });

        commentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dynamic (sub-type 17) already scrolled to its comments. Unlike the
                // theme and detail screens, no slide transition follows.
                if (isClickThrottled()) return;
                Intent intent = new Intent(mContext, Fn_NomalActivity.class);
                IntentUtils.putSubType(intent, 17);
                IntentUtils.putDynamicId(intent, bean.getId());
                IntentUtils.putToCommentPosition(intent, true);
                mContext.startActivity(intent);
            }
        });

        rlhotcomment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the top-comment row leads to the same comments screen as the comment
                // button.
                if (isClickThrottled()) return;
                Intent intent = new Intent(mContext, Fn_NomalActivity.class);
                IntentUtils.putSubType(intent, 17);
                IntentUtils.putDynamicId(intent, bean.getId());
                IntentUtils.putToCommentPosition(intent, true);
                mContext.startActivity(intent);
            }
        });

        // The bean rides on the tag so the shared share listener can tell which item was tapped.
        shareLayout.setTag(bean);
        shareLayout.setOnClickListener(shareListener);

        collectionLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClickThrottled()) return;
                // Logged-out users are sent to sub-type 0 instead of toggling.
                if (!AccountManager.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(mContext, Fn_NomalActivity.class);
                    IntentUtils.putSubType(intent, 0);
                    mContext.startActivity(intent);
                    IntentUtils.slideInFromRight((Activity) mContext);
                } else {
                    // Sends "0" when the current status is "1" and "1" otherwise. The local status
                    // and icon change only after a successful result, unlike the optimistic thumb
                    // toggle.
                    repository.updateFavorStatus(bean.getId(), "1".equals(bean.getFavorStatus()) ? "0" : "1", new HomeModel.HomeCallback() {
                        @Override
                        public void onResult(boolean isSuccess) {
                            if (isSuccess) {
                                if (!TextUtils.isEmpty(bean.getFavorStatus()) && !"0".equals(bean.getFavorStatus())) {
                                    if ("1".equals(bean.getFavorStatus())) {
                                        bean.setFavorStatus("0");
                                        collectionIcon.setImageResource(R.mipmap.fk_iv_collection);
                                    }
                                } else {
                                    bean.setFavorStatus("1");
                                    collectionIcon.setImageResource(R.mipmap.fk_iv_collection_true);
                                }
                            }
                        }
                    });
                }
            }
        });

        tvContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inline form of isClickThrottled using the same shared timestamp.
                if (System.currentTimeMillis() - lastClickTime < 1000)
                    return;
                lastClickTime = System.currentTimeMillis();
                openDetail(bean);
            }
        });

        //判断是否加载了点击事件
        if (actionListener != null) {
            // The whole card opens the detail only when an action listener was given. Otherwise
            // only the title does.
            viewHolder.getContentView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (System.currentTimeMillis() - lastClickTime < 1000)
                        return;
                    lastClickTime = System.currentTimeMillis();
                    openDetail(bean);
                }
            });
            tvAttention.setOnClickListener(actionListener);
            // Both buttons carry the adapter position under listview_tp_first_index. The delete
            // button also carries "delete" under homepage_delete, so actionListener can tell it
            // from the attention button.
            tvAttention.setTag(R.id.listview_tp_first_index, position);
            deletebtn.setTag(R.id.listview_tp_first_index, position);
            deletebtn.setTag(R.id.homepage_delete, "delete");
            deletebtn.setOnClickListener(actionListener);
        }
    }

    /**
     * Calling it consumes the window. If a click is accepted at t=0, a call at t=600 returns true
     * without moving the timestamp, and one at t=1000 returns false and records 1000.
     */
    private boolean isClickThrottled() {
        if (System.currentTimeMillis() - lastClickTime < 1000)
            return true;
        else
            lastClickTime = System.currentTimeMillis();
        return false;
    }

    /**
     * Passes the whole bean under "Dynamic" with position -1 to sub-type 1, then slides the new
     * screen in from the right.
     */
    public void openDetail(DynamicBean bean) {
        Intent intent = new Intent(mContext, Fn_NomalActivity.class);
        IntentUtils.putSubType(intent, 1);
        intent.putExtra("Dynamic", bean);
        intent.putExtra("position", -1);
        mContext.startActivity(intent);
        IntentUtils.slideInFromRight((Activity) mContext);
    }
}
