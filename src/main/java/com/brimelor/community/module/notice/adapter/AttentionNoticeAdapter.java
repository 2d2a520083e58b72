/*
 * Binds rows announcing that a user followed the viewer. The follower's nickname and avatar come
 * from the notice's concern user, a fixed label sits beside the name, and the notice time fills
 * the last field. Row clicks are routed to one optional shared listener.
 */
package com.brimelor.community.module.notice.adapter;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;
import com.brimelor.community.bean.login.UserInfoBean;
import com.brimelor.community.bean.message.MineNoticeBean;
import com.brimelor.community.recycleview.BaseRecyclerAdapter;
import com.brimelor.community.recycleview.ViewHolder;
import com.brimelor.community.utils.fresco.FrescoLoader;

import java.util.List;

public class AttentionNoticeAdapter extends BaseRecyclerAdapter {


    private View.OnClickListener itemClickListener;

    public AttentionNoticeAdapter(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.template_mine_notice_attention;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void convert(ViewHolder viewHolder, int position, List list) {

        SimpleDraweeView head_image = viewHolder.getView(R.id.head_image);
        TextView tv_name = viewHolder.getView(R.id.tv_name);
        TextView tv_type = viewHolder.getView(R.id.tv_type);
        TextView tv_time = viewHolder.getView(R.id.tv_time);

        MineNoticeBean noticeBean = (MineNoticeBean) list.get(position);

        // The concern user must be non-null, since its fields are read with no fallback.
        UserInfoBean commentUser = noticeBean.getConcernUser();

        tv_name.setText(commentUser.getUserNickName());
        tv_type.setText("关注了你");
        tv_time.setText(noticeBean.getCreateTime());

        FrescoLoader.getInstance().loadImage(head_image, commentUser.getAvatar(), R.mipmap.fk_iv_user_head_round);

        if (itemClickListener != null) {
            // The shared listener recovers the row position from this tag, so the tag is set on
            // every bind before the listener is attached.
            viewHolder.getContentView().setTag(R.id.listview_tp_first_index, position);
            viewHolder.getContentView().setOnClickListener(itemClickListener);
        }
    }

}
