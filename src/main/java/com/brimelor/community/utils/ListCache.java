/*
 * Persists cached list data as files named by key under a fixed folder on external storage, either
 * as raw strings or as JSON via JsonHelper, and reads them back. Writing goes through
 * FileUtils2.writeFileBytes, which replaces any existing file. Reading goes through
 * readFileString, which returns null when the file is absent. getCacheSize and clearCache work
 * only on the files directly inside that folder.
 */
package com.brimelor.community.utils;

import android.content.Context;
import android.os.Environment;

import com.brimelor.community.json.JsonHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;

/**
 * Gson缓存工具类
 */
public class ListCache {

    /**
     * Keys are prefixed with the app version name when the class loads, so data saved under one
     * version is not found under another version's key.
     */
    public static String firstPageCacheKey = AppUtils.getPackageInfo().versionName + "_first_page";

    // 快讯列表 缓存
    public static String flashNewsCacheKey = AppUtils.getPackageInfo().versionName + "_flash_news_";

    // 下拉刷新列表数据
    public static String cacheDirectory;

    static {
        // Avoids a doubled slash: a root of /storage/emulated/0 yields
        // /storage/emulated/0/fork/listdata/, and a root already ending in / gets fork/listdata/
        // appended directly.
        cacheDirectory = Environment.getExternalStorageDirectory().getAbsolutePath().endsWith("/") ?
               Environment.getExternalStorageDirectory().getAbsolutePath() + "fork/listdata/"
                : Environment.getExternalStorageDirectory().getAbsolutePath() + "/fork/listdata/";
    }
    
    // 弹幕列表 缓存
    public static final String barrageListCacheKey = AppUtils.getPackageInfo().versionName + "_barrage_list_";

    /**
     * 以key值保存对象
     * @param key    key值
     * @param object 实体对象
     */
    public static void saveString(Context context, String key, String object) {
        String data = object;
        try {
            // Text is stored as UTF-8 bytes. The catch does not normally trigger, because UTF-8 is
            // a charset every Java platform must support.
            FileUtils2.writeFileBytes(cacheDirectory, cacheDirectory + key, data.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 以key值读取对象
     * @param context  上下文
     * @param key      key值
     */
    public static String readString(Context context, String key) {
        return FileUtils2.readFileString(cacheDirectory + key);
    }

    /***
     * 以key值保存对象 为JSon对象
     * @param key    key值
     * @param object 对象
     */
    public static void saveObject(String key, Object object) {
        String data = JsonHelper.toJson(object);
        try {
            FileUtils2.writeFileBytes(cacheDirectory, cacheDirectory + key, data.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 以key值保存文本对象
     * @param key    key值
     * @param text   要存储的文本
     */
    public static void saveText(String key, String text) {
        try {
            FileUtils2.writeFileBytes(cacheDirectory, cacheDirectory + key, text.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 以key值获取文本对象
     * @param key    key值
     * @return       文本
     */
    public static String readText(String key) {
        return FileUtils2.readFileString(cacheDirectory + key);
    }

    /***
     * 读Json对象为实例对象
     * @param key      Key值
     * @param beanType CLass类
     * @return         实例对象
     */
    public static <T> T readObject(String key,Class<T> beanType) {
        // Reads the file as text and hands it to JsonHelper to build a beanType instance. A
        // missing file passes null to JsonHelper.
        return JsonHelper.getObject(FileUtils2.readFileString(cacheDirectory + key), beanType);
    }

    /**
     * 获取缓存的大小
     * @return 返回大小
     */
    public static long getCacheSize() {
        long length = 0;
        File listCacheFile = new File(cacheDirectory);
        File[] files = listCacheFile.listFiles();
        if (files != null) {
            for (File file : files) {
                // Only regular files at the top level count; subdirectories are not entered, and a
                // missing folder gives 0.
                if (file.isFile()) {
                    length += file.length();
                }
            }
        }
        return length;
    }

    /**
     * 清空缓存
     */
    public static void clearCache() {
        File listCacheFile = new File(cacheDirectory);
        // Nothing is done for a missing or empty folder. Otherwise the top-level files are deleted
        // and the Pull_List preferences are cleared too.
        if (listCacheFile.exists() && listCacheFile.isDirectory() && listCacheFile.listFiles().length != 0) {
            for (File file : listCacheFile.listFiles()) {
                if (file.isFile()) {
                    file.delete();
                }
            }
            PrefsHelper helper = new PrefsHelper("Pull_List");
            helper.clear();
        }
    }
}
