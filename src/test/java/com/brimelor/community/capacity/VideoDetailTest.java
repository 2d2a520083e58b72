/*
 * Drives the video detail page under Robolectric against a test server: playback, seeking, replay,
 * full screen, the result handed back, the like, favour, comment and link buttons, the mobile-data
 * prompt and the load error. Each test sets the network type with wifi and then opens the page
 * with a post fetched through the app's own content service, so the page sees the data as the feed
 * serves it. Playback time is simulated: idleFor moves the main looper's clock, while pause sleeps
 * for real where the page measures wall time. open must come first, since turn and the lifecycle
 * calls use the controller it stores.
 */
package com.brimelor.community.capacity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brimelor.community.R;
import com.brimelor.community.ServerRule;
import com.brimelor.community.activity.CommentActivity;
import com.brimelor.community.bean.dynamic.DynamicBean;
import com.brimelor.community.module.video.VideoDetailActivity;
import com.brimelor.community.network.retrofit.RetrofitClient;
import com.brimelor.community.utils.IntentUtils;
import com.pili.pldroid.player.widget.PLVideoView;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The video page (VideoDetailActivity) with its controller, as the capacity list and the home rows open it. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The page reads the active network's type: TYPE_WIFI lets it play at once, and TYPE_MOBILE
     * makes it ask first.
     */
    private static void wifi(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                on ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void idleFor(long ms) {
        // Advances the main looper's virtual clock and runs every task due within ms. No real time
        // passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void pause(long ms) {
        try {
            // A real wait, for checks made against the wall clock, which idleFor does not move.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching the exception cleared.
            Thread.currentThread().interrupt();
        }
    }

    /** The video post as the feed serves it, opened the way MoodVideoDelegate opens it. */
    private VideoDetailActivity open(DynamicBean bean) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class);
        IntentUtils.putDynamicBean(intent, bean);
        // setup takes the page through create, start and resume. The controller is kept for turn
        // and for a later pause and resume.
        controller = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Set by each open call; turn and the lifecycle calls act on the page it built.
     */
    private ActivityController<VideoDetailActivity> controller;

    /** The device turns, as the page asked with setRequestedOrientation. */
    private void turn(String orientation) {
        // The "+" adds the qualifier to the current configuration, and configurationChange then
        // delivers it. The callers' assertSame shows whether the page was kept or recreated.
        RuntimeEnvironment.setQualifiers("+" + orientation);
        controller.configurationChange();
    }

    private static DynamicBean served(String id) {
        // Blocks on the first emission of the detail request, so the bean goes through the same
        // parsing the app uses.
        return RetrofitClient.getContentService().getDynamicDetail(id).toBlocking().first().getData().getDynamicDetail();
    }

    private static PLVideoView player(Activity a) {
        return a.findViewById(R.id.videoView);
    }

    @Test
    public void playPauseSeekReplayAndReturnThePosition() {
        wifi(true);
        VideoDetailActivity page = open(served("504"));
        assertEquals("街头美食探店视频", ((TextView) page.findViewById(R.id.video_summary)).getText().toString());
        View play = page.findViewById(R.id.play_video);
        // On Wi-Fi the video plays by itself once its path arrives.
        assertTrue(server.idleUntil(() -> player(page).isPlaying()));
        // After two seconds the end label shows the whole length, 15 s, not the time left.
        idleFor(2000);
        assertEquals("00:15", ((TextView) page.findViewById(R.id.video_endtime)).getText().toString());

        play.performClick();
        assertFalse(player(page).isPlaying());

        // Dragging the bar to the middle seeks there after the controller's short delay.
        SeekBar bar = page.findViewById(R.id.progress_bar_video);
        bar.setProgress(500);
        // setProgress alone reports a change not made by the user, so the listener is called with
        // fromUser true to stand for a drag. On a 1000-step bar, 500 of 15000 ms gives 7500, shown
        // as "00:07".
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 500, true);
        idleFor(300);
        assertEquals(7500, player(page).getCurrentPosition());
        assertEquals("00:07", ((TextView) page.findViewById(R.id.video_currenttime)).getText().toString());

        play.performClick();
        // Playing for the whole length runs the video to its end, which brings up the replay icon.
        idleFor(PLVideoView.DURATION);
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_replay).getVisibility());
        page.findViewById(R.id.iv_replay).performClick();
        assertTrue(server.idleUntil(() -> player(page).isPlaying()));
        idleFor(3000);

        // Full screen and back: the same page goes on playing from where it was.
        CapacityTests.click(page.findViewById(R.id.fullscrenn_video));
        // Full screen only requests landscape and does not turn the device; turn stands in for the
        // rotation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        long before = player(page).getCurrentPosition();
        turn("land");
        // The same instance means the page handled the rotation itself instead of being recreated,
        // so playback was not restarted.
        assertSame(page, controller.get());
        // In full screen, back only returns to portrait. The page stays open and keeps playing.
        CapacityTests.click(page.findViewById(R.id.video_left_back));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
        turn("port");
        assertSame(page, controller.get());
        assertFalse(page.isFinishing());
        assertTrue(player(page).isPlaying());
        assertTrue(player(page).getCurrentPosition() >= before);

        // Runs pending tasks so the sampled position matches what the page hands back.
        shadowOf(Looper.getMainLooper()).idle();
        long at = player(page).getCurrentPosition();
        CapacityTests.click(page.findViewById(R.id.video_left_back));
        // In portrait the same back button finishes the page.
        assertTrue(page.isFinishing());
        // The result carries the post back with the position to resume from, so the opener can
        // continue there.
        DynamicBean back = (DynamicBean) shadowOf(page).getResultIntent().getSerializableExtra(VideoDetailActivity.dynamicBeanKey);
        assertEquals(at, back.getDynamicInfo().getMedia().getSeekToLong());
        // Replay began from the start and ran 3 s before these checks, so at least 2 s must have
        // been reached.
        assertTrue(at >= 2000);
    }

    @Test
    public void aFinishedVideoPlaysFromTheStartOnReturn() {
        wifi(true);
        VideoDetailActivity page = open(served("504"));
        assertTrue(server.idleUntil(() -> player(page).isPlaying()));
        idleFor(PLVideoView.DURATION);
        assertFalse(player(page).isPlaying());
        // Pausing and resuming after the end plays again from the start, not from the finished
        // position.
        controller.pause().resume();
        assertTrue(server.idleUntil(() -> player(page).isPlaying()));
        idleFor(1000);
        assertTrue(player(page).isPlaying());
        assertTrue(player(page).getCurrentPosition() < PLVideoView.DURATION);
    }

    @Test
    public void likeFavourCommentAndLinks() {
        wifi(true);
        server.login("10001");
        VideoDetailActivity page = open(served("504"));
        page.findViewById(R.id.video_detail_zan).performClick();
        // The count changes on screen at once, and the stored thumbCount follows when the request
        // completes.
        assertEquals("1", ((TextView) page.findViewById(R.id.video_detail_zan)).getText().toString());
        assertTrue(server.idleUntil(() -> server.stored("dynamics", "id", "504").getIntValue("thumbCount") == 1));

        page.findViewById(R.id.video_detail_comment).performClick();
        Intent comment = shadowOf(page).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("504", IntentUtils.getDynamicId(comment));

        page.findViewById(R.id.video_title).performClick();
        Intent theme = shadowOf(page).getNextStartedActivity();
        // The title opens the theme page as sub type 16, with the post's theme id.
        assertEquals(16, IntentUtils.getSubType(theme));
        assertEquals("203", IntentUtils.getThemeId(theme));

        // Comment, favour and the detail link share a one-second guard against double taps.
        pause(1001);
        page.findViewById(R.id.video_detail_collect).performClick();
        // A stored favour row for the post shows the request reached the server.
        assertTrue(server.idleUntil(() -> server.stored("dynamicFavors", "dynamicId", "504") != null));

        pause(1001);
        page.findViewById(R.id.video_summary).performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        // The summary opens the full post as sub type 17.
        assertEquals(17, IntentUtils.getSubType(detail));
        assertEquals("504", IntentUtils.getDynamicId(detail));

        CapacityTests.click(page.findViewById(R.id.iv_share));
        // Share opens a dialog rather than another page.
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void mobileDataAsksFirst() {
        wifi(false);
        VideoDetailActivity page = open(served("504"));
        // On mobile data the page asks before playing anything.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        assertTrue(ask.isShowing());
        // Lets pending server work finish, so the not-playing check does not pass merely because
        // it ran early.
        server.settle();
        assertFalse(player(page).isPlaying());
        // Confirming starts playback, as Wi-Fi would.
        ask.findViewById(R.id.utils_dialog_confirm).performClick();
        assertTrue(server.idleUntil(() -> player(page).isPlaying()));
    }

    @Test
    public void mobileDataCancelledStaysStopped() {
        wifi(false);
        VideoDetailActivity page = open(served("504"));
        Dialog ask = ShadowDialog.getLatestDialog();
        // Cancelling must leave the player stopped even after pending work settles.
        ask.findViewById(R.id.utils_dialog_cancel).performClick();
        server.settle();
        assertFalse(player(page).isPlaying());
    }

    @Test
    public void failedVideoUrlShowsTheError() {
        wifi(true);
        DynamicBean bean = served("504");
        // A changed id and a blank stream URL leave the page nothing to play.
        bean.setId("999");
        bean.getDynamicInfo().getMedia().setStreamUrl("");
        VideoDetailActivity page = open(bean);
        server.settle();
        page.findViewById(R.id.play_video).performClick();
        // The error view shows instead of playback, and no other page is opened.
        assertTrue(server.idleUntil(() -> page.findViewById(R.id.tv_error).getVisibility() == View.VISIBLE));
        assertFalse(player(page).isPlaying());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void inlineRowControllerShowsTheTimeLeft() {
        // A plain host activity, so the row controller is checked on its own, outside the detail
        // page.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the control bar is taken from the detail layout; the row controller fills in its
        // labels and bar.
        View bar = android.view.LayoutInflater.from(host).inflate(R.layout.fragment_video_detail, null).findViewById(R.id.video_control_view);
        PLVideoView video = new PLVideoView(host);
        com.brimelor.community.module.video.MediaItemController controller = new com.brimelor.community.module.video.MediaItemController(host, bar);
        video.setMediaController(controller);
        video.setVideoPath(server.stub.baseUrl() + "video/504.mp4");
        video.start();
        // Lets the player start before the controller is shown, so the controller reads a running
        // video.
        idleFor(10);
        controller.show();
        idleFor(5000);
        // In the row controller the end label counts down: about 5 of 15 s played leaves "00:10",
        // and the bar stands near a third of its 1000 steps.
        assertEquals("00:10", ((TextView) bar.findViewById(R.id.video_endtime)).getText().toString());
        assertEquals(333, ((SeekBar) bar.findViewById(R.id.progress_bar_video)).getProgress());
        bar.findViewById(R.id.play_video).performClick();
        assertFalse(video.isPlaying());
    }
}
