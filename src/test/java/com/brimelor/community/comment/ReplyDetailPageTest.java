/*
 * Drives the reply detail page through Fn_NomalActivity, using sub type 23, post 501, and a
 * CommentBean built by comment() with author 10002. A raw boolean "message" extra selects the path
 * for pages opened from a notice. The tests seed replies with addReplies, then wait until the
 * comment and its replies have loaded. They then check paging, posting a reply, refusing a reply
 * to yourself, and the link back to the post. Every check reads either the laid-out window or the
 * ServerRule stub.
 */
package com.brimelor.community.comment;

import static com.brimelor.community.comment.CommentTestSupport.addReplies;
import static com.brimelor.community.comment.CommentTestSupport.comment;
import static com.brimelor.community.comment.CommentTestSupport.row;
import static com.brimelor.community.comment.CommentTestSupport.shown;
import static com.brimelor.community.comment.CommentTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brimelor.community.R;
import com.brimelor.community.ServerRule;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.utils.IntentUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The reply detail page (ReplyDetailFragment in the generic host, sub type 23), opened from a comment row or a notice. */
@RunWith(RobolectricTestRunner.class)
public class ReplyDetailPageTest {

    @Rule
    public ServerRule server = new ServerRule();

    private Fn_NomalActivity open(String commentId, boolean fromNotice) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Fn_NomalActivity.class);
        IntentUtils.putSubType(intent, 23);
        IntentUtils.putDynamicId(intent, "501");
        // The bean carries only the id and the author. The comment text the tests wait for is not
        // in it, so the page must fetch that text itself.
        IntentUtils.putCommentBean(intent, comment(commentId, "10002"));
        // This flag is put as a plain "message" extra, not through IntentUtils. Passing true is
        // what makes the "查看原动态" link lead back to the post.
        intent.putExtra("message", fromNotice);
        return Robolectric.buildActivity(Fn_NomalActivity.class, intent).setup().get();
    }

    // job 6: the comment on top and its replies, the next page on load-more
    @Test
    public void showsTheCommentAndItsReplies() {
        // Eleven replies are seeded and the last one is expected only after onLoadMore, so the
        // first page must hold fewer than eleven.
        addReplies(server, "601", 11);
        Fn_NomalActivity page = open("601", false);
        assertTrue(waitFor(server, () -> shown(page, "回复1号") != null));
        assertNotNull(shown(page, "山顶的风景一定很美"));
        ((com.brimelor.community.recycleview.swipetoloadlayout.OnLoadMoreListener)
                page.getSupportFragmentManager().findFragmentById(R.id.fl_fn_content)).onLoadMore();
        assertTrue(waitFor(server, () -> shown(page, "回复11号") != null));
    }

    // job 6: reply to the comment from the page
    @Test
    public void repliesToTheComment() {
        server.login("10001");
        Fn_NomalActivity page = open("601", false);
        assertTrue(waitFor(server, () -> shown(page, "山顶的风景") != null));
        assertEquals("评论详情", ((TextView) page.findViewById(R.id.tv_top_title)).getText().toString());
        assertTrue(page.findViewById(R.id.iv_top_left).isShown());
        // With no replies seeded, the empty-list placeholder has to appear first. The last
        // assertion then proves it is removed once a reply arrives.
        assertTrue(waitFor(server, () -> shown(page, "还没有评论，快来抢沙发吧") != null));
        ((EditText) page.findViewById(R.id.comment_detail_add_edit)).setText("一起去吧");
        page.findViewById(R.id.comment_detail_add_btn).performClick();
        assertTrue(waitFor(server, () -> row(page, R.id.swipe_target, "一起去吧") != null));
        // The stored reply must be tied to the comment id from the intent's bean, 601.
        assertEquals("601", server.stored("replies", "content", "一起去吧").getString("commentId"));
        assertNull(shown(page, "还没有评论，快来抢沙发吧"));
    }

    // job 6 rule: a text-only reply to yourself is refused
    @Test
    public void refusesATextReplyToYourself() {
        // 10002 is the author that open gives the comment, so a text-only reply here is a reply to
        // yourself.
        server.login("10002");
        Fn_NomalActivity page = open("601", false);
        assertTrue(waitFor(server, () -> shown(page, "山顶的风景") != null));
        ((EditText) page.findViewById(R.id.comment_detail_add_edit)).setText("自言自语");
        page.findViewById(R.id.comment_detail_add_btn).performClick();
        // The toast is read straight after the click with no wait, so the refusal must happen on
        // the click itself, and nothing may reach the stub's replies.
        assertEquals("不能给自己评论哦", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.stub.list("replies").size());
    }

    // job 6: opened from a notice, "查看原动态" opens the post (sub type 17) and closes the page
    @Test
    public void fromANoticeTheLinkOpensThePost() {
        Fn_NomalActivity page = open("601", true);
        assertTrue(waitFor(server, () -> shown(page, "山顶的风景") != null));
        shown(page, "查看原动态").performClick();
        // getNextStartedActivity returns the intent the page started from the link. Its sub type
        // and dynamic id must point at post 501.
        Intent post = shadowOf(page).getNextStartedActivity();
        assertEquals(17, IntentUtils.getSubType(post));
        assertEquals("501", IntentUtils.getDynamicId(post));
        // Finishing is checked with no wait, so the page has to close in the same click that opens
        // the post.
        assertTrue(page.isFinishing());
    }
}
