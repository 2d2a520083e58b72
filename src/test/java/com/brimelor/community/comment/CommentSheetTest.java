/*
 * Exercises CommentActivity against the stub server. open builds the sheet with a dynamic id in
 * its intent and waits until its private dynamicBean field is filled, because the row actions need
 * the post. Tests drive taps, long-press menus, clickable spans and activity results. They check
 * the shown rows through CommentTestSupport and the stub's stored rows through ServerRule. The
 * controller field keeps the ActivityController, so a test can push the sheet through pause,
 * resume, stop and destroy. Signing in goes through server.login, which adds a session to the stub
 * and sets the app's account singletons.
 */
package com.brimelor.community.comment;

import static com.brimelor.community.comment.CommentTestSupport.addComments;
import static com.brimelor.community.comment.CommentTestSupport.row;
import static com.brimelor.community.comment.CommentTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.brimelor.community.R;
import com.brimelor.community.Screens;
import com.brimelor.community.ServerRule;
import com.brimelor.community.activity.CommentActivity;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.activity.ReplyActivity;
import com.brimelor.community.event.DynamicEvent;
import com.brimelor.community.utils.IntentUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The comment sheet (CommentActivity), opened the way the post list and the video screen open it. */
@RunWith(RobolectricTestRunner.class)
public class CommentSheetTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Set by open, so it always refers to the most recently opened sheet.
     */
    private ActivityController<CommentActivity> controller;

    private CommentActivity open(String dynamicId) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CommentActivity.class);
        IntentUtils.putDynamicId(intent, dynamicId);
        controller = Robolectric.buildActivity(CommentActivity.class, intent).setup();
        // The comments and the post load side by side; the rows' actions need the post.
        assertTrue(server.idleUntil(() -> CommentTestSupport.field(controller.get(), "dynamicBean") != null));
        return controller.get();
    }

    // job 1: the post's comments, tops first, then the regular ones
    @Test
    public void showsTopAndRegularComments() {
        // The wait is on a regular comment. By then the headers and the top comment must be shown
        // as well.
        CommentActivity sheet = open("503");
        assertTrue(CommentTestSupport.waitFor(server, () -> shown(sheet, "第三个岛我去过") != null));
        assertNotNull(shown(sheet, "热门评论"));
        assertNotNull(shown(sheet, "收藏了，明年就去"));
        assertNotNull(shown(sheet, "最新评论"));
        // seeded: 10001 thumbed 602, everybody else sees the count only
        assertEquals("1", ((android.widget.TextView) row(sheet, R.id.swipe_target, "收藏了").findViewById(R.id.comment_zan)).getText().toString());
    }

    // job 1: a second page when the first one is full; each comment once
    @Test
    public void loadsTheNextPage() {
        // addComments adds 12 comments to post 505 and returns the text of the newest one.
        String newest = addComments(server, "505", 12);
        CommentActivity sheet = open("505");
        // Both the page and its post ask for the first page, in either order: once they are in, the page comes
        // back to the front and shows the first page alone.
        server.settle();
        // settle runs on both sides of pause/resume, so no reply from the first loads is still in
        // flight when the sheet reloads on resume.
        controller.pause().resume();
        server.settle();
        assertNotNull(shown(sheet, newest));
        // The first page holds the newest comments and not this one.
        assertNull(shown(sheet, "评论1号"));
        // onLoadMore is called directly to ask for page 2.
        sheet.onLoadMore();
        assertTrue(CommentTestSupport.waitFor(server, () -> shown(sheet, "评论1号") != null));
        android.support.v7.widget.RecyclerView list = sheet.findViewById(R.id.swipe_target);
        // 12 items after two pages means the second page added rows without repeating any from the
        // first.
        assertEquals(12, list.getAdapter().getItemCount());
    }

    // job 1: no comments -> the empty footer
    @Test
    public void showsTheEmptyFooter() {
        // Post 506 has no comments.
        CommentActivity sheet = open("506");
        assertTrue(CommentTestSupport.waitFor(server, () -> shown(sheet, "还没有评论") != null));
    }

    // job 1: cancel closes the sheet, and leaving posts the post's new state
    @Test
    public void cancelClosesAndPostsTheUpdate() {
        EventCatcher catcher = new EventCatcher();
        // The catcher is registered before the sheet opens and unregistered in finally, so it
        // cannot receive events from a later test.
        EventBus.getDefault().register(catcher);
        try {
            CommentActivity sheet = open("501");
            assertTrue(CommentTestSupport.waitFor(server, () -> CommentTestSupport.field(sheet, "dynamicBean") != null));
            // Cancel only marks the sheet finishing. The controller then destroys it, and the
            // event is posted on the way out.
            sheet.findViewById(R.id.iv_cancel).performClick();
            assertTrue(sheet.isFinishing());
            controller.pause().stop().destroy();
            // @Subscribe defaults to the posting thread, so the event has already been delivered
            // when destroy returns.
            assertEquals("501", catcher.event.dynamicBean.getId());
        } finally {
            EventBus.getDefault().unregister(catcher);
        }
    }

    // job 2: a signed-in user with a mobile posts; the list shows it, the post's count goes up
    @Test
    public void postsAComment() {
        // Sign-in comes first, because posting asks for a login otherwise.
        server.login("10001");
        CommentActivity sheet = open("501");
        assertTrue(CommentTestSupport.waitFor(server, () -> shown(sheet, "山顶的风景") != null));
        ((EditText) sheet.findViewById(R.id.comment_detail_add_edit)).setText("我也想去");
        sheet.findViewById(R.id.comment_detail_add_btn).performClick();
        assertTrue(CommentTestSupport.waitFor(server, () -> row(sheet, R.id.swipe_target, "我也想去") != null));
        // The stored row is found by its text and carries the signed-in user's id.
        JSONObject stored = server.stored("comments", "content", "我也想去");
        assertEquals("10001", stored.getString("userId"));
        // The post's commentCount rises from 1 to 2.
        assertEquals(2, server.stored("dynamics", "id", "501").getIntValue("commentCount"));
        // The input is cleared after a successful post.
        assertEquals("", ((EditText) sheet.findViewById(R.id.comment_detail_add_edit)).getText().toString());
    }

    // job 2: a picked image is uploaded first and goes with the comment
    @Test
    public void postsACommentWithAnImage() throws Exception {
        server.login("10001");
        // Camera and storage are granted so the add-image button opens the picker instead of
        // asking for permission.
        Screens.grantCameraAndStorage();
        CommentActivity sheet = open("501");
        assertTrue(CommentTestSupport.waitFor(server, () -> shown(sheet, "山顶的风景") != null));
        pickImage(sheet);
        // The chosen image is previewed in the bottom bar before sending.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.butoom_layout).findViewById(R.id.comment_image_layout).getVisibility());
        sheet.findViewById(R.id.comment_detail_add_btn).performClick();
        // The post already has three comments, so a size of 4 means the new comment is stored.
        assertTrue(CommentTestSupport.waitFor(server, () -> server.stored("comments", "dynamicId", "501") != null
                && server.stub.list("comments").size() == 4));
        // New rows are appended, so index 3 is the comment just sent.
        JSONObject stored = (JSONObject) server.stub.list("comments").get(3);
        assertEquals(1, stored.getJSONArray("images").size());
        // After success the preview is hidden again.
        assertTrue(CommentTestSupport.waitFor(server, () -> sheet.findViewById(R.id.butoom_layout).findViewById(R.id.comment_image_layout).getVisibility() == View.GONE));
    }

    // job 2 rule: an empty comment is refused before any request
    @Test
    public void refusesAnEmptyComment() {
        server.login("10001");
        CommentActivity sheet = open("501");
        assertTrue(CommentTestSupport.waitFor(server, () -> shown(sheet, "山顶的风景") != null));
        // Sending with an empty input shows the toast, and the comment count stays at 3.
        sheet.findViewById(R.id.comment_detail_add_btn).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.stub.list("comments").size());
    }

    // job 2 rule: signed out -> the login prompt, nothing sent
    @Test
    public void asksToLogInFirst() {
        // Signed out, sending shows the login dialog and stores nothing.
        CommentActivity sheet = open("501");
        assertTrue(CommentTestSupport.waitFor(server, () -> shown(sheet, "山顶的风景") != null));
        ((EditText) sheet.findViewById(R.id.comment_detail_add_edit)).setText("你好");
        sheet.findViewById(R.id.comment_detail_add_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, server.stub.list("comments").size());
    }

    // job 2 error: a failed upload sends no comment
    @Test
    public void aFailedUploadSendsNothing() throws Exception {
        server.login("10001");
        Screens.grantCameraAndStorage();
        // The upload route is replaced by one that fails with status 500. An image must be picked
        // so the comment waits on that upload.
        server.stub.route("imgmgr/upload", r -> {
            throw new com.brimelor.community.stub.StubServer.Fail(500, "上传失败");
        });
        CommentActivity sheet = open("501");
        assertTrue(CommentTestSupport.waitFor(server, () -> shown(sheet, "山顶的风景") != null));
        pickImage(sheet);
        sheet.findViewById(R.id.comment_detail_add_btn).performClick();
        // The failure toast appears, and no comment row is added.
        assertTrue(CommentTestSupport.waitFor(server, () -> "发布失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(3, server.stub.list("comments").size());
    }

    // job 3: thumb a comment, the count and the server follow
    @Test
    public void thumbsAComment() {
        server.login("10002");
        CommentActivity sheet = open("501");
        assertTrue(CommentTestSupport.waitFor(server, () -> shown(sheet, "山顶的风景") != null));
        // The count changes from 0 to 1 on tap, before the server replies. The stored
        // commentThumbs row for 601 then shows the request arrived.
        android.widget.TextView zan = row(sheet, R.id.swipe_target, "山顶的风景").findViewById(R.id.comment_zan);
        assertEquals("0", zan.getText().toString());
        zan.performClick();
        assertEquals("1", zan.getText().toString());
        assertTrue(CommentTestSupport.waitFor(server, () -> server.stored("commentThumbs", "commentId", "601") != null));
    }

    // job 3: long-press your own comment -> delete; copy puts the text on the clipboard
    @Test
    public void deletesOwnCommentAndCopies() {
        // User 10002 wrote comment 601, so the long-press menu offers delete.
        server.login("10002");
        CommentActivity sheet = open("501");
        assertTrue(CommentTestSupport.waitFor(server, () -> shown(sheet, "山顶的风景") != null));
        row(sheet, R.id.swipe_target, "山顶的风景").performLongClick();
        android.app.Dialog menu = ShadowDialog.getLatestDialog();
        // Copy puts the comment's full text on the clipboard, not only the part matched by row().
        menu.findViewById(R.id.comment_dialopg_copy).performClick();
        ClipboardManager cm = (ClipboardManager) sheet.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("山顶的风景一定很美", cm.getText().toString());
        row(sheet, R.id.swipe_target, "山顶的风景").performLongClick();
        // Delete removes row 601 from the stub and lowers the post's commentCount from 1 to 0.
        menu.findViewById(R.id.comment_dialopg_delete).performClick();
        assertTrue(CommentTestSupport.waitFor(server, () -> server.stored("comments", "id", "601") == null));
        assertEquals(0, server.stored("dynamics", "id", "501").getIntValue("commentCount"));
    }

    // job 3: another user's comment opens the reply screen; the author opens the user page (sub type 18)
    @Test
    public void opensRepliesAndTheAuthorsPage() {
        // Signed in as 10001, comment 601 belongs to another user, so a tap opens replies instead
        // of a menu.
        server.login("10001");
        CommentActivity sheet = open("501");
        assertTrue(CommentTestSupport.waitFor(server, () -> shown(sheet, "山顶的风景") != null));
        row(sheet, R.id.swipe_target, "山顶的风景").performClick();
        Intent reply = shadowOf(sheet).getNextStartedActivity();
        assertEquals(ReplyActivity.class.getName(), reply.getComponent().getClassName());
        // The reply screen receives both comment 601 and its post 501.
        assertEquals("601", IntentUtils.getCommentBean(reply).getId());
        assertEquals("501", IntentUtils.getDynamicId(reply));
        // Tapping the author opens the author's user page, with the author's id as the news id.
        row(sheet, R.id.swipe_target, "山顶的风景").findViewById(R.id.comment_author).performClick();
        Intent user = shadowOf(sheet).getNextStartedActivity();
        assertEquals(Fn_NomalActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(18, IntentUtils.getSubType(user));
        assertEquals("10002", IntentUtils.getNewsId(user));
    }

    // job 3: a comment's image opens the image pager; a reply's "查看图片" opens the photo viewer
    @Test
    public void opensImages() {
        // Adds a reply to comment 603, with one image and a creation time of now, so the sheet
        // shows that reply under it.
        server.stub.list("replies").add(new JSONObject().fluentPut("id", "r1").fluentPut("commentId", "603").fluentPut("userId", "10002")
                .fluentPut("content", "这是照片").fluentPut("images", new com.alibaba.fastjson.JSONArray().fluentAdd("img/dt/507.jpg"))
                .fluentPut("createTime", System.currentTimeMillis()));
        CommentActivity sheet = open("503");
        assertTrue(CommentTestSupport.waitFor(server, () -> shown(sheet, "这是照片") != null));
        // The comment's own image opens the image pager.
        row(sheet, R.id.swipe_target, "第三个岛").findViewById(R.id.comment_image).performClick();
        Intent pager = shadowOf(sheet).getNextStartedActivity();
        assertEquals(com.brimelor.community.dialog.imagereview.ui.ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        android.widget.TextView reply = shown(sheet, "这是照片");
        android.text.Spanned text = (android.text.Spanned) reply.getText();
        // The reply's text carries clickable spans. The last one is invoked directly, and it must
        // show a LoadingDialog2.
        android.text.style.ClickableSpan[] spans = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        spans[spans.length - 1].onClick(reply);
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.brimelor.community.dialog.LoadingDialog2);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Tapping the add-image button starts the picker. The test answers that started intent with
     * RESULT_OK and one path from Screens.pictures under Matisse's selection key, which is how the
     * sheet reads a picked image.
     */
    private static void pickImage(Activity sheet) throws Exception {
        sheet.findViewById(R.id.comment_detail_add_iamge).performClick();
        Intent picker = shadowOf(sheet).getNextStartedActivity();
        java.util.ArrayList<String> paths = new java.util.ArrayList<>();
        paths.add(Screens.pictures(1).get(0));
        Intent result = new Intent().putStringArrayListExtra(com.zhihu.matisse.ui.MatisseActivity.EXTRA_RESULT_SELECTION_PATH, paths);
        shadowOf(sheet).receiveResult(picker, Activity.RESULT_OK, result);
    }

    /** Catches the update event the sheet posts when it closes. */
    public static class EventCatcher {
        /**
         * The last event received, or null until one arrives.
         */
        DynamicEvent event;

        @Subscribe
        public void on(DynamicEvent e) {
            event = e;
        }
    }
}
