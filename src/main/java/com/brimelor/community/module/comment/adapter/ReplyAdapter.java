/*
 * Binds Reply items into the rows of a reply list: the base adapter inflates template_reply_detail
 * and calls convert for each row. convert fills in the avatar, name, time and vote count, the
 * first attached image if there is one, and a content line built from spans. Taps on the avatar,
 * the name or the replied-to nickname open a user profile screen, and a tap on the image opens
 * ImagePagerActivity. Taps and long presses on the content or the row go to the
 * ReplyActionListener. A vote tap flips the reply's status and count in place, redraws through
 * updateThumbView, and sends the new status with CommentRepository; lastClickTime, shared by all
 * rows, drops taps less than a second apart.
 */
package com.brimelor.community.module.comment.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.bean.comment.CommentImage;
import com.brimelor.community.bean.comment.CommentInfo;
import com.brimelor.community.bean.comment.Reply;
import com.brimelor.community.dialog.imagereview.ui.ImagePagerActivity;
import com.brimelor.community.module.comment.CommentRepository;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.recycleview.BaseRecyclerAdapter;
import com.brimelor.community.recycleview.ViewHolder;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.fresco.FrescoLoader;

import java.util.ArrayList;
import java.util.List;

public class ReplyAdapter extends BaseRecyclerAdapter {
    /**
     * Receives content taps and long presses, both from the text spans and from the whole row.
     */
    private ReplyActionListener listener;
    /**
     * Used for resources, for starting the profile and image-pager screens, and for the slide
     * transition.
     */
    private Activity activity;
    /**
     * Time of the last accepted vote tap; it stays null until the first one. One field serves
     * every row, so a vote tap on any row blocks vote taps on all rows for the next second.
     */
    private Long lastClickTime;

    public interface ReplyActionListener {
        void onContentClick(Reply reply, int position);

        void onContentLongClick(Reply reply, int position);

        void onImageClick(CommentImage commentImage);
    }

    public ReplyAdapter(Activity activity, ReplyActionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.template_reply_detail;
    }

    @Override
    public void convert(ViewHolder holder, final int position, List list) {
        SimpleDraweeView avatar = (SimpleDraweeView) holder.getView(R.id.comment_avatar);
        TextView name = (TextView) holder.getView(R.id.comment_author);
        final TextView thumbs = (TextView) holder.getView(R.id.comment_zan);
        TextView time = (TextView) holder.getView(R.id.comment_publishtime);
        TextView detail = (TextView) holder.getView(R.id.comment_content);
        final SimpleDraweeView commentImage = (SimpleDraweeView) holder.getView(R.id.comment_image);
        final RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.comment_image_layout);
        final ImageView gifIcon = (ImageView) holder.getView(R.id.gif_icon);

        // The more button is hidden in every reply row.
        holder.getView(R.id.comment_more).setVisibility(View.GONE);

        final Reply reply = (Reply) list.get(position);

        FrescoLoader.getInstance().loadImage(avatar, reply.getAuthor().getAvatar());
        name.setText(reply.getAuthor().getUserNickName());
        thumbs.setText(reply.getThumbCount());
        time.setText(((Reply) list.get(position)).getPublishTimeDura());

        // Picks the vote icon from the thumb status and writes the count again, so the count set
        // just above is overwritten with the same value.
        updateThumbView(thumbs, reply);

