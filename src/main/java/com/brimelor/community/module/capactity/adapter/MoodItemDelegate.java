/*
 * Binds a mood to a flip card whose front shows the image and name and whose back shows the
 * description on the mood's own background colour. On every bind the card side follows the bean's
 * isBack flag. Taps on the whole row, the front and the back all go to one listener, which reads
 * the row position from a tag.
 */
package com.brimelor.community.module.capactity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimelor.community.R;
import com.brimelor.community.activity.MyApplication;
import com.brimelor.community.bean.mood.MoodBean;
import com.brimelor.community.recycleview.BaseRecyclerAdapter;
import com.brimelor.community.recycleview.ViewHolder;
import com.brimelor.community.utils.DisplayUtils;
import com.brimelor.community.utils.ImageIdUtils;
import com.brimelor.community.view.EasyFlipView;

import java.util.List;

/**
 * 心情表情的委托类
 */

public class MoodItemDelegate extends BaseRecyclerAdapter {

    public Context mContext;
    private View.OnClickListener itemClickListener;



    public MoodItemDelegate(Context context , View.OnClickListener _itemClickListener){
        mContext = context;
        itemClickListener = _itemClickListener;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.template_mood_item;
    }

    @Override
    public void convert(ViewHolder holder, int position, List data) {
        EasyFlipView mFilpView = (EasyFlipView) holder.getView(R.id.flipview);
        ImageView imageview  = (ImageView) holder.getView(R.id.image);
        TextView frontMood = (TextView) holder.getView(R.id.tv_front_mood);
        TextView backMood = (TextView) holder.getView(R.id.tv_back_mood);
        RelativeLayout rlFront = (RelativeLayout) holder.getView(R.id.rl_front);
        LinearLayout rlBack = (LinearLayout) holder.getView(R.id.rl_back);
        RelativeLayout.LayoutParams flipViewParams = (RelativeLayout.LayoutParams) mFilpView.getLayoutParams();
        // Each card is square and one third of the screen width less 60dp; with 60dp as 180px on a
        // 1080px screen, each card is 300x300.
        flipViewParams.width = (DisplayUtils.getScreenWidth(MyApplication.getContext())- DisplayUtils.dip2px(MyApplication.getContext(),60))/3;
        flipViewParams.height =  flipViewParams.width;
        mFilpView.setLayoutParams(flipViewParams);
        final MoodBean item = (MoodBean) data.get(position);
        // The side comes from the bean, not from the reused view, so a recycled card is turned to
        // match; flipToFront is called only when the card is not already on its front.
        if(item.isBack()){
            mFilpView.flipToBack();
        }else{
            if(mFilpView.getCurrentFlipState() != EasyFlipView.FlipState.FRONT_SIDE){
                mFilpView.flipToFront();
            }
        }

        // mutate gives this card its own drawable state, so setting the colour does not change
        // other views that share the same background resource.
        GradientDrawable gd = (GradientDrawable) rlBack.getBackground().mutate();
        // The background must be a colour string that Color.parseColor accepts, such as "#RRGGBB".
        // An empty or null value falls back to white, and a malformed one throws
        // IllegalArgumentException.
        if(!TextUtils.isEmpty(item.getBackgroud())){
            gd.setColor(Color.parseColor(item.getBackgroud()));
        }else{
            gd.setColor(Color.WHITE);
        }

        GradientDrawable gdFront = (GradientDrawable) rlFront.getBackground();
        gdFront.setColor(Color.WHITE);
        backMood.setText(item.getDescription());
        frontMood.setText(item.getName());
        ImageIdUtils.setImageById(imageview,item.getId());
        if(itemClickListener !=null){
            // The same position tag goes on all three views because a tap can land on any of them
            // and reach the shared listener.
            holder.getContentView().setTag(R.id.listview_tp_first_index, position);
            holder.getContentView().setOnClickListener(itemClickListener);
            rlBack.setTag(R.id.listview_tp_first_index, position);
            rlBack.setOnClickListener(itemClickListener);
            rlFront.setTag(R.id.listview_tp_first_index, position);
            rlFront.setOnClickListener(itemClickListener);
        }
    }
}
