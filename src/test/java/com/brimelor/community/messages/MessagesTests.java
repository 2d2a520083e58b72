package com.brimelor.community.messages;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brimelor.community.ServerRule;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.activity.MyApplication;
import com.brimelor.community.bean.login.UserInfoBean;
import com.brimelor.community.recycleview.BaseRecyclerAdapter2;
import com.brimelor.community.config.Constants;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.AppSettings;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.NetworkUtils;
import com.brimelor.community.utils.SpUtils;
import com.brimelor.community.utils.UserManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the messages tests share: a clean start, signing in, opening a page, reading the screen. */
final class MessagesTests {

    private MessagesTests() {
    }

    /** Signed out, no stored counters or last-read ids (the singletons outlive a test). */
    static void reset() {
        NetworkUtils.init(RuntimeEnvironment.getApplication());
        if (!Fresco.hasBeenInitialized()) {
            SoLoader.setInTestMode();
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        MyApplication.mainActivity = null;
        Constants.TOKEN = "";
        AccountManager.getInstance().setToken("");
        AccountManager.getInstance().setLoggedIn(false);
        UserManager.getInstance().clearAll();
        SpUtils sp = SpUtils.getInstance();
        sp.putString(sp.lastNoticeIdKey, "");
        sp.putString(sp.lastMessageIdKey, "");
        for (String key : new String[]{AppSettings.systemNumKey, AppSettings.noticeNoKey, AppSettings.custemNoKey, AppSettings.attentionKey}) {
            AppSettings.getInstance().putInt(key, 0);
        }
    }

    /** Signs in as a seeded user the way a login leaves the app. */
    static void login(ServerRule server, String userId) {
        String token = "tk-msg-" + userId;
        server.stub.list("sessions").add(new JSONObject().fluentPut("token", token).fluentPut("userId", userId));
        Constants.TOKEN = token;
        AccountManager.getInstance().setToken(token);
        AccountManager.getInstance().setLoggedIn(true);
        for (Object o : server.stub.list("users")) {
            if (userId.equals(((JSONObject) o).getString("userId"))) {
                UserManager.getInstance().setUserInfo(JSON.parseObject(((JSONObject) o).toJSONString(), UserInfoBean.class));
            }
        }
    }

    /** Makes every call fail as with no network (a closed port), until the test ends. */
    static void serverDown() {
        System.setProperty("community.server", "http://127.0.0.1:9/");
    }

    /** Opens the generic host with a sub type, as the app's callers do. */
    static Fn_NomalActivity open(int subType, Intent extras) {
        Intent intent = extras == null ? new Intent() : extras;
        intent.setClass(RuntimeEnvironment.getApplication(), Fn_NomalActivity.class);
        IntentUtils.putSubType(intent, subType);
        return Robolectric.buildActivity(Fn_NomalActivity.class, intent).setup().get();
    }

    /** The shown fragment of a type in the activity (nested ones included), or null. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T find(java.util.List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The next activity the screen started, or null. */
    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Lays the window out at phone size so lists bind their rows. */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Whether a shown TextView under root holds text. */
    static boolean shows(View root, String text) {
        return find(root, text) != null;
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
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Data rows of a list, without header and footer rows (the activity laid out first). */
    static int rows(Activity activity, RecyclerView list) {
        layout(activity);
        return list.getAdapter() == null ? 0 : ((BaseRecyclerAdapter2) list.getAdapter()).getDataItemCount();
    }

    /** The bound row view at a position (the activity laid out first). */
    static View row(Activity activity, RecyclerView list, int position) {
        layout(activity);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Lets the next tap through a page's one-second double-tap guard (its "lastClickTime" field). */
    static void clearClickGuard(Object page) {
        try {
            java.lang.reflect.Field f = page.getClass().getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(page, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Adds an item to a store collection, as another user's action would. */
    static void add(ServerRule server, String list, JSONObject item) {
        server.stub.list(list).add(item);
    }
}
