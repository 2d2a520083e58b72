/*
 * Binds each CommentBean into one template_comment_activity row with the same layout logic and
 * click wiring as CommentAdapter: headers by titletype, avatar, name, one optional image, thumb
 * count, body and up to two replies. convert hands row taps and long presses to the
 * CommentListener, opens profiles through openUserProfile and builds reply text in bindReply.
 * Replies open in ReplyActivity, and the image pager gets the plain position. Thumb taps toggle
 * the bean in place, redraw via bindThumb and post the new status through CommentRepository,
 * throttled by the one lastClickTime field that all rows share.
 */
package com.brimelor.community.module.comment.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.brimelor.community.activity.ReplyActivity;
import com.brimelor.community.bean.comment.CommentBean;
import com.brimelor.community.bean.comment.CommentImage;
import com.brimelor.community.bean.comment.CommentInfo;
import com.brimelor.community.bean.comment.Reply;
import com.brimelor.community.dialog.imagereview.ui.ImagePagerActivity;
import com.brimelor.community.module.comment.CommentRepository;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.recycleview.BaseRecyclerAdapter;
import com.brimelor.community.recycleview.ViewHolder;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.fresco.FrescoLoader;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends BaseRecyclerAdapter {

    /**
     * Host callbacks. onImageClick is reached only from a reply's image link.
     */
    public  interface CommentListener{
        void onItemLongClick(CommentBean comment, int position);
        void onImageClick(CommentImage image);
        void onItemClick(CommentBean comment, int position);
    }

    private Activity activity;
    private CommentListener listener;
    /**
     * Passed to ReplyActivity as the dynamic id.
     */
    private String fromPage;

    /**
     * Last accepted thumb tap in ms; it stays null until the first vote, and one value throttles
     * every row.
     */
    private Long lastClickTime;

    /**
     * activity supplies resources and starts every screen opened here; listener must be non-null
     * before any row is tapped.
     */
    public CommentListAdapter(String fromPage, Activity activity, CommentListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.fromPage = fromPage;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.template_comment_activity;
    }

    /**
     * Rebinds a possibly recycled row. Reply visibility is not reset up front here; each reply
     * branch sets the views it uses.
     */
    @Override
    public void convert(ViewHolder holder, final int position, List items) {
        SimpleDraweeView avatar = holder.getView(R.id.comment_avatar);
        TextView author = holder.getView(R.id.comment_author);
        final TextView zan = holder.getView(R.id.comment_zan);
        TextView publishTime = holder.getView(R.id.comment_publishtime);
        TextView content = holder.getView(R.id.comment_content);
        final SimpleDraweeView image = holder.getView(R.id.comment_image);
        TextView reply_1 = holder.getView(R.id.comment_reply_1);
        TextView reply_2 = holder.getView(R.id.comment_reply_2);
        TextView reply_more = holder.getView(R.id.comment_reply_more);
        LinearLayout hotLayout = holder.getView(R.id.hot_comment_layout);
        LinearLayout newLayout = holder.getView(R.id.new_comment_layout);
        LinearLayout replyLayout = holder.getView(R.id.reply_layout);
        RelativeLayout imageLayout = holder.getView(R.id.comment_image_layout);
        ImageView gifIcon = holder.getView(R.id.gif_icon);


        final CommentBean comment = (CommentBean) items.get(position);
        if (comment != null) {
            // 1 shows the hot header, 2 the new header and 0 neither; other values leave the
            // headers as a previous binding set them.
            if (comment.getTitletype() == 0) {
                hotLayout.setVisibility(View.GONE);
                newLayout.setVisibility(View.GONE);
            } else if (comment.getTitletype() == 1) {
                hotLayout.setVisibility(View.VISIBLE);
                newLayout.setVisibility(View.GONE);
            } else if (comment.getTitletype() == 2) {
                hotLayout.setVisibility(View.GONE);
                newLayout.setVisibility(View.VISIBLE);
            }
            // Loaded with no placeholder argument, unlike the comment image below.
            FrescoLoader.getInstance().loadImage(avatar, comment.getAuthor().getAvatar());
            if(comment.hasImage()){
                imageLayout.setVisibility(View.VISIBLE);
                // The GIF marker comes from the large variant's URL; the view itself shows the
                // first image's own URL.
                if(comment.getCommentInfo().getImage().get(0).getLarge().getUrl().contains(".gif")){
                    gifIcon.setVisibility(View.VISIBLE);
                }else{
                    gifIcon.setVisibility(View.GONE);
                }
                FrescoLoader.getInstance().loadImage(image, comment.getCommentInfo().getImage().get(0).getUrl(),R.mipmap.fk_iv_default);
                CommentInfo commentInfo= comment.getCommentInfo();

                // A null geo keeps both at 0, which selects the square branch.
                int width=0;
                int height=0;
                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
                if(commentInfo.getImage().get(0).getGeo()!=null){
                    width= commentInfo.getImage().get(0).getGeo().getWidth();
                    height= commentInfo.getImage().get(0).getGeo().getHeight();}
                // Integer scaling at the layout's fixed height, e.g. geo 1200x400 with height 300
                // gives 1200*300/400 = 900. A zero dimension never reaches the division.
                if (width != 0 && height != 0){
                    linearParams.width = width * linearParams.height / height;
                }else {
                    //如果宽高比为空，那么按正方形显示
                    linearParams.width = linearParams.height;
                }

                // The params object was changed in place; setting it back triggers a relayout with
                // the new width.
                image.setLayoutParams(linearParams);
                // Opens the pager on the comment's images with this view as the only shared view.
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List list=new ArrayList();
                        list.add(image);
                        // The sheet's list has no header, so the row's list position is position itself.
                        ImagePagerActivity.startWithComment(activity, comment.getCommentInfo(), position, 0, list, "1");
                    }
                });
            }else{
                imageLayout.setVisibility(View.GONE);
            }
            // With an empty nickname the name view keeps its previous text.
            if (!TextUtils.isEmpty(comment.getAuthor().getUserNickName())) {
                author.setText(comment.getAuthor().getUserNickName());
            }
            bindThumb(zan, comment);
            zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Drops taps within 1000 ms of the last accepted one, e.g. after an accepted
                    // tap at 2000 ms, a tap at 2900 ms is ignored and one at 3000 ms proceeds.
                    if (isClickTooFast()) {
                        return;
                    }

                    // Logged-out users go to Fn_NomalActivity with sub-type 0 and the login flag
                    // set; nothing is voted and the throttle is not started.
                    boolean isLogin = AccountManager.getInstance().isLoggedIn();
                    if (!isLogin) {
                        Intent intent = new Intent(activity, Fn_NomalActivity.class);
                        IntentUtils.putSubType(intent, 0);
                        IntentUtils.putLogin(intent, true);
                        activity.startActivity(intent);
                        IntentUtils.slideInFromRight(activity);
                        return;
                    }

                    // Stamped only once the vote will happen.
                    lastClickTime = System.currentTimeMillis();
                    // Empty or "0" becomes "1" with the count raised by one; "1" becomes "0" with
                    // it lowered by one, e.g. "1"/"5" becomes "0"/"4". Other statuses stay as they
                    // are but are still sent. parseInt throws if the count is not an integer
                    // string.
                    if (TextUtils.isEmpty(comment.getThumbStatus()) || "0".equals(comment.getThumbStatus())) {
                        comment.setThumbStatus("1");
                        comment.setThumbCount(Integer.parseInt(comment.getThumbCount()) + 1 + "");
                    } else if ("1".equals(comment.getThumbStatus())) {
                        comment.setThumbStatus("0");
                        comment.setThumbCount(Integer.parseInt(comment.getThumbCount()) - 1 + "");
                    }
                    // Updates the row before the server replies.
                    bindThumb(zan, comment);
                    CommentRepository repository = new CommentRepository();
                    // Posts the status after the toggle. Both callbacks do nothing, so the local
                    // change stands whatever the response.
                    repository.voteComment(comment.getId(), comment.getThumbStatus(),  new CommentRepository.ListCallback() {
                        @Override
                        public void onSuccess(ApiResponse apiResponse) {
                        }

                        @Override
                        public void onFailure() {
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

            //评论监听
            holder.getContentView().setOnClickListener(new View.OnClickListener() {
                // Passes the bind-time position with the comment.
                @Override
                public void onClick(View v) {
                    listener.onItemClick(comment, position);
                }
            });
            // Consumes the long press so no click follows.
            holder.getContentView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onItemLongClick(comment, position);
                    return true;
                }
            });

            // Avatar and name taps both open the author's profile.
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
            //回复
            List<Reply> replys = comment.getReplys().getData();
            // No reply data hides the reply block; otherwise at most two replies are shown.
            if (replys != null && replys.size() != 0) {
                replyLayout.setVisibility(View.VISIBLE);
                // For one reply, reply_2 is hidden explicitly because a recycled row may have
                // shown two; bindReply makes each filled view visible itself.
                if (replys.size() == 1) {
                    bindReply(reply_1, replys.get(0), comment);
                    reply_2.setVisibility(View.GONE);
                } else {
                    bindReply(reply_1, replys.get(0), comment);
                    bindReply(reply_2, replys.get(1), comment);
                }
                // The 'more' link shows descripMsg as its text and opens ReplyActivity with
                // fromPage and the whole comment.
                if (!TextUtils.isEmpty(comment.getReplys().getDescripMsg())) {
                    reply_more.setVisibility(View.VISIBLE);
                    reply_more.setText(comment.getReplys().getDescripMsg());
                    reply_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, ReplyActivity.class);
                            IntentUtils.putDynamicId(intent, fromPage);
                            IntentUtils.putCommentBean(intent, comment);
                            activity.startActivity(intent);
                            IntentUtils.slideInFromRight(activity);
                        }
                    });
                } else {
                    // Hidden when descripMsg is empty, so a recycled row does not keep an earlier
                    // 'more' link.
                    reply_more.setVisibility(View.GONE);
                }
            }else{
                replyLayout.setVisibility(View.GONE);
            }
        }
    }
    /**
     * 绑定点赞
     */
    private void bindThumb(TextView tvThumb, CommentBean commentBean) {
        // Only status "1" shows the filled thumb icon; null or empty counts as not liked, as in the click handler.
        Drawable drawable = activity.getResources().getDrawable(
                !"1".equals(commentBean.getThumbStatus()) ?
                        R.mipmap.fk_iv_zan :  R.mipmap.fk_iv_zan_true);
        // Bounds are required by setCompoundDrawables; without them the icon draws with empty
        // bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvThumb.setCompoundDrawables(null, null, drawable, null);
        // The count is a String and is shown as text, not looked up as a resource.
        tvThumb.setText(commentBean.getThumbCount());
    }


    /**
     * Builds one reply line from appended spans: the author's nickname, then a full-width colon
     * with the body, then an image link when the reply has one. convert calls it for each shown
     * reply.
     */
    private void bindReply(TextView replyTextView, final Reply reply, final CommentBean comment) {


        // Makes the view visible and clears it, since the spans are appended and would otherwise
        // pile onto a recycled row's previous text.
        replyTextView.setVisibility(View.VISIBLE);
        replyTextView.setText("");
        // Long presses on reply text are consumed and do nothing.
        replyTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // The nickname opens the reply author's profile; it is drawn in #4AB6A6 with no underline.
        SpannableString ss = new SpannableString(reply.getAuthor().getUserNickName());
        ss.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View view) {
                openUserProfile(reply.getAuthor().getUserId());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#4AB6A6"));
                ds.setUnderlineText(false);
            }
        }, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        replyTextView.append(ss);

        // The body span includes the colon and is drawn black.
        SpannableString ss2 = new SpannableString("：" + reply.getContent());

        ss2.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View view) {
                if (comment != null) {
                    // Opens ReplyActivity for the parent comment; unlike the 'more' link, no slide
                    // transition is applied.
                    Intent intent = new Intent(activity, ReplyActivity.class);
                    IntentUtils.putDynamicId(intent, fromPage);
                    IntentUtils.putCommentBean(intent, comment);
                    activity.startActivity(intent);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLACK);
                ds.setUnderlineText(false);
            }
        }, 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        replyTextView.append(ss2);
        // The image link hands only the reply's first image to the listener.
        if(reply.hasImage()){
            SpannableString ss3 = new SpannableString("查看图片"+" ");
            ss3.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View view) {
                listener.onImageClick(reply.getCommentInfo().getImage().get(0));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#4AB6A6"));
                ds.setUnderlineText(false);
            }
        }, 0, ss3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            replyTextView.append(ss3);}
        // LinkMovementMethod routes taps to the ClickableSpans; without it the spans would not
        // respond.
        replyTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Opens Fn_NomalActivity with sub-type 18 and the user id stored through putNewsId, then
     * slides in from the right.
     */
    private void openUserProfile(String uid) {
        Intent intent = new Intent(activity, Fn_NomalActivity.class);
        IntentUtils.putSubType(intent, 18);
        IntentUtils.putNewsId(intent, uid);
        activity.startActivity(intent);
        IntentUtils.slideInFromRight(activity);
    }


    /**
     * True only within 1000 ms of the last accepted thumb tap; null means none yet.
     */
    private boolean isClickTooFast() {
        return lastClickTime != null
                && System.currentTimeMillis() - lastClickTime < 1000;
    }
}
