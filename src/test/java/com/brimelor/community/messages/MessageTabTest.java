/*
 * Drives the main screen's messages tab under Robolectric against the ServerRule backend. openTab
 * builds ForkActivity, switches to tab index 2, runs the main looper and looks up the
 * MessagePageFragment, whose view fields each test then reads. tap clears both click guards before
 * each row click and returns the sub type of the intent that click started, so one test can open
 * several rows in turn. The tests cover a signed-in load with counts and badges, the mine row when
 * signed out, and a refresh that fails and clears what was shown.
 */
package com.brimelor.community.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brimelor.community.Screens;
import com.brimelor.community.ServerRule;
import com.brimelor.community.activity.FeedBackActivity;
import com.brimelor.community.activity.ForkActivity;
import com.brimelor.community.module.messagepage.MessagePageFragment;
import com.brimelor.community.utils.IntentUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen's messages tab (index 2): the notice center's counts with badges, and its three rows. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Set by openTab; each test calls openTab before it touches main or tab.
     */
    private ForkActivity main;
    private MessagePageFragment tab;

    private void openTab() {
        main = Robolectric.buildActivity(ForkActivity.class).setup().get();
        main.switchTab(2);
        // Runs the main-looper tasks queued by switchTab before the lookup, so the tab's fragment
        // is attached when Screens.fragment searches for it.
        shadowOf(Looper.getMainLooper()).idle();
        tab = Screens.fragment(main, MessagePageFragment.class);
        assertNotNull(tab);
    }

    private int tap(android.view.View row) {
        // Lets both guards through: ButterKnife's debounce (re-enabled from the main looper) and the page's own.
        shadowOf(Looper.getMainLooper()).idle();
        MessagesTests.clearClickGuard(tab);
        row.performClick();
        // Screens.started gives the intent the click launched. The signed-in test expects 5 for
        // the system row and 25 for the mine row; the signed-out test expects 0, the sub type
        // LoginTest opens as the phone login page.
        return IntentUtils.getSubType(Screens.started(main));
    }

    @Test
    public void signedInShowsCountsWithBadgesAndOpensEachRow() {
        server.login("10001");
        openTab();
        // 2 system messages; 10001's posts have 3 comments by others and 2 users follow 10001.
        assertTrue(server.idleUntil(() -> "5".equals(tab.tv_mine_count.getText().toString())));
        assertEquals("2", tab.tv_system_count.getText().toString());
        // A badge counts as shown when its ImageView has a background; failedLoadClearsTheBadges
        // reads null as cleared.
        assertNotNull(tab.iv_point_system.getBackground());
        assertNotNull(tab.iv_point_mine.getBackground());
        assertEquals("谢谢反馈，下个版本会调亮", tab.tv_server_content.getText().toString());

        assertEquals(5, tap(tab.rl_system));
        assertEquals(25, tap(tab.rl_mine));
        // The service row is clicked without tap because it starts FeedBackActivity rather than a
        // page with a sub type, so the test checks the class name instead.
        shadowOf(Looper.getMainLooper()).idle();
        MessagesTests.clearClickGuard(tab);
        tab.rl_service.performClick();
        assertEquals(FeedBackActivity.class.getName(), Screens.started(main).getComponent().getClassName());
    }

    @Test
    public void signedOutMineRowOpensLogin() {
        openTab();
        // Signed out, the system count still loads. Waiting for it shows that the tab finished its
        // request before the mine row is tried.
        assertTrue(server.idleUntil(() -> "2".equals(tab.tv_system_count.getText().toString())));
        assertEquals(0, tap(tab.rl_mine));
    }

    @Test
    public void failedLoadClearsTheBadges() {
        server.login("10001");
        openTab();
        // Waits for the first successful load to set the badge, so the later null check can only
        // come from the failed refresh.
        assertTrue(server.idleUntil(() -> tab.iv_point_mine.getBackground() != null));
        MessagesTests.serverDown();
        tab.refresh();
        assertTrue(server.idleUntil(() -> tab.iv_point_mine.getBackground() == null));
        assertNull(tab.iv_point_system.getBackground());
        // After the failure the mine count is empty text, not "0".
        assertEquals("", tab.tv_mine_count.getText().toString());
    }
}
