/*
 * Reports screen size and status bar height for FloatingButton, cached in static fields.
 * getScreenSize returns the same shared Point on every call and overwrites it only when a reading
 * is larger in some dimension. getStatusBarHeight measures once, then returns the cached value.
 */
package com.brimelor.community.view.floating;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class ScreenMetrics {
    private static int statusBarHeight = 0;
    private static final Point screenSize = new Point();

    public ScreenMetrics() {
    }

    public static Point getScreenSize(Activity activity) {
        if(activity == null) {
            // A null activity gets the cache unchanged, which is 0, 0 before any successful
            // reading.
            return screenSize;
        } else {
            WindowManager wm = (WindowManager)activity.getSystemService("window");
            if(wm != null) {
                DisplayMetrics dm = new DisplayMetrics();
                Display display = wm.getDefaultDisplay();
                if(display != null) {
                    display.getMetrics(dm);
                    int width = dm.widthPixels;
                    int height = dm.heightPixels;
                    // The width × height > 0 test rejects empty metrics. The cache is replaced
                    // when either dimension is bigger. Example: cached 1080×1920 and a rotated
                    // reading of 1920×1080 replace it, because 1920 > 1080.
                    if(width * height > 0 && (width > screenSize.x || height > screenSize.y)) {
                        screenSize.set(width, height);
                    }
                }
            }

            return screenSize;
        }
    }

    public static int getStatusBarHeight(Context context) {
        // context must be an Activity here, because it is cast to one to reach the window. The top
        // of the visible frame is taken as the bar height.
        if(statusBarHeight <= 0) {
            Rect rect = new Rect();
            ((Activity)context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            statusBarHeight = rect.top;
        }

        if(statusBarHeight <= 0) {
            // Fall back to the internal status bar dimension resource
            try {
                Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                Object obj = dimenClass.newInstance();
                Field field = dimenClass.getField("status_bar_height");
                // The static field holds a resource id. Its string form is parsed into the int
                // that getDimensionPixelSize needs.
                int id = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(id);
            } catch (Exception e) {
                // On failure the cached value is left at 0 or below, so the call returns that
                // value and the next call measures again.
                e.printStackTrace();
            }
        }

        return statusBarHeight;
    }
}
