/*
 * Listens for package-added and package-removed broadcasts. When the added package is this app
 * itself, it deletes a previously downloaded installer file on a background thread. A removal only
 * logs.
 */
package com.brimelor.community.broadcastserver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brimelor.community.config.Constants;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.log.Logger;

import java.io.File;

/**
 * 监听系统发送的广播
 */
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
            // 去掉 "package:" 前缀
            String packageNameAdded = intent.getDataString().substring(8);
            // Any other app's installation fails this comparison and is ignored.
            if (context.getApplicationContext().getApplicationInfo().packageName.equals(packageNameAdded)) {
                deleteOldApk();
                Logger.d("*******安装成功*********");
            }
        } else if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
            Logger.d("******卸载成功********");
        }
    }

    /**
     * 异步删除旧版本的安装包
     */
    private void deleteOldApk(){
        // onReceive runs on the main thread, so the file check and delete are moved onto a new
        // thread.
        new Thread(){
            @Override
            public void run() {
                File file;
                // The path is built from Constants.SDCARD_PATH, a fixed prefix and the build
                // number from AccountManager, so only a file with exactly that name is removed.
                file=new File(Constants.SDCARD_PATH + "pipicommunity"+"_"+AccountManager.getInstance().getBuildNo()+".apk");
                if (file.exists()){
                    file.delete();
                }
            }
        }.start();
    }

}
