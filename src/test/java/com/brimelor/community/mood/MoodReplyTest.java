/*
 * Tests the mood-comment detail page, sub type 28 of Fn_NomalActivity, opened by the open helper
 * with a post id and a comment that carries only its id. The page loads the comment and its
 * replies from the stub server. The reply helper adds replies to the stub before the page opens.
 * Later steps wait for text on screen, or for records in the moodReplies, moodComments and
 * moodCommentThumbs tables.
 */
package com.brimelor.community.mood;

import static com.brimelor.community.Screens.layout;
import static com.brimelor.community.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brimelor.community.R;
import com.brimelor.community.Screens;
import com.brimelor.community.ServerRule;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.bean.comment.CommentBean;
import com.brimelor.community.utils.IntentUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Mood reply detail (job 5): sub type 28 of the generic host, a comment and its replies, reply, thumb, delete. */
@RunWith(RobolectricTestRunner.class)
public class MoodReplyTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Set by open. The list and row helpers read from it.
     */
    private Fn_NomalActivity activity;

    @Before
    public void signIn() {
        server.login("10001");
    }

    /**
     * Adds a reply record to the stub before the page opens. Its type is "2" and it is addressed
     * to user 10002.
     */
    private void reply(String id, String commentId, String userId, String content) {
        server.stub.list("moodReplies").add(new JSONObject().fluentPut("id", id).fluentPut("commentId", commentId)
                .fluentPut("userId", userId).fluentPut("replyUserId", "10002").fluentPut("type", "2")
                .fluentPut("content", content).fluentPut("thumbCount", "0"));
    }

    /** As a comment row's reply preview opens it (MoodCommentAdapter): sub type 28, the post id, the comment. */
    private void open(String commentId, String postId) {
        // Parses the bean through fastjson, so its fields are bound the way a server reply would
        // bind them. Only the id is set.
        CommentBean comment = JSON.parseObject(new JSONObject().fluentPut("id", commentId).toJSONString(), CommentBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Fn_NomalActivity.class);
        IntentUtils.putSubType(intent, 28);
        IntentUtils.putDynamicId(intent, postId);
        IntentUtils.putCommentBean(intent, comment);
        activity = Robolectric.buildActivity(Fn_NomalActivity.class, intent).setup().get();
    }

    private RecyclerView list() {
        return (RecyclerView) activity.findViewById(R.id.swipe_target);
    }

    /**
     * Lays the page out first, so the recycler has child views to search.
     */
    private View row(String text) {
        layout(activity);
        return Screens.row(list(), text);
    }

    private void send(String text) {
        ((EditText) activity.findViewById(R.id.comment_detail_add_edit)).setText(text);
        activity.findViewById(R.id.comment_detail_add_btn).performClick();
    }

    @Test
    public void showsTheCommentAndItsReplies() {
        reply("801", "501", "10003", "我也觉得");
        open("501", "302");
        assertTrue(server.idleUntil(() -> shows(activity, "同感，下雨天最好睡了")));
        assertTrue(server.idleUntil(() -> shows(activity, "我也觉得")));
        assertTrue(shows(activity, "阿强"));
        // Signed in, in day mode: the day title bar.
        assertEquals(Color.WHITE, ((ColorDrawable) activity.findViewById(R.id.rl_top).getBackground()).getColor());
    }

    @Test
    public void repliesComeInPages() {
        // Adds 25 replies to comment 502.
        for (int i = 0; i < 25; i++) {
            reply(String.valueOf(8100 + i), "502", "10002", "回复" + i);
        }
        open("502", "302");
        // The first page shows 21 items, the comment plus 20 replies.
        assertTrue(server.idleUntil(() -> list().getAdapter().getItemCount() == 21));
        layout(activity);
        // Scrolling far past the end loads the next page, which brings the count to 26, the
        // comment plus all 25 replies.
        list().scrollBy(0, 100000);
        assertTrue(server.idleUntil(() -> list().getAdapter().getItemCount() == 26));
    }

    @Test
    public void repliesToTheComment() {
        open("502", "302");
        assertTrue(server.idleUntil(() -> shows(activity, "我在加班")));
        assertTrue(shows(activity, "评论详情"));
        // With no replies, the page shows the empty footer.
        assertTrue(server.idleUntil(() -> shows(activity, "还没有评论，快来抢沙发吧")));
        send("早点休息");
        assertTrue(server.idleUntil(() -> server.stored("moodReplies", "content", "早点休息") != null));
        JSONObject sent = server.stored("moodReplies", "content", "早点休息");
        assertEquals("502", sent.getString("commentId"));
        assertEquals("2", sent.getString("type"));
        // A reply to the comment itself has type "2" and goes to the comment's author, 10003. Post
        // 302's comment count goes up to 3.
        assertEquals("10003", sent.getString("replyUserId"));
        assertEquals("3", server.stored("moodDynamics", "id", "302").getString("commentCount"));
        // The page reloads a moment later: the reply, and no empty footer under it.
        assertTrue(server.idleUntil(() -> {
            // Advances the main looper's clock by 50 ms on each poll, so the reload that is posted
            // with a delay gets to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return row("早点休息") != null;
        }));
        assertFalse(shows(activity, "还没有评论，快来抢沙发吧"));
    }

    @Test
    public void repliesToAReply() {
        reply("802", "502", "10002", "一起加班");
        open("502", "302");
        assertTrue(server.idleUntil(() -> row("一起加班") != null));
        row("一起加班").performClick();
        // Tapping a reply aims the next send at that reply's author, whose name shows in the
        // prompt.
        assertTrue(shows(activity, "回复 小红："));
        send("辛苦了");
        assertTrue(server.idleUntil(() -> server.stored("moodReplies", "content", "辛苦了") != null));
        JSONObject sent = server.stored("moodReplies", "content", "辛苦了");
        // A reply to a reply has type "3" and goes to the reply's author, 10002, and it stays
        // under comment 502.
        assertEquals("3", sent.getString("type"));
        assertEquals("10002", sent.getString("replyUserId"));
        assertEquals("502", sent.getString("commentId"));
    }

    @Test
    public void anEmptyReplyIsRefused() {
        open("502", "302");
        server.idleUntil(() -> shows(activity, "我在加班"));
        send("");
        // The empty text is refused at once with a toast, so no wait is needed.
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletesOwnReply() {
        // The reply's author is the signed-in user 10001, so the long-press dialog offers delete.
        reply("803", "502", "10001", "删掉这条");
        open("502", "302");
        assertTrue(server.idleUntil(() -> row("删掉这条") != null));
        row("删掉这条").performLongClick();
        View delete = ShadowDialog.getLatestDialog().findViewById(R.id.comment_dialopg_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertTrue(server.idleUntil(() -> server.stored("moodReplies", "id", "803") == null));
    }

    @Test
    public void thumbsTheComment() {
        open("502", "302");
        assertTrue(server.idleUntil(() -> shows(activity, "我在加班")));
        // Child 0 of the list is the comment itself, and it holds the thumb view.
        TextView thumb = (TextView) list().getChildAt(0).findViewById(R.id.comment_zan);
        thumb.performClick();
        assertTrue(server.idleUntil(() -> server.stored("moodCommentThumbs", "commentId", "502") != null));
        assertEquals("1", server.stored("moodComments", "id", "502").getString("thumbCount"));
        // The on-screen count changes once the server has recorded the thumb.
        assertTrue(server.idleUntil(() -> "1".equals(thumb.getText().toString())));
    }

    @Test
    public void aDeletedCommentShowsTheErrorState() {
        // Comment 599 is not in the stub, so the page shows its error state.
        open("599", "302");
        assertTrue(server.idleUntil(() -> shows(activity, "评论加载异常，或已删除")));
        assertNotNull(activity.findViewById(R.id.ll_notada));
    }
}
