/*
 * Binds one CommentBean into a header inflated from activity_comment_reply_detail_header: avatar,
 * author, like count and icon, publish time, text and at most one image. getView must be called
 * before bind, which reads the fields it fills. Author and avatar taps open a profile screen, and
 * an image tap opens ImagePagerActivity. A like tap sends a vote through CommentRepository at most
 * once per two seconds and updates the bean on success, and a main-layout tap goes to the optional
 * HeaderClickListener.
 */
package com.brimelor.community.module.comment.replydetail;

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
import com.brimelor.community.module.comment.CommentRepository;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.fresco.FrescoLoader;

import java.util.ArrayList;
import java.util.List;

public class ReplyDetailHeaderView {
    private Activity activity;
    private View view;
    private SimpleDraweeView avatar;
    private LinearLayout mainLayout;
    private TextView authorText;
    private TextView zanText;
    private TextView publishTimeText;
    private TextView contentText;
    private SimpleDraweeView imageView;

    private LoadingDialog2 dialog;
    private boolean fromReplyDetail = false;
    /**
     * Milliseconds of the last accepted like tap, null before the first; the two-second throttle
     * reads it.
     */
    private Long lastZanTime;

    public ReplyDetailHeaderView(Activity activity) {
        this.activity = activity;
    }

    public View getView() {
        // Inflated without a parent on each call, with all fields moved to the new view.
        view = LayoutInflater.from(activity).inflate(R.layout.activity_comment_reply_detail_header, null);
        avatar = ((SimpleDraweeView) view.findViewById(R.id.comment_avatar));
        mainLayout = ((LinearLayout) view.findViewById(R.id.ll_main));
        authorText = ((TextView) view.findViewById(R.id.comment_author));
        zanText = ((TextView) view.findViewById(R.id.comment_zan));
        publishTimeText = ((TextView) view.findViewById(R.id.comment_publishtime));
        contentText = ((TextView) view.findViewById(R.id.comment_content));
        imageView = (SimpleDraweeView) view.findViewById(R.id.comment_image);
        return view;
    }

    /**
     * comment must not be null; the handlers set below keep using it, and the like flow changes it
     * in place.
     */
    public void bind(final CommentBean comment, boolean fromReplyDetail, String dynamicId) {
        this.fromReplyDetail = fromReplyDetail;
        // Missing author: empty avatar URL with the user_center_head fallback, and an empty name.
        FrescoLoader.getInstance().loadImage(avatar, comment.getAuthor() == null ? "" : comment.getAuthor().getAvatar(), R.mipmap.user_center_head);
        authorText.setText(comment.getAuthor() == null ? "" : comment.getAuthor().getUserNickName());
        zanText.setText(comment.getThumbCount());
        publishTimeText.setText(comment.getPublishTimeDura());
        contentText.setText(comment.getContent());
        // The icon is set at bind time from the current status, so an already liked comment shows
        // the liked icon before any tap.
        updateZanView(zanText, comment);
        if (comment.hasImage()) {
            imageView.setVisibility(View.VISIBLE);
            // Only the first image in the list is shown.
            FrescoLoader.getInstance().loadImage(imageView, ((CommentImage) comment.getCommentInfo().getImage().get(0)).getUrl(), R.mipmap.fk_iv_default);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<View> imageViews = new ArrayList<View>();
                    imageViews.add(imageView);
                    ImagePagerActivity.startWithComment(activity, comment.getCommentInfo(), 0, 0, imageViews, "c1");
                }
            });
        } else {
            imageView.setVisibility(View.GONE);
        }

        authorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A comment without author ignores the tap.
                if (comment.getAuthor() != null) openUserProfile(comment.getAuthor().getUserId());
            }
        });
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (comment.getAuthor() != null) openUserProfile(comment.getAuthor().getUserId());
            }
        });
        zanText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Drops taps that come within 2000 ms of the last accepted one.
                if (isZanThrottled()) {
                    return;
                }
                // Set before sending, so even a failed vote holds off further taps for two
                // seconds.
                lastZanTime = System.currentTimeMillis();
                CommentRepository commentRepository = new CommentRepository();
                // Sends "0" when the status is "1", and "1" for any other value (empty counts as not liked).
                commentRepository.voteComment(comment.getId(), TextUtils.equals("1", comment.getThumbStatus()) ? "0" : "1", new CommentRepository.ListCallback() {
                    @Override
                    public void onSuccess(ApiResponse apiResponse) {
                        // The bean is updated locally. Status "0" or empty with count "9" becomes
                        // "1" and "10", and status "1" with "9" becomes "0" and "8"; any other
                        // status is left as is. parseInt throws NumberFormatException on a
                        // non-numeric count.
                        if (TextUtils.isEmpty(comment.getThumbStatus()) || "0".equals(comment.getThumbStatus())) {
                            comment.setThumbStatus("1");
                            comment.setThumbCount((Integer.parseInt(comment.getThumbCount()) + 1) + "");
                        } else if ("1".equals(comment.getThumbStatus())) {
                            comment.setThumbStatus("0");
                            comment.setThumbCount((Integer.parseInt(comment.getThumbCount()) - 1) + "");
                        }
                        updateZanView(zanText, comment);
                    }

                    // Failure keeps the bean and the view as they were.
                    @Override
                    public void onFailure() {

                    }

                });
            }
        });

        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the tap is ignored; the field is read when tapped, so the order
                // of setListener and bind does not matter.
                if (listener != null) listener.onItemClick(comment);
            }
        });
    }

    /**
     * Profile screen: Fn_NomalActivity with subtype 18 and the user id under
     * IntentUtils.putNewsId, followed by the slide-in transition.
     */
    private void openUserProfile(String userId) {
        Intent intent = new Intent(activity, Fn_NomalActivity.class);
        IntentUtils.putSubType(intent, 18);
        IntentUtils.putNewsId(intent, userId);
        activity.startActivity(intent);
        IntentUtils.slideInFromRight(activity);
    }

    /**
     * Status "1" picks the liked icon; any other value, null included, picks the unliked one.
     */
    private void updateZanView(TextView zanView, CommentBean commentBean) {
        Drawable drawable = activity.getResources().getDrawable(TextUtils.equals("1", commentBean.getThumbStatus()) ? R.mipmap.fk_iv_zan_true : R.mipmap.fk_iv_zan);
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        zanView.setCompoundDrawables(null, null, drawable, null);
        zanView.setText(commentBean.getThumbCount());
    }

    /**
     * Example: after an accepted tap at 5000 ms, a tap at 6500 is dropped (1500 < 2000) and one at
     * 7000 goes through.
     */
    private boolean isZanThrottled() {
        return lastZanTime != null && System.currentTimeMillis() - lastZanTime < 2000;
    }

    /**
     * Null before getView.
     */
    public SimpleDraweeView getImageView() {
        return imageView;
    }

    private HeaderClickListener listener;

    public void setListener(HeaderClickListener listener) {
        this.listener = listener;
    }

    public interface HeaderClickListener {
        public void onItemClick(CommentBean commentBean);
    }
}
