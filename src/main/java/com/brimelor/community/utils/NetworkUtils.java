/*
 * Holds the application context in a static field and answers connectivity questions through
 * ConnectivityManager's active network. Every method except init reads that field, so each of them
 * needs init to have run first.
 */
package com.brimelor.community.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具类，同时保存应用的 Context（init 须在第一次使用 PrefsHelper、ToastUtils 等之前调用）
 */
public class NetworkUtils {

    private static Context context;

    /**
     * Keeps the application context, never the Activity passed in.
     */
    public static void init(Context ctx) {
        // Keeping the application context rather than the caller stops this static field from
        // holding a finished Activity.
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 是否有可用网络
     */
    public static boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetwork();
        return info != null && info.isConnected();
    }

    /**
     * 当前是否连接的是 WIFI
     */
    public static boolean isWifi() {
        NetworkInfo info = getActiveNetwork();
        // Requires a connected network of WIFI type, so a WIFI network that is still connecting
        // returns false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetwork() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
