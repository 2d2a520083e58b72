package com.brimelor.community.utils;

import android.app.Activity;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * X5 WebView 的封装：打开 JS、缓存和缩放设置，记下当前地址
 */
public class WebViewHelper {

    private final WebView webView;
    private String currentUrl;

    private WebViewHelper(WebView webView) {
        this.webView = webView;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Gives pages access to localStorage and sessionStorage.
        settings.setDomStorageEnabled(true);
        // Together with overview mode, lays the page out at its viewport width and zooms out to
        // fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Turns off zooming of the page.
        settings.setSupportZoom(false);
    }

    /**
     * The activity hosting the page; the settings are applied to the web view right away.
     */
    public static WebViewHelper create(Activity activity, WebView webView) {
        return new WebViewHelper(webView);
    }

    public void setWebViewClient(WebViewClient client) {
        webView.setWebViewClient(client);
    }

    /**
     * A null url is ignored.
     */
    public void loadUrl(String url) {
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    public void setCurrentUrl(String url) {
        this.currentUrl = url;
    }
}
