/*
 * Binds feedback messages into the right-hand item layout, with the same rule as the left adapter
 * for showing a timestamp and the same choice between text and image. Each row also loads an
 * avatar. Each image carries its row position as a tag and uses the listener passed to the
 * constructor, so one caller-supplied handler serves every row.
 */
package com.brimelor.community.module.message.adapter;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;
import com.brimelor.community.bean.message.FeedBackBean;
import com.brimelor.community.recycleview.BaseRecyclerAdapter;
import com.brimelor.community.recycleview.ViewHolder;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.TimeUtil;
import com.brimelor.community.utils.UserManager;
import com.brimelor.community.utils.fresco.FrescoLoader;

import java.util.List;

public class FeedBackRightAdapter extends BaseRecyclerAdapter {

    /**
     * Shared by the image view of every row. Only the tag set in convert tells the clicks apart.
     */
    private View.OnClickListener clickListener;

    public FeedBackRightAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }


    @Override
    public int getItemLayoutId() {
        return R.layout.feedback_right_layout;
    }

    @Override
    public void convert(ViewHolder holder, int position, List dataList) {
        TextView content = (TextView) holder.getView(R.id.tv_content);
        TextView tv_time = (TextView) holder.getView(R.id.tv_time);
        SimpleDraweeView flash_image = (SimpleDraweeView) holder.getView(R.id.flash_image);


        FeedBackBean feedBackBean = (FeedBackBean) dataList.get(position);
        if (feedBackBean != null) {
            if (position == 0) {
                tv_time.setVisibility(View.VISIBLE);
            } else {
                FeedBackBean lastFeedBackBean = (FeedBackBean) dataList.get(position - 1);
                // Time is shown for the first row or after a gap over 600000 ms, the same
                // ten-minute rule the left adapter uses.
                if (feedBackBean.getCreateTimeMs() - lastFeedBackBean.getCreateTimeMs() > 10 * 60 * 1000) {
                    tv_time.setVisibility(View.VISIBLE);
                } else {
                    tv_time.setVisibility(View.GONE);
                }
            }

            tv_time.setText(feedBackBean.getCreateTimeMs() == 0?"":TimeUtil.formatTime(feedBackBean.getCreateTimeMs()));

            // Anything other than "text" goes to the image branch, which also gets the extra
            // argument 10 that the left adapter's image load does not pass.
            if ("text".equals(feedBackBean.getMsgType())) {
                flash_image.setVisibility(View.GONE);

                content.setVisibility(View.VISIBLE);
                content.setText(feedBackBean.getContent());

            } else {
                flash_image.setVisibility(View.VISIBLE);
                content.setVisibility(View.GONE);

                FrescoLoader.getInstance().loadImage(flash_image, feedBackBean.getImages(), R.mipmap.fk_iv_default,10);
            }


            // When logged in, the avatar of the current user from UserManager is shown and the
            // message's own avatar is ignored. Only when logged out does the avatar stored on the
            // message appear.
            if(AccountManager.getInstance().isLoggedIn()) {
                FrescoLoader.getInstance().loadImage((SimpleDraweeView) holder.getView(R.id.head_image), UserManager.getInstance().getAvatar(), R.mipmap.user_center_head);
            } else {
                FrescoLoader.getInstance().loadImage((SimpleDraweeView) holder.getView(R.id.head_image), feedBackBean.getAvatar(), R.mipmap.user_center_head);
            }

            // The position is re-tagged on every bind, under the key listview_tp_first_index, so
            // the shared listener reads the row the view currently shows.
            flash_image.setOnClickListener(clickListener);
            flash_image.setTag(R.id.listview_tp_first_index,position);
        }

    }



}
