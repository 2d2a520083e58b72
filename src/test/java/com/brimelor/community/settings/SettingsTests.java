package com.brimelor.community.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.brimelor.community.ServerRule;

import org.robolectric.shadows.ShadowDialog;

/** What the settings tests share: taps past the double-tap guards, the stored collections and posts. */
final class SettingsTests {

    private SettingsTests() {
    }

    /**
     * Static, so it carries over between tests in one JVM, and a test's first tap may also wait.
     */
    private static long lastTap;

    /** Taps a view once the screens' double-tap guards (up to 1 s of wall-clock time) have passed. */
    static void tap(View view) {
        // Waits out the rest of the guard window plus a 10 ms margin; a tap 300 ms after the last
        // one sleeps 710 ms.
        long wait = lastTap + 1010 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and taps anyway, so the runner still sees the
                // interrupt.
                Thread.currentThread().interrupt();
            }
        }
        lastTap = System.currentTimeMillis();
        // Idling before the click runs pending layout work; idling after runs what the click
        // posted.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Taps a view of the dialog shown last. */
    static void tapDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(id));
    }

    /** Whether the server holds a {userId, dynamicId} row in the collection. */
    static boolean holds(ServerRule server, String list, String userId, String dynamicId) {
        return server.stored(list, row -> userId.equals(row.getString("userId")) && dynamicId.equals(row.getString("dynamicId"))) != null;
    }

}
