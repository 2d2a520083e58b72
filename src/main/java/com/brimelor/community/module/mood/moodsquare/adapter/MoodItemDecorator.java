/*
 * Binds the mood picker grid: each cell shows a mood's name and icon in a square sized to one
 * third of the screen width minus 80 dp, and a tap hands that mood to the listener set through
 * setListener.
 */
package com.brimelor.community.module.mood.moodsquare.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;
import com.brimelor.community.activity.MyApplication;
import com.brimelor.community.bean.mood.MoodDynamicBean;
import com.brimelor.community.recycleview.BaseRecyclerAdapter;
import com.brimelor.community.recycleview.ViewHolder;
import com.brimelor.community.utils.DisplayUtils;
import com.brimelor.community.utils.fresco.FrescoLoader;

import java.util.List;

public class MoodItemDecorator extends BaseRecyclerAdapter {

    /**
     * Receives the mood bean of the tapped cell.
     */
    public interface MoodItemListener {
        void onMoodClick(MoodDynamicBean mood);
    }

    private View.OnClickListener itemClickListener;
    /**
     * Read when a cell is tapped rather than when it is bound, so it may be set after binding;
     * while null, taps do nothing.
     */
    private MoodItemListener listener;

    public MoodItemDecorator(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    // 返回item布局id
    @Override
    public int getItemLayoutId() {
        return R.layout.template_mood_top_item;
    }

    @Override
    public void convert(ViewHolder holder, int position, List list) {
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(R.id.image);
        TextView mood = (TextView) holder.getView(R.id.tv_front_mood);
        RelativeLayout rl_front = (RelativeLayout) holder.getView(R.id.rl_front);
        final MoodDynamicBean moodDynamicBean = (MoodDynamicBean) list.get(position);
        ViewGroup.LayoutParams ImgRl = rl_front.getLayoutParams();
        // Square side is (screen width - 80 dp) / 3; for example, a 1080 px screen at density 3
        // gives (1080 - 240) / 3 = 280 px.
        ImgRl.width = (DisplayUtils.getScreenWidth(MyApplication.getContext()) - DisplayUtils.dip2px(MyApplication.getContext(), 80)) / 3;
        ImgRl.height = ImgRl.width;
        rl_front.setLayoutParams(ImgRl);

        mood.setText(moodDynamicBean.getName());
        // Density above 2.0 loads the 2x icon, and 2.0 or below the 1x icon, with no placeholder
        // image.
        if (DisplayUtils.getDensity(MyApplication.getContext()) > 2.0f) {
            FrescoLoader.getInstance().loadImage(simpleDraweeView, moodDynamicBean.getIcon2x(), null);
        } else {
            FrescoLoader.getInstance().loadImage(simpleDraweeView, moodDynamicBean.getIcon1x(), null);
        }

        holder.getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the bean itself, captured per cell, so the listener gets the tapped
                    // mood and not a position.
                    listener.onMoodClick(moodDynamicBean);
                }
            }
        });
    }

    public void setListener(MoodItemListener listener) {
        this.listener = listener;
    }
}
