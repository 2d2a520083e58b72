package com.brimelor.community.utils;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 图片缓存管理类
 *
 */
public class ImageCacheManager {

    /**
     * Created lazily on the first getInstance call.
     */
    private static ImageCacheManager sInstance;

    public static ImageCacheManager getInstance() {
        if (sInstance == null) {
            sInstance = new ImageCacheManager();
        }
        return sInstance;
    }

    /**
     * Clear out the cache files
     *
     * @param context 上下文
     */
    public void clearDiskCache(final Context context) {
        try {
            // Glide's disk clearing must not run on the main thread. From the main thread it moves
            // to a new thread; from any other thread it runs synchronously in the caller.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(context).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(context).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clear out the cached files in the memory
     *
     * @param context 上下文
     */
    public void clearMemory(final Context context) {
        try {
            // Glide's clearMemory must run on the main thread. Calls from other threads do
            // nothing.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(context).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clear all cached files
     *
     * @param context 上下文
     */
    public void clearAllCache(final Context context) {
        // Disk clearing may still be running on its own thread when the directory delete below
        // starts.
        clearDiskCache(context);
        clearMemory(context);
        // Also removes Glide's directory under the cache dir (the one getCacheSize measures),
        // including the directory itself once it is empty.
        deleteRecursively(context.getCacheDir() + "/image_manager_disk_cache", true);
    }

    /**
     * Get the size in bytes of a cache that's located in the
     * 'image_manager_disk_cache' directory
     *
     * @param context 上下文
     * @return cacheSize
     */
    public long getCacheSize(Context context) {
        File file;
        long cacheSize = 0;
        try {
            // Measures the directory under the internal cache dir. Any failure yields 0.
            file = new File(context.getCacheDir() + "/image_manager_disk_cache");
            cacheSize = getFolderSize(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheSize;
    }

    /**
     * Get a folder size
     *
     * @param file 文件
     * @return sizeTotal
     * @throws Exception 异常
     */
    private long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            // listFiles returns null for a missing or unreadable directory. The resulting
            // exception is caught, and the size counted so far is returned.
            File[] fileList = file.listFiles();
            for (File fileItem : fileList) {
                if (fileItem.isDirectory()) {
                    size = size + getFolderSize(fileItem);
                } else {
                    size = size + fileItem.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Delete the files and subdirectories in the directory
     *
     * @param filePath    path
     * @param deleteThisPath delete
     */
    private void deleteRecursively(String filePath, boolean deleteThisPath) {
        // An empty path does nothing. Children are removed first so that each directory is empty
        // by the time it is deleted.
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                if (file.isDirectory()) {
                    File files[] = file.listFiles();
                    for (File file1 : files) {
                        //递归  
                        deleteRecursively(file1.getAbsolutePath(), true);
                    }
                }
                // With false, only the contents are removed and the root stays. A directory that
                // still holds entries is kept.
                if (deleteThisPath) {
                    if (!file.isDirectory()) {//如果是文件，删除  
                        file.delete();
                    } else {//目录  
                        if (file.listFiles().length == 0) {//目录下没有文件或者目录，删除  
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
