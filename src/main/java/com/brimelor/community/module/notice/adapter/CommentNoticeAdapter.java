/*
 * Binds notices about comments or replies: commenter avatar and name, a label chosen by notice
 * type, the comment text, its time and the title of the article it belongs to. An image marker
 * appears when the comment has an image. Tapping the marker opens one photo-viewer dialog, created
 * on first use and reused for later taps from any row. Tapping the avatar opens the commenter's
 * page, and row taps go to an optional shared listener.
 */
package com.brimelor.community.module.notice.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.bean.comment.CommentBean;
import com.brimelor.community.bean.comment.CommentImage;
import com.brimelor.community.bean.dynamic.DynamicBean;
import com.brimelor.community.bean.login.UserInfoBean;
import com.brimelor.community.bean.message.MineNoticeBean;
import com.brimelor.community.bean.picture.FkPhotosBean;
import com.brimelor.community.dialog.LoadingDialog2;
import com.brimelor.community.recycleview.BaseRecyclerAdapter;
import com.brimelor.community.recycleview.ViewHolder;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.fresco.FrescoLoader;

import java.util.ArrayList;
import java.util.List;

public class CommentNoticeAdapter extends BaseRecyclerAdapter {

    private View.OnClickListener itemClickListener;
    /**
     * Created lazily in the image click handler and then shared by all rows of this adapter.
     */
    private LoadingDialog2 photoDialog;
    /**
     * Used to start activities and, by cast, as an Activity for the slide animation, so it must be
     * an Activity.
     */
    private Context mContext;

    public CommentNoticeAdapter(Context mContext, View.OnClickListener itemClickListener) {
        this.mContext = mContext;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.template_mine_notice_comment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void convert(ViewHolder viewHolder, int position, List list) {

        SimpleDraweeView head_image = viewHolder.getView(R.id.head_image);
        TextView tv_name = viewHolder.getView(R.id.tv_name);
        TextView tv_type = viewHolder.getView(R.id.tv_type);
        TextView tv_content = viewHolder.getView(R.id.tv_content);
        TextView tv_time = viewHolder.getView(R.id.tv_time);
        TextView tv_link = viewHolder.getView(R.id.tv_link);
        LinearLayout ll_image = viewHolder.getView(R.id.ll_image);
        ImageView iv_attention = viewHolder.getView(R.id.iv_attention);

        // Hidden first on every bind so a recycled row that showed an image marker does not keep
        // it for a comment without one.
        ll_image.setVisibility(View.GONE);

        MineNoticeBean noticeBean = (MineNoticeBean) list.get(position);

        final UserInfoBean commentUser = noticeBean.getCommentUser();
        DynamicBean dynamic = noticeBean.getDynamic();
        final CommentBean comment = noticeBean.getComment();
        FrescoLoader.getInstance().loadImage(head_image, commentUser.getAvatar(), R.mipmap.fk_iv_user_head_round);

        tv_name.setText(commentUser.getUserNickName());

        // Type "7" gets the reply label and type "3" gets the comment label; other types set no
        // label here.
        if ("7".equals(noticeBean.getType())) {
            tv_type.setText("回复你:");
        } else if ("3".equals(noticeBean.getType())) {
            tv_type.setText("评论你:");
        }
        if (comment.hasImage()) {
            ll_image.setVisibility(View.VISIBLE);

        }

        tv_content.setText(comment.getContent());
        tv_time.setText(noticeBean.getCreateTime());
        tv_link.setText("来自文章: " + dynamic.getTitle());

        ll_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<FkPhotosBean> dataList = new ArrayList<FkPhotosBean>();
                FkPhotosBean photo = new FkPhotosBean();
                // Only the large URL of the first comment image is shown, as a one-item list
                // opened at index 0. The comment info must carry at least one image.
                photo.setImage(((CommentImage) comment.getCommentInfo().getImage().get(0)).getLarge().getUrl());
                dataList.add(photo);
                if (photoDialog == null)
                    photoDialog = new LoadingDialog2(mContext);
                photoDialog.setPhotos(dataList);
                photoDialog.setIndex(0);
                photoDialog.show();
            }
        });

        head_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Fn_NomalActivity.class);
                // Passes sub-type 18 with the commenter's user id as the news id; the like notices
                // use the same pair for avatar taps.
                IntentUtils.putSubType(intent, 18);
                IntentUtils.putNewsId(intent, "" + commentUser.getUserId());
                mContext.startActivity(intent);
                IntentUtils.slideInFromRight((Activity) mContext);
            }
        });

        if (itemClickListener != null) {
            viewHolder.getContentView().setTag(R.id.listview_tp_first_index, position);
            viewHolder.getContentView().setOnClickListener(itemClickListener);
        }
    }

}
