/*
 * Shows one news post in an X5 web view with a bottom bar for likes, comments, sharing and
 * favourites. The post comes either ready-made through setDynamic or, when none was set, from
 * presenter.loadDetail(newsId), whose answer arrives in showDetail; either way showContent builds
 * the web helper and paints the bar before the link is loaded. Clicks arrive through onClick,
 * which updates the shared dynamic bean and asks the presenter to sync the server. The latest bean
 * and its position are posted as an EVENT_DYNAMIC message on back, close and destroy, and the same
 * message received from EventBus repaints the bar.
 */
package com.brimelor.community.module.newscontent;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.brimelor.community.bean.dynamic.DynamicBean;
import com.brimelor.community.event.EventMessage;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.StatusBarUtils;
import com.brimelor.community.utils.ToastUtils;
import com.brimelor.community.utils.WebViewHelper;
import com.brimelor.community.view.X5WebView;
import com.brimelor.community.view.thumbs.ThumbsUpCountView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description:新闻详情界面
 */

public class NewsContentFm extends Fork_BaseFm implements NewsContentContract.ContentView {

    @BindView(R.id.webview)
    public X5WebView mWebView;
    @BindView(R.id.web_reload)
    public LinearLayout reloadTag;
    @BindView(R.id.tv_web_reload)
    public TextView tv_reload_content;
    @BindView(R.id.ll_bottom)
    public LinearLayout ll_bottom;
    @BindView(R.id.rl_main)
    public RelativeLayout rl_main;
    @BindView(R.id.thumbs_view)
    ThumbsUpCountView thumbs_view;
    @BindView(R.id.rl_share)
    public RelativeLayout rl_share;
    @BindView(R.id.tv_share)
    public TextView tv_share;
    @BindView(R.id.rl_comment)
    public RelativeLayout rl_comment;
    @BindView(R.id.tv_comment)
    public TextView tv_comment;
    @BindView(R.id.rl_collection)
    public RelativeLayout rl_collection;
    @BindView(R.id.iv_collection)
    public ImageView iv_collection;
    /**
     * Created anew by each showContent call, so any loadUrl on it must come after showContent has
     * run.
     */
    public WebViewHelper webHelper;//webview封装
    private NewsContentContract.ContentPresenter presenter;
    /**
     * The post on screen; null until setDynamic, showDetail or an EVENT_DYNAMIC message fills it,
     * and click handlers other than reload expect it non-null.
     */
    private DynamicBean dynamic;//动态实体

    /**
     * Only read when posting EVENT_DYNAMIC messages, which carry it beside the bean.
     */
    private int position;//位置记录
    /**
     * Only used to fetch the post when no bean was supplied through setDynamic.
     */
    private String newsId;//新闻id
    private String extra;//扩展字段

    /**
     * contract回调的presenter
     */
    @Override
    public void setPresenter(NewsContentContract.ContentPresenter presenter) {
        // Called back by the NewsContentPresenter constructor; it only stores the presenter
        // through attachPresenter.
        this.attachPresenter((NewsContentContract.ContentPresenter)presenter);
    }

    /**
     * 设置tittle
     * @return
     */
    @Override
    public String getTitle() {
        // Left empty here; onPageFinished sets the title bar text once the page loads.
        return "";
    }

    /**
     * 界面数据初始化
     */
    @Override
    public void initData() {
        super.initData();
        // Has to come before the branch below, which calls the presenter on both paths.
        attachPresenter(new NewsContentPresenter(this));
        // Hidden again by showDetail, showError, onPageFinished or a main-frame load error.
        showLoading();
        //网络请求数据
        if(dynamic==null){
            presenter.loadDetail(newsId);
        }else {
            // Must precede loadUrl, since showContent is what creates webHelper.
            showContent();
            webHelper.loadUrl(dynamic.getLinkUrl());
            presenter.loadCounts(dynamic.getId());
        }

    }

    /**
     * 设置fragment的layout
     * @return
     */
    @Override
    public int getLayoutId() {
        return R.layout.fm_newcontent_layout;
    }

