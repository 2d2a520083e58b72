/*
 * Tests the my-messages screen for user 10001: a pager of comment, like, follow and interaction
 * notices, each a paged list served by the test server. The center fragment shows an unread dot
 * per tab and clears it when that tab is chosen. Tapping a row opens another screen by sub type
 * with the ids that screen needs, and the tests read these from the started intent. Some tests add
 * records to the server's collections before opening the screen, so the row counts come from the
 * seeded data plus those additions.
 */
package com.brimelor.community.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brimelor.community.R;
import com.brimelor.community.Screens;
import com.brimelor.community.ServerRule;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.bean.comment.CommentBean;
import com.brimelor.community.bean.message.MineNoticeBean;
import com.brimelor.community.module.messagepage.minemessage.MessageMineCenterFragment;
import com.brimelor.community.module.notice.MineAttentionFragment;
import com.brimelor.community.module.notice.MineInteractFragment;
import com.brimelor.community.module.notice.MineNoticeFragment;
import com.brimelor.community.module.notice.MineZanFragment;
import com.brimelor.community.utils.IntentUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My messages (sub type 25): comment, like and follow notices, each paged, with the row links. */
@RunWith(RobolectricTestRunner.class)
public class MyMessagesTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Every test runs as 10001, since the notices are that user's.
     */
    @Before
    public void setUp() {
        server.login("10001");
    }

    @Test
    public void commentNoticesListAndOpenTheReplyDetail() {
        Fn_NomalActivity page = Screens.open(25, null);
        MineNoticeFragment comments = Screens.fragment(page, MineNoticeFragment.class);
        assertNotNull(comments);
        // 10001's posts 501 and 503 have 3 comments by 小红 and 阿强; the newest first.
        assertTrue(server.idleUntil(() -> MessagesTests.rows(page, comments.mRecyclerView) == 3));
        View first = MessagesTests.row(page, comments.mRecyclerView, 0);
        assertTrue(Screens.shows(first, "山顶的风景一定很美"));
        // Each comment row shows the "评论你:" label with the comment text.
        assertTrue(Screens.shows(first, "评论你:"));

        first.performClick();
        // The row opens the reply detail, sub type 23, for post 501 and comment 601, flagged as
        // coming from messages.
        Intent detail = Screens.started(page);
        assertEquals(23, IntentUtils.getSubType(detail));
        assertEquals("501", IntentUtils.getDynamicId(detail));
        assertEquals("601", ((CommentBean) IntentUtils.getCommentBean(detail)).getId());
        assertTrue(detail.getBooleanExtra("message", false));
    }

    @Test
    public void aRefreshWithNoNoticesLeftEmptiesTheList() {
        Fn_NomalActivity page = Screens.open(25, null);
        MineNoticeFragment comments = Screens.fragment(page, MineNoticeFragment.class);
        assertTrue(server.idleUntil(() -> MessagesTests.rows(page, comments.mRecyclerView) == 3));
        // The list is changed while holding the stub's monitor, so other code that synchronizes on
        // the stub never sees it half cleared.
        synchronized (server.stub) {
            server.stub.list("comments").clear();
        }
        // A refresh with nothing left must clear the old rows and show the no-data view, not keep
        // the stale three.
        comments.onRefresh();
        server.settle();
        assertEquals(0, MessagesTests.rows(page, comments.mRecyclerView));
        assertEquals(View.VISIBLE, comments.ll_notada.getVisibility());
    }

    @Test
    public void followTabClearsItsDotAndOpensTheFollower() {
        Fn_NomalActivity page = Screens.open(25, null);
        MessageMineCenterFragment center = Screens.fragment(page, MessageMineCenterFragment.class);
        // 小红 and 阿强 follow 10001, unread.
        assertTrue(server.idleUntil(() -> center.attention_point.getVisibility() == View.VISIBLE));
        // No likes are seeded, so only the follow dot shows.
        assertEquals(View.GONE, center.zan_point.getVisibility());

        center.rb_attention.performClick();
        // Choosing the tab clears its dot at once, before its list loads.
        assertEquals(View.GONE, center.attention_point.getVisibility());
        MineAttentionFragment follows = Screens.fragment(page, MineAttentionFragment.class);
        assertTrue(server.idleUntil(() -> MessagesTests.rows(page, follows.mRecyclerView) == 2));
        View row = MessagesTests.row(page, follows.mRecyclerView, 0);
        // The first row is 阿强's, and tapping it opens that user's page.
        assertTrue(Screens.shows(row, "阿强"));
        row.performClick();
        Intent user = Screens.started(page);
        assertEquals(18, IntentUtils.getSubType(user));
        // The user page is sub type 18, keyed by the follower's id.
        assertEquals("10003", IntentUtils.getNewsId(user));
    }

    @Test
    public void likeNoticeNamesTheLikersAndOpensTheLikersList() {
        // A comment by 10001 on post 502, plus two likes on it from 10002 and 10003, makes one
        // like notice.
        MessagesTests.add(server, "comments", new JSONObject().fluentPut("id", "690").fluentPut("dynamicId", "502")
                .fluentPut("userId", "10001").fluentPut("content", "好看").fluentPut("images", new JSONArray()).fluentPut("createTime", 1797100000000L));
        MessagesTests.add(server, "commentThumbs", new JSONObject().fluentPut("userId", "10002").fluentPut("commentId", "690"));
        MessagesTests.add(server, "commentThumbs", new JSONObject().fluentPut("userId", "10003").fluentPut("commentId", "690"));
        Fn_NomalActivity page = Screens.open(25, null);
        MessageMineCenterFragment center = Screens.fragment(page, MessageMineCenterFragment.class);
        assertTrue(server.idleUntil(() -> center.zan_point.getVisibility() == View.VISIBLE));

        center.rb_zan.performClick();
        MineZanFragment likes = Screens.fragment(page, MineZanFragment.class);
        assertTrue(server.idleUntil(() -> MessagesTests.rows(page, likes.mRecyclerView) == 1));
        View row = MessagesTests.row(page, likes.mRecyclerView, 0);
        // Both likers are named in one row, joined by "、".
        assertTrue(Screens.shows(row, "阿强、小红"));
        row.findViewById(R.id.rl_head).performClick();
        Intent likers = Screens.started(page);
        // Tapping the head opens the likers list, sub type 26, keyed by the comment id.
        assertEquals(26, IntentUtils.getSubType(likers));
        assertEquals("690", likers.getStringExtra("commentId"));
    }

    @Test
    public void interactionNoticesAreTheFourthPage() {
        // 小红 liked 小明's comment 503 on 小红's mood post 303.
        MessagesTests.add(server, "moodCommentThumbs", new JSONObject().fluentPut("userId", "10002").fluentPut("commentId", "503"));
        Fn_NomalActivity page = Screens.open(25, null);
        MessageMineCenterFragment center = Screens.fragment(page, MessageMineCenterFragment.class);
        // A swipe on from 关注 stays on the fourth page.
        center.viewpager.setCurrentItem(2);
        center.viewpager.setCurrentItem(3);
        // Index 3 is the fourth page, the interactions tab.
        assertEquals(3, center.viewpager.getCurrentItem());
        MineInteractFragment interactions = Screens.fragment(page, MineInteractFragment.class);
        assertTrue(server.idleUntil(() -> MessagesTests.rows(page, interactions.mRecyclerView) == 1));
        // A refresh replaces the rows rather than appending to them, so there is still one row.
        interactions.onRefresh();
        assertTrue(server.idleUntil(() -> MessagesTests.rows(page, interactions.mRecyclerView) == 1));
        View row = MessagesTests.row(page, interactions.mRecyclerView, 0);
        assertTrue(Screens.shows(row, "小红"));
        row.performClick();
        Intent reply = Screens.started(page);
        // The row opens the mood-comment reply, sub type 28, for post 303 and comment 503.
        assertEquals(28, IntentUtils.getSubType(reply));
        assertEquals("303", IntentUtils.getDynamicId(reply));
        assertEquals("503", ((CommentBean) IntentUtils.getCommentBean(reply)).getId());
    }

    @Test
    public void commentNoticesPageByTheCursor() {
        // Adds 22 comments on post 506 with ids "700" upward, each a millisecond older than the
        // one before, so 第0条 is the newest.
        for (int i = 0; i < 22; i++) {
            MessagesTests.add(server, "comments", new JSONObject().fluentPut("id", "70" + i).fluentPut("dynamicId", "506")
                    .fluentPut("userId", "10002").fluentPut("content", "第" + i + "条").fluentPut("images", new JSONArray())
                    .fluentPut("createTime", 1797000000000L - i));
        }
        Fn_NomalActivity page = Screens.open(25, null);
        MineNoticeFragment comments = Screens.fragment(page, MineNoticeFragment.class);
        // Page 1 holds 20; the rest come with the next page (the list asks for it at its end).
        assertTrue(server.idleUntil(() -> MessagesTests.rows(page, comments.mRecyclerView) >= 20));
        // The list may already have asked for page 2 on reaching its end. Loading more only when
        // it has not avoids a second request.
        if (MessagesTests.rows(page, comments.mRecyclerView) == 20) {
            comments.onLoadMore();
        }
        // The 22 added comments plus the 3 seeded ones make 25: page 1's 20 and 5 more.
        assertTrue(server.idleUntil(() -> MessagesTests.rows(page, comments.mRecyclerView) == 25));
        // The last row is the oldest added comment, 第21条, so the second page continued in order.
        assertEquals("第21条", ((MineNoticeBean) comments.adapter.getDataList().get(24)).getComment().getContent());
    }
}
