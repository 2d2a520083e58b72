/*
 * Gives named entry points that build and show a CommonDialog in one call. Each picks its title,
 * content and button texts from string resources. For login and update it also supplies a listener
 * that starts the next screen or service. All of them end in the private show, which chains the
 * CommonDialog setters and calls show() before returning, so callers get a dialog that is already
 * visible and can still dismiss it. Target screens and the update service are named by class-name
 * strings through Intent.setClassName, so these strings must match the real classes.
 */
package com.brimelor.community.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brimelor.community.R;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.IntentUtils;

/**
 * 常用对话框的入口
 */
public class DialogHelper {

    /** 通用页面：登录页、绑定手机号页的类型（IntentUtils.putSubType） */
    private static final String NOMAL_ACTIVITY = "com.brimelor.community.activity.Fn_NomalActivity";
    /**
     * AccountFm passes the same literal 14 to open the binding page, so both places must change
     * together.
     */
    private static final int SUB_TYPE_LOGIN = 0;
    private static final int SUB_TYPE_BIND_MOBILE = 14;

    /** 下载新版本安装包的服务，读取 extra "downloadUrl" */
    private static final String UPDATE_SERVICE = "com.brimelor.community.module.download.UpdateAppService";

    /**
     * 标题、内容加"确定""取消"
     */
    public static CommonDialog showConfirm(Activity activity, String title, String content, CommonDialog.OnDialogClickListener listener) {
        // Fills in the standard confirm and cancel labels from the activity's resources. The
        // listener receives confirm or cancel exactly as CommonDialog reports them.
        return showCustom(activity, title, content, activity.getString(R.string.utils_dialog_confirm),
                activity.getString(R.string.utils_dialog_cancel), listener);
    }

    public static CommonDialog showCustom(Activity activity, String title, String content, String confirmText, String cancelText,
                                          CommonDialog.OnDialogClickListener listener) {
        return show(activity, title, content, confirmText, cancelText, listener);
    }

    /**
     * 标题为"提示"
     */
    public static CommonDialog showAlert(Context context, String content, CommonDialog.OnDialogClickListener listener) {
        // Takes a Context rather than an Activity, so it can be called wherever only a Context is
        // at hand.
        return show(context, context.getString(R.string.utils_dialog_alert_title), content,
                context.getString(R.string.utils_dialog_confirm), context.getString(R.string.utils_dialog_cancel), listener);
    }

    /**
     * 权限被拒后提示去设置页打开权限
     */
    public static CommonDialog showGoSettings(Activity activity, String content, CommonDialog.OnDialogClickListener listener) {
        return show(activity, activity.getString(R.string.utils_dialog_permission_title), content,
                activity.getString(R.string.utils_dialog_go_settings), activity.getString(R.string.utils_dialog_cancel), listener);
    }

    /**
     * 需要登录（未登录）或绑定手机号（已登录但没有手机号）才能继续：确定后打开登录页或绑定手机号页
     */
    public static CommonDialog showLogin(final Activity activity) {
        // Read once when the dialog opens, and captured by the listener. A change in login state
        // while the dialog is shown does not change the page that confirm opens. true picks the
        // bind texts and sub type 14; false picks the login texts and sub type 0.
        final boolean loggedIn = AccountManager.getInstance().isLoggedIn();
        return show(activity, activity.getString(R.string.utils_dialog_alert_title),
                activity.getString(loggedIn ? R.string.utils_dialog_bind_content : R.string.utils_dialog_login_content),
                activity.getString(loggedIn ? R.string.utils_dialog_go_bind : R.string.utils_dialog_go_login),
                activity.getString(R.string.utils_dialog_cancel), new CommonDialog.OnDialogClickListener() {
                    @Override
                    public void confirm() {
                        Intent intent = new Intent().setClassName(activity, NOMAL_ACTIVITY);
                        IntentUtils.putSubType(intent, loggedIn ? SUB_TYPE_BIND_MOBILE : SUB_TYPE_LOGIN);
                        activity.startActivity(intent);
                        // The slide animation is applied right after startActivity, so it acts as
                        // the transition for that start.
                        IntentUtils.slideInFromRight(activity);
                    }

                    @Override
                    public void cancel() {
                    }
                });
    }

    /**
     * 新版本提示，确定后在后台下载安装包
     */
    public static CommonDialog showUpdate(final Activity activity, final String downloadUrl, String describe) {
        return show(activity, activity.getString(R.string.utils_dialog_update_title), describe,
                activity.getString(R.string.utils_dialog_update_confirm), activity.getString(R.string.utils_dialog_cancel),
                new CommonDialog.OnDialogClickListener() {
                    @Override
                    public void confirm() {
                        Intent intent = new Intent().setClassName(activity, UPDATE_SERVICE);
                        intent.putExtra("downloadUrl", downloadUrl);
                        // The service is started rather than bound, so its lifetime is not tied to
                        // this activity.
                        activity.startService(intent);
                    }

                    @Override
                    public void cancel() {
                    }
                });
    }

    /**
     * The dialog is already showing when it is returned, so callers do not call show() again.
     */
    private static CommonDialog show(Context context, String title, String content, String confirmText, String cancelText,
                                     CommonDialog.OnDialogClickListener listener) {
        CommonDialog dialog = new CommonDialog(context)
                .setTitleText(title)
                .setContent(content)
                .setButtons(confirmText, cancelText)
                .setListener(listener);
        dialog.show();
        return dialog;
    }
}
