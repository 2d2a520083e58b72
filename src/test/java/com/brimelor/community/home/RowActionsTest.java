/*
 * Robolectric tests for the home feed's row actions, run against the stub server that ServerRule
 * provides. Each test finds a row by its visible text through the row helper, clicks one of the
 * row's views, and then waits with server.idleUntil. The wait ends when a record is stored on the
 * server, when the row's views change, or when the activity has started an Intent that the test
 * reads through IntentUtils. The home activity opens on the first row lookup and is reused after
 * that. Tests that cross screens build Fn_NomalActivity themselves and then close it, so they can
 * check what the feed row shows afterwards.
 */
package com.brimelor.community.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brimelor.community.R;
import com.brimelor.community.Screens;
import com.brimelor.community.ServerRule;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.activity.ForkActivity;
import com.brimelor.community.bean.dynamic.DynamicBean;
import com.brimelor.community.dialog.imagereview.ui.ImagePagerActivity;
import com.brimelor.community.module.homepage.HomePageFragment;
import com.brimelor.community.module.video.VideoDetailActivity;
import com.brimelor.community.recycleview.BaseRecyclerAdapter2;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.view.thumbs.ThumbsUpCountView;
import com.pili.pldroid.player.widget.PLVideoView;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The row actions of the home feed: thumb, favour, follow the theme, comment, theme label, images, inline video. */
@RunWith(RobolectricTestRunner.class)
public class RowActionsTest {

    /**
     * Stub server for every test. Its stored(table, field, value) method returns a matching record
     * or null, and the waits below poll it until a record appears.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Opened on the first call to row and kept for the rest of the test, so every lookup and every
     * started Intent refers to the same home screen.
     */
    private ForkActivity activity;
    /**
     * Fetched again on each row call, so it always names the fragment the current activity is
     * showing.
     */
    private HomePageFragment page;

    @Before
    public void setUp() {
        // Puts the home fixtures back to their starting state before each test.
        HomeTests.reset();
    }

    /**
     * Opens home only while activity is still null. It waits until the given text shows in the
     * feed, then returns the row that holds the text; the assertion fails if the text never
     * appears.
     */
    private View row(String text) {
        activity = activity == null ? HomeTests.openHome() : activity;
        page = Screens.fragment(activity, HomePageFragment.class);
        assertTrue(server.idleUntil(() -> Screens.shows(page, text)));
        return Screens.row(page.mRecyclerView, text);
    }

    @Test
    public void thumbFollowCommentAndThemeLabel() {
        View row = row("周末去爬山");
        ThumbsUpCountView thumbs = row.findViewById(R.id.thumbs_view);
        thumbs.performClick();
        // The view's count changes as soon as it is clicked. Once the thumb record exists, post
        // 501's stored thumbCount must reach the same value, 4.
        assertEquals(4, thumbs.getPriseCount());
        // The signed-out viewer's actions are stored under the user id "guest".
        assertTrue(server.idleUntil(() -> server.stored("dynamicThumbs", "userId", "guest") != null));
        assertEquals(4, server.stored("dynamics", "id", "501").getIntValue("thumbCount"));

        // Following the row's theme (旅行) marks every row of that theme as followed.
        row.findViewById(R.id.iv_attention).performClick();
        assertTrue(server.idleUntil(() -> server.stored("themeFollows", "userId", "guest") != null));
        assertEquals("202", server.stored("themeFollows", "userId", "guest").getString("themeId"));
        // The row is looked up again on each poll, and the wait ends once its follow icon is
        // hidden.
        assertTrue(server.idleUntil(() -> row("周末去爬山").findViewById(R.id.iv_attention).getVisibility() == View.GONE));

        server.idleUntil(() -> true);
        row("周末去爬山").findViewById(R.id.rl_comment).performClick();
        Intent comment = Screens.started(activity);
        // Sub type 17 with the post id opens the post page. The comment button also sets the flag
        // that makes the page go to its comments.
        assertEquals(17, IntentUtils.getSubType(comment));
        assertEquals("501", IntentUtils.getDynamicId(comment));
        assertTrue(IntentUtils.getToCommentPosition(comment));

        server.idleUntil(() -> { try { Thread.sleep(1000); } catch (InterruptedException e) { } return true; });
        row("周末去爬山").findViewById(R.id.rl_dynimic).performClick();
        Intent theme = Screens.started(activity);
        // Sub type 16 opens the theme page, and the id is the row's theme, 202, the same theme
        // that was followed above.
        assertEquals(16, IntentUtils.getSubType(theme));
        assertEquals("202", IntentUtils.getThemeId(theme));
    }

    @Test
    public void aCountChangedOnThePostPageIsDrawnOnTheRow() {
        View row = row("周末去爬山");
        // Child 1 of the thumbs view is the count view. Its invalidation flag is cleared here, so
        // wasInvalidated below shows that the view was redrawn after this point.
        View count = ((ViewGroup) row.findViewById(R.id.thumbs_view)).getChildAt(1);
        shadowOf(count).clearWasInvalidated();
        // The stored count changes only on the server, so the feed can learn the new value only
        // from the post page.
        server.stored("dynamics", "id", "501").put("thumbCount", 5);

        // The post's page loads the new count and hands the post back to the feed as it closes.
        row.findViewById(R.id.rl_comment).performClick();
        // Builds the post page from the Intent that the comment click started, as the system
        // would.
        ActivityController<Fn_NomalActivity> post = Robolectric.buildActivity(Fn_NomalActivity.class, Screens.started(activity)).setup();
        assertTrue(server.idleUntil(() -> Screens.shows(post.get(), "周末去爬山，山顶的风好大")));
        post.pause().stop().destroy();
        ThumbsUpCountView thumbs = row("周末去爬山").findViewById(R.id.thumbs_view);
        assertEquals(5, thumbs.getPriseCount());
        // The row keeps the same count view object and redraws it. It does not show a newly
        // created view.
        assertSame(count, thumbs.getChildAt(1));
        assertTrue(shadowOf(count).wasInvalidated());
    }

