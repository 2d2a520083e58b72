/*
 * Tests the feedback chat against the test server: the seeded conversation for user 10001, sending
 * text and a picked picture, the 300-character limit, the camera permission that opens the picker,
 * and failures while loading or uploading. Messages are checked twice: as rows in the chat's list
 * and as records the server stored for the user, filtered by userId and kept in stored order. The
 * server side's answer arrives after a delay, so the tests move the main looper's clock to see it.
 */
package com.brimelor.community.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.brimelor.community.R;
import com.brimelor.community.Screens;
import com.brimelor.community.ServerRule;
import com.brimelor.community.activity.FeedBackActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The feedback chat (FeedBackActivity): the conversation, sending text or a picked picture, the limits. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Rule
    public ServerRule server = new ServerRule();

    private FeedBackActivity open(Intent intent) {
        // Sets the class on the caller's intent, so a test can pass extras such as "imageurl".
        intent.setClass(RuntimeEnvironment.getApplication(), FeedBackActivity.class);
        return Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
    }

    private List<JSONObject> stored(String userId) {
        // Records come back in stored order, which the index checks rely on.
        return server.storedAll("feedbacks", f -> userId.equals(f.getString("userId")));
    }

    @Test
    public void sentTextIsListedWithTheAnswerAfter() {
        server.login("10001");
        FeedBackActivity chat = open(new Intent());
        // The seeded chat has two rows: 10001's message, then the reply.
        assertTrue(server.idleUntil(() -> MessagesTests.rows(chat, chat.mRecyclerView) == 2));
        assertTrue(Screens.shows(MessagesTests.row(chat, chat.mRecyclerView, 0), "夜间模式字太暗了"));
        assertTrue(Screens.shows(MessagesTests.row(chat, chat.mRecyclerView, 1), "谢谢反馈，下个版本会调亮"));

        chat.et_feedback.setText("希望能关掉自动播放");
        chat.iv_send.performClick();
        // The sent text is stored as the user's third record and shown as the third row.
        assertTrue(server.idleUntil(() -> MessagesTests.rows(chat, chat.mRecyclerView) == 3));
        assertEquals("希望能关掉自动播放", stored("10001").get(2).getString("content"));
        assertTrue(Screens.shows(MessagesTests.row(chat, chat.mRecyclerView, 2), "希望能关掉自动播放"));
        // The answer shows up a moment later, at the bottom.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A fourth row, the answer, appears only after the clock moves.
        assertEquals(4, MessagesTests.rows(chat, chat.mRecyclerView));
        assertTrue(Screens.shows(MessagesTests.row(chat, chat.mRecyclerView, 3), "收到你的反馈"));
    }

    @Test
    public void textOver300CharactersIsRefused() {
        server.login("10001");
        FeedBackActivity chat = open(new Intent());
        assertTrue(server.idleUntil(() -> MessagesTests.rows(chat, chat.mRecyclerView) == 2));
        StringBuilder text = new StringBuilder();
        // 301 characters, one over the limit.
        for (int i = 0; i < 301; i++) {
            text.append('字');
        }
        chat.et_feedback.setText(text);
        chat.iv_send.performClick();
        assertEquals("反馈不能多于300字", ShadowToast.getTextOfLatestToast());
        // Still only the two seeded records, so nothing was sent.
        assertEquals(2, stored("10001").size());
    }

    @Test
    public void emptyConversationShowsNoRows() {
        // There is no login here, so the chat has no history to load.
        FeedBackActivity chat = open(new Intent());
        // The loading dialog closing is the sign that the load finished.
        assertTrue(server.idleUntil(() -> !chat.loadingDialog.isShowing()));
        assertFalse(chat.isFinishing());
        // An empty chat, not the failure view.
        assertEquals(android.view.View.GONE, chat.ll_notada.getVisibility());
        assertEquals(0, MessagesTests.rows(chat, chat.mRecyclerView));
    }

    @Test
    public void pickedPictureIsUploadedThenSent() throws Exception {
        server.login("10001");
        FeedBackActivity chat = open(new Intent());
        assertTrue(server.idleUntil(() -> MessagesTests.rows(chat, chat.mRecyclerView) == 2));
        ArrayList<String> paths = new ArrayList<>();
        paths.add(Screens.pictures(1).get(0));
        // Delivers the picker's result directly under request code 23, with the selected paths
        // where the picker puts them.
        chat.onActivityResult(23, Activity.RESULT_OK, new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, paths));
        // Four records: the two seeded ones, the picture message third, and one more after it.
        assertTrue(server.idleUntil(() -> stored("10001").size() == 4));
        JSONObject sent = stored("10001").get(2);
        assertEquals("image", sent.getString("msgType"));
        // The images field holds the upload's server path, so the picture was uploaded before the
        // message was sent.
        assertTrue(sent.getString("images").contains("imgmgr/file/"));
        // The list gains one row, the picture.
        assertTrue(server.idleUntil(() -> MessagesTests.rows(chat, chat.mRecyclerView) == 3));
    }

    @Test
    public void allowingTheCameraOpensThePicker() {
        FeedBackActivity chat = open(new Intent());
        // The picture button asks for the camera first; the picker opens only once that is
        // granted.
        chat.findViewById(R.id.iv_image).performClick();
        ShadowActivity.PermissionsRequest ask = shadowOf(chat).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, ask.requestedPermissions[0]);
        // The grant is returned under the request code the page asked with.
        chat.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MatisseActivity.class.getName(), shadowOf(chat).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aPictureThatCannotBeReadLoadsTheConversation() {
        server.login("10001");
        // The "imageurl" extra names a file that does not exist. The page must still load the
        // conversation and close its loading dialog.
        FeedBackActivity chat = open(new Intent().putExtra("imageurl", "/no/such/picture.png"));
        assertTrue(server.idleUntil(() -> MessagesTests.rows(chat, chat.mRecyclerView) == 2));
        assertFalse(chat.loadingDialog.isShowing());
    }

    @Test
    public void failedUploadClosesTheLoadingDialog() throws Exception {
        server.login("10001");
        // With the server down, uploading a real picture fails.
        MessagesTests.serverDown();
        FeedBackActivity chat = open(new Intent().putExtra("imageurl", Screens.pictures(1).get(0)));
        // The dialog must close on failure too, and a toast reports the failure.
        assertTrue(server.idleUntil(() -> !chat.loadingDialog.isShowing()));
        assertEquals("反馈失败!", ShadowToast.getTextOfLatestToast());
    }
}
