/*
 * Wraps Android runtime permission requests and the fallback trip to the app's system settings
 * page. The pending request codes and listeners live in static fields shared by every caller, so
 * only one request of each kind can be pending: a later call overwrites the stored code and
 * listener. requestPermissions skips permissions already granted and either calls the listener at
 * once or asks the system. The host Activity must forward its onRequestPermissionsResult to the
 * static method of the same name, and after the settings page its onActivityResult must call
 * onSettingsResult.
 */
package com.brimelor.community.common;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.brimelor.community.dialog.CommonDialog;
import com.brimelor.community.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请权限的封装
 */
public class Permissions {
    /**
     * Code of the latest runtime request that actually asked for something; -1 means none yet, and
     * onRequestPermissionsResult ignores results carrying -1 or any other code.
     */
    private static int requestCode = -1;
    /**
     * Code passed to startActivityForResult for the settings page and matched in onSettingsResult;
     * it stays -1 until openAppSettings runs.
     */
    private static int settingsRequestCode = -1;
    private static PermissionRequestListener requestListener;
    private static PermissionSettingsListener settingsListener;

    /**
     * 遍历permission，若未被授权则加入列表中
     */
    public static List<String> getDeniedPermissions(Activity activity, String[] permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        for (String s : permissions) {
            int checkPermission = ContextCompat.checkSelfPermission(activity, s);
            // -1 is PackageManager.PERMISSION_DENIED. For example, checking {CAMERA, RECORD_AUDIO}
            // with only CAMERA granted returns [RECORD_AUDIO].
            if (checkPermission == -1) {
                deniedPermissions.add(s);
            }
        }
        return deniedPermissions;
    }

    /**
     * 请求权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode, PermissionRequestListener requestListener) {
        // The listener is stored even when nothing needs asking, so it replaces the listener of
        // any earlier pending request.
        Permissions.requestListener = requestListener;
        List<String> deniedPermissions = getDeniedPermissions(activity, permissions);
        if (deniedPermissions.size() > 0) {
            Permissions.requestCode = requestCode;
            // Only the still-denied permissions are requested, so the grantResults that come back
            // cover just that subset.
            activity.requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
        } else {
            if (Permissions.requestListener != null) { // 如果全部获取权限，则直接回调授权成功
                Permissions.requestListener.onPermissionGranted();
            }
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == -1 || requestCode != Permissions.requestCode) {
            return;
        } else {
            if (requestListener == null) return;
            // An empty grantResults array (interrupted or cancelled request) counts as denied.
            if (grantResults.length > 0 && allGranted(grantResults)) {
                requestListener.onPermissionGranted();
            } else {
                requestListener.onPermissionDenied();
            }
        }
    }

    /**
     * Returns true for an empty array, which is why the caller checks the length first.
     */
    private static boolean allGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 申请权限的回调接口
     */
    public interface PermissionRequestListener {
        void onPermissionGranted();
        void onPermissionDenied();
    }

    /**
     * 设置页的回调接口
     */
    public interface PermissionSettingsListener {
        void onSettingsGranted();
        void onSettingsDenied();
    }

    /**
     * 弹窗去设置页设置权限
     */
    public static void showPermissionDialog(final Activity activity, String content, final PermissionSettingsListener listener, final int requestCode) {
        Permissions.settingsListener = listener;

        DialogHelper.showGoSettings(activity, content, new CommonDialog.OnDialogClickListener() {
            @Override
            public void confirm() {
                // Confirming leaves the app, and the answer arrives later through
                // onSettingsResult, not through this dialog.
                Permissions.openAppSettings(activity, requestCode);
            }

            @Override
            public void cancel() {
                Permissions.settingsListener.onSettingsDenied();
            }
        });
    }

    /**
     * 进入应用详情设置界面
     */
    private static void openAppSettings(Activity context, int requestCode) {
        Permissions.settingsRequestCode = requestCode;
        Intent intent = new Intent();
        // ACTION_APPLICATION_DETAILS_SETTINGS needs API 9; below that the intent is started with
        // no action or data.
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        context.startActivityForResult(intent, Permissions.settingsRequestCode);
    }

    /**
     * 从设置界面返回的回调
     */
    public static void onSettingsResult(int requestCode, Activity context) {
        // The user may have changed anything in settings, so the state is re-read rather than
        // taken from a result code. Only WRITE_EXTERNAL_STORAGE and READ_PHONE_STATE decide the
        // outcome, whatever was requested earlier.
        if (requestCode == Permissions.settingsRequestCode) {
            String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
            List<String> deniedPermissions = Permissions.getDeniedPermissions(context, storagePermissions);
            if (deniedPermissions.size() > 0) {
                settingsListener.onSettingsDenied();
            } else {
                settingsListener.onSettingsGranted();
            }
        }
    }

}
