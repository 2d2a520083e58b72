/*
 * Binds each CommentBean of a mood comment list into the template_comment row: a section header,
 * the author's avatar and name, one optional image, a thumb count with a toggle, the text, and a
 * preview of up to two replies. Row clicks, long presses and reply-image taps are handed to the
 * CommentActionListener given at construction. Profile pages and the full reply list are opened
 * directly as Fn_NomalActivity intents. A thumb click changes the bean and the row at once, then
 * sends the new status through MoodDetailApi without waiting for the result. The source string
 * given at construction is passed as the dynamic id when the reply list opens.
 */
package com.brimelor.community.module.mood.mooddetail.adapter;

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
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.bean.comment.CommentBean;
import com.brimelor.community.bean.comment.CommentImage;
import com.brimelor.community.bean.comment.CommentInfo;
import com.brimelor.community.bean.comment.Reply;
import com.brimelor.community.dialog.imagereview.ui.ImagePagerActivity;
import com.brimelor.community.module.mood.mooddetail.MoodDetailApi;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.recycleview.BaseRecyclerAdapter;
import com.brimelor.community.recycleview.ViewHolder;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.fresco.FrescoLoader;

import java.util.ArrayList;
import java.util.List;

public class MoodCommentAdapter extends BaseRecyclerAdapter {

    private Activity activity;
    private CommentActionListener listener;
    /**
     * Time of the last accepted thumb click, shared by every row. It is null until the first
     * click.
     */
    private Long lastClickTime;
    private String source;

    public MoodCommentAdapter(String source, Activity activity, CommentActionListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.source = source;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.template_comment;
    }

