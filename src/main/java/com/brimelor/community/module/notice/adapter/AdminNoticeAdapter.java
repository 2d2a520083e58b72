/*
 * Binds admin notice rows by copying each MineNoticeBean's content and creation time into two text
 * views, with no click handling or images.
 */
package com.brimelor.community.module.notice.adapter;

import android.widget.TextView;

import com.brimelor.community.R;
import com.brimelor.community.bean.message.MineNoticeBean;
import com.brimelor.community.recycleview.BaseRecyclerAdapter;
import com.brimelor.community.recycleview.ViewHolder;

import java.util.List;

public class AdminNoticeAdapter extends BaseRecyclerAdapter {

    @Override
    public int getItemLayoutId() {
        return R.layout.template_mine_notice_admin;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void convert(ViewHolder viewHolder, int position, List list) {
        TextView tv_content = viewHolder.getView(R.id.tv_content);
        TextView tv_time = viewHolder.getView(R.id.tv_time);


        // The list must hold MineNoticeBean items; any other type fails this cast.
        MineNoticeBean noticeBean = (MineNoticeBean) list.get(position);

        tv_content.setText(noticeBean.getContent());
        tv_time.setText(noticeBean.getCreateTime());
    }
}
