/*
 * Drives the main screen's mood tab against the stub server, with user 10001 signed in before each
 * test. openMoodTab builds ForkActivity, switches to tab 1 and finds the MoodSquareFragment, whose
 * fields the tests read directly. row climbs from a text match to the feed's direct child so that
 * row's buttons can be tapped, and choose opens the mood panel and taps a mood cell the same way.
 * Tests seed or change the stub's moodDynamics before or after opening, idle the server until the
 * expected text shows, and check started intents, toasts and the stub's stored rows.
 */
package com.brimelor.community.mood;

import static com.brimelor.community.Screens.find;
import static com.brimelor.community.Screens.layout;
import static com.brimelor.community.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brimelor.community.R;
import com.brimelor.community.ServerRule;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.activity.ForkActivity;
import com.brimelor.community.activity.MyApplication;
import com.brimelor.community.bean.dynamic.DynamicBean;
import com.brimelor.community.bean.mood.MoodDynamicBean;
import com.brimelor.community.dialog.imagereview.ui.ImagePagerActivity;
import com.brimelor.community.module.mood.mooddetail.MoodDetailActivity;
import com.brimelor.community.module.mood.moodissued.MoodIssuedActivity;
import com.brimelor.community.module.mood.moodsquare.MoodSquareFragment;
import com.brimelor.community.network.retrofit.RetrofitClient;
import com.brimelor.community.utils.IntentUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The mood tab of the main screen (jobs 1, 2 and the way into 3): moods, feed, paging, row actions, compose. */
@RunWith(RobolectricTestRunner.class)
public class MoodSquareTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Both are set by openMoodTab; every test calls it before reading them.
     */
    private ForkActivity activity;
    private MoodSquareFragment square;

    @Before
    public void signIn() {
        server.login("10001");
    }

    /** The main screen with its mood tab chosen, as a tap on the tab does. */
    private void openMoodTab() {
        activity = Robolectric.buildActivity(ForkActivity.class).setup().get();
        // Index 1 is the mood tab; idling then lets the pending fragment work finish so the
        // fragment can be found below.
        activity.switchTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The manager may hold other tabs' fragments too, so the loop picks the mood one by type;
        // if none matches, the assert below fails the test.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MoodSquareFragment) {
                square = (MoodSquareFragment) f;
            }
        }
        assertNotNull(square);
    }

    private RecyclerView feed() {
        // The recycler is read straight from the fragment, so the test sees the adapter the screen
        // fills.
        return square.mRecyclerView;
    }

    private View row(String text) {
        layout(activity);
        View v = find(feed(), text);
        // find may return a nested text view; climbing until the feed itself is the parent gives
        // the row's root, where findViewById reaches every button of that row. Returns null while
        // the text is not on screen, which the tests poll for with idleUntil.
        while (v != null && v.getParent() != feed()) {
            v = (View) v.getParent();
        }
        return v;
    }

    private void choose(String mood) {
        square.getView().findViewById(R.id.iv_mood_select).performClick();
        // The mood panel must be open before one of its cells can be tapped.
        assertEquals(View.VISIBLE, square.ll_mood.getVisibility());
        layout(activity);
        View cell = find(square.list_mood, mood);
        // Same climb as in row, up to a direct child of the mood list; a name that find does not
        // match gives null here and the loop throws, failing the test.
        while (cell.getParent() != square.list_mood) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
    }

    private void addPosts(int count) {
        for (int i = 0; i < count; i++) {
            // Posts get ids 1000 upward, author 10002, mood id 11 and zero counts, and are
            // appended after the stub's own posts; their numbered contents are what the paging
            // tests look for.
            server.stub.list("moodDynamics").add(new JSONObject().fluentPut("id", 1000 + i).fluentPut("userId", "10002")
                    .fluentPut("content", "第" + i + "条").fluentPut("moodId", "11").fluentPut("thumbCount", "0")
                    .fluentPut("commentCount", "0").fluentPut("shareCount", "0").fluentPut("thumbnail", ""));
        }
    }

    @Test
    public void showsTheMoodsAndTheFeed() {
        openMoodTab();
        // The first page loads asynchronously, so the test idles until one known post shows before
        // checking the others.
        assertTrue(server.idleUntil(() -> shows(activity, "拍到了好看的晚霞")));
        assertTrue(shows(activity, "下雨天适合睡觉"));
        assertTrue(shows(activity, "第一次来这里"));
        // Opening the tab also fills MyApplication.data with the stub's five moods.
        assertEquals(5, MyApplication.data.size());
        assertEquals(View.VISIBLE, square.getView().findViewById(R.id.iv_mood_edit).getVisibility());
    }

    @Test
    public void choosingAMoodShowsOnlyItsPosts() {
        openMoodTab();
        assertTrue(server.idleUntil(() -> shows(activity, "拍到了好看的晚霞")));
        choose("平静");
        // Choosing a mood reloads the feed, so the test waits for a post of another mood to
        // vanish, then checks one of the chosen mood remains and the panel has closed.
        assertTrue(server.idleUntil(() -> !shows(activity, "拍到了好看的晚霞")));
        assertTrue(shows(activity, "下雨天适合睡觉"));
        assertEquals(View.GONE, square.ll_mood.getVisibility());
    }

    @Test
    public void aMoodWithoutPostsShowsTheEmptyState() {
        openMoodTab();
        assertTrue(server.idleUntil(() -> shows(activity, "拍到了好看的晚霞")));
        choose("难过");
        // A mood with no posts shows the empty-state text instead of rows.
        assertTrue(server.idleUntil(() -> shows(activity, "这是一块白板")));
    }

    @Test
    public void pullingDownShowsANewPost() {
        openMoodTab();
        assertTrue(server.idleUntil(() -> shows(activity, "拍到了好看的晚霞")));
        // The post is added after the first load, so only a refresh can bring it in.
        addPosts(1);
        View pull = square.pullToRefreshRecyclerView;
        // A down, two moves and an up at x 500, ending 1200 - 100 = 1100 px below the start over
        // 150 ms, make a pull-down drag on the refresh view.
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 100, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 500, 300, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 500, 1200, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 500, 1200, 0));
        assertTrue(server.idleUntil(() -> shows(activity, "第0条")));
    }

    @Test
    public void loadsMoreByTheOldestCursor() {
        // 22 added posts on top of the stub's own give the first load at least 20 rows and leave
        // more for a further page.
        addPosts(22);
        openMoodTab();
        assertTrue(server.idleUntil(() -> feed().getAdapter().getItemCount() >= 20));
        assertTrue(shows(activity, "第21条"));
        layout(activity);
        // Scrolling far past the end reaches the last row, and the feed must then grow to at least
        // 25 rows.
        feed().scrollBy(0, 1000000);
        assertTrue(server.idleUntil(() -> feed().getAdapter().getItemCount() >= 25));
    }

    @Test
    public void aFailedLoadShowsTheErrorAndRetryLoads() {
        // Port 1 on the loopback address refuses connections, so requests fail as with no network.
        System.setProperty(RetrofitClient.SERVER_PROPERTY, "http://127.0.0.1:1/");
        openMoodTab();
        assertTrue(server.idleUntil(() -> shows(activity, "网络跟着你的bug私奔了")));
        // The property is set back to the stub before the retry tap, and the retry then reaches
        // the server.
        System.setProperty(RetrofitClient.SERVER_PROPERTY, server.stub.baseUrl());
        square.getView().findViewById(R.id.tv_nodata).performClick();
        assertTrue(server.idleUntil(() -> shows(activity, "拍到了好看的晚霞")));
        // A successful retry hides the error panel and also fills in the five moods the failed
        // start could not fetch.
        assertEquals(View.GONE, square.ll_notada.getVisibility());
        assertTrue(server.idleUntil(() -> MyApplication.data != null && MyApplication.data.size() == 5));
    }

    @Test
    public void thumbsAPostAtOnceAndOnTheServer() {
        openMoodTab();
        assertTrue(server.idleUntil(() -> row("拍到了好看的晚霞") != null));
        View row = row("拍到了好看的晚霞");
        row.findViewById(R.id.rl_zan).performClick();
        // The count reads 6 right after the tap with no idling, so the row updates before the
        // server answers; the stored row and one thumb record follow.
        assertEquals("6", ((TextView) row.findViewById(R.id.tv_thumbs)).getText().toString());
        assertTrue(server.idleUntil(() -> "6".equals(server.stored("moodDynamics", "id", "303").getString("thumbCount"))));
        assertEquals(1, server.stub.list("moodThumbs").size());
    }

    @Test
    public void aRowOpensThePostAndItsComments() {
        openMoodTab();
        assertTrue(server.idleUntil(() -> row("拍到了好看的晚霞") != null));
        row("拍到了好看的晚霞").findViewById(R.id.tv_content).performClick();
        // getNextStartedActivity removes the recorded intent, so the comment-button tap below is
        // checked on its own intent.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("303", IntentUtils.getDynamicId(detail));
        // A tap on the text opens post 303 without jumping to its comments; the comment button
        // sets that flag.
        assertFalse(IntentUtils.getToCommentPosition(detail));

        row("拍到了好看的晚霞").findViewById(R.id.rl_comment).performClick();
        assertTrue(IntentUtils.getToCommentPosition(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void commentsInThePostDetailCountInTheSquareRow() {
        openMoodTab();
        assertTrue(server.idleUntil(() -> row("下雨天适合睡觉") != null));
        row("下雨天适合睡觉").findViewById(R.id.tv_content).performClick();
        // The detail screen is built from the very intent the row sent, so it shows the same post.
        ActivityController<MoodDetailActivity> detail = Robolectric.buildActivity(MoodDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        assertTrue(server.idleUntil(() -> shows(detail.get(), "我在加班")));
        EditText box = detail.get().findViewById(R.id.comment_detail_add_edit);
        box.setText("说得好");
        detail.get().findViewById(R.id.comment_detail_add_btn).performClick();
        // The comment box clears once the comment is accepted, which is the signal that the
        // request finished.
        assertTrue(server.idleUntil(() -> box.getText().length() == 0));
        // After the detail screen is torn down the square row must show the new comment in its
        // count.
        detail.pause().stop().destroy();
        assertEquals("3", ((TextView) row("下雨天适合睡觉").findViewById(R.id.tv_comment)).getText().toString());
    }

    @Test
    public void aNewPostShowsAtTheTopOfTheSquare() {
        openMoodTab();
        assertTrue(server.idleUntil(() -> shows(activity, "拍到了好看的晚霞")));
        // Composes through the real compose screen while the square stays open behind it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoodIssuedActivity.class)
                .putExtra("mood", MoodTestSupport.moods(server, "开心"));
        MoodIssuedActivity compose = Robolectric.buildActivity(MoodIssuedActivity.class, intent).setup().get();
        ((EditText) compose.findViewById(R.id.et)).setText("新的一天");
        compose.findViewById(R.id.tv_top_issued).performClick();
        assertTrue(server.idleUntil(compose::isFinishing));
        assertTrue(server.idleUntil(() -> shows(activity, "新的一天")));
        // The new post must be first in the adapter's data, not only somewhere in the feed.
        assertEquals("新的一天", ((DynamicBean) square.dynamicAdapter.getDataList().get(0)).getContent());
    }

    @Test
    public void aRowOpensItsAuthorsPage() {
        openMoodTab();
        assertTrue(server.idleUntil(() -> row("拍到了好看的晚霞") != null));
        // The tap on rl_dynimic must open Fn_NomalActivity with sub type 18 and the author's id
        // 10002 read back by getNewsId.
        row("拍到了好看的晚霞").findViewById(R.id.rl_dynimic).performClick();
        Intent author = shadowOf(activity).getNextStartedActivity();
        assertEquals(Fn_NomalActivity.class.getName(), author.getComponent().getClassName());
        assertEquals(18, IntentUtils.getSubType(author));
        assertEquals("10002", IntentUtils.getNewsId(author));
    }

    @Test
    public void aSinglePictureOpensTheViewer() {
        // Post 303 gets one picture before the tab opens, so the first load shows it in the
        // single-image view.
        JSONObject post = server.stored("moodDynamics", "id", "303");
        post.put("images", new JSONArray().fluentAdd("img/sunset.png"));
        openMoodTab();
        assertTrue(server.idleUntil(() -> row("拍到了好看的晚霞") != null));
        View image = row("拍到了好看的晚霞").findViewById(R.id.image);
        assertEquals(View.VISIBLE, image.getVisibility());
        image.performClick();
        assertEquals(ImagePagerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGridPictureOpensTheViewer() {
        // Three pictures make the row use the grid with three children; tapping the middle one
        // must open the viewer too.
        server.stored("moodDynamics", "id", "303").put("images", new JSONArray().fluentAdd("img/a.png").fluentAdd("img/b.png").fluentAdd("img/c.png"));
        openMoodTab();
        assertTrue(server.idleUntil(() -> row("拍到了好看的晚霞") != null));
        ViewGroup grid = (ViewGroup) row("拍到了好看的晚霞").findViewById(R.id.iv_ngrid_layout);
        assertEquals(3, grid.getChildCount());
        grid.getChildAt(1).performClick();
        assertEquals(ImagePagerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedLoadMoreKeepsTheFeed() {
        addPosts(22);
        openMoodTab();
        assertTrue(server.idleUntil(() -> feed().getAdapter().getItemCount() >= 20));
        // The first page has loaded; only the next-page request now fails.
        System.setProperty(RetrofitClient.SERVER_PROPERTY, "http://127.0.0.1:1/");
        layout(activity);
        feed().scrollBy(0, 1000000);
        assertTrue(server.idleUntil(() -> "网络连接失败，请检查网络".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        // The rows already shown stay and the full error panel stays hidden; only the toast
        // reports the failure.
        assertTrue(feed().getAdapter().getItemCount() >= 20);
        assertEquals(View.GONE, square.ll_notada.getVisibility());
    }

    @Test
    public void editOpensComposeWithTheChosenMood() {
        openMoodTab();
        assertTrue(server.idleUntil(() -> shows(activity, "拍到了好看的晚霞")));
        choose("开心");
        // Idling lets the square take in the chosen mood before edit is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        square.getView().findViewById(R.id.iv_mood_edit).performClick();
        Intent compose = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoodIssuedActivity.class.getName(), compose.getComponent().getClassName());
        // The compose intent carries the chosen mood bean, not a default one.
        assertEquals("开心", ((MoodDynamicBean) compose.getSerializableExtra("mood")).getName());
    }

    @Test
    public void editWithoutALoginAsksToLogIn() {
        // Signed out, the square still loads the feed, but edit must show a dialog and start no
        // activity.
        server.logout();
        openMoodTab();
        assertTrue(server.idleUntil(() -> shows(activity, "拍到了好看的晚霞")));
        square.getView().findViewById(R.id.iv_mood_edit).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

}
