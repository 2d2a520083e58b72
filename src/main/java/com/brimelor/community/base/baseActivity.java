package com.brimelor.community.base;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;

/**
 * Base of the app's own screens: the loading dialog and the low-density check that pages use to
 * skip large images.
 */
public class baseActivity extends FragmentActivity {
    private ProgressDialog loadingDialog;

    /** True on screens below hdpi, where the small image set is shown instead of the 2x one. */
    public boolean isLowDensity() {
        // densityDpi below 240 (DENSITY_HIGH) counts as low. For example, mdpi at 160 returns
        // true.
        return getResources().getDisplayMetrics().densityDpi < DisplayMetrics.DENSITY_HIGH;
    }

    public void showLoading() {
        // No dialog is shown on a finishing screen.
        if (isFinishing()) {
            return;
        }
        // Made once and reused, so repeated calls never stack dialogs.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it does not outlive the window.
        hideLoading();
        super.onDestroy();
    }
}
