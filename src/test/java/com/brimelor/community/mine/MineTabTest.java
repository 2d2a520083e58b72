/*
 * Checks the main screen's mine tab, index 3. openMineTab switches to it and waits until a
 * MinePageFragment is resumed and not hidden before any view is read. Signed in, the tab shows
 * 10001's name and the follower, following and theme counts from the server, and the home page
 * link opens sub type 18 with an empty id. Signed out, it shows the login entry and zero counts,
 * and the head image and each row open their pages by sub type.
 */
package com.brimelor.community.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.brimelor.community.R;
import com.brimelor.community.Screens;
import com.brimelor.community.ServerRule;
import com.brimelor.community.activity.ForkActivity;
import com.brimelor.community.module.minepage.MinePageFragment;
import com.brimelor.community.utils.IntentUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen's mine tab: the signed-in user's head, name and counts, or the login entry; its rows. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Rule
    public ServerRule server = new ServerRule();

    private ForkActivity openMineTab() {
        ForkActivity main = Robolectric.buildActivity(ForkActivity.class).setup().get();
        main.switchTab(3);
        // Searches all fragments, since the manager also holds the other tabs' fragments.
        assertTrue(server.idleUntil(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof MinePageFragment && f.isResumed() && !f.isHidden()) {
                    return true;
                }
            }
            return false;
        }));
        return main;
    }

    @Test
    public void signedInShowsTheUserAndCountsFromTheServer() {
        server.login("10001");
        ForkActivity main = openMineTab();
        assertTrue(Screens.shows(main, "小明"));
        assertTrue(Screens.shows(main, "查看个人主页"));
        // 10001 follows 10002, is followed by 10002 and 10003, follows theme 201.
        assertTrue(server.idleUntil(() -> "2".equals(Screens.text(main, R.id.tv_fans_num))));
        assertEquals("1", Screens.text(main, R.id.tv_attention_num));
        assertEquals("1", Screens.text(main, R.id.tv_theme_num));

        main.findViewById(R.id.tv_minepage).performClick();
        Intent page = Screens.started(main);
        assertEquals(18, IntentUtils.getSubType(page));
        // An empty id opens the signed-in user's own page, as UserPageTest also uses it.
        assertEquals("", IntentUtils.getNewsId(page));
    }

    @Test
    public void signedOutShowsTheLoginEntryAndRowsOpenTheirPages() throws InterruptedException {
        ForkActivity main = openMineTab();
        assertTrue(Screens.shows(main, "未登录"));
        // The counts read 0 when signed out.
        assertEquals("0", Screens.text(main, R.id.tv_fans_num));
        main.findViewById(R.id.head_image).performClick();
        // The head image opens login, sub type 0.
        assertEquals(0, IntentUtils.getSubType(Screens.started(main)));

        // Each pair is a row's view id and the sub type that row should start.
        int[][] rows = {{R.id.rl_collect, 3}, {R.id.rl_history, 4}, {R.id.rl_setting, 2}};
        for (int[] row : rows) {
            // The tab takes one click a second (wall-clock time), ButterKnife one per looper turn.
            Thread.sleep(1100);
            server.idleUntil(() -> true);
            main.findViewById(row[0]).performClick();
            assertEquals(row[1], IntentUtils.getSubType(Screens.started(main)));
        }
    }
}
