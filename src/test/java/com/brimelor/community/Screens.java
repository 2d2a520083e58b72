package com.brimelor.community;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.utils.IntentUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the tests of every area do with the screens: open the generic host, lay a window out, read what it shows,
 * hand a picker real pictures.
 */
public final class Screens {

    /**
     * Only static helpers, so there are no instances.
     */
    private Screens() {
    }

    /** Opens the generic host with a sub type, as the app's callers do. */
    public static Fn_NomalActivity open(int subType, Intent extras) {
        // The caller's intent is reused, not copied, and gets the class and sub type set on it.
        // With null, a new one is made.
        Intent intent = extras == null ? new Intent() : extras;
        intent.setClass(RuntimeEnvironment.getApplication(), Fn_NomalActivity.class);
        IntentUtils.putSubType(intent, subType);
        return Robolectric.buildActivity(Fn_NomalActivity.class, intent).setup().get();
    }

    /** The next activity the screen started, or null. */
    public static Intent started(Activity activity) {
        // Each call takes the intent off Robolectric's queue. A second call returns the one after
        // it, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The fragment of a type in the activity (child fragments included), or null. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager().getFragments(), type);
    }

    /**
     * Depth first: a fragment is checked before its children, and children before later siblings.
     */
    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            // A fragment that is not added is not searched below.
            T inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Lays the window out at phone size so lists bind their rows. */
    public static void layout(Activity activity) {
        // Width is always 1080. Only the height can be chosen.
        layout(activity, 1920);
    }

    /** Lays the window out {@code height} pixels tall (short windows make a page's rows scroll). */
    public static void layout(Activity activity, int height) {
        View root = activity.getWindow().getDecorView();
        // EXACTLY forces 1080 by height, whatever the views' own layout params ask for.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, height);
    }

    /** Whether a shown TextView of the screen holds text (the window laid out first). */
    public static boolean shows(Activity activity, String text) {
        layout(activity);
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /** Whether the page shows text (the window laid out first). */
    public static boolean shows(Fragment page, String text) {
        layout(page.getActivity());
        return find(page.getView(), text) != null;
    }

    /** Whether a shown TextView under root holds text. */
    public static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    /** The first shown TextView under root whose text contains text, or null. */
    public static TextView find(View root, String text) {
        // A hidden or invisible view hides its whole subtree, so text under it never counts.
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches on contains, not equals: "小明" finds "小明：好想去吃", and an empty text matches any
        // shown TextView.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of a TextView found by id. */
    public static String text(Activity activity, int id) {
        // Throws if the id is missing or is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row view (a direct child of the list) that shows text, or null. */
    public static View row(ViewGroup list, String text) {
        // Only direct children are returned, but the text may sit anywhere inside a row.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Real picture files on the device, as a picker returns their paths. */
    public static ArrayList<String> pictures(int count) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        // The cache folder of the current test's application, which is new for every test.
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        for (int i = 0; i < count; i++) {
            // The same names are used on every call, so earlier files are overwritten. A count of
            // 0 gives an empty list.
            File f = new File(dir, "pick" + i + ".png");
            // An 8x8 all-black image written as a real PNG, so a decoder accepts it.
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", f);
            paths.add(f.getAbsolutePath());
        }
        return paths;
    }

    /** What a picker and a camera need granted. */
    public static void grantCameraAndStorage() {
        // Granted to the application, so every activity of the test has them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
