/*
 * Renders one feed post with text and pictures in a list row, and routes taps to the theme page,
 * the post detail page or a full-screen image pager. convert reads a DynamicBean from the data
 * list by position and sets the follow icon from the theme's check status. It then fills the
 * expandable text and lays out a single sized picture, a grid of up to nine pictures, or nothing.
 * Taps on the theme row and on the single picture both go through isFastClick, which shares one
 * lastClickTime, so an accepted tap on either blocks both for a second. The context must be an
 * Activity because every launch casts it to one.
 */
package com.brimelor.community.module.capactity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.activity.MyApplication;
import com.brimelor.community.bean.dynamic.DynamicBean;
import com.brimelor.community.bean.dynamic.DynamicImage;
import com.brimelor.community.bean.dynamic.DynamicInfo;
import com.brimelor.community.dialog.imagereview.ui.ImagePagerActivity;
import com.brimelor.community.module.homepage.HomeModel;
import com.brimelor.community.recycleview.BaseRecyclerAdapter;
import com.brimelor.community.recycleview.ViewHolder;
import com.brimelor.community.utils.AnimationHelper;
import com.brimelor.community.utils.DisplayUtils;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.fresco.FrescoLoader;
import com.brimelor.community.utils.nineimage.NineGridlayout;
import com.brimelor.community.view.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：动态文章类型的委托类
 */
public class MoodArticleDelegate extends BaseRecyclerAdapter {

    private Context mContext;
    private View.OnClickListener itemClickListener;
    private HomeModel homepageHelper;

    private boolean isLoading = false;
    /**
     * Taps on the theme row are ignored while this is true.
     */
    boolean clickLocked = false;
    /**
     * Time in milliseconds of the last tap accepted by isFastClick; starting at 0 lets the first
     * tap through.
     */
    private long lastClickTime = 0;
    private AnimationHelper animationHelper;
    /**
     * Expanded or collapsed state of each row's text, keyed by list position, kept here outside
     * the reused row views and passed with the position on every bind.
     */
    private final SparseBooleanArray expandedStates;
    private View.OnClickListener headerClickListener;
    private NineGridlayout.NineGridListener imageCountListener;

    /**
     * Both listeners may be null; a null item listener leaves the follow icon without a tap
     * handler.
     */
    public MoodArticleDelegate(Context context,View.OnClickListener _itemClickListener,NineGridlayout.NineGridListener _imageCountListener){
        mContext = context;
        itemClickListener = _itemClickListener;
        imageCountListener = _imageCountListener;
        homepageHelper = new HomeModel();
        expandedStates = new SparseBooleanArray();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.template_mood_article;
    }

