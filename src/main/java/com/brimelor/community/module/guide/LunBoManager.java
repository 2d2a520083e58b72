/*
 * Drives a three-page guide pager that advances on its own. createView inflates the layout and
 * binds vp, then setupPager installs the adapter, the listeners and the first delayed message
 * 1001. Each message moves one page forward and re-posts itself every 4000 ms until the last page.
 * onPageSelected stores the position in a view tag that the handler reads, and onTouch pauses
 * advancing while a finger is down. A click on the last page hands over to SplashActivity.
 */
package com.brimelor.community.module.guide;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brimelor.community.R;
import com.brimelor.community.activity.SplashActivity;
import com.brimelor.community.module.gallery.GuidePagerAdapter;

public class LunBoManager implements ViewPager.OnPageChangeListener,View.OnClickListener,View.OnTouchListener{
    GuidePagerAdapter pagerAdapter;
    @BindView(R.id.vp_guide)
    ViewPager vp;
    private int[] guideImages = {R.mipmap.guide_one, R.mipmap.guide_two, R.mipmap.guide_three};
    private Context mContext;
    private final int delayMillis = 4000;//4秒一次
    private Unbinder unbinder;



    public LunBoManager(Context context) {
        this.mContext = context;
    }

    /**
     * 初始化view
     */
    public View createView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.guide_lunbo, null);
        // Binding must come before setupPager, which dereferences vp; the returned Unbinder is
        // kept in unbinder.
        unbinder=ButterKnife.bind(this,view);
        setupPager();
        return view;
    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // The handler reads this tag rather than getCurrentItem, so the tag must follow every page
        // change, swipes included.
        vp.setTag(R.id.viewpage_postion, i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
    /**
     * viewPager适配器
     */
    public void setupPager() {
        pagerAdapter = new GuidePagerAdapter(mContext, guideImages, this);
        vp.setAdapter(pagerAdapter);
        vp.setOnPageChangeListener(this);
        vp.setCurrentItem(0);
        // Seeds the tag so that the handler's int cast never meets a missing value before the
        // first page change.
        vp.setTag(R.id.viewpage_postion, 0);
        handler.sendEmptyMessageDelayed(1001, delayMillis);
        vp.setOnTouchListener(this);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (vp != null && !touching) {
                // With three images, tag 0 gives 3 > 1 and tag 1 gives 3 > 2, so the pager
                // advances; tag 2 gives 3 > 3, which is false, and the loop stops. While touching
                // is set or vp is null nothing is re-posted, so advancing ends there too.
                if (guideImages.length > (int) vp.getTag(R.id.viewpage_postion) + 1) {
                    vp.setCurrentItem(vp.getCurrentItem() + 1);
                    sendEmptyMessageDelayed(1001, delayMillis);
                } else {
                    handler.removeMessages(1001);
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        // The adapter tags each page view with its index, and only the last index (2) acts. The
        // cast requires mContext to be a SplashActivity.
        int si = (int) view.getTag(R.id.lunbo_postion);
        if (si == guideImages.length - 1) {
            ((SplashActivity) mContext).showThemeFragment();
        }
    }

    public void destory(){
        if(vp!=null){
            handler.removeMessages(1001);
        }
    }

    private boolean touching=false;
    @Override
    public boolean onTouch(View view, MotionEvent motion) {

        switch (motion.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching=true;
                break;
            case MotionEvent.ACTION_MOVE:
                touching=true;
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
        }
        // Returning false leaves the event to the pager, so swiping still works while the flag
        // only gates the handler.
        return false;
    }
}