        // hasImage() guards the get(0) calls below, and only the first image is shown. The gif
        // marker is chosen from the large URL, while the thumbnail loads from the plain URL.
        if (reply.hasImage()) {
            relativeLayout.setVisibility(View.VISIBLE);
            if (reply.getCommentInfo().getImage().get(0).getLarge().getUrl().contains(".gif")) {
                gifIcon.setVisibility(View.VISIBLE);
            } else {
                gifIcon.setVisibility(View.GONE);
            }

            FrescoLoader.getInstance().loadImage(commentImage, reply.getCommentInfo().getImage().get(0).getUrl());
            CommentInfo commentInfo = reply.getCommentInfo();
            int height = 0;
            int width = 0;
            // The cast requires the image to sit directly in a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) commentImage.getLayoutParams();
            if (commentInfo.getImage().get(0).getGeo() != null) {
                width = commentInfo.getImage().get(0).getGeo().getWidth();
                height = commentInfo.getImage().get(0).getGeo().getHeight();
            }
            // keep the image's aspect ratio at the layout's fixed height, square if the size is unknown
            if (width != 0 && height != 0) {
                // The laid-out height stays and the width scales. With a height of 120 and a
                // 400x300 image, the width is 120*400/300 = 160. Multiplying before dividing keeps
                // integer division from dropping the fraction early.
                layoutParams.width = layoutParams.height * width / height;
            } else {
                layoutParams.width = layoutParams.height;
            }
            commentImage.setLayoutParams(layoutParams);
            commentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<View> mImageViews = new ArrayList<>();
                    mImageViews.add(commentImage);
                    // The reply list has the comment header on top, so the row's list position is
                    // position + 1; only this single view is passed for the transition.
                    ImagePagerActivity.startWithComment(activity, reply.getCommentInfo(), position + 1, 0, mImageViews, "1");
                }
            });
        } else {
            relativeLayout.setVisibility(View.GONE);
        }

        // The avatar and the name both open the author's profile.
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserProfile(reply.getAuthor().getUserId());
            }
        });

        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserProfile(reply.getAuthor().getUserId());
            }
        });

        thumbs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClickTooFast()) {
                    return;
                }

                lastClickTime = System.currentTimeMillis();

                // An empty status or "0" counts as not voted and becomes a vote, so a count of "5"
                // becomes "6"; "1" withdraws the vote, so "5" becomes "4". Any other status leaves
                // both values unchanged but is still sent below. The count must be a decimal
                // integer string, or parseInt throws.
                if (TextUtils.isEmpty(reply.getThumbStatus()) || "0".equals(reply.getThumbStatus())) {
                    // not voted
                    reply.setThumbStatus("1");
                    reply.setThumbCount("" + (Integer.parseInt(reply.getThumbCount()) + 1));
                } else if ("1".equals(reply.getThumbStatus())) {
                    reply.setThumbStatus("0");
                    reply.setThumbCount("" + (Integer.parseInt(reply.getThumbCount()) - 1));
                }
                updateThumbView(thumbs, reply);

                // The status and count are already changed and redrawn before this request. Both
                // callbacks are empty, so the shown state stays the same whatever the server
                // answers.
                new CommentRepository().voteComment(reply.getId(), reply.getThumbStatus(), new CommentRepository.ListCallback() {
                    @Override
                    public void onSuccess(ApiResponse response) {

                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }
        });

        if (!TextUtils.isEmpty(reply.getContent())) {
            detail.setVisibility(View.VISIBLE);
        } else {
            detail.setVisibility(View.GONE);
        }
        // Clears the previous row's text and spans, because the content is rebuilt below only with
        // append calls.
        detail.setText("");

        // When the reply answers another user, the text starts with a black fixed prefix, then
        // that user's nickname and a colon; tapping the nickname opens that user's profile.
        if (reply.getReplyUser() != null && !TextUtils.isEmpty(reply.getReplyUser().getUserNickName())) {
            SpannableString replyContent = new SpannableString("回复");
            replyContent.setSpan(new ForegroundColorSpan(Color.BLACK), 0, replyContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            detail.append(replyContent);

            SpannableString replyUserNickName = new SpannableString(reply.getReplyUser().getUserNickName() + " :");
            replyUserNickName.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    openUserProfile(reply.getReplyUser().getUserId());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#4AB6A6"));
                    ds.setUnderlineText(false);
                }
            }, 0, replyUserNickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            detail.append(replyUserNickName);
        }

        // Null content becomes an empty span. The whole content is clickable and reports to the
        // listener just like a tap on the row.
        SpannableString s = new SpannableString(reply.getContent() == null ? "" : reply.getContent());
        s.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                listener.onContentClick(reply, position);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLACK);
                ds.setUnderlineText(false);
            }
        }, 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        detail.append(s);
        // Without LinkMovementMethod, the ClickableSpans would not receive taps.
        detail.setMovementMethod(LinkMovementMethod.getInstance());
        // Returning true consumes the long press, so it does not also count as a click.
        detail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onContentLongClick(reply, position);
                return true;
            }
        });

        // Taps outside the text reach the row itself and give the same content callback as the
        // text span.
        holder.getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onContentClick(reply, position);
            }
        });

        holder.getContentView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onContentLongClick(reply, position);
                return true;
            }
        });
    }

    /**
     * Opens Fn_NomalActivity for a user: it passes sub-type 18 and the user id through
     * IntentUtils' news-id field, then applies the slide-in transition after startActivity.
     */
    private void openUserProfile(String userId) {
        Intent user_profile_intent = new Intent(activity, Fn_NomalActivity.class);
        IntentUtils.putSubType(user_profile_intent, 18);
        IntentUtils.putNewsId(user_profile_intent, userId);
        activity.startActivity(user_profile_intent);
        IntentUtils.slideInFromRight(activity);
    }

    private void updateThumbView(TextView textView, Reply reply) {
        // Only status "1" shows the voted icon; null or empty counts as not voted, as in the click handler.
        Drawable drawable = activity.getResources().getDrawable((!"1".equals(reply.getThumbStatus()) ?
                R.mipmap.fk_iv_zan : R.mipmap.fk_iv_zan_true));
        // setCompoundDrawables draws with the drawable's own bounds, so they are first set to its
        // minimum size; the icon sits to the right of the count.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
        textView.setText(reply.getThumbCount());
    }

    // ignores thumb clicks that come within a second of the last one
    private boolean isClickTooFast() {
        // With the last accepted tap at 5000 ms, a tap at 5600 is ignored (600 < 1000), while one
        // at 6100 goes through.
        return (lastClickTime != null && System.currentTimeMillis() - lastClickTime < 1000);
    }
}
