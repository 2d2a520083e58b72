/*
 * Shares content to social platforms through the UMeng SDK, as a base that each platform helper
 * extends. A subclass sets the activity, and a caller may set a callback with setCallback2. share2
 * and shareWithoutLoading both get the SDK instance and ask the subclass whether its client is
 * available. If it is, they pass the content to the subclass's dispatch, which builds a
 * ShareAction with the listener from createListener. That listener reports a successful share
 * under the stored id and tells the callback about success or error.
 */
package com.brimelor.community.share;

import android.app.Activity;
import android.os.Handler;

import com.brimelor.community.bean.ShareContent;
import com.brimelor.community.common.loading.LoadingDialogHelper;
import com.brimelor.community.module.homepage.HomeModel;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class AbstractShare {

    protected Activity activity;
    protected LoadingDialogHelper loadingDialog;
    private ShareDialog.ShareCallback callback;

    /**
     * Set again at the start of each share before isAvailable runs, because the subclasses'
     * install checks call into it.
     */
    UMShareAPI shareApi;
    Handler mHandler = new Handler();

    private String id;
    public static final int SHARE_CODE_FIRST = 21315;
    public static final int SHARE_CODE_SECOND = 21327;

    public void share2(ShareContent shareContent,String id) {
        // This must come before isAvailable: the subclass install check reads shareApi, which is
        // null until the first share.
        shareApi = UMShareAPI.get(activity);
        // Kept for the success handler in createListener. shareWithoutLoading does not touch it,
        // so any earlier id stays in place.
        this.id = id;
        if (isAvailable()) {
            showLoading("正在加载");
            dispatch(shareContent);
            // The loading dialog closes after a fixed 1000 ms, whatever the share outcome, because
            // onResult does not close it itself.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                }
            }, 1000);
        }
    }

    public void shareWithoutLoading(ShareContent shareContent) {
        shareApi = UMShareAPI.get(activity);
        if (isAvailable()) {
            dispatch(shareContent);
        }
    }

    /**
     * 是否可用
     *
     */
    protected abstract boolean isAvailable();

    protected abstract SHARE_MEDIA getPlatform();

    protected abstract void dispatch(ShareContent shareContent);

    protected abstract void shareWebpage(ShareContent shareContent);

    protected abstract void shareApp(ShareContent shareContent);

    protected UMShareListener createListener() {
        return new UMShareListener() {

            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                // Runs on each successful result, before the callback. It reports with whatever id
                // the last share2 stored, or null if none was stored.
                new HomeModel().reportShare(id);
                if (callback != null){
                    callback.onComplete();
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                dismissLoading();
                if (callback != null){
                    callback.onError();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                // A cancel only closes the loading dialog; the callback is not notified.
                dismissLoading();
            }
        };
    }

    private void showLoading(String text) {
        if (activity != null && !activity.isFinishing()) {
            // Created once on first use and reused by later shares from this helper.
            if (loadingDialog == null) {
                this.loadingDialog = LoadingDialogHelper.create(activity);
            }
            loadingDialog.show(text);
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    public void setCallback2(ShareDialog.ShareCallback callback) {
        this.callback = callback;
    }

    public void cancelLoading() {
        if (loadingDialog != null)
            loadingDialog.cancel();
    }
}
