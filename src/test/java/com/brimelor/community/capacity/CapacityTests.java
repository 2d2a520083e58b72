package com.brimelor.community.capacity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brimelor.community.ServerRule;
import com.brimelor.community.activity.MyApplication;
import com.brimelor.community.config.Constants;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.NetworkUtils;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.RuntimeEnvironment;

/** Shared steps of the capacity/video tests. */
final class CapacityTests {

    private CapacityTests() {
    }

    static void reset() {
        NetworkUtils.init(RuntimeEnvironment.getApplication());
        login(null, null);
        AccountManager.getInstance().setShowGuide(true);
        MyApplication.isFirstLaunch = false;
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void login(ServerRule server, String userId) {
        String token = userId == null ? "" : "tk-capacity-" + userId;
        if (userId != null) {
            server.stub.list("sessions").add(new JSONObject().fluentPut("token", token).fluentPut("userId", userId));
        }
        Constants.TOKEN = token;
        AccountManager.getInstance().setToken(token);
        AccountManager.getInstance().setLoggedIn(userId != null);
    }

    /** A tap after the looper ran: ButterKnife ignores a second click before its re-enable post ran. */
    static void click(View v) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        v.performClick();
    }

    /** Lets the replies in flight (about 300 ms of real time) reach the main looper. */
    static void settle(ServerRule server) {
        int[] rounds = {0};
        server.idleUntil(() -> {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return ++rounds[0] > 30;
        });
    }

    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The shown TextView with this text under root, or null. */
    static TextView text(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = text(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    static JSONObject stored(ServerRule server, String key, String field, String value) {
        for (Object o : server.stub.list(key)) {
            if (value.equals(((JSONObject) o).getString(field))) {
                return (JSONObject) o;
            }
        }
        return null;
    }
}