    /**
     * position is captured by the click handlers, so they report the position the row had when it
     * was bound.
     */
    @Override
    public void convert(ViewHolder holder, final int position, List list) {
        SimpleDraweeView avatar = (SimpleDraweeView) holder.getView(R.id.comment_avatar);
        TextView author = (TextView) holder.getView(R.id.comment_author);
        TextView thumb = (TextView) holder.getView(R.id.comment_zan);
        TextView publishTime = (TextView) holder.getView(R.id.comment_publishtime);
        TextView content = (TextView) holder.getView(R.id.comment_content);
        SimpleDraweeView image = (SimpleDraweeView) holder.getView(R.id.comment_image);
        TextView replystr1 = (TextView) holder.getView(R.id.comment_reply_1);
        TextView replystr2 = (TextView) holder.getView(R.id.comment_reply_2);
        TextView replymore = (TextView) holder.getView(R.id.comment_reply_more);

        LinearLayout hotCommentLayout = (LinearLayout) holder.getView(R.id.hot_comment_layout);
        LinearLayout newcommentLayout = (LinearLayout) holder.getView(R.id.new_comment_layout);
        LinearLayout replyLayout = (LinearLayout) holder.getView(R.id.reply_layout);
        final RelativeLayout imageLayout = (RelativeLayout) holder.getView(R.id.comment_image_layout);
        ImageView gifIcon = (ImageView) holder.getView(R.id.gif_icon);


        // A null entry returns early and leaves the recycled row showing what it was last bound
        // with.
        final CommentBean comment = (CommentBean) list.get(position);
        if (comment == null) {
            return;
        }
        // Titletype picks the section header: 0 shows none, 1 shows hot, 2 shows new. Any other
        // value leaves both headers as the recycled view had them.
        if (comment.getTitletype() == 0) {
            hotCommentLayout.setVisibility(View.GONE);
            newcommentLayout.setVisibility(View.GONE);
        } else if (comment.getTitletype() == 1) {
            hotCommentLayout.setVisibility(View.VISIBLE);
            newcommentLayout.setVisibility(View.GONE);
        } else if (comment.getTitletype() == 2) {
            hotCommentLayout.setVisibility(View.GONE);
            newcommentLayout.setVisibility(View.VISIBLE);
        }

        FrescoLoader.getInstance().loadImage(avatar, comment.getAuthor().getAvatar());
        if (comment.hasImage()) {
            imageLayout.setVisibility(View.VISIBLE);
            // Only the first image is shown. Its large URL sets the GIF badge through a plain
            // substring match on .gif, while the thumbnail uses the image's regular URL with a
            // default placeholder.
            String url = comment.getCommentInfo().getImage().get(0).getLarge().getUrl();
            if (url.contains(".gif")) {
                gifIcon.setVisibility(View.VISIBLE);
            } else {
                gifIcon.setVisibility(View.GONE);
            }
            FrescoLoader.getInstance().loadImage(image, comment.getCommentInfo().getImage().get(0).getUrl(), R.mipmap.fk_iv_default);
            CommentInfo info = comment.getCommentInfo();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
            int width = 0;
            int height = 0;
            if (info.getImage().get(0).getGeo() != null) {
                width = info.getImage().get(0).getGeo().getWidth();
                height = info.getImage().get(0).getGeo().getHeight();
            }

            // Width is scaled to keep the image's aspect ratio at the layout's fixed height,
            // multiplying before dividing to limit integer truncation. For example, geo 800x400
            // with params.height 200 gives 800 * 200 / 400 = 400. Without geo data, or with a zero
            // side, the image is made square.
            if (width != 0 && height != 0) {
                width = width * params.height / height;
                params.width = width;
            } else {
                params.width = params.height;
            }

            image.setLayoutParams(params);
            // The tapped view goes into the list passed to ImagePagerActivity together with the
            // comment info.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<View> imageList = new ArrayList<>();
                    imageList.add(image);
                    ImagePagerActivity.startWithComment(activity, comment.getCommentInfo(), position + 1, 0, imageList, "1");
                }
            });
        } else {
            imageLayout.setVisibility(View.GONE);
        }
        // The name is set only when non-empty; otherwise the TextView keeps its previous text.
        if (!TextUtils.isEmpty(comment.getAuthor().getUserNickName()))
            author.setText(comment.getAuthor().getUserNickName());


        bindThumb(thumb, comment);
        thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks within 1000 ms of the last accepted one are dropped. A click at 5600
                // after one at 5000 differs by 600 and is ignored. The time is recorded before the
                // work, so quick repeats cannot slip through.
                if (isClickTooFast()) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // Empty or "0" counts as not thumbed, so the status becomes "1" and the count goes
                // up by one. "1" does the reverse. The count is stored as a string and parsed on
                // each click.
                if (TextUtils.isEmpty(comment.getThumbStatus()) || "0".equals(comment.getThumbStatus())) {
                    comment.setThumbStatus("1");
                    int count = Integer.parseInt(comment.getThumbCount());
                    count++;
                    comment.setThumbCount(count + "");
                } else if ("1".equals(comment.getThumbStatus())) {
                    comment.setThumbStatus("0");
                    int count = Integer.parseInt(comment.getThumbCount());
                    count--;
                    comment.setThumbCount(count + "");
                }
                // The row is redrawn from the changed bean before the request is sent. Both
                // callbacks are empty, so the shown state keeps the change whatever the server
                // answers.
                bindThumb(thumb, comment);
                new MoodDetailApi().thumbComment(comment.getId(), comment.getThumbStatus(), new MoodDetailApi.CommentCallback() {
                    @Override
                    public void onResponse(ApiResponse result) {

                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        });

        publishTime.setText(comment.getPublishTimeDura());
        if (!TextUtils.isEmpty(comment.getContent())) {
            content.setVisibility(View.VISIBLE);
            content.setText(comment.getContent());
        } else {
            content.setVisibility(View.GONE);
        }

        // Row click and long press go to the listener with the bean and its position. Returning
        // true marks the long press as handled.
        holder.getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(comment, position);
            }
        });

        holder.getContentView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onItemLongClick(comment, position);
                return true;
            }
        });

        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserProfile(comment.getAuthor().getUserId());
            }
        });
        author.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserProfile(comment.getAuthor().getUserId());
            }
        });

        // getReplys is dereferenced directly, so every bean must carry a reply container; only its
        // data list may be null or empty.
        List<Reply> replys = comment.getReplys().getData();
        if (replys == null || replys.size() == 0) {
            replyLayout.setVisibility(View.GONE);
        } else {
            replyLayout.setVisibility(View.VISIBLE);
            // Only the first two replies are previewed. With one reply, replystr2 is hidden.
            if (replys.size() == 1) {
                bindReplyText(replystr1, replys.get(0), comment);
                replystr2.setVisibility(View.GONE);
            } else {
                // With two or more replies, only the first two are previewed.
                bindReplyText(replystr1, replys.get(0), comment);
                bindReplyText(replystr2, replys.get(1), comment);
            }

            // The "more" row appears only when the server supplies a description message. If it is
            // empty, replymore is hidden.
            if (!TextUtils.isEmpty(comment.getReplys().getDescripMsg())) {
                replymore.setVisibility(View.VISIBLE);
                replymore.setText(comment.getReplys().getDescripMsg());
                replymore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, Fn_NomalActivity.class);
                        // Type 28 opens the full mood reply list for this comment in Fn_NomalActivity.
                        IntentUtils.putSubType(intent, 28);
                        IntentUtils.putDynamicId(intent, source);
                        IntentUtils.putCommentBean(intent, comment);
                        activity.startActivity(intent);
                        IntentUtils.slideInFromRight(activity);
                    }
                });
            } else {
                replymore.setVisibility(View.GONE);
            }
        }


    }

    private void bindThumb(TextView thumb, CommentBean comment) {
        // Only a status of exactly "0" picks the plain icon; every other value picks the filled
        // one. Bounds are set from the drawable's minimum size because setCompoundDrawables,
        // unlike its WithIntrinsicBounds variant, draws with whatever bounds are already set.
        Drawable drawable1 = activity.getResources().getDrawable(TextUtils.equals("0", comment.getThumbStatus()) ? R.mipmap.fk_iv_zan : R.mipmap.fk_iv_zan_true);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        thumb.setCompoundDrawables(null, null, drawable1, null);
        thumb.setText(comment.getThumbCount());
    }

    private void openUserProfile(String userId) {
        Intent i = new Intent(activity, Fn_NomalActivity.class);
        // Sub type 18, with the user id stored through putNewsId, is what this adapter sends to
        // open a user's profile.
        IntentUtils.putSubType(i, 18);
        IntentUtils.putNewsId(i, userId);
        activity.startActivity(i);
        IntentUtils.slideInFromRight(activity);
    }

    private boolean isClickTooFast() {
        // Returns false before any click, since lastClickTime starts null.
        return lastClickTime != null && System.currentTimeMillis() - lastClickTime < 1000;
    }

    private void bindReplyText(TextView tv, final Reply reply, final CommentBean bean) {
        tv.setVisibility(View.VISIBLE);
        // The text is cleared first because the row is recycled and the spans below are appended.
        tv.setText("");
        // Returning true consumes long presses on the reply line, so holding a reply does not
        // trigger the row's long-press action.
        tv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // The reply line is built from up to three spans. The first is the nickname in #4AB6A6,
        // which opens the author's profile. The second is a full-width colon plus the reply text
        // in black, which opens the full reply list for the parent comment. The third is an
        // optional image link.
        SpannableString nickSP = new SpannableString(reply.getAuthor().getUserNickName());
        nickSP.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openUserProfile(reply.getAuthor().getUserId());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#4AB6A6"));
                ds.setUnderlineText(false);
            }
        }, 0, nickSP.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.append(nickSP);
        SpannableString colonSP = new SpannableString("：" + reply.getContent());
        colonSP.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                if (bean != null) {
                                    Intent i = new Intent(activity, Fn_NomalActivity.class);
                                    IntentUtils.putSubType(i, 28);
                                    IntentUtils.putDynamicId(i, source);
                                    IntentUtils.putCommentBean(i, bean);
                                    activity.startActivity(i);
                                    IntentUtils.slideInFromRight(activity);
                                }
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(Color.BLACK);
                                ds.setUnderlineText(false);
                            }
                        },
                0, colonSP.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.append(colonSP);
        // Only the reply's first image is handed to the listener.
        if (reply.hasImage()) {
            SpannableString lookSP = new SpannableString("查看图片 ");
            lookSP.setSpan(new ClickableSpan() {
                               @Override
                               public void onClick(View widget) {
                                   listener.onImageClick(reply.getCommentInfo().getImage().get(0));
                               }

                               @Override
                               public void updateDrawState(TextPaint ds) {
                                   super.updateDrawState(ds);
                                   ds.setColor(Color.parseColor("#4AB6A6"));
                                   ds.setUnderlineText(false);
                               }
                           },
                    0, lookSP.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.append(lookSP);
        }

        // LinkMovementMethod lets the TextView pass taps to the ClickableSpans; without it the
        // spans are drawn but do not react.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Implemented by the screen that hosts the list; the adapter only forwards these actions.
     */
    public interface CommentActionListener {
        void onItemClick(CommentBean comment, int position);

        void onItemLongClick(CommentBean comment, int position);

        void onImageClick(CommentImage image);
    }
}
