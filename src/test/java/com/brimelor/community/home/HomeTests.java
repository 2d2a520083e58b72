package com.brimelor.community.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brimelor.community.ServerRule;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.activity.ForkActivity;
import com.brimelor.community.config.Constants;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.SpUtils;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;
import org.robolectric.RuntimeEnvironment;

/** What the home tests share: a clean start, signing in, opening a sub page, laying out and reading the screen. */
final class HomeTests {

    private HomeTests() {
    }

    /** Logged out, no stored feed cursors, auto-play off (the singletons outlive a test). */
    static void reset() {
        SpUtils sp = SpUtils.getInstance();
        for (String key : new String[]{sp.KEY_LATEST_TIME, sp.KEY_OLDEST_TIME, sp.keyLatest, sp.keyOldest}) {
            sp.putString(key, "");
        }
        login(null, null);
        AccountManager.getInstance().setAutoPlayMode("0");
        // ButterKnife's click guard is static and turns itself back on through the looper of the test before.
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs in as a seeded user the way a login leaves the app; a null user signs out. */
    static void login(ServerRule server, String userId) {
        String token = userId == null ? "" : "tk-home-" + userId;
        if (userId != null) {
            server.stub.list("sessions").add(new JSONObject().fluentPut("token", token).fluentPut("userId", userId));
        }
        Constants.TOKEN = token;
        AccountManager.getInstance().setToken(token);
        AccountManager.getInstance().setLoggedIn(userId != null);
    }

    /** Opens the generic host with a sub type, as the app's callers do. */
    static Fn_NomalActivity open(int subType, Intent extras) {
        Intent intent = extras == null ? new Intent() : extras;
        intent.setClass(RuntimeEnvironment.getApplication(), Fn_NomalActivity.class);
        IntentUtils.putSubType(intent, subType);
        return Robolectric.buildActivity(Fn_NomalActivity.class, intent).setup().get();
    }

    /** The main screen as the launcher leaves it, on its first tab (home). */
    static ForkActivity openHome() {
        return Robolectric.buildActivity(ForkActivity.class).setup().get();
    }

    /** The page (fragment) of a host of the given type, looking into child pages too. */
    static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T find(java.util.List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            if (f.isAdded()) {
                T child = find(f.getChildFragmentManager().getFragments(), type);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    /** Lays the window out at phone size so lists bind their rows. */
    static void layout(Activity activity) {
        layout(activity, 1920);
    }

    static void layout(Activity activity, int height) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, height);
    }

    /** Whether the page shows text (the window laid out first). */
    static boolean shows(Fragment page, String text) {
        layout(page.getActivity());
        return page.getView() != null && find(page.getView(), text) != null;
    }

    /** Whether a shown TextView under root holds text (laid out first). */
    static boolean shows(Activity activity, String text) {
        layout(activity);
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /** The first shown TextView under root whose text contains text, or null. */
    static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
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

    /** The row view (a direct child of the list) that shows text. */
    static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The next activity the app started from activity, or null. */
    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The stored row of list whose key holds value, or null. */
    static JSONObject stored(ServerRule server, String list, String key, String value) {
        JSONArray rows = server.stub.list(list);
        for (Object o : rows) {
            if (value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** Adds a post to the server, publishTime ms after the newest seeded one (negative: older). */
    static JSONObject addPost(ServerRule server, String id, String content, String themeId, long offset) {
        JSONObject post = new JSONObject().fluentPut("id", id).fluentPut("type", "3").fluentPut("content", content)
                .fluentPut("themeId", themeId).fluentPut("authorId", "10001")
                .fluentPut("publishTime", 1797100000000L + offset).fluentPut("thumbCount", 0)
                .fluentPut("commentCount", 0).fluentPut("shareCount", 0);
        server.stub.list("dynamics").add(post);
        return post;
    }
}
