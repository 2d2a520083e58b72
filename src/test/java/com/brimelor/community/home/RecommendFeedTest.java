/*
 * Drives the recommend page of the home tab through a first load, a pull to refresh and a load
 * more. The posts added to the stub make the paging counts exact. Two smaller tests cover the
 * more-themes link opening the theme square and a stopped stub showing the error view.
 */
package com.brimelor.community.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.brimelor.community.R;
import com.brimelor.community.Screens;
import com.brimelor.community.ServerRule;
import com.brimelor.community.activity.ForkActivity;
import com.brimelor.community.bean.dynamic.DynamicBean;
import com.brimelor.community.module.homepage.HomePageFragment;
import com.brimelor.community.module.thememanager.ThemeSquareActivity;
import com.brimelor.community.recycleview.BaseRecyclerAdapter2;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Recommend feed (home tab page 0): first load with the theme strip, pull to refresh brings newer posts on top
 * with the tip, load more brings older ones below (the latest/oldest cursors the server returned), error state.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendFeedTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void setUp() {
        HomeTests.reset();
    }

    private static BaseRecyclerAdapter2 adapter(HomePageFragment page) {
        return (BaseRecyclerAdapter2) page.mRecyclerView.getAdapter();
    }

    @Test
    public void firstLoadRefreshAndLoadMore() {
        for (int i = 0; i < 25; i++) {
            // Added posts are 1,000,000,000 ms older than the newest seed and one ms older each,
            // so with the 8 seeds they make 33, and the first page of 20 ends among them.
            HomeTests.addPost(server, "7" + i, "旧动态" + i, "205", -1_000_000_000L - i);
        }
        ForkActivity activity = HomeTests.openHome();
        HomePageFragment page = Screens.fragment(activity, HomePageFragment.class);
        assertTrue(server.idleUntil(() -> Screens.shows(page, "周末去爬山")));
        assertEquals(20, adapter(page).getDataList().size());
        // The theme strip: the "全部主题" entry first, then the recommended themes.
        assertTrue(server.idleUntil(() -> Screens.shows(page, "全部主题")));
        assertTrue(Screens.shows(page, "数码"));

        // Offset +1000 makes 601 newer than every seed, so it alone passes the latest cursor: the
        // refresh brings 1 post, 20 plus 1 is 21, and 601 sits at index 0.
        HomeTests.addPost(server, "601", "刚发布的新动态", "201", 1000);
        page.pullToRefreshRecyclerView.autoRefresh();
        assertTrue(server.idleUntil(() -> adapter(page).getDataList().size() == 21));
        assertEquals("601", ((DynamicBean) adapter(page).getDataList().get(0)).getId());
        assertTrue(Screens.shows(page, "已为你推荐一组新内容"));

        Screens.layout(activity, 800);
        page.mRecyclerView.scrollBy(0, 1_000_000);
        // Load more asks for posts older than the oldest cursor: the 13 of the 33 not yet shown,
        // so 21 plus 13 is 34, and index 33 is the oldest added post, i=24.
        assertTrue(server.idleUntil(() -> adapter(page).getDataList().size() == 34));
        assertEquals("724", ((DynamicBean) adapter(page).getDataList().get(33)).getId());
    }

    @Test
    public void moreThemesOpensTheSquare() {
        ForkActivity activity = HomeTests.openHome();
        HomePageFragment page = Screens.fragment(activity, HomePageFragment.class);
        assertTrue(server.idleUntil(() -> Screens.shows(page, "全部主题")));
        activity.findViewById(R.id.tv_subject_more).performClick();
        // The started intent names the theme square activity directly rather than a sub type of
        // the normal activity.
        assertEquals(ThemeSquareActivity.class.getName(), Screens.started(activity).getComponent().getClassName());
    }

    @Test
    public void failedLoadShowsTheErrorState() {
        // Stopping the stub before the screen opens makes the very first load fail, so the error
        // view must show.
        server.stub.stop();
        ForkActivity activity = HomeTests.openHome();
        HomePageFragment page = Screens.fragment(activity, HomePageFragment.class);
        assertTrue(server.idleUntil(() -> Screens.shows(page, "网络跟着你的bug私奔了")));
        assertEquals(View.VISIBLE, page.ll_notada.getVisibility());
    }
}
