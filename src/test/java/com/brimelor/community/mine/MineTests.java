package com.brimelor.community.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brimelor.community.ServerRule;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.activity.MyApplication;
import com.brimelor.community.bean.login.UserInfoBean;
import com.brimelor.community.config.Constants;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.NetworkUtils;
import com.brimelor.community.utils.UserManager;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the mine tests share: a clean start, signing in as a seeded user, opening a page, reading the screen. */
final class MineTests {

    private MineTests() {
    }

    /** Signed out, no countdowns running, no third-party account (the singletons outlive a test). */
    static void reset() {
        NetworkUtils.init(RuntimeEnvironment.getApplication());
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        MyApplication.TIME = 0;
        MyApplication.codeCountdown = 0;
        for (SHARE_MEDIA m : SHARE_MEDIA.values()) {
            UMShareAPI.setSignInAccount(m, null);
        }
        Constants.TOKEN = "";
        AccountManager.getInstance().setToken("");
        AccountManager.getInstance().setLoggedIn(false);
        AccountManager.getInstance().saveMobile("");
        UserManager.getInstance().clearAll();
    }

    /** Signs in as a seeded user the way a login leaves the app. */
    static void login(ServerRule server, String userId) {
        String token = "tk-mine-" + userId;
        server.stub.list("sessions").add(new JSONObject().fluentPut("token", token).fluentPut("userId", userId));
        Constants.TOKEN = token;
        AccountManager.getInstance().setToken(token);
        AccountManager.getInstance().setLoggedIn(true);
        UserManager.getInstance().setUserInfo(JSON.parseObject(user(server, userId).toJSONString(), UserInfoBean.class));
    }

    /** The stored user, as the server holds it now. */
    static JSONObject user(ServerRule server, String userId) {
        return stored(server, "users", "userId", userId);
    }

    /** The first stored item of a collection whose key holds value, or null. */
    static JSONObject stored(ServerRule server, String list, String key, String value) {
        for (Object o : server.stub.list(list)) {
            if (value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** Whether the server holds "userId follows targetUserId". */
    static boolean follows(ServerRule server, String userId, String target) {
        for (Object o : server.stub.list("follows")) {
            JSONObject f = (JSONObject) o;
            if (userId.equals(f.getString("userId")) && target.equals(f.getString("targetUserId"))) {
                return true;
            }
        }
        return false;
    }

    /** Opens the generic host with a sub type, as the app's callers do. */
    static Fn_NomalActivity open(int subType, Intent extras) {
        Intent intent = extras == null ? new Intent() : extras;
        intent.setClass(RuntimeEnvironment.getApplication(), Fn_NomalActivity.class);
        IntentUtils.putSubType(intent, subType);
        return Robolectric.buildActivity(Fn_NomalActivity.class, intent).setup().get();
    }

    /** The next activity the screen started, or null. */
    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Lays the window out at phone size so lists bind their rows. */
    static void layout(Activity activity) {
        layout(activity, 1920);
    }

    /** Lays the window out {@code height} pixels tall (short windows make a page's rows scroll). */
    static void layout(Activity activity, int height) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, height);
    }

    /** Whether a shown TextView of the screen holds text. */
    static boolean shows(Activity activity, String text) {
        layout(activity);
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /** The first shown TextView under root whose text contains text, or null. */
    static TextView find(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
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

    /** The text of a TextView found by id. */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
