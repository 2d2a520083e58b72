/*
 * Builds the header at the top of the comment reply detail screen and fills it from one
 * CommentBean. getView() must run before bind(), because bind() writes into the view fields that
 * getView() looks up. bind() fills the views and wires every tap: the avatar and name open the
 * author's profile, the image opens a pager, the "more" view may open another screen and then
 * closes the current one, and the whole layout goes to the registered listener. The thumbs-up tap
 * changes the bound CommentBean in place after the server answers, so its status and count stay
 * shared with whoever passed it in.
 */
package com.brimelor.community.module.mood.moodreply;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.bean.comment.CommentBean;
import com.brimelor.community.bean.comment.CommentImage;
import com.brimelor.community.dialog.LoadingDialog2;
import com.brimelor.community.dialog.imagereview.ui.ImagePagerActivity;
import com.brimelor.community.module.mood.mooddetail.MoodDetailApi;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.fresco.FrescoLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论回复详情页的表头
 *
 */

public class CommentReplyHeader {

    private Activity activity;
    private View view;

    private SimpleDraweeView avatar;
    private TextView authorView;
    private TextView zanView;
    private TextView publishTimeView;
    private TextView contentView;
    private SimpleDraweeView imageView;
    private LinearLayout mainLayout;
    private TextView commentMoreView;
    /**
     * Stored by bind() and read by the "more" click handler at tap time, not when the handler is
     * made.
     */
    private boolean canReply = false;   //是否可以回复

    /**
     * Time of the last accepted thumbs-up tap in milliseconds; it stays null until the first tap,
     * so the first tap is never held back.
     */
    private Long lastZanTime;
    private LoadingDialog2 dialog;
    /**
     * Optional; the main layout's tap is ignored while this is null.
     */
    private OnCommentClickListener listener;

    public interface OnCommentClickListener {
        void onCommentClick(CommentBean comment);
    }


    public CommentReplyHeader(Activity activity) {
        this.activity = activity;
    }

    public View getView() {
        // Inflated with a null parent, so the root's layout params in the XML are not applied
        // until the caller adds the view somewhere; each call inflates a new view and points every
        // field at it.
        view = LayoutInflater.from(activity).inflate(R.layout.comment_reply_detail_header, null);
        avatar = (SimpleDraweeView) view.findViewById(R.id.comment_avatar);
        mainLayout = (LinearLayout) view.findViewById(R.id.ll_main);
        authorView = (TextView) view.findViewById(R.id.comment_author);
        zanView = (TextView) view.findViewById(R.id.comment_zan);
        publishTimeView = (TextView) view.findViewById(R.id.comment_publishtime);
        contentView = (TextView) view.findViewById(R.id.comment_content);
        imageView = (SimpleDraweeView) view.findViewById(R.id.comment_image);
        commentMoreView = (TextView) view.findViewById(R.id.comment_more);

        return view;
    }

