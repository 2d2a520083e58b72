/*
 * Shows the bottom mood picker as a grid of square cells, each with a mood image and name. A
 * tapped cell's MoodBean is reported through the listener given to setSelectListener; until one is
 * set, taps do nothing.
 */
package com.brimelor.community.module.capactity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimelor.community.R;
import com.brimelor.community.activity.MyApplication;
import com.brimelor.community.bean.mood.MoodBean;
import com.brimelor.community.recycleview.BaseRecyclerAdapter;
import com.brimelor.community.recycleview.ViewHolder;
import com.brimelor.community.utils.DisplayUtils;
import com.brimelor.community.utils.ImageIdUtils;

import java.util.List;

/**
 * 底部表情列表的委托类
 */

public class MoodBottomDelegate extends BaseRecyclerAdapter {

    private View.OnClickListener clickListener;
    private MoodSelectListener selectListener;

    public MoodBottomDelegate(View.OnClickListener _clickListener){
        clickListener = _clickListener;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.template_mood_bottom_item;
    }

    @Override
    public void convert(ViewHolder holder, int position, List data) {
        ImageView imageView  = (ImageView) holder.getView(R.id.image);
        TextView moodText = (TextView) holder.getView(R.id.tv_front_mood);
        RelativeLayout rlFront = (RelativeLayout) holder.getView(R.id.rl_front);
        final MoodBean mood = (MoodBean)data.get(position);
        ViewGroup.LayoutParams flipViewParams = rlFront.getLayoutParams();
        // Each cell is square and one third of the screen width less 80dp; on a 1080px screen
        // where 80dp is 240px, that is 280x280.
        flipViewParams.width = (DisplayUtils.getScreenWidth(MyApplication.getContext())- DisplayUtils.dip2px(MyApplication.getContext(),80))/3;
        flipViewParams.height =  flipViewParams.width;
        rlFront.setLayoutParams(flipViewParams);
        ImageIdUtils.setImageById(imageView,mood.getId());
        moodText.setText(mood.getName());
        holder.getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still receives taps.
                if(selectListener !=null){
                    selectListener.onMoodSelected(mood);
                }
            }
        });
    }

    public void setSelectListener(MoodSelectListener _selectListener){
        selectListener = _selectListener;
    }


    /**
     * Callback that receives the MoodBean of the tapped cell.
     */
    public interface MoodSelectListener{
        public void onMoodSelected(MoodBean mood);
    }


}
