/*
 * Binds each row of a selectable avatar list. It loads the user's avatar into a round drawee view
 * with a fallback image and lays a ring image over it. The ring and the tick icon show only when
 * that entry is selected. When a click listener is given, every row shares it and carries its
 * position and gender as view tags, so the one listener can tell rows apart.
 */
package com.brimelor.community.module.personal.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;
import com.brimelor.community.bean.login.UserHeadBean;
import com.brimelor.community.recycleview.BaseRecyclerAdapter;
import com.brimelor.community.recycleview.ViewHolder;
import com.brimelor.community.utils.fresco.FrescoLoader;

import java.util.List;

public class HeadImageSaveAdapter extends BaseRecyclerAdapter{

    private View.OnClickListener clickListener;
    private Context mContext;

    public HeadImageSaveAdapter(View.OnClickListener mOnclickLis, Context context) {
        mContext = context;
        clickListener = mOnclickLis;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.head_image_save_item;
    }

    @Override
    public void convert(ViewHolder holder, final int position, List list) {
        SimpleDraweeView sdavHead = holder.getView(R.id.user_head);

        ImageView ivSelect = holder.getView(R.id.iv);

        final SimpleDraweeView sdvAnim = holder.getView(R.id.user_head_bg);

        //设置圆头像
        final UserHeadBean user = (UserHeadBean) list.get(position);

        FrescoLoader.getInstance().loadImage(sdavHead,
                ((UserHeadBean) (list.get(position))).getAvatar(),
                R.mipmap.user_center_head);

        FrescoLoader.getInstance().loadResource(sdvAnim, R.mipmap.fk_iv_round);

        //选择状态：显示、隐藏
        if(user.isSelect()){
            sdvAnim.setVisibility(View.VISIBLE);
            ivSelect.setVisibility(View.VISIBLE);
        } else{
            sdvAnim.setVisibility(View.GONE);
            ivSelect.setVisibility(View.GONE);
        }


        if (clickListener != null) {
            // The position goes under a keyed tag and the gender under the unkeyed tag slot, so
            // the shared listener can read both from the clicked view.
            holder.getContentView().setTag(R.id.listview_tp_first_index, position);
            holder.getContentView().setTag(((UserHeadBean) list.get(position)).getGender());
            holder.getContentView().setOnClickListener(clickListener);
        }
    }



}
