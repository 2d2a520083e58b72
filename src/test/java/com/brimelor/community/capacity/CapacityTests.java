package com.brimelor.community.capacity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Shared steps of the capacity/video tests. */
final class CapacityTests {

    private CapacityTests() {
    }

    /** A tap after the looper ran: ButterKnife ignores a second click before its re-enable post ran. */
    static void click(View v) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        v.performClick();
    }

    /** The shown TextView with this text under root, or null. */
    static TextView text(View root, String text) {
        // Matches the whole text, not a part of it, and only a view shown together with all its
        // parents, so copies in hidden states are skipped.
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Depth-first: the first match in child order wins.
                TextView t = text(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

}
