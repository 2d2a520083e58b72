package com.brimelor.community.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Day/night colouring helper of a screen: sets text and background colours from colour resources.
 */
public class LoadingDialog {

    private final Context context;

    /**
     * Instances come only from create.
     */
    private LoadingDialog(Context context) {
        this.context = context;
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }

    public void setTextColorRes(TextView view, int colorRes) {
        if (view != null) {
            view.setTextColor(context.getResources().getColor(colorRes));
        }
    }

    public void setBackgroundColorRes(View view, int colorRes) {
        if (view != null) {
            view.setBackgroundColor(context.getResources().getColor(colorRes));
        }
    }

    /**
     * Text colour of the TextView with the given id inside root.
     */
    public void applyNightColor(View root, int viewId, int colorRes) {
        // Nothing happens when root is null or the id does not name a TextView.
        if (root != null && root.findViewById(viewId) instanceof TextView) {
            setTextColorRes((TextView) root.findViewById(viewId), colorRes);
        }
    }

    /**
     * Background colour of the view with the given id inside root.
     */
    public void applyDayColor(View root, int viewId, int colorRes) {
        if (root != null) {
            // A missing view gives null, which setBackgroundColorRes ignores.
            setBackgroundColorRes(root.findViewById(viewId), colorRes);
        }
    }
}
