/*
 * Binds a list of theme items into recycler rows. Each row shows a selection icon chosen from the
 * bean's check status, the name prefixed with "#", a remote head image and a fixed board image.
 * The base adapter takes the row layout from getItemLayoutId and calls convert for each row. When
 * a click listener was given, each row's content view carries its position as a tag, so one shared
 * listener can tell which row was tapped.
 */
package com.brimelor.community.module.theme.splashtheme.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;
import com.brimelor.community.bean.theme.ThemeBean;
import com.brimelor.community.recycleview.BaseRecyclerAdapter;
import com.brimelor.community.recycleview.ViewHolder;
import com.brimelor.community.utils.fresco.FrescoLoader;

import java.util.List;

public class SplashThemeAdapter extends BaseRecyclerAdapter {
    public Context mContext;
    private View.OnClickListener clickListener;

    public SplashThemeAdapter(Context context, View.OnClickListener clickListener) {
        mContext = context;
        this.clickListener = clickListener;

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.template_splash_theme_item;
    }

    @Override
    public void convert(ViewHolder holder, int position, List list) {
        RelativeLayout main = (RelativeLayout) holder.getView(R.id.rl_main);
        SimpleDraweeView image = (SimpleDraweeView) holder.getView(R.id.image);
        SimpleDraweeView board = (SimpleDraweeView) holder.getView(R.id.image_board);
        TextView name = (TextView) holder.getView(R.id.name);
        ImageView selected = (ImageView) holder.getView(R.id.iv_select);
        ThemeBean bean = (ThemeBean) list.get(position);
        // A check status of exactly "0" shows the unselected icon; any other value, null included,
        // shows the selected one.
        selected.setImageResource("0".equals(bean.getCheckStatus()) ? R.mipmap.fk_iv_unselect : R.mipmap.fk_iv_select);
        name.setText("#" + bean.getName());
        FrescoLoader.getInstance().loadImage(image, bean.getHeadImg(), R.mipmap.fk_iv_default, 5);
        FrescoLoader.getInstance().loadResource(board, R.mipmap.fk_iv_image_image_board, 5);
        if (clickListener != null) {
            // The shared listener reads the row position back from this tag key, because the same
            // listener instance is set on every row.
            holder.getContentView().setTag(R.id.listview_tp_first_index, position);
            holder.getContentView().setOnClickListener(clickListener);
        }
    }
}
