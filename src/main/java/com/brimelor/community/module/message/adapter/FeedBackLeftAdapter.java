/*
 * Binds feedback messages into the left-hand item layout, one message per row, reading the
 * previous row from the same list to decide whether to show a timestamp. Each row shows either its
 * text or its image, depending on the message type.
 */
package com.brimelor.community.module.message.adapter;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;
import com.brimelor.community.bean.message.FeedBackBean;
import com.brimelor.community.recycleview.BaseRecyclerAdapter;
import com.brimelor.community.recycleview.ViewHolder;
import com.brimelor.community.utils.TimeUtil;
import com.brimelor.community.utils.fresco.FrescoLoader;

import java.util.List;

public class FeedBackLeftAdapter extends BaseRecyclerAdapter{


    @Override
    public int getItemLayoutId() {
        return R.layout.feedback_left_layout;
    }

    @Override
    public void convert(ViewHolder holder, int position, List dataList) {
        TextView content = (TextView) holder.getView(R.id.tv_content);
        SimpleDraweeView flash_image = (SimpleDraweeView) holder.getView(R.id.flash_image);
        TextView tv_time = (TextView) holder.getView(R.id.tv_time);

        // A null entry leaves the row's views exactly as they were last set.
        FeedBackBean feedBackBean = (FeedBackBean) dataList.get(position);
        if (feedBackBean != null) {
            // The first row always shows its time; each later row shows it only when it comes more
            // than 10 * 60 * 1000 = 600000 ms after the row before it. For example, rows at 0 and
            // 600001 ms both show their time, but a row at 600000 ms does not. A list not in
            // ascending time order gives a negative gap, which also hides the time.
            if (position == 0) {
                tv_time.setVisibility(View.VISIBLE);
            } else {
               FeedBackBean lastFeedBackBean = (FeedBackBean) dataList.get(position - 1);
                if (feedBackBean.getCreateTimeMs() - lastFeedBackBean.getCreateTimeMs() > 10 * 60 * 1000) {
                    tv_time.setVisibility(View.VISIBLE);
                } else {
                    tv_time.setVisibility(View.GONE);
                }
            }

            // A zero creation time is shown as empty text rather than formatted.
            tv_time.setText(feedBackBean.getCreateTimeMs() == 0?"":TimeUtil.formatTime(feedBackBean.getCreateTimeMs()));

            // Any other type, including null, is treated as an image. Both branches set the
            // visibility of both views, so neither keeps the state of another message.
            if ("text".equals(feedBackBean.getMsgType())) {
                flash_image.setVisibility(View.GONE);

                content.setVisibility(View.VISIBLE);
                content.setText(feedBackBean.getContent());
            } else {
                flash_image.setVisibility(View.VISIBLE);
                content.setVisibility(View.GONE);

                FrescoLoader.getInstance().loadImage(flash_image, feedBackBean.getImages(),R.mipmap.fk_iv_default);
            }

        }

    }
}
