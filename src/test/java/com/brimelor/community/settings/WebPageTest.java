/*
 * Opens the in-app web page, sub type 12 with a url, a title and the show-title flag in its
 * intent, and checks it through the platform WebView inside X5WebView. That inner view gives
 * Robolectric's WebView shadow access to the last loaded URL and the client. Tests cover the first
 * load, a link starting another page, a load error swapping in the reload panel and reloading, and
 * the back button closing the screen.
 */
package com.brimelor.community.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.brimelor.community.R;
import com.brimelor.community.Screens;
import com.brimelor.community.ServerRule;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.view.X5WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Web page (sub type 12 with url and title) in the X5 WebView: load, a link, a load error and reload, back. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Fills the intent the way the settings agreement row does and opens sub type 12.
     */
    private Fn_NomalActivity openPage(String url) {
        Intent intent = new Intent();
        IntentUtils.putUrl(intent, url);
        IntentUtils.putTitle(intent, "用户协议");
        IntentUtils.putShowTitle(intent, true);
        return Screens.open(12, intent);
    }

    private static android.webkit.WebView systemView(Fn_NomalActivity page) {
        // Casts X5WebView's getView to the platform WebView so the shadow can read its loaded URLs
        // and its client.
        return (android.webkit.WebView) ((X5WebView) page.findViewById(R.id.swipe_target)).getView();
    }

    @Test
    public void loadsTheUrlUnderItsTitle() {
        String url = server.stub.baseUrl() + "h5/dynamic?id=502";
        Fn_NomalActivity page = openPage(url);
        assertEquals("用户协议", Screens.text(page, R.id.tv_top_title));
        // The page must load exactly the URL passed in, query string included.
        assertEquals(url, shadowOf(systemView(page)).getLastLoadedUrl());
    }

    @Test
    public void aLinkOpensANewPage() {
        Fn_NomalActivity page = openPage(server.stub.baseUrl() + "h5/dynamic?id=502");
        X5WebView web = page.findViewById(R.id.swipe_target);
        // Calls the X5 client's shouldOverrideUrlLoading directly; it must return true and start a
        // new page whose intent carries the link's URL.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, "http://docs.example/next.html"));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("http://docs.example/next.html", IntentUtils.getUrl(next));
    }

    @Test
    public void loadErrorShowsTheReloadPanelAndReloads() {
        String url = server.stub.baseUrl() + "h5/dynamic?id=502";
        Fn_NomalActivity page = openPage(url);
        android.webkit.WebView system = systemView(page);
        // Feeds the platform client a main-frame host-lookup error, as a failed load would, which
        // must hide the web view and show the reload panel.
        shadowOf(system).getWebViewClient().onReceivedError(system, new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        }, new android.webkit.WebResourceError() {
            public int getErrorCode() { return android.webkit.WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        assertEquals(View.VISIBLE, page.findViewById(R.id.web_reload).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.swipe_target).getVisibility());

        // Loads about:blank first, so the last loaded URL equals the page URL again only if the
        // reload really loads it.
        system.loadUrl("about:blank");
        SettingsTests.tap(page, R.id.web_reload);
        assertEquals(View.GONE, page.findViewById(R.id.web_reload).getVisibility());
        assertEquals(url, shadowOf(system).getLastLoadedUrl());
    }

    @Test
    public void backCloses() {
        Fn_NomalActivity page = openPage(server.stub.baseUrl() + "h5/dynamic?id=502");
        // The top-left button must finish the screen.
        SettingsTests.tap(page, R.id.iv_top_left);
        assertTrue(page.isFinishing());
    }
}
