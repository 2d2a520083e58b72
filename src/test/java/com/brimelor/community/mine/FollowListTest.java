/*
 * Opens the follow lists through openList, which passes the sub type together with the "type" and
 * "otherId" extras. Most tests run as signed-in user 10001; one runs as a guest. Rows load from
 * the server, so each test waits for a known name to appear before it checks the title and
 * contents. Some tests then follow a user or a theme from a row's attention button and poll the
 * server store for the new record. The last test seeds 25 extra followers, expects the first page
 * to stop at 20, and scrolls to the end to load the rest.
 */
package com.brimelor.community.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.brimelor.community.R;
import com.brimelor.community.Screens;
import com.brimelor.community.ServerRule;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.recycleview.BaseRecyclerAdapter2;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Follow lists (sub types 20 / 21 / 22 with "type" and "otherId"): users followed, themes followed, followers. */
@RunWith(RobolectricTestRunner.class)
public class FollowListTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void setUp() {
        server.login("10001");
    }

    /**
     * An empty otherId selects the viewer's own list (the signed-in user, or the guest when signed
     * out); a user id selects that user's list.
     */
    private Fn_NomalActivity openList(int subType, String type, String otherId) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("otherId", otherId);
        return Screens.open(subType, intent);
    }

    @Test
    public void followersWithFollowFromARow() {
        Fn_NomalActivity page = openList(22, "2", "");
        // Waits for 阿强, the second row, so both rows are bound before the click below.
        assertTrue(server.idleUntil(() -> Screens.shows(page, "阿强")));
        assertTrue(Screens.shows(page, "关注我的人"));
        assertTrue(Screens.shows(page, "小红"));
        RecyclerView list = page.findViewById(R.id.swipe_target);
        // Rows: 小红 (10002, followed back), 阿强 (10003).
        list.getChildAt(1).findViewById(R.id.iv_attention).performClick();
        // Polls the follows store until the record for 10001 following 10003 exists.
        assertTrue(server.idleUntil(() -> MineTests.follows(server, "10001", "10003")));
    }

    @Test
    public void usersAndThemesFollowed() {
        Fn_NomalActivity users = openList(20, "0", "");
        assertTrue(server.idleUntil(() -> Screens.shows(users, "小红")));
        assertTrue(Screens.shows(users, "我关注的人"));
        // 10001 does not follow 10003, so 阿强 must not appear among the users followed.
        assertFalse(Screens.shows(users, "阿强"));

        // Shows the themes of 10002 as seen by 10001; a follow made here is stored for the viewer,
        // 10001.
        Fn_NomalActivity themes = openList(21, "1", "10002");
        assertTrue(server.idleUntil(() -> Screens.shows(themes, "旅行")));
        assertTrue(Screens.shows(themes, "摄影"));
        // Follow 旅行 (202) from its row.
        RecyclerView list = themes.findViewById(R.id.swipe_target);
        list.getChildAt(1).findViewById(R.id.iv_attention).performClick();
        assertTrue(server.idleUntil(() -> server.stored("themeFollows",
                f -> "10001".equals(f.getString("userId")) && "202".equals(f.getString("themeId"))) != null));
    }

    @Test
    public void signedOutMyThemesAreTheGuestsFollowedThemes() {
        server.logout();
        // Seeds a theme follow under the user id "guest", which the signed-out theme list is
        // expected to read.
        server.stub.list("themeFollows").add(new JSONObject().fluentPut("userId", "guest").fluentPut("themeId", "203"));
        Fn_NomalActivity themes = openList(21, "1", "");
        assertTrue(server.idleUntil(() -> Screens.shows(themes, "美食")));
        // No dialog is left showing once the list has loaded.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void followersArePaged() {
        // 25 new followers plus the seeded 10002 and 10003 make 27, the total the last wait
        // expects.
        for (int i = 0; i < 25; i++) {
            String id = String.valueOf(20000 + i);
            server.stub.list("users").add(new JSONObject().fluentPut("userId", id).fluentPut("userNickName", "粉丝" + i).fluentPut("gender", "1"));
            server.stub.list("follows").add(new JSONObject().fluentPut("userId", id).fluentPut("targetUserId", "10001"));
        }
        Fn_NomalActivity page = openList(22, "2", "");
        RecyclerView list = page.findViewById(R.id.swipe_target);
        BaseRecyclerAdapter2 rows = (BaseRecyclerAdapter2) list.getAdapter();
        assertTrue(server.idleUntil(() -> rows.getDataList() != null && rows.getDataList().size() >= 20));
        // The first page holds exactly 20, so any size above 20 later can only come from a second
        // request.
        assertEquals(20, rows.getDataList().size());
        // Lays the list out at a 600 px height so that only some rows are attached. Scrolling to
        // row 10 and then far down reaches the end, which should load the next page.
        Screens.layout(page, 600);
        list.scrollToPosition(10);
        Screens.layout(page, 600);
        list.scrollBy(0, 50000);
        assertTrue(server.idleUntil(() -> rows.getDataList() != null && rows.getDataList().size() == 27));
    }
}
