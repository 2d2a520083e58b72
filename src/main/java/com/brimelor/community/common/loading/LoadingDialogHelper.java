/*
 * Keeps one reusable loading dialog per helper: show creates it on first use, and otherwise
 * dismisses the visible one before retitling it and showing it again.
 */
package com.brimelor.community.common.loading;

import android.app.Activity;
import android.content.Context;

import com.brimelor.community.dialog.LoadingDialog;

public class LoadingDialogHelper {
    private LoadingDialog loadingDialog;
    private Context context;

    public LoadingDialogHelper(Context context) {
        this.context = context;
    }

    public static LoadingDialogHelper create(Context context) {
        return new LoadingDialogHelper(context);
    }

    public void show(String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        } else {
            cancel(); // 显示之前，先关闭正在显示的弹窗
        }

        loadingDialog.setTitle(message);
        loadingDialog.show();
    }

    public void cancel() {
        // The context is cast to Activity, so it must be one. Nothing is dismissed once that
        // Activity is finishing.
        if (context != null && !((Activity)context).isFinishing()) {
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }
    }
}
