package com.brimelor.community.config;

import android.os.Environment;

import java.io.File;

/**
 * 全局常量
 */
public class Constants {

    /*登录后的 token, 每个请求都带在 header "token" 里; 空串表示未登录*/
    public static String TOKEN = "";

    /*本地文件目录(头像、安装包), 以分隔符结尾*/
    public static String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "fork" + File.separator;
}
