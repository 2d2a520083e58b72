/*
 * Covers two Fn_NomalActivity list pages, the reading history and the collection, which share one
 * RecyclerView id, one adapter type and one empty panel. openList opens a page and waits until the
 * adapter data size and the panel visibility both match, then lays out so rows exist. row and
 * items read the list back. Deletes go through SettingsTests.tap and are checked in the adapter
 * and in the server store with SettingsTests.holds. Paging and failure tests seed the stub lists
 * before opening.
 */
package com.brimelor.community.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.brimelor.community.R;
import com.brimelor.community.Screens;
import com.brimelor.community.ServerRule;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.activity.ForkActivity;
import com.brimelor.community.module.homepage.HomePageFragment;
import com.brimelor.community.bean.dynamic.DynamicBean;
import com.brimelor.community.recycleview.BaseRecyclerAdapter2;
import com.brimelor.community.utils.IntentUtils;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Reading history (sub type 4) and collection (sub type 3): lists from the server, paging, delete, open. */
@RunWith(RobolectricTestRunner.class)
public class HistoryAndCollectTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void setUp() {
        server.login("10001");
    }

    /**
     * The adapter's data list can be null before the first load; an empty list lets size checks
     * keep polling instead of throwing.
     */
    private static List<?> items(Fn_NomalActivity page) {
        RecyclerView list = page.findViewById(R.id.swipe_target);
        List<?> data = ((BaseRecyclerAdapter2) list.getAdapter()).getDataList();
        return data == null ? java.util.Collections.emptyList() : data;
    }

    /**
     * Both conditions are waited on together, so a test never sees the data before the panel
     * updates: 0 needs the panel VISIBLE, any other count GONE.
     */
    private Fn_NomalActivity openList(int subType, int expected) {
        Fn_NomalActivity page = Screens.open(subType, null);
        assertTrue(server.idleUntil(() -> items(page).size() == expected
                && page.findViewById(R.id.ll_notada).getVisibility() == (expected == 0 ? View.VISIBLE : View.GONE)));
        Screens.layout(page);
        return page;
    }

    private View row(Fn_NomalActivity page, int position) {
        RecyclerView list = page.findViewById(R.id.swipe_target);
        Screens.layout(page);
        // findViewByPosition finds only laid-out views, so layout comes first; an off-screen
        // position gives null.
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void historyListsTheReadPostsNewestFirst() {
        // The two seeded history entries come newest first: 502, then 501.
        Fn_NomalActivity page = openList(4, 2);
        assertEquals("我的阅读", Screens.text(page, R.id.tv_top_title));
        assertEquals("502", ((DynamicBean) items(page).get(0)).getId());
        assertEquals("501", ((DynamicBean) items(page).get(1)).getId());
    }

    @Test
    public void openingAPostFromTheFeedAddsItToTheHistory() {
        Intent post = new Intent();
        IntentUtils.putDynamicId(post, "505");
        // Opening the detail for 505 records a read, so the history grows to three with 505 on
        // top.
        Fn_NomalActivity detail = Screens.open(17, post);
        assertTrue(server.idleUntil(() -> Screens.shows(detail, "新买的相机到了")));
        Fn_NomalActivity page = openList(4, 3);
        assertEquals("505", ((DynamicBean) items(page).get(0)).getId());
    }

    @Test
    public void historyDeleteLeavesTheListAndTheServer() {
        Fn_NomalActivity page = openList(4, 2);
        // Deleting row 1 (post 501) removes only that browse record; 502 stays and becomes row 0.
        SettingsTests.tap(row(page, 1).findViewById(R.id.iv_delete));
        assertTrue(server.idleUntil(() -> items(page).size() == 1));
        assertFalse(SettingsTests.holds(server, "browses", "10001", "501"));
        assertTrue(SettingsTests.holds(server, "browses", "10001", "502"));
        assertEquals("502", ((DynamicBean) items(page).get(0)).getId());
    }

    @Test
    public void deletingTheLastCollectedPostShowsTheEmptyPanel() {
        // The collection holds only 503; deleting it empties the list, removes the favour record
        // and shows the panel with the collection's own empty text.
        Fn_NomalActivity page = openList(3, 1);
        assertEquals("我的收藏", Screens.text(page, R.id.tv_top_title));
        assertEquals("503", ((DynamicBean) items(page).get(0)).getId());
        SettingsTests.tap(row(page, 0).findViewById(R.id.iv_delete));
        assertTrue(server.idleUntil(() -> items(page).isEmpty()));
        assertFalse(SettingsTests.holds(server, "dynamicFavors", "10001", "503"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_notada).getVisibility());
        assertEquals("看到不错的内容记得点收藏", Screens.text(page, R.id.tv_nodata));
    }

    @Test
    public void unfavouringInTheCollectionShowsInTheHomeFeed() {
        // The home feed is built first and shows 503 as favoured ("1"); unfavouring in the
        // collection must change that same home row to "0" without the test touching the home
        // page.
        HomePageFragment home = Screens.fragment(Robolectric.buildActivity(ForkActivity.class).setup().get(), HomePageFragment.class);
        assertTrue(server.idleUntil(() -> "1".equals(homeRow(home, "503").getFavorStatus())));
        Fn_NomalActivity page = openList(3, 1);
        SettingsTests.tap(row(page, 0).findViewById(R.id.iv_delete));
        assertTrue(server.idleUntil(() -> items(page).isEmpty()));
        assertEquals("0", homeRow(home, "503").getFavorStatus());
    }

    /**
     * A blank bean stands in for a missing row, so the polling caller compares against it instead
     * of getting a null.
     */
    private static DynamicBean homeRow(HomePageFragment home, String id) {
        List<?> rows = ((BaseRecyclerAdapter2) home.mRecyclerView.getAdapter()).getDataList();
        for (Object row : rows == null ? java.util.Collections.emptyList() : rows) {
            if (id.equals(((DynamicBean) row).getId())) {
                return (DynamicBean) row;
            }
        }
        return new DynamicBean();
    }

    @Test
    public void openingAnItemOpensThePostDetail() {
        Fn_NomalActivity page = openList(4, 2);
        // Tapping row 1 starts the detail with sub type 17 and post 501's id.
        SettingsTests.tap(row(page, 1));
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(17, IntentUtils.getSubType(detail));
        assertEquals("501", IntentUtils.getDynamicId(detail));
    }

    @Test
    public void historyPagesByTwenty() {
        // 23 reads alternating between 505 and 506, with rising times, plus the 2 seeded give 25;
        // the first page shows 20, and scrolling to the end loads the other 5.
        for (int i = 0; i < 23; i++) {
            server.stub.list("browses").add(new JSONObject().fluentPut("userId", "10001")
                    .fluentPut("dynamicId", i % 2 == 0 ? "505" : "506").fluentPut("time", 1797200000000L + i));
        }
        Fn_NomalActivity page = openList(4, 20);
        RecyclerView list = page.findViewById(R.id.swipe_target);
        list.scrollBy(0, 100000);
        assertTrue(server.idleUntil(() -> items(page).size() == 25));
    }

    @Test
    public void aFailedNextPageKeepsTheLoadedRows() {
        // The same rows go into history and favourites; clone keeps the two lists from sharing one
        // object.
        for (int i = 0; i < 23; i++) {
            JSONObject post = new JSONObject().fluentPut("userId", "10001").fluentPut("dynamicId", i % 2 == 0 ? "505" : "506")
                    .fluentPut("time", 1797200000000L + i);
            server.stub.list("browses").add(post);
            server.stub.list("dynamicFavors").add(post.clone());
        }
        for (int subType : new int[]{4, 3}) {
            Fn_NomalActivity page = openList(subType, 20);
            // Signing out before scrolling makes the next-page request fail, which must keep the
            // 20 rows and hide the panel; signing back in lets the next sub type open.
            server.logout();
            ((RecyclerView) page.findViewById(R.id.swipe_target)).scrollBy(0, 100000);
            server.settle();
            assertEquals(20, items(page).size());
            assertEquals(View.GONE, page.findViewById(R.id.ll_notada).getVisibility());
            server.login("10001");
        }
    }

    @Test
    public void signedOutHistoryShowsTheErrorPanel() {
        server.logout();
        Fn_NomalActivity page = Screens.open(4, null);
        // Signed out, the first load fails, so the panel shows the network error text instead of
        // an empty-list note.
        assertTrue(server.idleUntil(() -> "网络跟着你的bug私奔了".equals(Screens.text(page, R.id.tv_nodata))));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_notada).getVisibility());
    }
}
