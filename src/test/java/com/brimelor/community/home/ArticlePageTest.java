/*
 * Drives the theme-less article screen, sub type 1 of the shared normal activity, against the stub
 * server the rule holds. Two tests hand the page a post read through post(), so it can load the
 * link at once. Two give it only an id through IntentUtils, so the page must fetch the detail
 * itself. Thumb and favour clicks are checked against the records the stub stores. The not-found
 * case is checked by the page finishing once the main looper's clock is moved on.
 */
package com.brimelor.community.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.brimelor.community.R;
import com.brimelor.community.Screens;
import com.brimelor.community.ServerRule;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.bean.dynamic.DynamicBean;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.view.X5WebView;
import com.brimelor.community.view.thumbs.ThumbsUpCountView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/**
 * Article page (sub type 1 with the "Dynamic" bean a news card sends): the X5 web view loads the post's link
 * (under Robolectric X5 has no core and runs on the system WebView, whose shadow records the url), the bottom
 * bar's thumb and favour, and "not found" closing the page.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticlePageTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void setUp() {
        HomeTests.reset();
    }

    /** The post as the feed hands it over: read from dt/detail the way the app reads it. */
    private DynamicBean post(String id) throws Exception {
        // Reads the stub's dt/detail reply over a plain URL connection, outside the app, so the
        // bean the page receives matches what the server returns for that id; try-with-resources
        // closes the stream.
        try (InputStream in = new URL(server.stub.baseUrl() + "dt/detail?id=" + id).openStream()) {
            String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The reply is an envelope: data.dynamicDetail holds the post, which fastjson maps
            // onto DynamicBean by field name.
            return JSON.parseObject(reply).getJSONObject("data").getObject("dynamicDetail", DynamicBean.class);
        }
    }

    @Test
    public void loadsTheLinkAndThumbs() throws Exception {
        DynamicBean bean = post("503");
        Intent intent = new Intent();
        intent.putExtra("Dynamic", bean);
        intent.putExtra("position", 2);
        Fn_NomalActivity activity = Screens.open(1, intent);
        X5WebView web = activity.findViewById(R.id.webview);
        // The shadow only records a url once loadUrl ran, so equality proves the page loaded the
        // bean's own link straight from the extra.
        assertEquals(bean.getLinkUrl(), shadowOf((WebView) web.getView()).getLastLoadedUrl());
        // A view with the text "2" must sit inside the comment area; the by-id test expects the
        // same text in the bottom bar without any position extra.
        assertNotNull(Screens.find(activity.findViewById(R.id.rl_comment), "2"));

        activity.findViewById(R.id.thumbs_view).performClick();
        // The thumb call is asynchronous, so the counts are read only once the stub holds a thumb
        // record for 503; the stored count and the view's count must then both be 11.
        assertTrue(server.idleUntil(() -> server.stored("dynamicThumbs", "dynamicId", "503") != null));
        assertEquals(11, server.stored("dynamics", "id", "503").getIntValue("thumbCount"));
        assertEquals(11, ((ThumbsUpCountView) activity.findViewById(R.id.thumbs_view)).getPriseCount());

        // Favour asks a logged-out user to log in.
        activity.findViewById(R.id.rl_collection).performClick();
        assertEquals(0, IntentUtils.getSubType(Screens.started(activity)));
    }

    @Test
    public void favourWhenLoggedIn() throws Exception {
        server.login("10002");
        Intent intent = new Intent();
        intent.putExtra("Dynamic", post("503"));
        Fn_NomalActivity activity = Screens.open(1, intent);
        activity.findViewById(R.id.rl_collection).performClick();
        assertTrue(server.idleUntil(() -> server.stored("dynamicFavors", "userId", "10002") != null));
        assertEquals("503", server.stored("dynamicFavors", "userId", "10002").getString("dynamicId"));
    }

    @Test
    public void notFoundClosesThePage() {
        Intent intent = new Intent();
        IntentUtils.putNewsId(intent, "999");
        Fn_NomalActivity activity = Screens.open(1, intent);
        assertTrue(server.idleUntil(() -> Screens.shows(activity, "该文章已不存在")));
        // The message shows before the page closes; advancing the main looper's clock 2 seconds
        // runs a close posted with a delay, after which the activity must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void byIdLoadsTheDetailFirst() {
        Intent intent = new Intent();
        IntentUtils.putNewsId(intent, "503");
        Fn_NomalActivity activity = Screens.open(1, intent);
        X5WebView web = activity.findViewById(R.id.webview);
        // With only an id the page has no link yet, so the last loaded url stays null until its
        // own detail call returns; a non-null url shows the detail was fetched first.
        assertTrue(server.idleUntil(() -> shadowOf((WebView) web.getView()).getLastLoadedUrl() != null));
        assertNotNull(Screens.find(activity.findViewById(R.id.ll_bottom), "2"));
    }
}
