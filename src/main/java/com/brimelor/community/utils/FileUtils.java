/*
 * Copies a file's bytes to a path, creating that path's missing directories and file first, and
 * reads a lowercase extension from a URL. copyFile gets its destination from createFile and then
 * opens a truncating stream on it, so an existing target is overwritten rather than appended to.
 */
package com.brimelor.community.utils;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

/**
 * 文件复制与创建
 */
public class FileUtils {

    /**
     * The text after the last dot of the URL's last path segment, lowercased (".../b.JPG" gives
     * "jpg"); fallback when that segment has no dot.
     */
    public static String urlExtension(String url, String fallback) {
        String segment = Uri.parse(url).getLastPathSegment();
        // The last dot wins: a segment "clip.tar.GZ" gives "gz". A null segment, as for a URL with
        // no path, also gives fallback.
        return (segment != null && segment.lastIndexOf(".") >= 0)
                ? segment.substring(segment.lastIndexOf(".") + 1).toLowerCase() : fallback;
    }

    /**
     * 复制文件，目标文件已存在时覆盖。False when the source is missing or the copy fails.
     */
    public static boolean copyFile(String oldPath, String newPath) {
        File source = new File(oldPath);
        // Directories and missing paths are refused here, before any stream or target file exists.
        if (!source.isFile()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(createFile(newPath));
            byte[] buffer = new byte[4096];
            int len;
            // read returns -1 only at end of stream. Writing just len bytes keeps a short final
            // chunk from copying stale bytes left in the buffer.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // Runs on every exit, including the return in the catch. Either stream may still be
            // null if opening it failed.
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(out);
        }
    }

    /**
     * 创建文件（及其所在目录），已存在的文件保留不动
     */
    public static File createFile(String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        // The parent is null for a bare name such as "a.txt", which then resolves against the
        // working directory.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (!file.exists()) {
            // An existing file is left as it is; copyFile's output stream is what truncates it.
            file.createNewFile();
        }
        return file;
    }
}
