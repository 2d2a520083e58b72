/*
 * Drives the mood compose screen under Robolectric against the stub server that the ServerRule
 * holds. Before each test it signs user 10001 in and grants camera and storage. Each test opens
 * the screen the way the square does, with a mood bean from the stub's mood list in the "mood"
 * extra, then works its views: pick feeds a picker reply back through the activity's result path,
 * grid counts the tiles, and publish types text and taps the issue button. Outcomes are read from
 * the stub's stored lists, the latest toast, and whether the activity is finishing.
 */
package com.brimelor.community.mood;

import static com.brimelor.community.Screens.find;
import static com.brimelor.community.mood.MoodTestSupport.lastPost;
import static com.brimelor.community.Screens.layout;
import static com.brimelor.community.mood.MoodTestSupport.moods;
import static com.brimelor.community.Screens.pictures;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brimelor.community.R;
import com.brimelor.community.Screens;
import com.brimelor.community.ServerRule;
import com.brimelor.community.bean.mood.MoodDynamicBean;
import com.brimelor.community.module.mood.moodissued.MoodIssuedActivity;
import com.brimelor.community.stub.StubServer;
import com.zhihu.matisse.SelectionCreator;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Compose a mood post (job 3): text with its weighted limit, up to nine pictures, upload, save, cancel. */
@RunWith(RobolectricTestRunner.class)
public class MoodIssuedTest {

    /**
     * JUnit builds a new test instance for each test, and so a new rule; the tests read its stub
     * store to see what the screen sent.
     */
    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void signIn() {
        // Login comes first so every screen opened below starts with a signed-in user.
        server.login("10001");
        // pick expects the add tile to start the picker directly, and this grant comes before that
        // tap.
        Screens.grantCameraAndStorage();
    }

    /** As the square's edit button opens it: the chosen mood in extra "mood". */
    private MoodIssuedActivity open(String mood) {
        // moods also reloads MyApplication.data from the stub's mood list, so the screen sees the
        // same list it reads on a normal start; an unknown name gives null.
        MoodDynamicBean chosen = moods(server, mood);
        // The bean travels under the same key the square's edit button uses, where
        // editOpensComposeWithTheChosenMood reads it back with getSerializableExtra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoodIssuedActivity.class).putExtra("mood", chosen);
        // setup runs create, start, resume and makes the activity visible, so the views are ready
        // to tap on return.
        return Robolectric.buildActivity(MoodIssuedActivity.class, intent).setup().get();
    }

    /** Taps the add tile, checks the picker is asked for {@code max}, and returns these pictures from it. */
    private void pick(MoodIssuedActivity activity, ArrayList<String> paths, int max) {
        layout(activity);
        activity.findViewById(R.id.iv_add).performClick();
        // Robolectric records the startActivityForResult call instead of starting anything; the
        // returned request keeps the intent needed to answer it.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MatisseActivity.class.getName(), request.intent.getComponent().getClassName());
        // maxSelectable is a static on Matisse's SelectionCreator, so it holds what the last
        // picker request set: 9 on an empty grid, then 9 - 5 = 4 once five pictures are chosen.
        assertEquals(max, SelectionCreator.maxSelectable);
        // Answers the recorded request with RESULT_OK and the paths in Matisse's selection-path
        // extra, so the activity gets them as a real picker reply.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, paths));
        layout(activity);
    }

    private static int grid(MoodIssuedActivity activity) {
        // The count is the picture tiles plus the add tile while fewer than nine are chosen, as
        // picksAtMostNineInAll checks: 0 pictures give 1, 5 give 6, 9 give 9.
        return ((RecyclerView) activity.findViewById(R.id.swipe_target)).getAdapter().getItemCount();
    }

