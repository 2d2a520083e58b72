package com.brimelor.community.mood;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brimelor.community.ServerRule;
import com.brimelor.community.activity.MyApplication;
import com.brimelor.community.bean.login.UserInfoBean;
import com.brimelor.community.bean.mood.MoodDynamicBean;
import com.brimelor.community.config.Constants;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.NetworkUtils;
import com.brimelor.community.utils.UserManager;

import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** What the mood tests share: a signed-in user of the stub, the mood list, looking at the screen, picked images. */
public final class MoodTestSupport {

    private MoodTestSupport() {
    }

    /** Signs in as a seeded user (10001 小明 has a bound mobile) the way a login leaves the app. */
    static void login(ServerRule server, String userId) {
        JSONObject user = null;
        for (Object o : server.stub.list("users")) {
            if (userId.equals(((JSONObject) o).getString("userId"))) {
                user = (JSONObject) o;
            }
        }
        String token = "tk-mood-" + userId;
        server.stub.list("sessions").add(new JSONObject().fluentPut("token", token).fluentPut("userId", userId));
        Constants.TOKEN = token;
        AccountManager.getInstance().setToken(token);
        AccountManager.getInstance().setLoggedIn(true);
        UserManager.getInstance().setUserInfo(JSON.parseObject(user.toJSONString(), UserInfoBean.class));
    }

    /** Signed out, no mood list yet: as the splash leaves a fresh install (it also hands NetworkUtils the app). */
    static void logout() {
        NetworkUtils.init(RuntimeEnvironment.getApplication());
        clicksEnabled();
        Constants.TOKEN = "";
        AccountManager.getInstance().setToken("");
        AccountManager.getInstance().setLoggedIn(false);
        UserManager.getInstance().clearAll();
        MyApplication.data = null;
    }

    /**
     * ButterKnife's click debouncing is one static flag that a posted runnable turns back on; a test that ends before
     * its looper runs would leave the next test's clicks ignored.
     */
    static void clicksEnabled() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The mood list as the splash leaves it in MyApplication.data; returns the mood named {@code name}. */
    static MoodDynamicBean moods(ServerRule server, String name) {
        MyApplication.data = JSON.parseArray(server.stub.list("moods").toJSONString(), MoodDynamicBean.class);
        for (MoodDynamicBean m : MyApplication.data) {
            if (m.getName().equals(name)) {
                return m;
            }
        }
        return null;
    }

    /** Lays the window out at phone size so lists bind their rows. */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Whether a shown TextView (or one of its parents' children) holds {@code text}. */
    static boolean shows(Activity activity, String text) {
        layout(activity);
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /** The shown TextView whose text contains {@code text}, or null. */
    static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Real picture files on the device, as a picker returns their paths. */
    static ArrayList<String> pictures(int count) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        for (int i = 0; i < count; i++) {
            File f = new File(dir, "pick" + i + ".png");
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", f);
            paths.add(f.getAbsolutePath());
        }
        return paths;
    }

    static void grantCameraAndStorage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The stored mood post the signed-in user saved last. */
    static JSONObject lastPost(ServerRule server) {
        List<Object> posts = server.stub.list("moodDynamics");
        return (JSONObject) posts.get(posts.size() - 1);
    }
}
