/*
 * Fragment that shows one web page in an X5WebView and keeps every navigation out of that view.
 * initData builds a WebViewHelper around the bound web view, then loads url if one was set through
 * setUrl, or shows the reload panel otherwise. The custom WebViewClient sends each clicked link
 * either to openQqGroup or to a new Fn_NomalActivity. It also ends the loading state when a page
 * finishes and swaps in the reload panel on main-frame errors. Clicks on the reload panel and on
 * the back icon arrive through onClick.
 */
package com.brimelor.community.module.h5;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brimelor.community.R;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.base.Fork_BaseFm;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.ToastUtils;
import com.brimelor.community.utils.WebViewHelper;
import com.brimelor.community.view.LoadingDialog;
import com.brimelor.community.view.X5WebView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 用于加载正常网页的fragment，用法与 原生fragment 类似
 */
public class H5NomalFm extends Fork_BaseFm {
    @BindView(R.id.iv_top_left)
    public ImageView iv_top_left;
    public TextView titleText;
    public ImageView titleIcon;
    public RelativeLayout webContainer;

    private String url;
    private String title;
    private boolean reloading = false;
    private LoadingDialog loadingDialog;

    @Override
    public void initData(){
        super.initData();
        // initViews runs first because it creates webHelper, which is used just below; mWebView
        // must already be bound for it.
        initViews();
        showLoading();
        mContext = getActivity();
        loadingDialog = LoadingDialog.create(mContext);
        // url must be set through setUrl before this runs. A null or empty url skips loading and
        // shows the reload panel with its message instead.
        if (!TextUtils.isEmpty(url)) {
            webHelper.loadUrl(url);
            webHelper.setCurrentUrl(url);
        } else {
            hideLoading();
            reloadTag.setVisibility(View.VISIBLE);
            tv_reload_content.setText("网络跟着你的bug私奔了");
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_h5_layout;
    }

    @BindView(R.id.swipe_target)
    public X5WebView mWebView;


    @BindView(R.id.web_reload)
    public LinearLayout reloadTag;
    @BindView(R.id.tv_web_reload)
    public TextView tv_reload_content;
    @BindView(R.id.rl_main)
    public RelativeLayout rl_main;

    public WebViewHelper webHelper;

    public void initViews() {

        iv_top_left = (ImageView) findViewById(R.id.iv_top_left);
        webHelper = WebViewHelper.create(getActivity(), mWebView);
        webHelper.setWebViewClient(createWebViewClient());
        setOnClickViews(rootView, R.id.iv_top_left);
    }

    @OnClick({R.id.iv_top_left, R.id.web_reload
    })
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.web_reload:
                // Reuses the stored url and brings back the page view that the error callbacks
                // hid.
                webHelper.loadUrl(url);
                webHelper.setCurrentUrl(url);
                mWebView.setVisibility(View.VISIBLE);
                reloadTag.setVisibility(View.GONE);
                break;
            case R.id.iv_top_left:
                getActivity().finish();
                IntentUtils.slideInFromLeft(getActivity());
                break;
        }
    }


    private WebViewClient createWebViewClient() {
        return new WebViewClient() {
            //返回true，表示当前的WebView已处理了url，直接返回分发URI
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Because this method returns true, the WebView never navigates by itself. A QQ
                // group link goes to openQqGroup, and any other link, such as an article link,
                // opens in a new Fn_NomalActivity with sub type 1.
                if (url.contains("https://jq.qq.com/")) {
                    openQqGroup(url);
                } else {
                    Intent intent = new Intent(getActivity(), Fn_NomalActivity.class);
                    IntentUtils.putSubType(intent, 1);
                    IntentUtils.putUrl(intent, url);
                    startActivity(intent);
                    IntentUtils.slideInFromRight(getActivity());
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                mWebView.setVisibility(View.GONE);//网页内部加载错误时的布局
                super.onReceivedError(webView, errorCode, description, failingUrl);
                ToastUtils.showToast("网络不给力", false);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Ends the loading state that initData started.
                hideLoading();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load, so a page with a certificate error is never shown.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Shows the reload view only for the request-based error callback, and only when
                // the page itself failed; the older callback just hides the page and toasts.
                if (request != null && request.isForMainFrame()) {
                    reloadTag.setVisibility(View.VISIBLE);//网络未连接、加载失败
                    tv_reload_content.setText("网络跟着你的bug私奔了");
                    mWebView.setVisibility(View.GONE);
                }
                super.onReceivedError(view, request, error);
            }
        };
    }

    @Override
    public void onResume() {
        mWebView.onResume();
        super.onResume();
        // The reloading flag, set through setReloading, picks the night theme when true and the
        // day theme when false; the choice is applied again on every resume.
        if (reloading) {
            applyNightTheme();
        } else {
            applyDayTheme();
        }
    }

    @Override
    public void onPause() {
        mWebView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment whose views were never bound.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title){
        this.title=title;
    }

    public boolean getReloading() {
        return reloading;
    }

    public void setReloading(boolean reloading) {
        this.reloading = reloading;
    }

    //加载qq群
    public void openQqGroup(String url) {
        // split[1] is the text after the first AndroidKey=, up to any second one. For a link
        // ending in ?AndroidKey=abc the key is abc, and it is appended to the already
        // percent-encoded URL below. Without the marker the method does nothing, and because the
        // WebViewClient has already consumed the link, the tap has no effect.
        String[] split = url.split("AndroidKey=");
        if (split.length > 1) {
            Intent intent = new Intent();
            String urlE = "http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + split[1];
            intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=" + urlE));
            // Any exception, for example when no installed app handles the mqqopensdkapi scheme,
            // is ignored and the fragment stays as it is.
            try {
                startActivity(intent);
            } catch (Exception e) {
            }
        }
    }
}
