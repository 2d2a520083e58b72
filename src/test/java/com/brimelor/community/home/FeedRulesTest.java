/*
 * Checks the state the home feeds keep between calls: the latest and oldest publish-time cursors
 * written to SpUtils, and the rows the adapter keeps after an empty or a failed reply. Each test
 * opens the main screen, waits until the adapter holds the expected rows, then reads the cursors
 * or refreshes.
 */
package com.brimelor.community.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brimelor.community.R;
import com.brimelor.community.Screens;
import com.brimelor.community.ServerRule;
import com.brimelor.community.activity.ForkActivity;
import com.brimelor.community.module.homepage.HomePageFragment;
import com.brimelor.community.module.recommend.HomePageRecommendFragment;
import com.brimelor.community.recycleview.BaseRecyclerAdapter2;
import com.brimelor.community.utils.SpUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The rules the feeds rest on: the stored latest/oldest cursors, an empty page, a failed call keeping the rows. */
@RunWith(RobolectricTestRunner.class)
public class FeedRulesTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The same SpUtils instance the fragments write their cursors to, so its values can be read
     * right after a load.
     */
    private final SpUtils sp = SpUtils.getInstance();

    @Before
    public void setUp() {
        HomeTests.reset();
    }

    /** The feed's rows; the adapter holds no list until the first page arrives. */
    private static int rows(RecyclerView list) {
        List<?> rows = ((BaseRecyclerAdapter2) list.getAdapter()).getDataList();
        // Counting a null list as 0 lets the waits start before the first reply without throwing.
        return rows == null ? 0 : rows.size();
    }

    @Test
    public void cursorsAreKeptAndAnEmptyPageChangesNothing() {
        ForkActivity activity = HomeTests.openHome();
        HomePageFragment page = Screens.fragment(activity, HomePageFragment.class);
        assertTrue(server.idleUntil(() -> rows(page.mRecyclerView) == 8));
        // With the 8 seeded posts, the newest publishTime becomes the latest cursor and the oldest
        // publishTime becomes the oldest one; they lie 70,000,000 ms apart.
        assertEquals("1797100000000", sp.getString(sp.KEY_LATEST_TIME));
        assertEquals("1797030000000", sp.getString(sp.KEY_OLDEST_TIME));

        // Nothing newer and nothing older: the page comes back empty and the list stays as it was.
        page.pullToRefreshRecyclerView.autoRefresh();
        assertTrue(page.pullToRefreshRecyclerView.isRefreshing());
        // autoRefresh sets the refreshing flag at once; the flag clearing is the sign the empty
        // reply was handled, and only then are rows and cursor compared.
        assertTrue(server.idleUntil(() -> !page.pullToRefreshRecyclerView.isRefreshing()));
        assertEquals(8, rows(page.mRecyclerView));
        assertEquals("1797030000000", sp.getString(sp.KEY_OLDEST_TIME));
    }

    @Test
    public void failedRefreshKeepsTheRows() {
        ForkActivity activity = HomeTests.openHome();
        HomePageFragment page = Screens.fragment(activity, HomePageFragment.class);
        assertTrue(server.idleUntil(() -> rows(page.mRecyclerView) == 8));
        // Stopping the stub after the first page makes the refresh call fail while rows are
        // already shown; the toast is the signal the failure was handled.
        server.stub.stop();
        page.pullToRefreshRecyclerView.autoRefresh();
        assertTrue(server.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(8, rows(page.mRecyclerView));
        // The empty view stays hidden, since the failure leaves the 8 rows in place.
        assertEquals(View.GONE, page.ll_notada.getVisibility());
    }

    @Test
    public void followingKeepsItsOwnCursors() {
        server.login("10001");
        ForkActivity activity = HomeTests.openHome();
        server.idleUntil(() -> Screens.shows(activity, "推荐"));
        activity.findViewById(R.id.tv_guanzhu).performClick();
        HomePageRecommendFragment page = Screens.fragment(activity, HomePageRecommendFragment.class);
        // 摄影 posts and 10002's: 502, 504, 505, 507, 508.
        assertTrue(server.idleUntil(() -> rows(page.mRecyclerView) == 5));
        // The following page reads keyLatest and keyOldest, not the recommend page's keys; its
        // latest cursor, 1797090000000, is the newest followed post's time and differs from the
        // home feed's 1797100000000.
        assertEquals("1797090000000", sp.getString(sp.keyLatest));
        assertEquals("1797030000000", sp.getString(sp.keyOldest));
    }
}
