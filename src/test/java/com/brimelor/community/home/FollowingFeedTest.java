/*
 * Tests the following page of the home tab, reached by tapping its tab once the recommend page has
 * shown. A logged-in user's followed posts load in pages keyed by the oldest cursor. A guest who
 * follows nothing sees the empty state instead.
 */
package com.brimelor.community.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brimelor.community.R;
import com.brimelor.community.Screens;
import com.brimelor.community.ServerRule;
import com.brimelor.community.activity.ForkActivity;
import com.brimelor.community.bean.dynamic.DynamicBean;
import com.brimelor.community.module.recommend.HomePageRecommendFragment;
import com.brimelor.community.recycleview.BaseRecyclerAdapter2;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Following feed (home tab page 1): followed themes' and users' posts, paged by the oldest cursor; the empty state. */
@RunWith(RobolectricTestRunner.class)
public class FollowingFeedTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void setUp() {
        HomeTests.reset();
    }

    private HomePageRecommendFragment openFollowing(ForkActivity activity) {
        // The tab is tapped once the screen shows.
        server.idleUntil(() -> Screens.shows(activity, "推荐"));
        activity.findViewById(R.id.tv_guanzhu).performClick();
        return Screens.fragment(activity, HomePageRecommendFragment.class);
    }

    @Test
    public void followedPostsPagedByOldest() {
        server.login("10001");
        // 10001 follows the theme 摄影 and the user 10002; 22 more 摄影 posts make two pages.
        for (int i = 0; i < 22; i++) {
            // Each added post is 1,000,000,000 ms older than the newest seed and i ms older again,
            // so all sort after the followed seeds and i=21, id 821, is the oldest.
            HomeTests.addPost(server, "8" + i, "摄影作品" + i, "201", -1_000_000_000L - i);
        }
        ForkActivity activity = HomeTests.openHome();
        HomePageRecommendFragment page = openFollowing(activity);
        BaseRecyclerAdapter2 adapter = (BaseRecyclerAdapter2) page.mRecyclerView.getAdapter();
        assertTrue(server.idleUntil(() -> Screens.shows(page, "今天拍的晚霞")));
        // The first page holds 20 rows, leaving 7 of the 27 for the next call.
        assertEquals(20, adapter.getDataList().size());

        // Laying the screen out at 800 gives the recycler a real height, so scrollBy can move and
        // reach the end that asks for more.
        Screens.layout(activity, 800);
        page.mRecyclerView.scrollBy(0, 1_000_000);
        // 502, 504, 505, 507, 508 and the 22 added ones: 27 in all.
        assertTrue(server.idleUntil(() -> adapter.getDataList().size() == 27));
        // Index 26 is the last of the 27 rows and must hold the oldest added post.
        assertEquals("821", ((DynamicBean) adapter.getDataList().get(26)).getId());
    }

    @Test
    public void nothingFollowedShowsTheEmptyState() {
        ForkActivity activity = HomeTests.openHome();
        HomePageRecommendFragment page = openFollowing(activity);
        assertTrue(server.idleUntil(() -> Screens.shows(page, "目前还没有关注的主题呦")));
    }
}
