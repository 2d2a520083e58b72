/*
 * Exercises a user's home page, sub type 18, which gets its user id from openUser through
 * IntentUtils.putNewsId. Row 0 of the list is the header, and the rows after it are mood posts
 * from the server's moodDynamics store, newest first. Because the posts load asynchronously, the
 * tests wait for a post's text before touching rows. They cover deleting one's own post through a
 * confirm dialog, opening a grid picture and the head image in ImagePagerActivity, following
 * another user and seeing the fans count rise, the login page for a guest's follow, and paging of
 * a user's posts.
 */
package com.brimelor.community.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brimelor.community.R;
import com.brimelor.community.Screens;
import com.brimelor.community.ServerRule;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.dialog.imagereview.ui.ImagePagerActivity;
import com.brimelor.community.recycleview.BaseRecyclerAdapter2;
import com.brimelor.community.utils.IntentUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A user's home page (sub type 18 with the user id; "" = the signed-in user): header, mood posts, delete, follow. */
@RunWith(RobolectricTestRunner.class)
public class UserPageTest {

    @Rule
    public ServerRule server = new ServerRule();

    private Fn_NomalActivity openUser(String userId) {
        Intent intent = new Intent();
        // Sub type 18 reads its user id from the news id extra, the same extra MineTabTest checks
        // as empty.
        IntentUtils.putNewsId(intent, userId);
        return Screens.open(18, intent);
    }

    @Test
    public void ownPageListsPostsAndDeletesOne() {
        server.login("10001");
        Fn_NomalActivity page = openUser("");
        // 302 is 10001's newest post; the next two checks find its older ones.
        assertTrue(server.idleUntil(() -> Screens.shows(page, "下雨天适合睡觉")));
        assertTrue(Screens.shows(page, "今天也要开心"));
        assertTrue(Screens.shows(page, "第一次来这里"));
        // This post is not 10001's, so it must not appear on 10001's own page.
        assertFalse(Screens.shows(page, "拍到了好看的晚霞"));
        // The edit icon is shown on one's own page.
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_edit).getVisibility());

        RecyclerView list = page.findViewById(R.id.swipe_target);
        // Row 0 is the header; row 1 the newest post (302).
        list.getChildAt(1).findViewById(R.id.iv_delete).performClick();
        // The delete only takes effect through the confirm button of the dialog it opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.utils_dialog_confirm).performClick();
        assertTrue(server.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        // Post 302 is gone from the server's store.
        assertNull(server.stored("moodDynamics", "id", "302"));
        // The deleted row leaves the list, and the older posts stay.
        assertFalse(Screens.shows(page, "下雨天适合睡觉"));
        assertTrue(Screens.shows(page, "第一次来这里"));
    }

    @Test
    public void gridImageOpensTheViewer() {
        // Seeds post 500 by 10002 with two images; it lists first among 10002's posts.
        server.stub.list("moodDynamics").add(new JSONObject().fluentPut("id", 500).fluentPut("userId", "10002")
                .fluentPut("content", "两张照片").fluentPut("thumbCount", "0").fluentPut("commentCount", "0").fluentPut("shareCount", "0")
                .fluentPut("images", new JSONArray().fluentAdd("img/a.png").fluentAdd("img/b.png"))
                .fluentPut("mood", new JSONObject().fluentPut("name", "开心")));
        Fn_NomalActivity page = openUser("10002");
        assertTrue(server.idleUntil(() -> Screens.shows(page, "两张照片")));
        RecyclerView list = page.findViewById(R.id.swipe_target);
        // Row 1 is the newest post (500); its second picture.
        ((ViewGroup) list.getChildAt(1).findViewById(R.id.iv_ngrid_layout)).getChildAt(1).performClick();
        // Tapping a picture opens the image viewer.
        assertEquals(ImagePagerActivity.class.getName(), Screens.started(page).getComponent().getClassName());
    }

    @Test
    public void followAnotherUser() {
        server.login("10001");
        Fn_NomalActivity page = openUser("10003");
        assertTrue(server.idleUntil(() -> Screens.shows(page, "阿强")));
        // 10003 starts with no followers.
        assertEquals("0", Screens.text(page, R.id.tv_fans_num));
        // The counts open that user's follow lists.
        page.findViewById(R.id.ll_fans).performClick();
        Intent fans = Screens.started(page);
        assertEquals(22, IntentUtils.getSubType(fans));
        // Type "2" with otherId 10003 opens 10003's followers, the same extras FollowListTest uses
        // for sub type 22.
        assertEquals("2", fans.getStringExtra("type"));
        assertEquals("10003", fans.getStringExtra("otherId"));
        // The signature view is the follow control on another user's page.
        page.findViewById(R.id.signature).performClick();
        assertTrue(server.idleUntil(() -> MineTests.follows(server, "10001", "10003")));
        // The fans count rises to 1 once the follow is stored.
        assertTrue(server.idleUntil(() -> "1".equals(Screens.text(page, R.id.tv_fans_num))));
    }

    @Test
    public void followSignedOutOpensLogin() {
        Fn_NomalActivity page = openUser("10002");
        assertTrue(server.idleUntil(() -> Screens.shows(page, "小红")));
        page.findViewById(R.id.signature).performClick();
        // A guest's follow opens login instead of following.
        assertEquals(0, IntentUtils.getSubType(Screens.started(page)));
        // No follow is stored under an empty user id.
        assertFalse(MineTests.follows(server, "", "10002"));
        // The head image opens the image viewer.
        page.findViewById(R.id.head_image).performClick();
        assertEquals(ImagePagerActivity.class.getName(), Screens.started(page).getComponent().getClassName());
    }

    @Test
    public void postsArePagedByTheCursor() {
        // 25 posts with ids 400 to 424 for 10002, plus the seeded post 303, make 26 in all.
        for (int i = 0; i < 25; i++) {
            server.stub.list("moodDynamics").add(new JSONObject().fluentPut("id", 400 + i).fluentPut("userId", "10002")
                    .fluentPut("content", "第" + i + "条心情").fluentPut("thumbCount", "0").fluentPut("commentCount", "0")
                    .fluentPut("shareCount", "0").fluentPut("mood", new JSONObject().fluentPut("name", "开心")));
        }
        Fn_NomalActivity page = openUser("10002");
        RecyclerView list = page.findViewById(R.id.swipe_target);
        BaseRecyclerAdapter2 rows = (BaseRecyclerAdapter2) list.getAdapter();
        // The first page holds 20 posts.
        assertTrue(server.idleUntil(() -> rows.getDataList() != null && rows.getDataList().size() == 20));
        // The same scroll as in FollowListTest: a 600 px layout, row 10 brought into view, then a
        // long scroll to reach the end.
        Screens.layout(page, 600);
        list.scrollToPosition(10);
        Screens.layout(page, 600);
        list.scrollBy(0, 50000);
        // The second page: the 5 older posts and the seeded one (303).
        assertTrue(server.idleUntil(() -> rows.getDataList() != null && rows.getDataList().size() == 26));
    }
}
