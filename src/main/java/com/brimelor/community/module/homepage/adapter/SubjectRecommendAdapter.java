/*
 * Shows recommended themes as image tiles with names. The first tile is always a fixed "all
 * themes" entry using a local image and opening ThemeSquareActivity, while every other tile loads
 * its banner and opens that theme's page (sub-type 16). One shared timestamp ignores taps within
 * one second of the last accepted tap on any tile.
 */
package com.brimelor.community.module.homepage.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.bean.theme.ThemeBean;
import com.brimelor.community.module.thememanager.ThemeSquareActivity;
import com.brimelor.community.recycleview.BaseRecyclerAdapter;
import com.brimelor.community.recycleview.ViewHolder;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.fresco.FrescoLoader;

import java.util.List;

public class SubjectRecommendAdapter extends BaseRecyclerAdapter {

    private Context mContext;

    public SubjectRecommendAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.subject_recommend_item;
    }

    /**
     * Shared by all tiles of this adapter, so one accepted tap blocks every tile for 1000 ms.
     */
    private long lastClickTime = 0;
    @Override
    public void convert(ViewHolder viewHolder, final int position, List data) {
        SimpleDraweeView imageView = (SimpleDraweeView) viewHolder.getView(R.id.image);
        TextView textView = (TextView) viewHolder.getView(R.id.tv_name);
        final ThemeBean theme = (ThemeBean) data.get(position);
        textView.setText(theme.getName());
        // Position 0 ignores the item's banner, though its name still comes from data.get(0).
        if (position == 0){
            FrescoLoader.getInstance().loadResource(imageView, R.mipmap.fk_iv_theme_all,30);
        }else {
            FrescoLoader.getInstance().loadImage(imageView, theme.getBannerImg(),R.mipmap.fk_iv_default,30);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime < 1000)
                    return;
                lastClickTime = System.currentTimeMillis();
                if (position == 0){
                    Intent intent = new Intent(mContext, ThemeSquareActivity.class);
                    mContext.startActivity(intent);
                }else {
                    Intent intent = new Intent(mContext, Fn_NomalActivity.class);
                    IntentUtils.putSubType(intent, 16);
                    IntentUtils.putThemeId(intent, "" + theme.getId());
                    mContext.startActivity(intent);
                }
                // Runs for both branches, so the context must be an Activity or the cast throws.
                IntentUtils.slideInFromRight((Activity) mContext);
            }
        });
    }
}
