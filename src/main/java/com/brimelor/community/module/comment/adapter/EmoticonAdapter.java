/*
 * Shows each string in the data list as the text of one emoticon_template item, with no click
 * handling.
 */
package com.brimelor.community.module.comment.adapter;

import android.widget.TextView;

import com.brimelor.community.R;
import com.brimelor.community.recycleview.BaseRecyclerAdapter;
import com.brimelor.community.recycleview.ViewHolder;

import java.util.List;

public class EmoticonAdapter extends BaseRecyclerAdapter {
    @Override
    public int getItemLayoutId() {
        return R.layout.emoticon_template;
    }


    @Override
    public void convert(ViewHolder holder, final int position, List mDatas) {
        TextView itemView = holder.getView(R.id.emoticon_item);
        // Items must be Strings; any other type throws ClassCastException here.
        itemView.setText((String) mDatas.get(position));

    }

}
