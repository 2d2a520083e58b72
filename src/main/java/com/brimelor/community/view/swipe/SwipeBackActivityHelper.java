package com.brimelor.community.view.swipe;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;

/**
 * Gives an activity a SwipeBackLayout: call onActivityCreate in onCreate and onPostCreate in onPostCreate.
 */
public class SwipeBackActivityHelper {

    private final Activity activity;
    private SwipeBackLayout swipeBackLayout;

    /**
     * callback is the screen itself; it answers getSwipeBackLayout from this helper.
     */
    public SwipeBackActivityHelper(Activity activity, SwipeBackCallback callback) {
        this.activity = activity;
    }

    public void onActivityCreate() {
        // A transparent window background lets the screen below show while this one slides away.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The layout is created here but attached only in onPostCreate, once the content view
        // exists.
        swipeBackLayout = new SwipeBackLayout(activity);
    }

    /**
     * Moves the activity's content into the swipe layout; needs the content view set.
     */
    public void onPostCreate() {
        // onActivityCreate must run first, or swipeBackLayout is still null.
        swipeBackLayout.attachToActivity(activity);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
