package com.brimelor.community.comment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brimelor.community.ServerRule;
import com.brimelor.community.bean.login.UserInfoBean;
import com.brimelor.community.config.Constants;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.UserManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.robolectric.RuntimeEnvironment;

/** What the comment tests share: a signed-in stub user, the screen's text, the stored rows. */
final class CommentTestSupport {

    private CommentTestSupport() {
    }

    /** Signs in as a seeded user (10001 小明 and 10002 小红 have a bound mobile) the way a login leaves the app. */
    static void login(ServerRule server, String userId) {
        JSONObject user = find(server, "users", "userId", userId);
        String token = "tk-comment-" + userId;
        server.stub.list("sessions").add(new JSONObject().fluentPut("token", token).fluentPut("userId", userId));
        Constants.TOKEN = token;
        AccountManager.getInstance().setToken(token);
        AccountManager.getInstance().setLoggedIn(true);
        UserManager.getInstance().setUserInfo(JSON.parseObject(user.toJSONString(), UserInfoBean.class));
    }

    /** Signs out; also runs what the last click left queued (ButterKnife re-enables clicks through the looper). */
    static void logout() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Constants.TOKEN = "";
        AccountManager.getInstance().setToken("");
        AccountManager.getInstance().setLoggedIn(false);
        UserManager.getInstance().clearAll();
    }

    /** Like server.idleUntil, but the looper's clock moves on too, so the pages' delayed reloads run. */
    static boolean waitFor(ServerRule server, BooleanSupplier cond) {
        return server.idleUntil(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return cond.getAsBoolean();
        });
    }

    /** A comment as the lists hand it on (id and author), for the intents that open its replies. */
    static com.brimelor.community.bean.comment.CommentBean comment(String id, String authorId) {
        return JSON.parseObject("{\"id\":\"" + id + "\",\"author\":{\"userId\":\"" + authorId + "\"}}",
                com.brimelor.community.bean.comment.CommentBean.class);
    }

    /** Adds {@code n} replies by 10003 to a comment, the newest last. */
    static void addReplies(ServerRule server, String commentId, int n) {
        long t = System.currentTimeMillis() - 3600_000L;
        for (int i = 1; i <= n; i++) {
            server.stub.list("replies").add(new JSONObject().fluentPut("id", "r" + commentId + "-" + i).fluentPut("commentId", commentId)
                    .fluentPut("userId", "10003").fluentPut("content", "回复" + i + "号").fluentPut("createTime", t + i * 1000L));
        }
    }

    static JSONObject find(ServerRule server, String list, String key, String value) {
        for (Object o : server.stub.list(list)) {
            if (value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** Adds {@code n} comments by 10003 to a post, the newest last, and returns the newest one's text. */
    static String addComments(ServerRule server, String dynamicId, int n) {
        long t = System.currentTimeMillis() - 3600_000L;
        for (int i = 1; i <= n; i++) {
            server.stub.list("comments").add(new JSONObject().fluentPut("id", "c" + dynamicId + "-" + i).fluentPut("dynamicId", dynamicId)
                    .fluentPut("userId", "10003").fluentPut("content", "评论" + i + "号").fluentPut("createTime", t + i * 1000L));
        }
        return "评论" + n + "号";
    }

    /** Lays the window out at phone size so lists bind their rows. */
    /** A private field of a screen (for state the screen shows nowhere). */
    static Object field(Object target, String name) {
        try {
            java.lang.reflect.Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920 * 4, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920 * 4);
    }

    /** The shown TextView of the activity's window whose text contains {@code text}, or null. */
    static TextView shown(Activity activity, String text) {
        layout(activity);
        return find(activity.getWindow().getDecorView(), text);
    }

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

    /** The row (a direct child of the list) that shows {@code text}. */
    static View row(Activity activity, int listId, String text) {
        layout(activity);
        ViewGroup list = activity.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** A real picture file, as the picker returns its path. */
    static String picture() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "comment-pick.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", f);
        return f.getAbsolutePath();
    }

    static void grantCamera() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
