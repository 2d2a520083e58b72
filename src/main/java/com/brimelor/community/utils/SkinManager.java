package com.brimelor.community.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 日间/夜间主题：按 AccountManager 的夜间模式给页面设置主题，并记下注册过的页面
 */
public class SkinManager {

    private static SkinManager sInstance;

    /**
     * Weak references let finished pages be garbage-collected even though this singleton outlives
     * them.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    private SkinManager() {
    }

    public static SkinManager getInstance() {
        if (sInstance == null) {
            sInstance = new SkinManager();
        }
        return sInstance;
    }

    /**
     * 记下页面，finished pages are dropped on each call. The event type names the page kind
     * the page listens for; it is not used to filter yet.
     */
    public void register(Activity activity, Class<?> eventType) {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            // Registering the same page again drops its old entry, so each page is held once.
            if (a == null || a.isFinishing() || a == activity) {
                it.remove();
            }
        }
        activities.add(new WeakReference<>(activity));
    }

    /**
     * 须在 setContentView 之前调用
     */
    public static void applyTheme(Activity activity, int dayTheme, int nightTheme) {
        // setTheme affects only views inflated afterwards, which is why it must run before
        // setContentView.
        activity.setTheme(AccountManager.getInstance().isNightMode() ? nightTheme : dayTheme);
    }
}
