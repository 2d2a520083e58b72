/*
 * Binds each square cell of a grid of image paths for a mood post being written. Each list entry
 * is a path string: an empty one shows the add button, and any other hides it and loads that path
 * into the image with Fresco. The add button gets the click listener passed to the constructor.
 * The delete icon reports the cell's position to whatever OnDeleteListener was set through
 * setDeleteListener.
 */
package com.brimelor.community.module.mood.moodissued.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;
import com.brimelor.community.activity.MyApplication;
import com.brimelor.community.recycleview.BaseRecyclerAdapter;
import com.brimelor.community.recycleview.ViewHolder;
import com.brimelor.community.utils.DisplayUtils;
import com.brimelor.community.utils.fresco.FrescoLoader;

import java.util.List;

public class MoodIssuedAdapter extends BaseRecyclerAdapter {
    private View.OnClickListener clickListener;
    private OnDeleteListener deleteListener;

    public MoodIssuedAdapter(View.OnClickListener clickListener) {
        super();
        this.clickListener = clickListener;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.template_mood_issued;
    }


    @Override
    public void convert(ViewHolder holder, int position, List list) {
        RelativeLayout rl_main = (RelativeLayout) holder.getView(R.id.rl_main);
        ImageView iv_add = (ImageView) holder.getView(R.id.iv_add);
        RelativeLayout rl_image = (RelativeLayout) holder.getView(R.id.rl_image);
        SimpleDraweeView image = (SimpleDraweeView) holder.getView(R.id.image);
        ImageView iv_del = (ImageView) holder.getView(R.id.iv_del);

        String path = (String) list.get(position);
        ViewGroup.LayoutParams layoutParams = rl_main.getLayoutParams();
        // Three cells share the screen width minus 80 dp. For example, on a 1080 px screen where
        // dip2px gives 240 px, each cell is (1080 - 240) / 3 = 280 px, and the height is copied so
        // the cell stays square.
        layoutParams.width = (DisplayUtils.getScreenWidth(MyApplication.getContext()) - DisplayUtils.dip2px(MyApplication.getContext(), 80)) / 3;
        layoutParams.height = layoutParams.width;
        rl_main.setLayoutParams(layoutParams);
        // TextUtils.isEmpty is true for both null and "", so either one shows the add button.
        if (TextUtils.isEmpty(path)) {
            rl_image.setVisibility(View.GONE);
            iv_add.setVisibility(View.VISIBLE);
        } else {
            rl_image.setVisibility(View.VISIBLE);
            iv_add.setVisibility(View.GONE);
            FrescoLoader.getInstance().loadImage(image, path);
        }

        if (clickListener != null)
            iv_add.setOnClickListener(clickListener);

        // A new listener is set on every bind and captures this bind's position. deleteListener is
        // read only at click time, so it can be set after binding.
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null)
                    deleteListener.onDeleteClick(position);
            }
        });

    }

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface OnDeleteListener {
        void onDeleteClick(int position);
    }

}