    @Override
    public void convert(ViewHolder holder, final int position, List data) {
        RelativeLayout rlDynimic = (RelativeLayout) holder.getView(R.id.rl_dynimic);
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        ImageView ivAttention = (ImageView) holder.getView(R.id.iv_attention);
        ExpandableTextView mTvContent = (ExpandableTextView) holder.getView(R.id.tv_content);
        NineGridlayout mImagesGridLayout = (NineGridlayout) holder.getView(R.id.iv_ngrid_layout);
        final SimpleDraweeView mImageView = (SimpleDraweeView )holder.getView(R.id.image);
        TextView tvGif = (TextView )holder.getView(R.id.tv_dongtu);
        // Row views are reused, so the badge is hidden on every bind and shown again only by the
        // image branches below.
        tvGif.setVisibility(View.GONE);
        // The grid width is the screen width minus 80dp.
        mImagesGridLayout.setTotalWidth(DisplayUtils.getScreenWidth(MyApplication.getContext()) - DisplayUtils.dip2px(MyApplication.getContext(),80));
        final DynamicBean dynamicBean = (DynamicBean) data.get(position);
        // Check status "1" and "2" both show the unfollowed icon; any other value, null included,
        // shows the followed icon.
        if("1".equals(dynamicBean.getTheme().getThemeCheckStatus())){
            ivAttention.setImageResource(R.mipmap.fk_iv_homepage_unattention);
        }else if("2".equals(dynamicBean.getTheme().getThemeCheckStatus())){
            ivAttention.setImageResource(R.mipmap.fk_iv_homepage_unattention);
        }else {
            ivAttention.setImageResource(R.mipmap.fk_iv_homepage_attention);
        }
        // The position lets the text view look up and record this row's entry in expandedStates.
        mTvContent.setText(dynamicBean.getContent(), expandedStates, position);
        // Set a click listener on the TextView
        mTvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDynamicDetail(dynamicBean);
            }
        });
        tvName.setText(dynamicBean.getTheme().getThemeName());
        rlDynimic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is skipped while clickLocked is set or within one second of the last
                // accepted guarded tap.
                if (!clickLocked && !isFastClick()) {
                    //进入主题详情页
                    Intent intent = new Intent(mContext, Fn_NomalActivity.class);
                    IntentUtils.putSubType(intent, 16);
                    // The numeric theme id is turned into a string before it is put in the intent.
                    IntentUtils.putThemeId(intent, dynamicBean.getTheme().getThemeId() + "");
                    mContext.startActivity(intent);
                    // The cast requires mContext to be an Activity; any other Context throws
                    // ClassCastException here.
                    IntentUtils.slideInFromRight((Activity) mContext);
                }
            }
        });
        final DynamicInfo dynamicInfo = dynamicBean.getDynamicInfo();
        // A post with no info or no image list hides both the single picture and the grid.
        if(dynamicInfo != null && dynamicInfo.getImage() != null){
            // Exactly one image uses the standalone picture view; two or more, or an empty list,
            // go to the grid.
            if(dynamicInfo.getImage().size() == 1){
                mImagesGridLayout.setVisibility(View.GONE);
                mImageView.setVisibility(View.VISIBLE);
                final String originalUrl = dynamicInfo.getImage().get(0).getUrl();//原图
                String largeUrl ="";
                if(dynamicInfo.getImage().get(0).getLarge() != null  && !TextUtils.isEmpty(dynamicInfo.getImage().get(0).getLarge().getUrl()) ){
                    largeUrl = dynamicInfo.getImage().get(0).getLarge().getUrl();//大图
                }
                RelativeLayout.LayoutParams rp=(RelativeLayout.LayoutParams)mImageView.getLayoutParams();
                int width = 0;
                int height = 0;
                if(dynamicInfo.getImage().get(0).getGeo() != null){
                    width = dynamicInfo.getImage().get(0).getGeo().getWidth();
                    height = dynamicInfo.getImage().get(0).getGeo().getHeight();
                }

                // The slot height is kept and the width follows the image's aspect ratio: an
                // 800x400 image in a 300px-high slot becomes 600px wide. An unknown size gives a
                // square.
                if(width !=0 && height !=0){
                    rp.width = width*rp.height/height;
                }else{
                    rp.width = rp.height;
                }
                mImageView.setLayoutParams(rp);
                // A GIF is detected only by the post's thumbnail URL containing ".gif", and the
                // badge then shows the GIF marker.
                if(dynamicBean.getThumbnail().contains(".gif")){
                    FrescoLoader.getInstance().loadImage(mImageView,originalUrl, R.mipmap.fk_iv_default,false);
                    tvGif.setBackgroundResource(R.mipmap.fk_iv_gif);
                    tvGif.setVisibility(View.VISIBLE);
                }else if(dynamicInfo.getImage().get(0).getLarge() != null
                        && dynamicInfo.getImage().get(0).getLarge().getGeo().getHeight() != 0
                        && dynamicInfo.getImage().get(0).getLarge().getGeo().getWidth() != 0
                        && (DisplayUtils.getScreenWidth(MyApplication.getContext()) * dynamicInfo.getImage().get(0).getLarge().getGeo().getHeight() / dynamicInfo.getImage().get(0).getLarge().getGeo().getWidth()) > 1920) {
                    // An image counts as long when its large variant, scaled to the screen width,
                    // would be taller than 1920px. On a 1080px screen a 1000x2000 large image
                    // gives 1080*2000/1000 = 2160, so it gets the long-image badge.
                    FrescoLoader.getInstance().loadImage(mImageView,originalUrl, R.mipmap.fk_iv_default);
                    tvGif.setBackgroundResource(R.mipmap.fk_iv_longimage);
                    tvGif.setVisibility(View.VISIBLE);
                    // When the size is known, a long image gets a fixed 101dp-wide slot, which
                    // overrides the aspect width set above.
                    if(width !=0 && height !=0){
                        rp.width = DisplayUtils.dip2px(MyApplication.getContext(),101);
                    }else{
                        rp.width = rp.height;
                    }
                    mImageView.setLayoutParams(rp);
                }else {
                    FrescoLoader.getInstance().loadImage(mImageView,originalUrl, R.mipmap.fk_iv_default);
                    tvGif.setVisibility(View.GONE);
                }
                // Opens the image pager with the post's whole image list, the row position and
                // this view; repeat taps within a second are dropped.
                mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(!isFastClick()){
                            List<View> views = new ArrayList<>();
                            views.add(mImageView);
                            ImagePagerActivity.startWithImages((Activity)mContext , dynamicInfo.getImage() , position,0,views,"1");

                        }
                    }
                });
            }else{
                mImagesGridLayout.setVisibility(View.VISIBLE);
                mImageView.setVisibility(View.GONE);
                // The grid is given this row's position and the image-count listener supplied at
                // construction.
                mImagesGridLayout.setListPosition(position);
                mImagesGridLayout.setOnImageCountListener(imageCountListener);
                //最多9张，长图的地址加上 ".long" 标记
                List<String> imagesList = new ArrayList<>();
                for(DynamicImage dynamicImage : dynamicInfo.getImage())
                {
                    // Only the first nine images are kept; later ones are still iterated but
                    // skipped.
                    if(imagesList.size() < 9)
                    {
                        // This uses the same long-image test as the single picture. For example, a
                        // 1000x3000 large image on a 1080px screen gives 3240 > 1920 and is added
                        // as long.
                        if(dynamicImage.getLarge() != null
                                && dynamicImage.getLarge().getGeo().getHeight() != 0
                                && dynamicImage.getLarge().getGeo().getWidth() != 0
                                && (DisplayUtils.getScreenWidth(MyApplication.getContext()) * dynamicImage.getLarge().getGeo().getHeight() / dynamicImage.getLarge().getGeo().getWidth()) > 1920)
                        {

                            imagesList.add(dynamicImage.getUrl() + ".long");

                        }
                        else
                        {
                            imagesList.add(dynamicImage.getUrl());
                        }


                    }
                }
                mImagesGridLayout.setImagesData(imagesList);
            }

        }else{
            mImagesGridLayout.setVisibility(View.GONE);
            mImageView.setVisibility(View.GONE);
        }
        // The follow icon carries the row position as a tag, so the shared listener can read which
        // row was tapped.
        if (itemClickListener != null) {
            ivAttention.setOnClickListener(itemClickListener);
            ivAttention.setTag(R.id.listview_tp_first_index,position);
        }

    }
    /**
     * Returns true when less than 1000ms have passed since the last accepted tap. Otherwise it
     * records now as the new accepted tap and returns false, so a rejected tap does not extend the
     * wait.
     */
    private boolean isFastClick() {

        boolean flag = false;

        long current = System.currentTimeMillis();

        long timeD = current - lastClickTime;

        if (timeD < 1000) {

            flag = true;

        } else {

            lastClickTime = System.currentTimeMillis();

        }

        return flag;

    }
    /**
     * Opens the post detail screen with sub-type 17 and this post's id, the to-comment flag off
     * and position -1. mContext must be an Activity for the slide transition.
     */
    public void openDynamicDetail(DynamicBean dynamicBean) {
        Intent intent = new Intent(mContext, Fn_NomalActivity.class);
        IntentUtils.putSubType(intent, 17);
        IntentUtils.putDynamicId(intent, dynamicBean.getId());
        IntentUtils.putToCommentPosition(intent, false);
        intent.putExtra("position", -1);
        mContext.startActivity(intent);
        IntentUtils.slideInFromRight((Activity) mContext);
    }

}
