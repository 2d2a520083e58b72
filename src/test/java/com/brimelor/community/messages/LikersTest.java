/*
 * Drives the likers list of a comment, sub type 26, opened with a commentId extra while user 10002
 * is logged in. It checks the list of users who liked the comment, following one of them from its
 * row, and opening that user's page. A failed load shows the error view with no rows.
 */
package com.brimelor.community.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.brimelor.community.R;
import com.brimelor.community.Screens;
import com.brimelor.community.ServerRule;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.module.notice.ZanPerson.ZanPersonListFragment;
import com.brimelor.community.utils.IntentUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The likers of a comment (sub type 26 with "commentId"): the users, follow/unfollow, a user's page. */
@RunWith(RobolectricTestRunner.class)
public class LikersTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void setUp() {
        // Every test runs as 10002, so follows made here are stored under that user id.
        server.login("10002");
    }

    private Fn_NomalActivity open(String commentId) {
        Intent intent = new Intent();
        intent.putExtra("commentId", commentId);
        return Screens.open(26, intent);
    }

    private static boolean follows(ServerRule server, String userId, String target) {
        // Searches the stub's follows records for one from userId to target; null means there is
        // none.
        return server.stored("follows", f -> userId.equals(f.getString("userId")) && target.equals(f.getString("targetUserId"))) != null;
    }

    @Test
    public void listsTheLikersAndFollowsOne() {
        // Adds a second like for comment 602 by 10003, so the list holds the seeded liker plus
        // this one.
        MessagesTests.add(server, "commentThumbs", new JSONObject().fluentPut("userId", "10003").fluentPut("commentId", "602"));
        Fn_NomalActivity page = open("602");
        ZanPersonListFragment likers = Screens.fragment(page, ZanPersonListFragment.class);
        // 小明 (seed) and 阿强 liked 小红's comment 602; the newest first.
        assertTrue(server.idleUntil(() -> MessagesTests.rows(page, likers.mRecyclerView) == 2));
        View row = MessagesTests.row(page, likers.mRecyclerView, 0);
        // The added like is the newest, so it is the first row.
        assertTrue(Screens.shows(row, "阿强"));

        // Not following before the click ensures the follow record below comes from the button.
        assertTrue(!follows(server, "10002", "10003"));
        row.findViewById(R.id.iv_attention).performClick();
        assertTrue(server.idleUntil(() -> follows(server, "10002", "10003")));

        row.performClick();
        Intent user = Screens.started(page);
        assertEquals(18, IntentUtils.getSubType(user));
        // The user page is sub type 18, and the user's id travels in the news-id extra.
        assertEquals("10003", IntentUtils.getNewsId(user));
    }

    @Test
    public void failedLoadShowsTheErrorView() {
        MessagesTests.serverDown();
        Fn_NomalActivity page = open("602");
        ZanPersonListFragment likers = Screens.fragment(page, ZanPersonListFragment.class);
        assertTrue(server.idleUntil(() -> Screens.shows(likers.ll_notada, "网络跟着你的bug私奔了")));
        // The failed load leaves no rows in the list, with only the error view showing.
        assertEquals(0, MessagesTests.rows(page, likers.mRecyclerView));
    }
}
