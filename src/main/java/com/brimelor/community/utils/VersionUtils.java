/*
 * Reads the installed package's versionCode as text.
 */
package com.brimelor.community.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 当前安装版本的信息
 */
public class VersionUtils {

    private final Context context;

    private VersionUtils(Context context) {
        // Only the application context is kept, so an activity passed in is not held by this
        // object.
        this.context = context.getApplicationContext();
    }

    public static VersionUtils getInstance(Context context) {
        // Creates a new object on every call rather than sharing one.
        return new VersionUtils(context);
    }

    /**
     * versionCode 的字符串形式，读不到时为 "0"
     */
    public String getVersionCode() {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }
}