    @Override
    public void showContent() {
        //initwebview
        webHelper=WebViewHelper.create(getActivity(),mWebView);
        webHelper.setWebViewClient(createWebViewClient());
        // A status counts as active when non-empty and not "0", so "1" shows liked while "0" or ""
        // shows not liked; the count must be a decimal string or parseInt throws
        // NumberFormatException.
        thumbs_view.updateState(!TextUtils.isEmpty(dynamic.getThumbStatus())&&!"0".equals(dynamic.getThumbStatus()), Integer.parseInt(dynamic.getThumbCount()));
        tv_comment.setText(dynamic.getCommentCount()+"");
        thumbs_view.updateState(!TextUtils.isEmpty(dynamic.getThumbStatus())&&!"0".equals(dynamic.getThumbStatus()), Integer.parseInt(dynamic.getThumbCount()));
        // The same active rule picks the filled or outline favourite icon.
        iv_collection.setImageResource(!TextUtils.isEmpty(dynamic.getFavorStatus())&&!"0".equals(dynamic.getFavorStatus())?R.mipmap.fk_iv_collection_true:R.mipmap.fk_iv_collection);
        mWebView.setVisibility(View.VISIBLE);
        reloadTag.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        // Hides the bottom bar and shows the reload panel; tapping it runs the web_reload case in
        // onClick.
        ll_bottom.setVisibility(View.GONE);
        reloadTag.setVisibility(View.VISIBLE);
        hideLoading();
        tv_reload_content.setText("网络跟着你的bug私奔了");
    }

    @Override
    public void onThumbsResult(boolean isSucess) {
    }

    @Override
    public void onFavorResult(boolean isSucess) {
        // Flips the local favourite state only after the server succeeds: "1" becomes "0", empty
        // or "0" becomes "1", and another active value such as "2" is left as it is.
        if(isSucess){
            if(!TextUtils.isEmpty(dynamic.getFavorStatus())&&!"0".equals(dynamic.getFavorStatus())){
                if("1".equals(dynamic.getFavorStatus())){
                    dynamic.setFavorStatus("0");
                    iv_collection.setImageResource(R.mipmap.fk_iv_collection);
                }
            }else {
                dynamic.setFavorStatus("1");
                iv_collection.setImageResource(R.mipmap.fk_iv_collection_true);
            }
        }
    }

    @Override
    public void showDetail(DynamicBean dynamicBean) {
        hideLoading();
        // A null bean means the request failed or the server refused it, and leads to the
        // not-found exit.
        if(dynamicBean==null){
            showNotFound();
        }else {
            // Stored before showContent, which reads its fields.
            dynamic=dynamicBean;
            showContent();
            webHelper.loadUrl(dynamic.getLinkUrl());
            presenter.loadCounts(dynamic.getId());
        }
    }

