package com.brimelor.community.comment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brimelor.community.Screens;
import com.brimelor.community.ServerRule;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the comment tests share: the looper's clock moving on, added comments and replies, the screen's text. */
final class CommentTestSupport {

    private CommentTestSupport() {
    }

    /** Like server.idleUntil, but the looper's clock moves on too, so the pages' delayed reloads run. */
    static boolean waitFor(ServerRule server, BooleanSupplier cond) {
        return server.idleUntil(() -> {
            // Each check moves the looper's clock by 50 ms, so delayed reloads run between checks.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return cond.getAsBoolean();
        });
    }

    /** A comment as the lists hand it on (id and author), for the intents that open its replies. */
    static com.brimelor.community.bean.comment.CommentBean comment(String id, String authorId) {
        // The id and author are pasted into JSON text, so they must hold no quotes or backslashes.
        return JSON.parseObject("{\"id\":\"" + id + "\",\"author\":{\"userId\":\"" + authorId + "\"}}",
                com.brimelor.community.bean.comment.CommentBean.class);
    }

    /** Adds {@code n} replies by 10003 to a comment, the newest last. */
    static void addReplies(ServerRule server, String commentId, int n) {
        // An hour back with one second between items: the times are in the past and rise with i,
        // so the last one is the newest.
        long t = System.currentTimeMillis() - 3600_000L;
        for (int i = 1; i <= n; i++) {
            server.stub.list("replies").add(new JSONObject().fluentPut("id", "r" + commentId + "-" + i).fluentPut("commentId", commentId)
                    .fluentPut("userId", "10003").fluentPut("content", "回复" + i + "号").fluentPut("createTime", t + i * 1000L));
        }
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

    /** A private field of a screen (for state the screen shows nowhere). */
    static Object field(Object target, String name) {
        try {
            // getDeclaredField sees only the concrete class, not its superclasses, so the field
            // must be declared there.
            java.lang.reflect.Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The shown TextView of the activity's window whose text contains {@code text}, or null. */
    static TextView shown(Activity activity, String text) {
        // A window 1920 * 4 tall lays out rows past a normal screen, so they count as shown and
        // can be found.
        Screens.layout(activity, 1920 * 4);
        return Screens.find(activity.getWindow().getDecorView(), text);
    }

    /** The row (a direct child of the list) that shows {@code text}. */
    static View row(Activity activity, int listId, String text) {
        Screens.layout(activity, 1920 * 4);
        return Screens.row(activity.findViewById(listId), text);
    }

}