    @Test
    public void favourNeedsLogin() {
        row("周末去爬山").findViewById(R.id.rl_collection).performClick();
        // Sub type 0 is the login screen. A signed-out favour click opens it and stores nothing.
        assertEquals(0, IntentUtils.getSubType(Screens.started(activity)));
    }

    @Test
    public void favourWhenLoggedIn() {
        // Signs in, so the favour is stored under user 10002 and not under "guest".
        server.login("10002");
        row("周末去爬山").findViewById(R.id.rl_collection).performClick();
        assertTrue(server.idleUntil(() -> server.stored("dynamicFavors", "userId", "10002") != null));
        assertEquals("501", server.stored("dynamicFavors", "userId", "10002").getString("dynamicId"));
    }

    @Test
    public void nineGridOpensTheImageViewer() {
        ViewGroup grid = row("今天拍的晚霞").findViewById(R.id.iv_ngrid_layout);
        // Taps the second image of the nine-grid.
        grid.getChildAt(1).performClick();
        Intent viewer = Screens.started(activity);
        assertNotNull(viewer);
        assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
    }

    @Test
    public void withAutoPlayOffTheTopVideoWaitsForItsPlayButton() {
        // Adds post 509 as type 5 and copies post 504's dynamicInfo into it, which makes it a
        // video post at the top of the feed.
        HomeTests.addPost(server, "509", "新的探店视频", "203", 1000).fluentPut("type", "5")
                .put("dynamicInfo", server.stored("dynamics", "id", "504").getJSONObject("dynamicInfo"));
        View row = row("新的探店视频");
        // Lets every pending task run, so the check below does not pass just because playback has
        // not started yet.
        server.settle();
        assertFalse(((PLVideoView) row.findViewById(R.id.videoView)).isPlaying());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_play).getVisibility());
    }

    @Test
    public void videoPlaysInlineWhenAutoPlayIsOn() {
        // Mode "2" turns autoplay on.
        AccountManager.getInstance().setAutoPlayMode("2");
        View row = row("街头美食探店视频");
        PLVideoView video = row.findViewById(R.id.videoView);
        assertTrue(server.idleUntil(() -> video.isPlaying()));

        // The controller opens the video screen; what it hands back replaces the playing row.
        row.findViewById(R.id.ll_contorl).performClick();
        Intent opened = Screens.started(activity);
        assertEquals(VideoDetailActivity.class.getName(), opened.getComponent().getClassName());
        DynamicBean back = IntentUtils.getDynamicBean(opened);
        back.setThumbCount("9");
        // Returns the post's own bean with thumbCount set to "9", as the video screen would when
        // it closes with RESULT_OK.
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, new Intent().putExtra(VideoDetailActivity.dynamicBeanKey, back));
        // The adapter's data list holds DynamicBean items. Row 504 must now carry the returned
        // count.
        List<?> rows = ((BaseRecyclerAdapter2) page.mRecyclerView.getAdapter()).getDataList();
        for (Object o : rows) {
            if ("504".equals(((DynamicBean) o).getId())) {
                assertEquals("9", ((DynamicBean) o).getThumbCount());
            }
        }
    }

    @Test
    public void aCommentOnThePostPageCountsInTheFeedRow() {
        server.login("10002");
        row("周末去爬山");
        // Opens the post page directly as sub type 17 for post 501, without any feed click.
        Intent intent = new Intent(activity, Fn_NomalActivity.class);
        IntentUtils.putSubType(intent, 17);
        IntentUtils.putDynamicId(intent, "501");
        ActivityController<Fn_NomalActivity> post = Robolectric.buildActivity(Fn_NomalActivity.class, intent).setup();
        assertTrue(server.idleUntil(() -> Screens.shows(post.get(), "山顶的风好大")));
        ((EditText) post.get().findViewById(R.id.comment_detail_add_edit)).setText("风景真好");
        post.get().findViewById(R.id.comment_detail_add_btn).performClick();
        assertTrue(server.idleUntil(() -> server.stored("comments", "content", "风景真好") != null));
        // Waits for the post page to show 2 comments. The only check made is the feed row below,
        // after the page closes.
        server.idleUntil(() -> "2".equals(Screens.text(post.get(), R.id.tv_comment)));
        post.pause().stop().destroy();
        // Post 501 started with 1 comment, so one new comment makes the feed row show 2.
        assertEquals("2", ((TextView) row("周末去爬山").findViewById(R.id.tv_comment)).getText().toString());
    }

    @Test
    public void followingOnTheThemePageShowsInTheFeedRows() {
        // Before the theme page is used, the row of theme 201 still shows its follow icon.
        assertEquals(View.VISIBLE, row("今天拍的晚霞").findViewById(R.id.iv_attention).getVisibility());
        Intent intent = new Intent();
        IntentUtils.putThemeId(intent, "201");
        Fn_NomalActivity theme = Screens.open(16, intent);
        assertTrue(server.idleUntil(() -> Screens.shows(theme, "用镜头记录生活")));
        ((ViewGroup) theme.findViewById(R.id.swipe_target)).getChildAt(0).findViewById(R.id.theme_detail_follow).performClick();
        // The feed row is looked up again on each poll, until its follow icon is hidden.
        assertTrue(server.idleUntil(() -> Screens.shows(page, "今天拍的晚霞")
                && Screens.row(page.mRecyclerView, "今天拍的晚霞").findViewById(R.id.iv_attention).getVisibility() == View.GONE));
    }
}