    private void publish(MoodIssuedActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.et)).setText(text);
        // The tap starts the checks and, if they pass, the uploads and the save; the tests then
        // idle the server until the outcome shows.
        activity.findViewById(R.id.tv_top_issued).performClick();
    }

    @Test
    public void publishesTextWithNinePicturesAllUploaded() throws Exception {
        MoodIssuedActivity activity = open("开心");
        // Nine at once fills the grid, so the add tile drops out and the count equals nine.
        pick(activity, pictures(9), 9);
        assertEquals("nine pictures and no add tile", 9, grid(activity));

        publish(activity, "今天很开心");

        // Publishing runs off the main thread against the stub, so the test idles until the
        // activity finishes after a successful save.
        assertTrue(server.idleUntil(activity::isFinishing));
        JSONObject post = lastPost(server);
        assertEquals("今天很开心", post.getString("content"));
        // The saved post carries the id of the mood passed in the extra, stored as a string.
        assertEquals("11", post.getString("moodId"));
        assertEquals(9, post.getJSONArray("images").size());
        // Each picture is uploaded before the save, so the upload log holds nine entries.
        assertEquals(9, server.stub.list("uploads").size());
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void picksAtMostNineInAll() throws Exception {
        MoodIssuedActivity activity = open("开心");
        assertEquals(1, grid(activity));
        pick(activity, pictures(5), 9);
        assertEquals("five pictures and the add tile", 6, grid(activity));
        // The second pick must ask the picker for only the four places left, and adding them fills
        // the grid to nine with no add tile.
        pick(activity, pictures(4), 4);
        assertEquals(9, grid(activity));
    }

    @Test
    public void textStopsAtItsWeightedLimit() {
        MoodIssuedActivity activity = open("开心");
        EditText et = (EditText) activity.findViewById(R.id.et);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 150; i++) {
            text.append('心');
        }
        et.setText(text);
        // The test's own message gives the weighting: each of these characters counts as two, so
        // 280 allows 140 of the 150 offered.
        assertEquals("140 CJK characters weigh the 280 allowed", 140, et.getText().length());
        TextView counter = (TextView) activity.findViewById(R.id.tv_et_num);
        // The counter must be visible once the limit is hit, and its text states the cap.
        assertTrue(counter.isShown());
        assertEquals("最多可输入140个字符", counter.getText().toString());
    }

    @Test
    public void theAllMoodCannotBePosted() {
        // Counting before opening lets the test prove no post was added, whatever the stub starts
        // with.
        int before = server.stub.list("moodDynamics").size();
        MoodIssuedActivity activity = open("全部");
        // Publishing under this entry must stop with a toast before any post is stored, leaving
        // the screen open.
        publish(activity, "没有选心情");
        assertEquals("请选择心情", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.stub.list("moodDynamics").size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyTextWithoutPicturesIsRefused() {
        MoodIssuedActivity activity = open("平静");
        publish(activity, "");
        assertEquals("心情内容不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedUploadSavesNothingAndStays() throws Exception {
        // Every upload now fails with code 1, so the post must not be saved after the pictures'
        // upload.
        server.stub.route("imgmgr/upload", r -> {
            throw new StubServer.Fail(1, "上传失败");
        });
        int before = server.stub.list("moodDynamics").size();
        MoodIssuedActivity activity = open("开心");
        pick(activity, pictures(2), 9);
        publish(activity, "带图");
        // The failure toast arrives only after the failed upload returns, so the test idles until
        // it appears.
        assertTrue(server.idleUntil(() -> "发布失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertEquals(before, server.stub.list("moodDynamics").size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cancelAsksFirstThenLeaves() {
        MoodIssuedActivity activity = open("开心");
        // Back opens a confirmation dialog instead of leaving.
        activity.findViewById(R.id.iv_top_left).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The first button keeps the screen open; the second, tapped below, finishes it.
        find(dialog.getWindow().getDecorView(), "继续编辑").performClick();
        assertFalse(activity.isFinishing());

        // Idling the main looper runs what the first tap posted before back is tapped a second
        // time.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.iv_top_left).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "放弃发布").performClick();
        assertTrue(activity.isFinishing());
    }
}
