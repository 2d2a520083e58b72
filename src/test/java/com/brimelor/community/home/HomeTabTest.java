/*
 * Drives the home tab of the main screen. The recommend page shows first with CenterFragment's
 * static currentTab at 0. The following tab sets it to 1 and shows only followed posts, and the
 * search button starts sub type 7. A second test draws the bottom bar into bitmaps before and
 * after scrolling the recommend feed, to show the home tab icon changes and then changes back.
 */
package com.brimelor.community.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.brimelor.community.R;
import com.brimelor.community.Screens;
import com.brimelor.community.ServerRule;
import com.brimelor.community.activity.ForkActivity;
import com.brimelor.community.fragment.CenterFragment;
import com.brimelor.community.module.homepage.HomePageFragment;
import com.brimelor.community.module.recommend.HomePageRecommendFragment;
import com.brimelor.community.utils.IntentUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The home tab (CenterFragment in the main screen): recommend page first, the following tab, the search button. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void setUp() {
        HomeTests.reset();
    }

    @Test
    public void recommendThenFollowingThenSearch() {
        server.login("10002");
        ForkActivity activity = HomeTests.openHome();
        HomePageFragment recommend = Screens.fragment(activity, HomePageFragment.class);
        assertTrue(server.idleUntil(() -> Screens.shows(recommend, "街头美食探店视频")));
        // currentTab is a static field, so it holds the tab last chosen anywhere in the process.
        assertEquals(0, CenterFragment.currentTab);

        // 10002 follows the themes 摄影 and 旅行 and the user 10001.
        activity.findViewById(R.id.tv_guanzhu).performClick();
        HomePageRecommendFragment following = Screens.fragment(activity, HomePageRecommendFragment.class);
        assertTrue(server.idleUntil(() -> Screens.shows(following, "推荐一部老电影")));
        assertTrue(Screens.shows(following, "今天拍的晚霞"));
        // This post shows on the recommend page but belongs to nothing 10002 follows, so it must
        // be absent here.
        assertFalse(Screens.shows(following, "街头美食探店视频"));
        assertEquals(1, CenterFragment.currentTab);

        server.idleUntil(() -> true);
        activity.findViewById(R.id.iv_search).performClick();
        // Screens.started gives the intent the activity started; its sub type tells which screen
        // of the normal activity it opens.
        assertEquals(7, IntentUtils.getSubType(Screens.started(activity)));
    }

    private static Bitmap drawn(View view) {
        // Bitmap.createBitmap throws for a zero width or height, so the view must be laid out
        // before it is drawn.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scrollingTheFeedDownSwapsTheHomeTabIcon() {
        ForkActivity activity = HomeTests.openHome();
        HomePageFragment recommend = Screens.fragment(activity, HomePageFragment.class);
        assertTrue(server.idleUntil(() -> Screens.shows(recommend, "街头美食探店视频")));
        Screens.layout(activity, 800);
        View bar = activity.findViewById(R.id.bottom_bar);
        Bitmap atTop = drawn(bar);
        // Scrolling 100000 px after layout moves the feed far from the top; scrolling back the
        // same amount returns it there, and the bar must then draw pixel for pixel as before.
        recommend.mRecyclerView.scrollBy(0, 100000);
        assertFalse(drawn(bar).sameAs(atTop));
        recommend.mRecyclerView.scrollBy(0, -100000);
        assertTrue(drawn(bar).sameAs(atTop));
    }
}
