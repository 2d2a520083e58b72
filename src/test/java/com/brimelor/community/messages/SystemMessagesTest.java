/*
 * Tests the system-message list, opened as sub type 5 of Fn_NomalActivity, against the stub
 * server. The test instance registers itself with the default EventBus for each test and records
 * the msg of every EventMessage posted, so a test can check what the screen broadcast. Tests wait
 * on the number of rows that MessagesTests.rows counts in the list's recycler.
 */
package com.brimelor.community.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.alibaba.fastjson.JSONObject;
import com.brimelor.community.R;
import com.brimelor.community.Screens;
import com.brimelor.community.ServerRule;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.event.EventMessage;
import com.brimelor.community.module.message.SystemMessageListFm;
import com.brimelor.community.utils.AppSettings;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** System messages (sub type 5): the list, reading clears the unread count, a row's link, paging. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessagesTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Filled by onEvent. A fresh test instance starts with an empty list.
     */
    public final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventMessage event) {
        events.add(event.msg);
    }

    @Before
    public void setUp() {
        // Registering before the screen opens makes sure the broadcast sent while reading is
        // caught.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering stops this instance from receiving events posted in later tests, because
        // the default bus is shared by the whole process.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void readingClearsTheUnreadCountAndARowOpensItsLink() {
        server.login("10001");
        // Sets a non-zero unread count, so clearing it to 0 can be seen.
        AppSettings.getInstance().putInt(AppSettings.systemNumKey, 2);
        Fn_NomalActivity page = Screens.open(5, null);
        SystemMessageListFm list = Screens.fragment(page, SystemMessageListFm.class);
        // Signed in, in day mode: the day title bar.
        assertEquals(Color.WHITE, ((ColorDrawable) page.findViewById(R.id.rl_top).getBackground()).getColor());
        assertTrue(server.idleUntil(() -> MessagesTests.rows(page, list.mRecyclerView) == 2));
        assertEquals(0, AppSettings.getInstance().getInt(AppSettings.systemNumKey));
        // The id of the last notice read is kept as a string, "2" after the two stub messages.
        assertEquals("2", SpUtils.getInstance().getString(SpUtils.getInstance().lastNoticeIdKey));
        assertTrue(events.contains("EVENT_MESSAGE"));

        // The newest message links to the rules page.
        MessagesTests.row(page, list.mRecyclerView, 0).findViewById(R.id.image).performClick();
        Intent web = Screens.started(page);
        // Sub type 12 is the web page. It receives the message's link and title.
        assertEquals(12, IntentUtils.getSubType(web));
        assertEquals("http://docs.example/app/rules.html", IntentUtils.getUrl(web));
        assertEquals("社区公约更新", IntentUtils.getTitle(web));
    }

    @Test
    public void pagesByTheCursor() {
        // Adds ids 3 through 24, 22 notices, on top of the 2 stub messages, for 24 in all.
        for (int i = 3; i < 25; i++) {
            MessagesTests.add(server, "sysNotices", new JSONObject().fluentPut("id", i).fluentPut("title", "通知" + i)
                    .fluentPut("image", "").fluentPut("linkUrl", "").fluentPut("time", 1797000000000L + i));
        }
        Fn_NomalActivity page = Screens.open(5, null);
        SystemMessageListFm list = Screens.fragment(page, SystemMessageListFm.class);
        assertTrue(server.idleUntil(() -> MessagesTests.rows(page, list.mRecyclerView) >= 20));
        // The first page holds 20 rows. Loading the next page is asked for only if it has not
        // already been loaded.
        if (MessagesTests.rows(page, list.mRecyclerView) == 20) {
            list.onLoadMore();
        }
        // 20 rows plus the 4 that remain make 24.
        assertTrue(server.idleUntil(() -> MessagesTests.rows(page, list.mRecyclerView) == 24));
    }

    @Test
    public void failedRefreshKeepsTheRowsAndToastsTheError() {
        Fn_NomalActivity page = Screens.open(5, null);
        SystemMessageListFm list = Screens.fragment(page, SystemMessageListFm.class);
        assertTrue(server.idleUntil(() -> MessagesTests.rows(page, list.mRecyclerView) == 2));
        // From here on, server calls fail, so the refresh cannot replace the rows.
        MessagesTests.serverDown();
        list.onRefresh();
        assertTrue(server.idleUntil(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast())));
        // The 2 rows loaded before the failure are still shown.
        assertEquals(2, MessagesTests.rows(page, list.mRecyclerView));
    }
}
