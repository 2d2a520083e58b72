/*
 * Thin wrapper over android.util.Log: the one-argument d and e use the tag "community", and i and
 * w always take the caller's tag.
 */
package com.brimelor.community.utils.log;

import android.util.Log;

/**
 * 日志工具类，未给出 TAG 时使用默认 TAG
 */
public class Logger {

    private static final String TAG = "community";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
