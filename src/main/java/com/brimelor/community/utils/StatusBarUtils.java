package com.brimelor.community.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：状态栏透明，内容延伸到状态栏下面，标题栏加上状态栏的高度
 */
public class StatusBarUtils {

    /**
     * 状态栏透明，须在 setContentView 之前调用。Below KitKat nothing changes.
     */
    public static void setStatusBar(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and no translucent flag,
            // otherwise the system draws its own tinted background.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // LAYOUT_FULLSCREEN lays content out under the status bar. LAYOUT_STABLE keeps the
            // insets steady while the bars show or hide.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat has no setStatusBarColor, so the translucent flag is the only way to draw
            // under the bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 给被状态栏覆盖的标题栏加上状态栏的高度：the view becomes titleHeight + status bar high and
     * its content moves down by the status bar height. lightBar true gives dark status bar icons
     * (day theme), false light ones (night theme); only from Android 6.0 on and only when the
     * context is an Activity.
     */
    public static void adjustTitleBar(Context context, View titleBar, int titleHeight, boolean lightBar) {
        // Below KitKat content never sits under the status bar, so no extra height or padding is
        // added.
        int statusBarHeight = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? AppUtils.getStatusBarHeight(context) : 0;
        ViewGroup.LayoutParams params = titleBar.getLayoutParams();
        // A view without LayoutParams, for example one not yet attached, keeps its height but
        // still receives the padding.
        if (params != null) {
            params.height = titleHeight + statusBarHeight;
            titleBar.setLayoutParams(params);
        }
        // The top padding is replaced, not added to. Calling this twice does not double it, but
        // any padding set in the layout is lost.
        titleBar.setPadding(titleBar.getPaddingLeft(), statusBarHeight, titleBar.getPaddingRight(), titleBar.getPaddingBottom());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context instanceof Activity) {
            View decorView = ((Activity) context).getWindow().getDecorView();
            // Read-modify-write keeps the layout flags set in setStatusBar, toggling only the
            // light-bar bit.
            int flags = decorView.getSystemUiVisibility();
            if (lightBar) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }
}
