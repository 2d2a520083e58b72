/*
 * Drives the post detail page through Fn_NomalActivity, opened with an intent that carries sub
 * type 17, a dynamic id and a to-comment-position flag of false, and checks what the page renders
 * and what ends up in the ServerRule stub. Each test opens the page, then uses waitFor to poll
 * until some known text has been laid out. waitFor also moves the main looper's clock by 50 ms on
 * each poll. After that, the test acts through view ids and asserts on the views or on
 * server.stored records. Calling server.login before open decides which user posts or thumbs.
 */
package com.brimelor.community.comment;

import static com.brimelor.community.comment.CommentTestSupport.row;
import static com.brimelor.community.comment.CommentTestSupport.shown;
import static com.brimelor.community.comment.CommentTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brimelor.community.R;
import com.brimelor.community.ServerRule;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.IntentUtils;
import com.pili.pldroid.player.widget.PLVideoView;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The post detail page (CommentFragment in the generic host, sub type 17), opened the way the feeds open it. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * setup() runs the activity through create, start and resume, so the page has asked for its
     * data before any waitFor starts polling.
     */
    private Fn_NomalActivity open(String dynamicId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Fn_NomalActivity.class);
        IntentUtils.putSubType(intent, 17);
        IntentUtils.putDynamicId(intent, dynamicId);
        IntentUtils.putToCommentPosition(intent, false);
        return Robolectric.buildActivity(Fn_NomalActivity.class, intent).setup().get();
    }

    // job 5: the header by type (an article here), then the comments
    @Test
    public void showsThePostAndItsComments() {
        Fn_NomalActivity page = open("503");
        // Waiting for a comment's text proves that both the header and the comment list have
        // loaded, because the assertions that follow read views without waiting.
        assertTrue(waitFor(server, () -> shown(page, "第三个岛我去过") != null));
        assertEquals("动态详情", ((TextView) page.findViewById(R.id.tv_top_title)).getText().toString());
        assertTrue(page.findViewById(R.id.iv_top_left).isShown());
        assertNotNull(shown(page, "夏天最值得去的十个海岛"));
        assertNotNull(shown(page, "旅行"));
        assertNotNull(shown(page, "收藏了，明年就去"));
        // tv_comment holds the header's comment count. For post 503 it must read 2, which matches
        // the two comments the header shows.
        assertEquals("2", ((TextView) page.findViewById(R.id.tv_comment)).getText().toString());
    }

    // job 5: post a comment from the page; the header's count follows
    @Test
    public void postsAComment() {
        // The logged-in id must be set before open. The stored comment's userId is checked against
        // it below.
        server.login("10001");
        Fn_NomalActivity page = open("502");
        assertTrue(waitFor(server, () -> shown(page, "今天拍的晚霞") != null));
        ((EditText) page.findViewById(R.id.comment_detail_add_edit)).setText("颜色真好看");
        page.findViewById(R.id.comment_detail_add_btn).performClick();
        // row looks only at direct children of swipe_target, so the new comment has to arrive as a
        // list row, not just as text somewhere on the window.
        assertTrue(waitFor(server, () -> row(page, R.id.swipe_target, "颜色真好看") != null));
        assertEquals("10001", server.stored("comments", "content", "颜色真好看").getString("userId"));
        // A count of 1 after a single post means post 502 is expected to start with no comments.
        assertEquals("1", ((TextView) page.findViewById(R.id.tv_comment)).getText().toString());
    }

    // job 5: the emoticon panel opens and puts the picked emoticon in the input
    @Test
    public void emoticonPanelFillsTheInput() {
        Fn_NomalActivity page = open("501");
        assertTrue(waitFor(server, () -> shown(page, "周末去爬山") != null));
        page.findViewById(R.id.emoji_icon).performClick();
        View panel = page.findViewById(R.id.emoticon);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The panel is measured and laid out by hand so that its RecyclerView creates child views.
        // Without this, getChildAt(0) on the grid would return null.
        panel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 1080, 600);
        RecyclerView grid = panel.findViewById(R.id.recyclerView);
        grid.getChildAt(0).performClick();
        // The code point is above 0xFFFF, so Character.toChars returns a surrogate pair. The
        // input's text is therefore expected to be exactly two chars long.
        String emoticon = new String(Character.toChars(0x1f600));
        assertEquals(emoticon, ((EditText) page.findViewById(R.id.comment_detail_add_edit)).getText().toString());
    }

    // job 5: thumb the post in the header
    @Test
    public void thumbsThePost() {
        server.login("10002");
        Fn_NomalActivity page = open("501");
        assertTrue(waitFor(server, () -> shown(page, "周末去爬山") != null));
        page.findViewById(R.id.thumbs_view).performClick();
        assertTrue(waitFor(server, () -> server.stored("dynamicThumbs", "dynamicId", "501") != null));
        // This reads the stub's record for post 501 rather than the view, so it checks the thumb
        // count the server stored.
        assertEquals(4, server.stored("dynamics", "id", "501").getIntValue("thumbCount"));
    }

    // job 5: a video post plays inline (muted, autoplay on) and ends
    @Test
    public void playsTheVideoInline() {
        // The autoplay mode is set before open so it is already in place when the page first
        // builds the video header.
        AccountManager.getInstance().setAutoPlayMode("2");
        Fn_NomalActivity page = open("504");
        // The null check is needed because videoView only exists once the video post's header has
        // been inflated. Without it the cast and isPlaying would throw while the page is still
        // loading.
        assertTrue(waitFor(server, () -> page.findViewById(R.id.videoView) != null
                && ((PLVideoView) page.findViewById(R.id.videoView)).isPlaying()));
        PLVideoView video = page.findViewById(R.id.videoView);
        assertEquals(View.GONE, page.findViewById(R.id.video_cover_view).getVisibility());
        // Moving the looper on by PLVideoView.DURATION lets playback reach its end. After that the
        // player must report that it is not playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PLVideoView.DURATION));
        assertTrue(!video.isPlaying());
    }

    // job 5 error: a post that no longer exists closes the page
    @Test
    public void aDeletedPostClosesThePage() {
        Fn_NomalActivity page = open("999");
        // No action is taken: the page must finish on its own once loading post 999 fails, so
        // isFinishing itself serves as the wait condition.
        assertTrue(waitFor(server, page::isFinishing));
    }
}
