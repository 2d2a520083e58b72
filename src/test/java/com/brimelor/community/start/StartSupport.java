package com.brimelor.community.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brimelor.community.activity.SplashActivity;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.PrefsHelper;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the start tests and the launcher share: the launcher intent, the splash's wait, reading a screen. */
public final class StartSupport {

    /** SplashActivity holds the splash this long before the guide or the main screen. */
    public static final Duration SPLASH_DELAY = Duration.ofMillis(4000);

    private StartSupport() {
    }

    /** The intent the home screen sends for the app's icon. */
    public static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
    }

    public static void grantStartPermissions() {
        // Both permissions are granted before start, so the tests run the granted path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    public static void waitSplash() {
        // Advances the main looper's clock by 4 s, so the splash's delayed step runs without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(SPLASH_DELAY);
    }

    /** A value AccountManager keeps, read from its own preferences. */
    public static String stored(String key) {
        try {
            // Reads AccountManager's private field; if it is renamed, this fails with an
            // AssertionError instead of returning a default.
            Field f = AccountManager.class.getDeclaredField("preferences");
            f.setAccessible(true);
            // A missing key reads as "" here and as -1 in storedInt, so an absent value can be
            // told from 0.
            return ((PrefsHelper) f.get(AccountManager.getInstance())).getString(key, "");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static int storedInt(String key) {
        try {
            Field f = AccountManager.class.getDeclaredField("preferences");
            f.setAccessible(true);
            return ((PrefsHelper) f.get(AccountManager.getInstance())).getInt(key, -1);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Lays the window out at phone size (720 x 1280) so lists bind their rows. */
    public static View layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        // Measures and then lays out; collect's full-size check depends on the widths set here.
        root.layout(0, 0, 720, 1280);
        return root;
    }

    /** The texts of the shown TextViews, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out of the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children under a later, opaque, full-size sibling are not seen.
            int first = 0;
            // Scans from the last child down to 1, and the topmost covering child wins. If child 1
            // is an opaque overlay over a list at 0, only the overlay's texts are read.
            for (int i = group.getChildCount() - 1; i > 0 && first == 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && child.getBackground() != null
                        && child.getBackground().getOpacity() == PixelFormat.OPAQUE
                        && child.getWidth() == group.getWidth() && child.getHeight() == group.getHeight()) {
                    first = i;
                }
            }
            for (int i = first; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The shown view under root whose tag {@code key} is {@code value}, or null. */
    public static View withTag(View root, int key, Object value) {
        // Searches depth-first and returns the first match in child order.
        if (value.equals(root.getTag(key))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withTag(((ViewGroup) root).getChildAt(i), key, value);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

}
