/*
 * Fills each reply row with the author's avatar and name, publish time, thumb counter, an optional
 * first image sized to its aspect ratio, and content text that may start with a clickable reply-to
 * nickname. Taps on the avatar, the author name or the reply-to nickname open a user profile
 * screen. Taps and long presses on the content or the whole row go to the ReplyListener. A thumb
 * tap flips the Reply's status and count in place, redraws the counter, and then sends the new
 * status through MoodDetailApi; the shared lastClickTime drops thumb taps that come less than one
 * second after the last accepted one.
 */
package com.brimelor.community.module.mood.moodreply.adapter;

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
import com.brimelor.community.module.mood.mooddetail.MoodDetailApi;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.recycleview.BaseRecyclerAdapter;
import com.brimelor.community.recycleview.ViewHolder;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.fresco.FrescoLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论回复adapter
 */

public class ReplyAdapter extends BaseRecyclerAdapter
{

    /**
     * Receives content and row clicks and long clicks, together with the bound Reply and its
     * adapter position.
     */
    private ReplyListener listener;
    /**
     * Used for drawable lookup, for launching the image pager and profile screens, and for the
     * slide transition.
     */
    private Activity activity;

    public ReplyAdapter(Activity activity, ReplyListener listener)
    {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getItemLayoutId()
    {
        return R.layout.template_reply_detail;
    }

    @Override
    public void convert(ViewHolder holder, final int position, List datas)
    {
        final SimpleDraweeView avatarView = holder.getView(R.id.comment_avatar);
        TextView authorView = holder.getView(R.id.comment_author);
        final TextView zanView = holder.getView(R.id.comment_zan);
        TextView idView = holder.getView(R.id.comment_publishtime);
        final TextView contentView = holder.getView(R.id.comment_content);
        final SimpleDraweeView imageView = holder.getView(R.id.comment_image);
        RelativeLayout commentimagelayout = holder.getView(R.id.comment_image_layout);
        ImageView gifIcon = holder.getView(R.id.gif_icon);
        ImageView more = holder.getView(R.id.comment_more);
        // The overflow button is hidden in every reply row.
        more.setVisibility(View.GONE);

        final Reply reply = (Reply) datas.get(position);
        FrescoLoader.getInstance().loadImage(avatarView, reply.getAuthor().getAvatar());
        authorView.setText(reply.getAuthor().getUserNickName());
        zanView.setText(reply.getThumbCount());
        idView.setText(reply.getPublishTimeDura());
        updateThumbView(zanView, reply);
        if(reply.hasImage()){
            commentimagelayout.setVisibility(View.VISIBLE);
            // The GIF badge depends on the large-size URL of the first image containing ".gif",
            // while the preview below loads that image's plain URL.
            if (reply.getCommentInfo().getImage().get(0).getLarge().getUrl().contains(".gif"))
            {
                gifIcon.setVisibility(View.VISIBLE);
            }else {
                gifIcon.setVisibility(View.GONE);
            }
            FrescoLoader.getInstance().loadImage(imageView, reply.getCommentInfo().getImage().get(0).getUrl());

            CommentInfo commentInfo = reply.getCommentInfo();
            RelativeLayout.LayoutParams parm = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            int width = 0;
            int height = 0;

            if (commentInfo.getImage().get(0).getGeo() != null)
            {
                width = commentInfo.getImage().get(0).getGeo().getWidth();
                height = commentInfo.getImage().get(0).getGeo().getHeight();
            }

            // The layout height is kept and the width is scaled to the image's aspect ratio; with
            // height 200 and a 800x400 image the width is 200*800/400 = 400. Multiplying before
            // dividing keeps integer precision. Missing geometry or a zero side gives a square
            // box.
            if (width != 0 && height != 0)
            {
                parm.width = parm.height * width / height;
            } else
            {
                parm.width = parm.height;
            }

            imageView.setLayoutParams(parm);

            imageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    List<View> list = new ArrayList<>();
                    list.add(imageView);
                    // Opens the pager on this reply's CommentInfo, passing position + 1 and the
                    // tapped image view as the only view in the list.
                    ImagePagerActivity.startWithComment(activity, reply.getCommentInfo(), position + 1, 0, list, "1");
                }
            });
        }else{
            commentimagelayout.setVisibility(View.GONE);
        }

        avatarView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openUserProfile(reply.getAuthor().getUserId());
            }
        });
        authorView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openUserProfile(reply.getAuthor().getUserId());
            }
        });

        zanView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each reply row shares one timer, so a thumb tap on any row within one second of
                // the last accepted one is ignored.
                if(isThumbClickTooFrequent()){
                    return;
                }
                // The window starts at the accepted tap, before the request goes out.
                lastClickTime=System.currentTimeMillis();

                // An empty or "0" status counts as not thumbed and becomes "1" with the count
                // raised by one; for example "5" becomes "6". A "1" status reverses this. Any
                // other status changes nothing locally but is still sent. A non-numeric count
                // makes parseInt throw.
                if (TextUtils.isEmpty(reply.getThumbStatus()) || "0".equals(reply.getThumbStatus()))
                {
                    reply.setThumbStatus("1");
                    reply.setThumbCount(1 + Integer.parseInt(reply.getThumbCount()) + "");
                }else if("1".equals(reply.getThumbStatus()))
                {
                    reply.setThumbStatus("0");
                    reply.setThumbCount(-1 + Integer.parseInt(reply.getThumbCount()) + "");
                }

                updateThumbView(zanView, reply);

                // The local change is shown before the request. Both callbacks are empty, so a
                // failed request leaves the local status and count as changed.
                new MoodDetailApi().thumbComment(reply.getId(), reply.getThumbStatus(), new MoodDetailApi.CommentCallback()
                {
                    @Override
                    public void onResponse(ApiResponse resultBean)
                    {
                    }

                    @Override
                    public void onError()
                    {

                    }
                });
            }
        });
        // Empty content hides the whole text view, including any reply-to prefix appended below.
        if (TextUtils.isEmpty(reply.getContent()))
        {
            contentView.setVisibility(View.GONE);
        } else
        {
            contentView.setVisibility(View.VISIBLE);
        }

        // Rows are reused, so the text is cleared before appending; otherwise spans from the
        // previous binding would pile up.
        contentView.setText("");
        if (reply.getReplyUser() != null && !TextUtils.isEmpty(reply.getReplyUser().getUserNickName()))
        {
            // Builds a black "回复" label, then the target's nickname followed by " :" as a teal
            // clickable span that opens that user's profile.
            SpannableString prefix = new SpannableString("回复");
            prefix.setSpan(new ForegroundColorSpan(Color.BLACK), 0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.append(prefix);
            SpannableString spText = new SpannableString(reply.getReplyUser().getUserNickName() + " :");
            spText.setSpan(new ClickableSpan()
            {
                @Override
                public void onClick(View widget)
                {
                    //跳转到该回复的用户详情
                    openUserProfile(reply.getReplyUser().getUserId());
                }

                @Override
                public void updateDrawState(TextPaint ds)
                {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#4AB6A6"));
                    ds.setUnderlineText(false);    //去掉下划线
                }
            }, 0, spText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.append(spText);
        }
        // Null content becomes an empty span. The whole content is clickable and forwards to
        // onReplyClick, the same as tapping the row itself.
        SpannableString spText = new SpannableString(reply.getContent() == null ? "" : reply.getContent());
        spText.setSpan(new ClickableSpan()
        {
            @Override
            public void onClick(View widget)
            {
                listener.onReplyClick(reply, position);
            }

            @Override
            public void updateDrawState(TextPaint ds)
            {
                super.updateDrawState(ds);
                ds.setColor(Color.BLACK);
                ds.setUnderlineText(false);    //去掉下划线
            }
        }, 0, spText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.append(spText);
        // ClickableSpan onClick only fires when the TextView uses a link movement method.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                listener.onReplyLongClick(reply,position);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        holder.getContentView().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                listener.onReplyClick(reply, position);
            }
        });

        holder.getContentView().setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                listener.onReplyLongClick(reply,position);
                return true;
            }
        });

    }

    /**
     * Launches Fn_NomalActivity with sub type 18 and the user id stored through putNewsId, then
     * applies the slide-in-from-right transition.
     */
    private void openUserProfile(String id)
    {

        Intent intent = new Intent(activity, Fn_NomalActivity.class);
        IntentUtils.putSubType(intent, 18);
        IntentUtils.putNewsId(intent, id);
        activity.startActivity(intent);
        IntentUtils.slideInFromRight(activity);
    }

    /**
     * Callbacks the host supplies for reply interactions.
     */
    public interface ReplyListener
    {
        void onReplyClick(Reply reply, int position);
        void onReplyLongClick(Reply reply, int position);
        void onImageLongClick(CommentImage commentImage);
    }

    private void updateThumbView(TextView thumbView,Reply reply)
    {
        // Only an exact "0" status shows the empty icon, so a null or empty status draws the
        // filled icon even though a tap treats it as not thumbed.
        Drawable rightIcon = activity.getResources().getDrawable(TextUtils.equals("0", reply.getThumbStatus()) ? R.mipmap.fk_iv_zan : R.mipmap.fk_iv_zan_true);
        // setCompoundDrawables needs explicit bounds, so they are set to the drawable's minimum
        // size.
        rightIcon.setBounds(0, 0, rightIcon.getMinimumWidth(), rightIcon.getMinimumHeight());
        thumbView.setCompoundDrawables(null, null, rightIcon, null);
        thumbView.setText(reply.getThumbCount());
    }

    /**
     * Null until the first accepted thumb tap, so the first tap is never blocked.
     */
    private Long lastClickTime;
    //点赞操作1s内不允许再次点击
    private boolean isThumbClickTooFrequent()
    {
        if(lastClickTime==null){
            return false;
        }
        // For example, a tap 800 ms after the last accepted one is rejected, while one at 1000 ms
        // passes.
        if(System.currentTimeMillis()-lastClickTime<1000){
            return true;
        }
        return false;
    }
}