    /**
     * Needs getView() first, since every view field is null before then. canReply and dynamicId
     * are only used by the "more" handler.
     */
    public void bind(final CommentBean comment, boolean canReply, final String dynamicId) {
        this.canReply = canReply;
        FrescoLoader.getInstance().loadImage(avatar,
                comment.getAuthor() == null ? "":comment.getAuthor().getAvatar(),
                R.mipmap.user_center_head);

        authorView.setText(comment.getAuthor() == null ? "":comment.getAuthor().getUserNickName());

        zanView.setText(comment.getThumbCount());
        updateZanView(zanView, comment);
        publishTimeView.setText(comment.getPublishTimeDura());

        contentView.setText(comment.getContent());

        // Only the first entry of the comment's image list is shown; with no image the view is
        // hidden with GONE, so it takes no space.
        if (comment.hasImage()) {
            imageView.setVisibility(View.VISIBLE);
            // 显示评论配图
            FrescoLoader.getInstance().loadImage(imageView,
                    ((CommentImage) comment.getCommentInfo().getImage().get(0)).getUrl(), R.mipmap.fk_iv_default);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<View> views = new ArrayList<>();
                    views.add(imageView);
                    // The pager gets the whole comment info and starts at index 0, with this image
                    // view as the only entry in the view list.
                    ImagePagerActivity.startWithComment(activity, comment.getCommentInfo(), 0, 0, views, "c1");
                }
            });
        }else{
            imageView.setVisibility(View.GONE);
        }

        commentMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the field, not the bind() parameter, so a later bind() with another value
                // changes what this tap does.
                if (CommentReplyHeader.this.canReply) {
                    Intent intent = new Intent(activity, Fn_NomalActivity.class);
                    IntentUtils.putSubType(intent, 17);
                    IntentUtils.putDynamicId(intent, dynamicId);
                    activity.startActivity(intent);
                }

                // Runs whether or not a new screen was opened, so the tap always closes the
                // current activity.
                activity.finish();
            }
        });

        authorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(comment.getAuthor()!=null){
                    openUserProfile(comment.getAuthor().getUserId());
                }
            }
        });

        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(comment.getAuthor()!=null){
                    openUserProfile(comment.getAuthor().getUserId());
                }
            }
        });

        zanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap within 2000 ms of the last accepted one is dropped. For example, accepted
                // at t=1000 and tapped again at t=2500 gives 1500 < 2000, so it is ignored; a tap
                // at t=3100 gives 2100 and goes through.
                if (!isZanCoolingDown()) {
                    // Set before the request goes out, so the cooldown starts from the tap and not
                    // from the reply.
                    lastZanTime = System.currentTimeMillis();
                    new MoodDetailApi().thumbComment(comment.getId(),
                            TextUtils.equals("0", comment.getThumbStatus()) ? "1" : "0", new MoodDetailApi.CommentCallback() {
                                @Override
                                public void onResponse(ApiResponse response) {
                                    // Flips the local state to match the request. For example,
                                    // status "0" and count "5" send "1", then become status "1"
                                    // and count "6". The count must parse as an integer.
                                    if (TextUtils.isEmpty(comment.getThumbStatus())       //未点赞时
                                            || "0".equals(comment.getThumbStatus())) {
                                        comment.setThumbStatus("1");
                                        comment.setThumbCount((Integer.parseInt(comment.getThumbCount()) + 1) + "");
                                    } else if ("1".equals(comment.getThumbStatus())) {         //已点赞时
                                        comment.setThumbStatus("0");
                                        comment.setThumbCount((Integer.parseInt(comment.getThumbCount()) - 1) + "");
                                    }
                                    // Redraws both the icon and the count from the changed
                                    // comment.
                                    updateZanView(zanView, comment);
                                }

                                @Override
                                public void onError() {

                                }
                            });
                }
            }


        });

        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCommentClick(comment);
                }
            }
        });
    }

    private void openUserProfile(String userId) {
        // Sub type 18 is put on the intent together with the user id (stored through putNewsId),
        // and that pair picks the page the shared activity opens.
        Intent userProfileIntent = new Intent(activity, Fn_NomalActivity.class);
        IntentUtils.putSubType(userProfileIntent, 18);
        IntentUtils.putNewsId(userProfileIntent, userId);
        activity.startActivity(userProfileIntent);
        IntentUtils.slideInFromRight(activity);
    }


    /**
     * A status of exactly "0" gives the empty icon. Any other value, null and empty included,
     * gives the filled one, since TextUtils.equals returns false for them.
     */
    private void updateZanView(TextView zanView, final CommentBean comment) {
        Drawable d = activity.getResources().getDrawable(
                TextUtils.equals("0", comment.getThumbStatus()) ? R.mipmap.fk_iv_zan
                        : R.mipmap.fk_iv_zan_true);

        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first or the icon would not appear. The icon goes on the right of the text.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        zanView.setCompoundDrawables(null, null, d, null);
        zanView.setText(comment.getThumbCount());
    }

    //点赞是否处于冷却中
    private boolean isZanCoolingDown() {
        return lastZanTime != null && System.currentTimeMillis() - lastZanTime < 2000;
    }

    /**
     * Returns null until getView() has run.
     */
    public SimpleDraweeView getImageView() {
        return imageView;
    }

    public void setOnCommentClickListener(OnCommentClickListener listener) {
        this.listener = listener;
    }
}
