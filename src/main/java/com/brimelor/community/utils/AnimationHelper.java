/*
 * Fades views with AlphaAnimation. show makes a view visible, fades it in over 300 ms and
 * schedules hideDelayed. After the delay, hideDelayed runs fadeOut, which sets the view to GONE
 * when its animation ends. The Handler is bound to the main looper, so the delayed fade-out runs
 * on the UI thread.
 */
package com.brimelor.community.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * 提示条等视图的淡入淡出
 */
public class AnimationHelper {

    /** 淡入淡出的时长 */
    private static final long FADE_DURATION = 300;

    /**
     * Bound to the main looper, so the delayed fadeOut always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 在 duration 毫秒内淡出，结束后隐藏（GONE）
     */
    public void fadeOut(final View view, long duration) {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The animation does not change the view's own alpha, so without GONE here the
                // view would reappear fully opaque once the fade ends.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    /**
     * delay 毫秒后淡出隐藏（视图由调用方先显示）
     */
    public void hideDelayed(final View view, long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fadeOut(view, FADE_DURATION);
            }
        }, delay);
    }

    /**
     * 淡入显示，duration 毫秒后再淡出隐藏
     */
    public void show(View view, long duration) {
        view.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(FADE_DURATION);
        view.startAnimation(animation);
        // The delay counts from the start of the fade-in. With duration 2000, the view is fully
        // shown from 300 ms to 2000 ms and then fades out over 300 ms.
        hideDelayed(view, duration);
    }
}
