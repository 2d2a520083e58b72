/*
 * Opens the mood post detail the way a feed row does and drives it against the stub server. The
 * post card and its comments load into one RecyclerView. Comments are sent, thumbed, replied to
 * and deleted through the page's views and its long-press dialog. open sets the controller and
 * activity fields that every helper acts on, so each test calls it first. After each action the
 * tests poll with server.idleUntil, then check both the screen and the server store through
 * stored, storedAll and the stub lists.
 */
package com.brimelor.community.mood;

import static com.brimelor.community.Screens.layout;
import static com.brimelor.community.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brimelor.community.R;
import com.brimelor.community.Screens;
import com.brimelor.community.ServerRule;
import com.brimelor.community.module.mood.mooddetail.MoodDetailActivity;
import com.brimelor.community.utils.IntentUtils;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Mood post detail (job 4): the post card, paged comments, comment, thumb, delete, reply. */
@RunWith(RobolectricTestRunner.class)
public class MoodDetailTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Kept so that a test can pause and resume the same activity to replay the return to the page.
     */
    private ActivityController<MoodDetailActivity> controller;
    private MoodDetailActivity activity;

    @Before
    public void signIn() {
        server.login("10001");
    }

    /** As a feed row opens it (LoadMoreDecorator): sub type 17, the post id, not scrolled to the comments. */
    private void open(String postId) {
        // IntentUtils writes the keys the page reads, so the intent matches one built by the feed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoodDetailActivity.class);
        IntentUtils.putSubType(intent, 17);
        IntentUtils.putDynamicId(intent, postId);
        IntentUtils.putToCommentPosition(intent, false);
        // setup runs create, start and resume, so the first load has been requested when open
        // returns; the reply still needs the server idled.
        controller = Robolectric.buildActivity(MoodDetailActivity.class, intent).setup();
        activity = controller.get();
    }

    private RecyclerView list() {
        return (RecyclerView) activity.findViewById(R.id.swipe_target);
    }

    /** The list row that shows {@code text}. */
    private View row(String text) {
        // Rows exist only after a layout pass, so layout comes before the search; the tests poll
        // until a row is found.
        layout(activity);
        return Screens.row(list(), text);
    }

    /**
     * Same path as a user: the text goes into the box and send is tapped, and the outcome shows in
     * toasts, dialogs or the server store.
     */
    private void send(String text) {
        ((EditText) activity.findViewById(R.id.comment_detail_add_edit)).setText(text);
        activity.findViewById(R.id.comment_detail_add_btn).performClick();
    }

    /** Lets the page's 1 s delayed reload after a post run. */
    private void reloadAfterPost() {
        // idleFor advances the looper clock by 1100 ms, past the 1000 ms delay, so the posted
        // reload runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    @Test
    public void showsThePostAndItsComments() {
        open("302");
        // The comment line appears only once the load has arrived, so it gates the other checks.
        assertTrue(server.idleUntil(() -> shows(activity, "我在加班")));
        assertTrue(shows(activity, "下雨天适合睡觉"));
        assertTrue(shows(activity, "同感，下雨天最好睡了"));
        assertTrue(shows(activity, "动态详情"));
    }

    @Test
    public void aDeletedPostClosesWithANote() {
        // Post 999 is not in the store, so the page toasts and finishes itself.
        open("999");
        assertTrue(server.idleUntil(activity::isFinishing));
        assertEquals("心情已删除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentsComeInPages() {
        // Adds 25 comments to post 301, with ids 9000 to 9024 and contents 评论0 to 评论24.
        for (int i = 0; i < 25; i++) {
            server.stub.list("moodComments").add(new JSONObject().fluentPut("id", String.valueOf(9000 + i))
                    .fluentPut("moodDynamicId", "301").fluentPut("userId", "10002").fluentPut("content", "评论" + i)
                    .fluentPut("thumbCount", "0"));
        }
        open("301");
        assertTrue(server.idleUntil(() -> list().getAdapter().getItemCount() >= 21));
        server.settle();
        // The first page holds 20 comments plus the card, giving 21; settle after the wait shows
        // the page was not appended twice.
        assertEquals("the post card and the newest 20, once", 21, list().getAdapter().getItemCount());

        layout(activity);
        // Scrolling far past the end asks for the next page: 26 is the card plus all 25 comments,
        // so page two brought the other 5, and 评论0, the oldest, is last.
        list().scrollBy(0, 100000);
        assertTrue(server.idleUntil(() -> list().getAdapter().getItemCount() == 26));
        list().scrollToPosition(25);
        assertTrue(server.idleUntil(() -> shows(activity, "评论0")));

        // Coming back to the page loads the first page again in place of the list.
        controller.pause().resume();
        // The count going back to 21 shows that the reload replaced the list instead of adding to
        // it.
        server.settle();
        assertEquals(21, list().getAdapter().getItemCount());
    }

    @Test
    public void postsACommentThatThenShows() {
        open("302");
        assertTrue(server.idleUntil(() -> shows(activity, "我在加班")));
        send("说得好");
        // The stored comment carries the signed-in user's id, and post 302's commentCount goes
        // from 2 to 3.
        assertTrue(server.idleUntil(() -> server.stored("moodComments", "content", "说得好") != null));
        assertEquals("10001", server.stored("moodComments", "content", "说得好").getString("userId"));
        assertEquals("3", server.stored("moodDynamics", "id", "302").getString("commentCount"));
        // The server holds the comment before its reply reaches the page: the reply clears the box and
        // schedules the reload. The box held the text too, so look for it in the list.
        EditText box = (EditText) activity.findViewById(R.id.comment_detail_add_edit);
        assertTrue(server.idleUntil(() -> box.getText().length() == 0));
        // Only after the delayed reload does the new comment appear as a list row, and the box
        // stays empty.
        reloadAfterPost();
        assertTrue(server.idleUntil(() -> row("说得好") != null));
        assertEquals("", box.getText().toString());
    }

    @Test
    public void commentsWithAPicture() throws Exception {
        // Permissions come first so the image button opens the picker; receiveResult returns one
        // picture path as if the user chose it, which shows the preview layout.
        Screens.grantCameraAndStorage();
        open("302");
        assertTrue(server.idleUntil(() -> shows(activity, "我在加班")));
        activity.findViewById(R.id.comment_detail_add_iamge).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MatisseActivity.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, Screens.pictures(1)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.comment_image_layout).getVisibility());
        send("看图");
        assertTrue(server.idleUntil(() -> server.stored("moodComments", "content", "看图") != null));
        // The stored comment has one image, and the stub recorded exactly one upload.
        assertEquals(1, server.stored("moodComments", "content", "看图").getJSONArray("images").size());
        assertEquals(1, server.stub.list("uploads").size());
    }

    @Test
    public void anEmptyCommentIsRefused() {
        open("302");
        // The wait is not asserted here; it only lets the first load finish before sending.
        server.idleUntil(() -> shows(activity, "我在加班"));
        send("");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        // The toast comes from the page, and post 302 still has its 2 comments, so nothing was
        // stored.
        assertEquals(2, countFor("302"));
    }

    @Test
    public void signedOutSendingAsksToLogIn() {
        // Signed out, sending shows a dialog instead of posting, and the comment count stays at 2.
        server.logout();
        open("302");
        server.idleUntil(() -> shows(activity, "我在加班"));
        send("你好");
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, countFor("302"));
    }

    @Test
    public void thumbsAComment() {
        open("302");
        assertTrue(server.idleUntil(() -> row("同感") != null));
        // Comment 501 starts with one thumb: the label shows 2 right after the click, before the
        // server agrees, and a thumb record keyed by the comment id is stored.
        TextView thumb = (TextView) row("同感").findViewById(R.id.comment_zan);
        thumb.performClick();
        assertEquals("2", thumb.getText().toString());
        assertTrue(server.idleUntil(() -> "2".equals(server.stored("moodComments", "id", "501").getString("thumbCount"))));
        assertNotNull(server.stored("moodCommentThumbs", "commentId", "501"));
    }

    @Test
    public void longPressOwnCommentDeletesIt() {
        // As 10002 the dialog shows delete for 同感; deleting removes comment 501 and lowers post
        // 302's commentCount from 2 to 1.
        server.login("10002");
        open("302");
        assertTrue(server.idleUntil(() -> row("同感") != null));
        row("同感").performLongClick();
        View delete = ShadowDialog.getLatestDialog().findViewById(R.id.comment_dialopg_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertTrue(server.idleUntil(() -> server.stored("moodComments", "id", "501") == null));
        assertEquals("1", server.stored("moodDynamics", "id", "302").getString("commentCount"));
    }

    @Test
    public void longPressCopiesAnotherUsersComment() {
        // As 10001, on another user's comment, delete is GONE and copy gives a toast.
        open("302");
        assertTrue(server.idleUntil(() -> row("我在加班") != null));
        row("我在加班").performLongClick();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.comment_dialopg_delete).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.comment_dialopg_copy).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void repliesToAComment() {
        open("302");
        assertTrue(server.idleUntil(() -> row("我在加班") != null));
        row("我在加班").performLongClick();
        // The reply hint names the comment's author; the stored reply keeps comment id 502 and
        // replyUserId 10003, and the row then shows ：加油.
        ShadowDialog.getLatestDialog().findViewById(R.id.comment_dialopg_repley).performClick();
        assertTrue(shows(activity, "回复 阿强："));
        send("加油");
        assertTrue(server.idleUntil(() -> server.stored("moodReplies", "content", "加油") != null));
        JSONObject reply = server.stored("moodReplies", "content", "加油");
        assertEquals("502", reply.getString("commentId"));
        assertEquals("10003", reply.getString("replyUserId"));
        assertTrue(server.idleUntil(() -> shows(activity, "：加油")));
    }

    /**
     * Counts every stored comment of the post in the store, whatever the page shows.
     */
    private int countFor(String postId) {
        return server.storedAll("moodComments", c -> postId.equals(c.getString("moodDynamicId"))).size();
    }

}
