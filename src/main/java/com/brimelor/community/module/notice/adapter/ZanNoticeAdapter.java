/*
 * Binds like notices, where one row can stand for several users who liked the same comment. The
 * row shows up to five avatar slots and a bold heading with the first one or two nicknames
 * followed by the notice content. It also shows the notice time and a preview of the liked comment
 * as text or image. Tapping the avatar area opens the liker's page when there is exactly one
 * liker, and otherwise the comment's detail screen. Row taps go to an optional shared listener
 * that reads the position from a view tag.
 */
package com.brimelor.community.module.notice.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.bean.comment.CommentBean;
import com.brimelor.community.bean.login.UserInfoBean;
import com.brimelor.community.bean.message.MineNoticeBean;
import com.brimelor.community.recycleview.BaseRecyclerAdapter;
import com.brimelor.community.recycleview.ViewHolder;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.fresco.FrescoLoader;

import java.util.List;

public class ZanNoticeAdapter extends BaseRecyclerAdapter {

    private View.OnClickListener itemClickListener;
    /**
     * Must be an Activity, because the click handlers cast it for the slide-in animation after
     * starting a screen.
     */
    private Context mContext;

    public ZanNoticeAdapter(Context mContext, View.OnClickListener itemClickListener) {
        this.mContext = mContext;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.template_mine_notice_zan;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void convert(ViewHolder viewHolder, int position, List list) {

        SimpleDraweeView head_image1 = viewHolder.getView(R.id.head_image1);
        SimpleDraweeView head_image2 = viewHolder.getView(R.id.head_image2);
        SimpleDraweeView head_image3 = viewHolder.getView(R.id.head_image3);
        SimpleDraweeView head_image4 = viewHolder.getView(R.id.head_image4);
        SimpleDraweeView head_image5 = viewHolder.getView(R.id.head_image5);
        RelativeLayout rl_head = viewHolder.getView(R.id.rl_head);
        TextView tv_content = viewHolder.getView(R.id.tv_content);
        TextView tv_time = viewHolder.getView(R.id.tv_time);
        TextView tv_dynamic = viewHolder.getView(R.id.tv_dynamic);
        SimpleDraweeView iv_dynamic = viewHolder.getView(R.id.iv_dynamic);

        // All five slots are hidden before binding so a recycled row that had more likers does not
        // keep their avatars; the loop below makes only the used slots visible again.
        head_image1.setVisibility(View.GONE);
        head_image2.setVisibility(View.GONE);
        head_image3.setVisibility(View.GONE);
        head_image4.setVisibility(View.GONE);
        head_image5.setVisibility(View.GONE);

        MineNoticeBean noticeBean = (MineNoticeBean) list.get(position);

        // The liked comment may be null; it supplies the preview and the id for the detail screen.
        final CommentBean comment = noticeBean.getComment();

        // May be null; every use below checks for null before reading it.
        final List<UserInfoBean> thumbUsers = noticeBean.getThumbUserList();

        tv_time.setText(noticeBean.getCreateTime());

        // Text wins over image: the image preview is shown only when the comment has no content
        // text. The image view is hidden in the text branch, so a recycled row shows no earlier
        // image.
        if (comment != null && !TextUtils.isEmpty(comment.getContent())) {
            tv_dynamic.setText(comment.getContent());
            tv_dynamic.setVisibility(View.VISIBLE);
            iv_dynamic.setVisibility(View.GONE);
        } else if (comment != null && !TextUtils.isEmpty(comment.getImages())) {
            tv_dynamic.setVisibility(View.GONE);
            FrescoLoader.getInstance().loadImage(iv_dynamic, comment.getImages(), R.mipmap.fk_iv_default);
            iv_dynamic.setVisibility(View.VISIBLE);
        } else {
            tv_dynamic.setVisibility(View.GONE);
            iv_dynamic.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind, so a recycled row never keeps a target from an
        // earlier notice. For example, one liker opens sub-type 18 with that liker's id, while
        // zero or three likers open sub-type 26 with the comment id.
        if (thumbUsers != null && thumbUsers.size() == 1) {
            rl_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, Fn_NomalActivity.class);
                    IntentUtils.putSubType(intent, 18);
                    IntentUtils.putNewsId(intent, "" + thumbUsers.get(0).getUserId());
                    mContext.startActivity(intent);
                    IntentUtils.slideInFromRight((Activity) mContext);
                }
            });
        } else {
            rl_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no comment the tap does nothing.
                    if (comment != null) {
                        Intent intent = new Intent(mContext, Fn_NomalActivity.class);
                        IntentUtils.putSubType(intent, 26);
                        intent.putExtra("commentId", comment.getId());
                        mContext.startActivity(intent);
                        IntentUtils.slideInFromRight((Activity) mContext);
                    }
                }
            });
        }

        if (thumbUsers != null && thumbUsers.size() > 0) {
            if (thumbUsers.size() == 1) {
                tv_content.setText(Html.fromHtml("<b><big>" + thumbUsers.get(0).getUserNickName()
                        + "</big> </b>" + noticeBean.getContent()));
            } else {
                // With two or more likers only the first two are named, joined by an ideographic
                // comma; e.g. likers A, B and C give "A、B" followed by the content.
                tv_content.setText(Html.fromHtml("<b><big>" + thumbUsers.get(0).getUserNickName()
                        + "、" + thumbUsers.get(1).getUserNickName() + "</big> </b>" + noticeBean.getContent()));
            }
        }

        // Indices 0 to 3 load avatars into slots one to four and index 4 fills slot five with a
        // fixed image. Indices from 5 up match no case and are skipped, so eight likers still fill
        // exactly five slots.
        for (int i = 0; thumbUsers != null && i < thumbUsers.size(); i++) {

            switch (i) {
                case 0:
                    head_image1.setVisibility(View.VISIBLE);
                    FrescoLoader.getInstance().loadImage(head_image1,
                            thumbUsers.get(i).getAvatar(), R.mipmap.fk_iv_user_head_round);
                    break;
                case 1:
                    head_image2.setVisibility(View.VISIBLE);
                    FrescoLoader.getInstance().loadImage(head_image2,
                            thumbUsers.get(i).getAvatar(), R.mipmap.fk_iv_user_head_round);
                    break;
                case 2:
                    head_image3.setVisibility(View.VISIBLE);
                    FrescoLoader.getInstance().loadImage(head_image3,
                            thumbUsers.get(i).getAvatar(), R.mipmap.fk_iv_user_head_round);
                    break;
                case 3:
                    head_image4.setVisibility(View.VISIBLE);
                    FrescoLoader.getInstance().loadImage(head_image4,
                            thumbUsers.get(i).getAvatar(), R.mipmap.fk_iv_user_head_round);
                    break;
                case 4:
                    // fifth slot shows a "more" placeholder instead of an avatar
                    head_image5.setVisibility(View.VISIBLE);
                    FrescoLoader.getInstance().loadResource(head_image5, R.mipmap.fk_iv_headimage_more);
                    break;
            }

        }

        if (itemClickListener != null) {
            // The shared listener reads the row position from this tag key.
            viewHolder.getContentView().setTag(R.id.listview_tp_first_index, position);
            viewHolder.getContentView().setOnClickListener(itemClickListener);
        }
    }

}
