/*
 * Drives ReplyActivity directly, opened with post 501 and a CommentBean from comment() whose
 * author the caller chooses. Each test seeds or logs in through ServerRule, waits for the comment
 * header to load, and then acts through the send helper, row taps, long-presses or header buttons.
 * Results are checked both on the laid-out screen and in the stub's replies, commentThumbs and
 * dynamics records. One test also opens a CommentActivity first, to check that closing this screen
 * finishes the sheet beneath it.
 */
package com.brimelor.community.comment;

import static com.brimelor.community.comment.CommentTestSupport.addReplies;
import static com.brimelor.community.comment.CommentTestSupport.comment;
import static com.brimelor.community.comment.CommentTestSupport.row;
import static com.brimelor.community.comment.CommentTestSupport.shown;
import static com.brimelor.community.comment.CommentTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.brimelor.community.R;
import com.brimelor.community.ServerRule;
import com.brimelor.community.activity.CommentActivity;
import com.brimelor.community.activity.ReplyActivity;
import com.brimelor.community.utils.IntentUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The reply screen (ReplyActivity), opened from a row of the comment sheet. */
@RunWith(RobolectricTestRunner.class)
public class ReplyScreenTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * authorId sets who owns the comment. The self-reply rule compares it with the logged-in user,
     * so passing 10002 while logged in as 10002 triggers the refusal.
     */
    private ReplyActivity open(String commentId, String authorId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplyActivity.class);
        IntentUtils.putDynamicId(intent, "501");
        IntentUtils.putCommentBean(intent, comment(commentId, authorId));
        return Robolectric.buildActivity(ReplyActivity.class, intent).setup().get();
    }

    /**
     * send only fills the input and clicks. Posting goes through the server, so callers wait on
     * the row or the stub afterwards.
     */
    private static void send(ReplyActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.comment_detail_add_edit)).setText(text);
        screen.findViewById(R.id.comment_detail_add_btn).performClick();
    }

    // job 4: the comment on top, its replies below, the next page on load-more
    @Test
    public void showsTheCommentAndPagesItsReplies() {
        addReplies(server, "601", 12);
        ReplyActivity screen = open("601", "10002");
        assertTrue(waitFor(server, () -> shown(screen, "回复1号") != null));
        assertNotNull(shown(screen, "山顶的风景一定很美"));
        // Twelve replies are seeded, and the twelfth must be missing before load-more, so it sits
        // beyond the first page.
        assertNull(shown(screen, "回复12号"));
        screen.onLoadMore();
        assertTrue(waitFor(server, () -> shown(screen, "回复12号") != null));
        // The first reply must still be shown after load-more, so the next page is appended to the
        // list rather than replacing it.
        assertNotNull(shown(screen, "回复1号"));
    }

    // job 4: reply to the comment
    @Test
    public void repliesToTheComment() {
        server.login("10001");
        ReplyActivity screen = open("601", "10002");
        assertTrue(waitFor(server, () -> shown(screen, "山顶的风景") != null));
        send(screen, "确实很美");
        assertTrue(waitFor(server, () -> row(screen, R.id.swipe_target, "确实很美") != null));
        JSONObject stored = server.stored("replies", "content", "确实很美");
        assertEquals("601", stored.getString("commentId"));
        assertEquals("10001", stored.getString("userId"));
        // One reply is expected to bring post 501's stored commentCount to 2, so replies count
        // toward the post's comment total.
        assertEquals(2, server.stored("dynamics", "id", "501").getIntValue("commentCount"));
    }

    // job 4: tap a reply -> the answer goes to that reply's author
    @Test
    public void repliesToAReply() {
        addReplies(server, "601", 1);
        server.login("10001");
        ReplyActivity screen = open("601", "10002");
        assertTrue(waitFor(server, () -> shown(screen, "回复1号") != null));
        row(screen, R.id.swipe_target, "回复1号").performClick();
        // Tapping a reply row switches the reply target to that reply's author. The replyers label
        // then names that author, who is the user 10003 that addReplies puts on every seeded
        // reply.
        assertEquals("回复 阿强：", ((android.widget.TextView) screen.findViewById(R.id.replyers)).getText().toString());
        send(screen, "同意楼上");
        assertTrue(waitFor(server, () -> row(screen, R.id.swipe_target, "同意楼上") != null));
        // A reply to a reply must store the tapped reply's author as replyUserId, not the
        // comment's author.
        assertEquals("10003", server.stored("replies", "content", "同意楼上").getString("replyUserId"));
        assertNotNull(shown(screen, "回复阿强"));
    }

    // job 4: long-press your own reply -> delete
    @Test
    public void deletesOwnReply() {
        addReplies(server, "601", 2);
        // The second reply's owner is changed to 10001 in the stub record before login and open,
        // so the long-press on it offers delete.
        server.stored("replies", "id", "r601-2").put("userId", "10001");
        server.login("10001");
        ReplyActivity screen = open("601", "10002");
        assertTrue(waitFor(server, () -> shown(screen, "回复2号") != null));
        row(screen, R.id.swipe_target, "回复2号").performLongClick();
        // The latest dialog is the one opened by the long-press. Its delete view id is used
        // exactly as it is spelled.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.comment_dialopg_delete).performClick();
        assertTrue(waitFor(server, () -> server.stored("replies", "id", "r601-2") == null));
        assertNull(shown(screen, "回复2号"));
        // Only the chosen reply is removed; its sibling r601-1 stays in the stub.
        assertNotNull(server.stored("replies", "id", "r601-1"));
    }

    // job 4 rule: a text-only reply to yourself is refused
    @Test
    public void refusesATextReplyToYourself() {
        server.login("10002");
        ReplyActivity screen = open("601", "10002");
        assertTrue(waitFor(server, () -> shown(screen, "山顶的风景") != null));
        send(screen, "自己回复自己");
        assertEquals("不能给自己评论哦", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.stub.list("replies").size());
    }

    // job 4: thumb the comment in the header
    @Test
    public void thumbsTheComment() {
        server.login("10001");
        ReplyActivity screen = open("601", "10002");
        assertTrue(waitFor(server, () -> shown(screen, "山顶的风景") != null));
        android.widget.TextView zan = screen.findViewById(R.id.comment_zan);
        zan.performClick();
        // The thumb count is expected to go from nothing shown to "1". The wait is needed because
        // the count only changes after the server answers.
        assertTrue(waitFor(server, () -> "1".equals(zan.getText().toString())));
        assertNotNull(server.stored("commentThumbs", "commentId", "601"));
    }

    // job 4: closing the reply screen closes the comment sheet under it too
    @Test
    public void closingAlsoClosesTheSheet() {
        Intent sheetIntent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class);
        IntentUtils.putDynamicId(sheetIntent, "501");
        // The sheet is created before the reply screen so that it is already alive when the reply
        // screen closes.
        CommentActivity sheet = Robolectric.buildActivity(CommentActivity.class, sheetIntent).setup().get();
        ReplyActivity screen = open("601", "10002");
        screen.findViewById(R.id.iv_cancel).performClick();
        assertTrue(screen.isFinishing());
        // Both are checked straight after the click, so the sheet must be finished in the same
        // call that finishes the reply screen.
        assertTrue(sheet.isFinishing());
    }

    // job 4 error: a deleted comment shows the error block
    @Test
    public void aDeletedCommentShowsTheErrorBlock() {
        ReplyActivity screen = open("999", "10002");
        // Comment 999 has to fail to load, and the error block is polled until it becomes visible,
        // since it only appears after the server answers.
        assertTrue(waitFor(server, () -> screen.findViewById(R.id.ll_notada).getVisibility() == View.VISIBLE));
        assertNotNull(shown(screen, "评论加载异常，或已删除"));
    }
}
