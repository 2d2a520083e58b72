/*
 * Static helpers that read the app's own package data and system resources, plus one network call.
 * getPackageInfo and getBuildNoMap use the context kept by NetworkUtils, so NetworkUtils.init must
 * run first. getBuildNoMap pairs the channel from getChannel with the installed versionCode.
 * getInstallIntent joins Constants.SDCARD_PATH with the build number stored in AccountManager.
 * fetchVideoUrl runs its request on the io scheduler and delivers the outcome to UrlCallback on
 * the main thread.
 */
package com.brimelor.community.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.brimelor.community.bean.VIdeoUrlBean;
import com.brimelor.community.config.Constants;
import com.brimelor.community.network.retrofit.RetrofitClient;
import com.brimelor.community.network.retrofit.exception.NetException;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.network.retrofit.response.ResponseCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 应用信息（版本、渠道、权限、系统栏高度）与视频地址解析
 */
public class AppUtils {

    /** 版本检查时上报的客户端类型：1 为 Android */
    public static String appType = "1";

    /** 渠道号所在的 manifest meta-data */
    private static final String CHANNEL_META_KEY = "UMENG_CHANNEL";
    /**
     * Used when the meta-data is missing or empty, or the package can't be read.
     */
    private static final String DEFAULT_CHANNEL = "official";

    /** 11 位手机号，1 开头，第二位 3-9 */
    private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 视频地址解析回调，在主线程回调
     */
    public interface UrlCallback {
        void onSuccess(String url);

        void onFailure();
    }

    /**
     * 本应用的包信息，needs NetworkUtils.init first. Never null: an empty PackageInfo when the
     * package can't be read.
     */
    public static PackageInfo getPackageInfo() {
        Context context = NetworkUtils.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            PackageInfo info = new PackageInfo();
            // Only versionName is filled in; versionCode stays 0, so getBuildNoMap then reports
            // "0".
            info.versionName = "";
            return info;
        }
    }

    /**
     * 渠道号，读 manifest 的 UMENG_CHANNEL，没有时为 "official"
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // Bundle.get plus toString also returns a channel that the manifest parsed as a
            // number, as text.
            Object channel = meta == null ? null : meta.get(CHANNEL_META_KEY);
            return channel == null || TextUtils.isEmpty(channel.toString()) ? DEFAULT_CHANNEL : channel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return DEFAULT_CHANNEL;
        }
    }

    /**
     * 渠道号 -> 当前安装版本的 build 号（versionCode），检查更新时上报
     */
    public static Map<String, String> getBuildNoMap() {
        Context context = NetworkUtils.getContext();
        Map<String, String> map = new HashMap<>();
        // The map has a single entry, e.g. {"official":"42"} for versionCode 42 with no channel
        // meta-data.
        map.put(getChannel(context), String.valueOf(getPackageInfo().versionCode));
        return map;
    }

    /**
     * 安装已下载的新版本安装包（按 build 号命名，见 UpdateAppService）
     */
    public static Intent getInstallIntent() {
        // For build number "105" the file is SDCARD_PATH + "pipicommunity_105.apk".
        File apk = new File(Constants.SDCARD_PATH + "pipicommunity_" + AccountManager.getInstance().getBuildNo() + ".apk");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // Needed so the intent can be started from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 清单里申请的权限中已被授予的那些
     */
    public static ArrayList<String> getPermissions(Activity activity) {
        ArrayList<String> granted = new ArrayList<>();
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    // Each permission is checked separately; a permission the manifest requests
                    // but that is not granted is left out.
                    if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                        granted.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no package info: nothing granted
        }
        return granted;
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    private static int getSystemDimension(Context context, String name) {
        int resourceId = context.getResources().getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when the platform defines no such dimension, and then 0 px is
        // returned.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 是否是手机号（11 位，1 开头）。null 为 false。
     */
    public static boolean isMobileNumber(String mobile) {
        // Matches the whole string: "13812345678" is true, while "12812345678" (second digit 2)
        // and "+8613812345678" are false.
        return mobile != null && MOBILE_PATTERN.matcher(mobile).matches();
    }

    /**
     * 取动态的视频播放地址（video/findVideoUrl）。An empty url or a failed call reaches onFailure.
     */
    public static void fetchVideoUrl(String dynamicId, final UrlCallback callback) {
        JSONObject body = new JSONObject();
        body.put("dynamicId", dynamicId);
        RetrofitClient.getContentService().findVideoUrl(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<VIdeoUrlBean>() {
                    @Override
                    public void onSuccess(ApiResponse<VIdeoUrlBean> response) {
                        VIdeoUrlBean data = response.getData();
                        // A response with no data or an empty url is treated the same as a network
                        // failure.
                        if (data != null && !TextUtils.isEmpty(data.getUrl())) {
                            callback.onSuccess(data.getUrl());
                        } else {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        callback.onFailure();
                    }
                });
    }
}
