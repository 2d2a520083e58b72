/*
 * Drives the mood picker and the capacity list through Robolectric against the stub server.
 * openList builds CapacityActivity, waits for its five mood cards, taps the wanted card and the go
 * button, checks that the picker finishes, and builds CapacityInfoActivity from the intent it
 * started. Each test then waits with idleUntil for the list adapter's count before acting. Results
 * are checked both on screen and in the rows the stub stores.
 */
package com.brimelor.community.capacity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.brimelor.community.R;
import com.brimelor.community.Screens;
import com.brimelor.community.ServerRule;
import com.brimelor.community.activity.CommentActivity;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.bean.dynamic.DynamicBean;
import com.brimelor.community.module.capactity.CapacityActivity;
import com.brimelor.community.module.capactity.CapacityInfoActivity;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.IntentUtils;

import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The mood picker (CapacityActivity) and the capacity list (CapacityInfoActivity). */
@RunWith(RobolectricTestRunner.class)
public class CapacityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** The picker, started as the manifest lets the host start it, up to the list it opens. */
    private CapacityInfoActivity openList(String mood) {
        // setup() runs the activity through create, start and resume. The moods come from the
        // server, so the adapter stays empty until idleUntil has run the looper to the reply.
        CapacityActivity picker = Robolectric.buildActivity(CapacityActivity.class).setup().get();
        assertTrue(server.idleUntil(() -> picker.recyclerView.getAdapter().getItemCount() == 5));
        // The text search only matches shown TextViews, so the picker is laid out first.
        Screens.layout(picker);
        View card = CapacityTests.text(picker.recyclerView, mood);
        assertNotNull(card);
        ((View) card.getParent()).performClick();
        assertEquals(mood, picker.tv_content.getText().toString());
        // CapacityTests.click runs the looper first, so ButterKnife's guard against repeated
        // clicks is open again.
        CapacityTests.click(picker.iv_go);
        // getNextStartedActivity returns the intent the picker started and removes it from the
        // queue, or returns null if none was started.
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(CapacityInfoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(picker.isFinishing());
        // Building the list from that same intent hands it the extras the picker wrote.
        return Robolectric.buildActivity(CapacityInfoActivity.class, next).setup().get();
    }

    @Test
    public void pickerNeedsAMoodAndOpensItsList() {
        CapacityActivity picker = Robolectric.buildActivity(CapacityActivity.class).setup().get();
        assertTrue(server.idleUntil(() -> picker.recyclerView.getAdapter().getItemCount() == 5));
        // Go with no mood chosen must start nothing, which the null next intent shows.
        CapacityTests.click(picker.iv_go);
        assertEquals(null, shadowOf(picker).getNextStartedActivity());

        CapacityInfoActivity list = openList("开心");
        // The mood opened here lists three posts.
        assertTrue(server.idleUntil(() -> list.mRecyclerView.getAdapter().getItemCount() == 3));
        assertEquals("开心", list.tv_name.getText().toString());
        // The newest post of the mood first, with its counts in the bottom bar; the guide shows once.
        assertEquals("3", list.tv_zan.getText().toString());
        // The guide is visible on the first showing. One tap hides it and clears AccountManager's
        // isShowGuide, which starts fresh in each test because TestApp resets the singleton and
        // Robolectric gives each test empty preferences.
        assertEquals(View.VISIBLE, list.guide.getVisibility());
        CapacityTests.click(list.guide);
        assertEquals(View.GONE, list.guide.getVisibility());
        assertFalse(AccountManager.getInstance().isShowGuide());
    }

    @Test
    public void bottomBarActsOnTheShownPost() {
        CapacityInfoActivity list = openList("开心");
        assertTrue(server.idleUntil(() -> list.mRecyclerView.getAdapter().getItemCount() == 3));

        // The count moves from 3 to 4 on screen at once, before the server has answered. The
        // stored thumb row and the dynamic's thumbCount then confirm the request arrived.
        CapacityTests.click(list.iv_zan);
        assertEquals("4", list.tv_zan.getText().toString());
        assertTrue(server.idleUntil(() -> server.stored("dynamicThumbs", "dynamicId", "501") != null));
        assertEquals(4, server.stored("dynamics", "id", "501").getIntValue("thumbCount"));

        // Favour needs a login: logged out it opens the login page.
        CapacityTests.click(list.iv_collect);
        // A sub type of 0 on the started intent marks the login page, and nothing is stored.
        assertEquals(0, IntentUtils.getSubType(shadowOf(list).getNextStartedActivity()));
        server.login("10001");
        // The same tap after login stores a favour row for post 501.
        CapacityTests.click(list.iv_collect);
        assertTrue(server.idleUntil(() -> server.stored("dynamicFavors", "dynamicId", "501") != null));

        // The comment button opens the sheet for the post currently shown.
        CapacityTests.click(list.iv_comment);
        Intent comment = shadowOf(list).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("501", IntentUtils.getDynamicId(comment));

        CapacityTests.click(list.iv_share);
        // Only the share dialog's existence is checked.
        assertNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    @Test
    public void followSwitchMoodAndOpenDetail() {
        CapacityInfoActivity list = openList("开心");
        assertTrue(server.idleUntil(() -> list.mRecyclerView.getAdapter().getItemCount() == 3));
        // findViewByPosition returns null for views not yet laid out, so the list is laid out
        // before reading row 0.
        Screens.layout(list);
        View row = list.mRecyclerView.getLayoutManager().findViewByPosition(0);
        // The follow button on the first row stores a themeFollows row for the post's theme 202.
        row.findViewById(R.id.iv_attention).performClick();
        assertTrue(server.idleUntil(() -> server.stored("themeFollows", "themeId", "202") != null));

        // Tapping the text opens Fn_NomalActivity with sub type 17 and post 501.
        row.findViewById(R.id.tv_content).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(Fn_NomalActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(17, IntentUtils.getSubType(detail));
        assertEquals("501", IntentUtils.getDynamicId(detail));

        // rl_mood opens the mood strip. Picking another mood hides the strip and reloads the list
        // for that mood, which holds one post.
        CapacityTests.click(list.rl_mood);
        assertEquals(View.VISIBLE, list.ll_mood.getVisibility());
        Screens.layout(list);
        ((View) CapacityTests.text(list.list_mood, "平静").getParent()).performClick();
        assertEquals(View.GONE, list.ll_mood.getVisibility());
        assertTrue(server.idleUntil(() -> list.mRecyclerView.getAdapter().getItemCount() == 1));
        assertEquals("平静", list.tv_name.getText().toString());
    }

    @Test
    public void loadMoreAppendsTheNextOlderPage() {
        // Adds 23 posts with ids "90" to "922" under mood tag 13 for the mood opened below. Their
        // publishTime drops by 1000 ms per index, so "90" is the newest and the order is fixed.
        for (int i = 0; i < 23; i++) {
            server.stub.list("dynamics").add(new JSONObject().fluentPut("id", "9" + i).fluentPut("moodTagId", "13")
                    .fluentPut("type", "3").fluentPut("content", "激动 " + i).fluentPut("themeId", "201")
                    .fluentPut("publishTime", 1797000000000L - i * 1000L));
        }
        CapacityInfoActivity list = openList("激动");
        // The first page holds 20 rows.
        assertTrue(server.idleUntil(() -> list.mRecyclerView.getAdapter().getItemCount() == 20));
        // onPageChanged is called directly instead of scrolling. At position 17 of 20 the list
        // asks for the next page, which brings the last 3.
        list.onPageChanged(17);
        assertTrue(server.idleUntil(() -> list.mRecyclerView.getAdapter().getItemCount() == 23));
        // The ids go into a set, so a row repeated across pages would leave fewer than 23 distinct
        // ids.
        Set<String> ids = new HashSet<>();
        for (Object o : ((com.brimelor.community.recycleview.BaseRecyclerAdapter2) list.mRecyclerView.getAdapter()).getDataList()) {
            ids.add(((DynamicBean) o).getId());
        }
        assertEquals(23, ids.size());
    }

    @Test
    public void failedLoadShowsTheRetryPanel() {
        // The intent is built by hand with the extras the list reads: tag 11 and an empty mood
        // list.
        Intent intent = new Intent().putExtra("TAGID", "11").putExtra("MOODLIST", new java.util.ArrayList<>());
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), CapacityInfoActivity.class);
        // Nothing listens there: the call fails.
        System.setProperty(com.brimelor.community.network.retrofit.RetrofitClient.SERVER_PROPERTY, "http://127.0.0.1:1/");
        CapacityInfoActivity list = Robolectric.buildActivity(CapacityInfoActivity.class, intent).setup().get();
        // The wait ends when the error text appears, and the no-data panel must then be visible.
        assertTrue(server.idleUntil(() -> "网络跟着你的bug私奔了".equals(list.tv_nodata.getText().toString())));
        assertEquals(View.VISIBLE, list.ll_notada.getVisibility());
    }
}
