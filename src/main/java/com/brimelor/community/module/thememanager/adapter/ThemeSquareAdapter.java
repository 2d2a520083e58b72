/*
 * Renders theme category tabs, each a rounded coloured background holding a name and an icon. Tabs
 * whose status is 1 get a smaller upward shift, show their icon and play a short bounce; all other
 * tabs are shifted further up and hide the icon. After the next layout pass, the window x position
 * of a status-1 tab is reported through ThemeSquareListener, which the creating screen supplies
 * together with the Activity.
 */
package com.brimelor.community.module.thememanager.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.BounceInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;
import com.brimelor.community.bean.theme.ThemeTypeBean;
import com.brimelor.community.recycleview.BaseRecyclerAdapter;
import com.brimelor.community.recycleview.ViewHolder;
import com.brimelor.community.utils.DisplayUtils;
import com.brimelor.community.utils.fresco.FrescoLoader;

import java.util.List;

public class ThemeSquareAdapter extends BaseRecyclerAdapter {
    private Activity activity;
    private ThemeSquareListener listener;
    public ThemeSquareAdapter(Activity activity,ThemeSquareListener listener){
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.theme_square_template;
    }

    @Override
    public void convert(ViewHolder holder, int position, List list) {
        final RelativeLayout tabLayout = (RelativeLayout) holder.getView(R.id.theme_square_tab);
        TextView tabName = (TextView)holder.getView(R.id.theme_square_tab_name);
        SimpleDraweeView tabIcon = (SimpleDraweeView)holder.getView(R.id.theme_square_tab_icon);
        final ThemeTypeBean themeType = (ThemeTypeBean)list.get(position);
        // mutate() gives this tab its own drawable state, so setting its colour does not recolour
        // other tabs built from the same background resource. The cast requires the layout's
        // background to be a GradientDrawable.
        GradientDrawable myGrad = (GradientDrawable)tabLayout.getBackground().mutate();

        // Color.parseColor accepts forms like "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on other text; a null or empty colour falls back to red.
        if(!TextUtils.isEmpty(themeType.getColor())){
            myGrad.setColor(Color.parseColor(themeType.getColor()));
        }else{
            myGrad.setColor(Color.RED);
        }
        tabName.setText(themeType.getName());
        FrescoLoader.getInstance().loadImage(tabIcon,themeType.getIcon());

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)tabLayout.getLayoutParams();
        if(themeType.getStatus() == 1){
            // The -52 top margin is in raw pixels, while the other branch converts 85 dp to pixels
            // first.
            params.setMargins(0,-52,0,0);
            tabIcon.setVisibility(View.VISIBLE);
            float mY = tabLayout.getTranslationX();
            // Animates translationY from mY to 20 px and back to mY over 400 ms; the bounce
            // interpolator makes the motion settle with rebounds.
            ObjectAnimator tranAnimator= ObjectAnimator.ofFloat(tabLayout, "translationY", mY, 20.0f, mY);
            tranAnimator.setDuration(400);
            BounceInterpolator bounceInterpolator = new BounceInterpolator();
            tranAnimator.setInterpolator(bounceInterpolator);
            tranAnimator.start();
        }else{
            params.setMargins(0,-DisplayUtils.dip2px(activity,85.0f),0,0);
            tabIcon.setVisibility(View.GONE);
        }
        // The listener fires after the next global layout, when the tab's final position is known,
        // and removes itself on its first call, so each convert registers one single-use listener.
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(themeType.getStatus() == 1){
                    int loc[] = new int[2];
                    // getLocationInWindow fills loc with x then y in window coordinates; only x is
                    // passed on.
                    tabLayout.getLocationInWindow(loc);
                    listener.onWindowXChanged(loc[0]);
                }
                activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    /**
     * Implemented by the screen that creates the adapter, to learn where the status-1 tab sits
     * horizontally.
     */
    public interface ThemeSquareListener{
        public void onWindowXChanged(int windowX);
    }
}
