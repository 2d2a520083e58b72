package com.brimelor.community.view.swipe;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

/**
 * Window helpers for swipe-back screens.
 */
public final class SwipeBackHelper {

    private SwipeBackHelper() {
    }

    /**
     * Makes the window see-through, so the screen below shows while this one slides away.
     */
    public static void convertToTranslucent(Activity activity) {
        // This is the same transparent background that SwipeBackActivityHelper sets in
        // onActivityCreate.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
