/*
 * Reads assets or files fully into a byte array or String, and writes a byte array to a file path.
 * Each reader sizes its buffer from available, reads once and closes the stream in finally.
 * Readers print I/O errors rather than rethrowing them, so a failed read returns null or, for the
 * byte readers, the array already allocated.
 */
package com.brimelor.community.utils;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件读写的工具类
 *
 */
 public class FileUtils2 {
    /**
     * 读取 assets 下的文本文件
     *
     * @param am       {@link AssetManager}
     * @param fileName 文件名称
     * @return 字符串内容
     */
    public static final String readAssetString(AssetManager am, String fileName) {
        String res = null;
        InputStream in = null;
        try {
            in = am.open(fileName);
            // The buffer length is taken from available before the single read. The bytes become a
            // String using the platform default charset.
            int size = in.available();
            byte[] buffer = new byte[size];
            in.read(buffer);
            res = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                    in = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * 读取 assets 下的二进制文件
     *
     * @param am       {@link AssetManager}
     * @param fileName 文件名称
     * @return 字节内容
     */
    public static final byte[] readAssetBytes(AssetManager am, String fileName) {
        byte[] res = null;
        InputStream in = null;
        try {
            in = am.open(fileName);
            int size = in.available();
            byte[] buffer = new byte[size];
            // res points at the buffer before the read, so an exception during the read still
            // returns that array rather than null.
            res = buffer;
            in.read(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                    in = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * 读取二进制文件
     *
     * @param path 文件路径
     * @return 字节内容，文件不存在时为 null
     */
    public static final byte[] readFileBytes(String path) {
        byte[] fcontent = null;
        File file = new File(path);
        // A missing path skips all I/O and returns null.
        if (file.exists()) {
            InputStream in = null;
            try {
                in = new FileInputStream(file);
                int size = in.available();
                byte[] buffer = new byte[size];
                fcontent = buffer;
                in.read(buffer);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (in != null) {
                        in.close();
                        in = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fcontent;
    }

    /**
     * 写入二进制文件
     *
     * @param folder 目标文件夹
     * @param path   目标文件路径
     * @param data   写入的数据
     * @return 文件是否存在
     */
    public static final boolean writeFileBytes(String folder, String path, byte[] data) {
        try {
            File fold = new File(folder);
            // The folder is created first, including any missing ancestors. folder and path are
            // passed separately; ListCache passes cacheDirectory and cacheDirectory plus the key.
            if (!fold.exists()) {
                fold.mkdirs();
            }
            File file = new File(path);
            // Any existing file is deleted and a new empty one created, so the write replaces the
            // old contents rather than appending.
            if (file.exists()) {
                file.delete();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(data);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            // Ignore
        }
        // Every exception in the block above is ignored, so the result only reports whether a file
        // exists at path afterwards, not whether all of data was written.
        return new File(path).exists();
    }

    /**
     * 读取文本文件
     *
     * @param path 文件路径
     * @return 文本内容，读取失败时为 null
     */
    public static final String readFileString(String path) {
        String fcontent = null;
        File file = new File(path);
        // Returns null when the file is missing, or when opening or reading it fails. An empty
        // existing file gives an empty string.
        if (file.exists()) {
            InputStream in = null;
            try {
                in = new FileInputStream(file);
                int size = in.available();
                byte[] buffer = new byte[size];
                in.read(buffer);
                fcontent = new String(buffer);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (in != null) {
                        in.close();
                        in = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fcontent;
    }
}