    public void showNotFound() {
        reloadTag.setVisibility(View.VISIBLE);
        hideLoading();
        tv_reload_content.setText("该文章已不存在 ，去看看其他新闻吧！");
        // Waits 2000 ms so the message can be read, then closes the host activity with a slide
        // animation.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // The fragment may be detached by then, in which case getActivity() is null and
                // nothing happens.
                if(getActivity()!=null){
                    getActivity().finish();
                    IntentUtils.slideInFromLeft(getActivity());
                }
            }
        }, 2000);
    }
    @Override
    @OnClick({R.id.web_reload,R.id.thumbs_view,R.id.rl_comment,R.id.rl_share,R.id.rl_collection})
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.iv_top_left:
                // Hands the current bean and position to subscribers before the activity closes.
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage("EVENT_DYNAMIC",position, dynamic));
                getActivity().finish();
                IntentUtils.slideInFromLeft(getActivity());
                break;
            case R.id.rl_comment:
                // Opens the host activity on sub type 17 for this post, with the flag to go to the
                // comment position.
                Intent intent = new Intent(mContext, Fn_NomalActivity.class);
                IntentUtils.putSubType(intent, 17);
                IntentUtils.putDynamicId(intent, dynamic.getId());
                IntentUtils.putToCommentPosition(intent,true);
                mContext.startActivity(intent);
                break;
            case R.id.rl_collection:
                // Signed-out users are sent to the host activity on sub type 0 and no request is
                // made.
                if(!AccountManager.getInstance().isLoggedIn()){
                    Intent intent2 = new Intent(mContext, Fn_NomalActivity.class);
                    IntentUtils.putSubType(intent2, 0);
                    mContext.startActivity(intent2);
                    IntentUtils.slideInFromRight((Activity) mContext);
                }else {
                    // Sends "0" (remove) when the status is "1", else "1", the rule
                    // onFavorResult and the row adapters use.
                    presenter.collect(dynamic.getId(),"1".equals(dynamic.getFavorStatus())?"0":"1");
                }
                break;
            case R.id.thumbs_view:
                // Updates the bean before the request: status "0" with count "5" becomes "1" and
                // "6", status "1" with "6" becomes "0" and "5", and another active value like "2"
                // keeps both.
                if(!TextUtils.isEmpty(dynamic.getThumbStatus())&&!"0".equals(dynamic.getThumbStatus())){
                    if("1".equals(dynamic.getThumbStatus())){
                        dynamic.setThumbStatus("0");
                        dynamic.setThumbCount((Integer.parseInt(dynamic.getThumbCount()) - 1) +"");
                    }
                }else {
                    dynamic.setThumbStatus("1");
                    dynamic.setThumbCount((Integer.parseInt(dynamic.getThumbCount()) + 1) +"");
                }
                thumbs_view.toggle();
                // Sends "1" when the post is now liked and "0" otherwise, read from the status
                // just updated.
                presenter.thumbsUp(dynamic.getId(),"1".equals(dynamic.getThumbStatus())?"1":"0");
                break;
            case R.id.rl_share:
                // Without a share config the tap only shows a network-error toast; return skips
                // the rest of onClick.
                if(dynamic.getShareConfig()==null){
                    ToastUtils.showToast(getString(R.string.common_network_exception),true);
                    return;
                }
                // The page's share handler reads the post from the clicked view's tag.
                if (pageSource != null) {
                    view.setTag(dynamic);
                    pageSource.onClick(view);
                }
                break;
            case R.id.web_reload:
                // Retries whichever step is missing: the whole detail when no bean exists yet,
                // else just the page and counts.
                showLoading();
                if(dynamic==null){
                    presenter.loadDetail(newsId);
                }else {
                    webHelper.loadUrl(dynamic.getLinkUrl());
                    presenter.loadCounts(dynamic.getId());
                }
                // Restores the views hidden by showError or a main-frame load error.
                mWebView.setVisibility(View.VISIBLE);
                ll_bottom.setVisibility(View.VISIBLE);
                reloadTag.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Posts the current state on the back key's down event only, so one press sends one message;
     * the key is not consumed here.
     */
    public void onKeyBack(int keyCode, KeyEvent event){
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage("EVENT_DYNAMIC",position, dynamic));
        }
    }
    /**
     * Keeps navigation inside this screen and maps page-level failures to the reload panel.
     */
    private WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(!TextUtils.isEmpty(url)){
                    // Weibo detail links go to the system as an ACTION_VIEW intent instead of
                    // loading here.
                    if(url.contains("sinaweibo://detail")){
                        Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                        startActivity(intent);
                    }else if (url.startsWith("http://") || url.startsWith("https://")){
                        view.loadUrl(url);
                    }
                }
                // Returning true tells the web view the URL was handled, so it never follows a
                // link on its own.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Ends the loading state begun in initData or reload, and titles the bar.
                hideLoading();
                tv_top_title.setText("内容详情");
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling stops the load whose certificate failed; no reload panel is shown for
                // it.
                sslErrorHandler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failure of the page itself swaps in the reload panel; failed images or
                // scripts inside it are ignored.
                if (request != null && request.isForMainFrame()) {
                    reloadTag.setVisibility(View.VISIBLE);
                    tv_reload_content.setText("网络跟着你的bug私奔了");
                    hideLoading();
                    mWebView.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.GONE);
                }
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

        };
    }

    @Override
    public void onResume() {
        mWebView.onResume();
        super.onResume();
        StatusBarUtils.adjustTitleBar(mContext, rl_top,rl_top.getResources().getDimensionPixelSize(R.dimen.home_title_height),true);
    }

    @Override
    public void onPause() {
        mWebView.onPause();
        super.onPause();

    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        // release clears the presenter's view, so results arriving later are dropped.
        presenter.release();
        // The last state, with any like or favourite changes, is posted to subscribers one final
        // time.
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage("EVENT_DYNAMIC",position, dynamic));
        presenter=null;
        super.onDestroy();
    }

    /**
     * The only writer of presenter; called from setPresenter and initData.
     */
    public void attachPresenter(NewsContentContract.ContentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public DynamicBean getDynamic() {
        return dynamic;
    }

    /**
     * Set before initData to show a known post without fetching it by id.
     */
    public void setDynamic(DynamicBean dynamic) {
        this.dynamic = dynamic;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * 接收eventbus
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(EventMessage messageEvent) {
        // With sticky = true EventBus also delivers the last sticky EventMessage on registration;
        // only EVENT_DYNAMIC is acted on.
        switch (messageEvent.msg) {
            case "EVENT_DYNAMIC":
                refreshDynamic(messageEvent.dynamicBean);
                break;
        }
    }

    /**
     * Replaces the bean and repaints likes, comments and favourite by the same rules as
     * showContent; the bean must be non-null with a numeric thumb count.
     */
    private void refreshDynamic(DynamicBean dynamicBean) {
        dynamic=dynamicBean;
        //refresh view
        thumbs_view.updateState(!TextUtils.isEmpty(dynamic.getThumbStatus())&&!"0".equals(dynamic.getThumbStatus()), Integer.parseInt(dynamic.getThumbCount()));
        tv_comment.setText(dynamic.getCommentCount()+"");
        iv_collection.setImageResource(!TextUtils.isEmpty(dynamic.getFavorStatus())&&!"0".equals(dynamic.getFavorStatus())?R.mipmap.fk_iv_collection_true:R.mipmap.fk_iv_collection);
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Needed before initData whenever setDynamic was not called.
     */
    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

}
