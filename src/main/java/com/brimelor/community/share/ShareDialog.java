/*
 * Shows a full-screen share sheet and sends each tapped target to one of five platform helpers,
 * all created in the constructor for the same activity. show stores the content and id, builds the
 * dialog and displays it. onClick then calls the matching helper's share2 with those stored
 * values, or copies the link, and then closes the sheet. shareWeixin and shareWeixinCircle share
 * directly without the sheet and reuse the id from an earlier show. onActivityResult passes
 * activity results on to the SDK instance for the held activity.
 */
package com.brimelor.community.share;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brimelor.community.R;
import com.brimelor.community.bean.ShareContent;
import com.brimelor.community.dialog.FullScreenDialog;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.ToastUtils;
import com.umeng.socialize.UMShareAPI;

public class ShareDialog implements View.OnClickListener {

    /**
     * Each helper keeps its own callback and loading dialog. The helpers are built once per
     * ShareDialog and reused for every share.
     */
    protected AbstractShare qzoneShare, weixinShare, weixinCircleShare;
    protected AbstractShare qqShare, weiboShare;
    private Activity activity;
    private FullScreenDialog dialog;
    /**
     * Read by every shareTo method and by the copy-link case. It must be set through show,
     * setContent or a direct share method before any of them runs.
     */
    private ShareContent shareContent;
    private String id;

    /**
     * Builds a new dialog on every call, so the click listeners are bound to new views each time.
     */
    public void show(ShareContent shareContent, String id) {
        this.shareContent = shareContent;
        this.id = id;
        initDialog();
        dialog.show();
    }

    /**
     * Replaces only the content; the id stays as the last show left it.
     */
    public void setContent(ShareContent shareContent){
        this.shareContent = shareContent;
    }

    public void shareWeixin(ShareContent shareContent){
        this.shareContent = shareContent;
        shareToWeixin();
    }

    public void shareWeixinCircle(ShareContent shareContent){
        this.shareContent = shareContent;
        shareToWeixinCircle();
    }

    /**
     * Registers the same callback on all five helpers, so a completion or failure on any platform
     * reaches it.
     */
    public ShareDialog(Activity activity,ShareCallback shareCallback) {
        this.activity = activity;
        qzoneShare = new QzoneShare(activity);
        weixinShare = new WeixinShare(activity);
        weixinCircleShare = new WeixinCircleShare(activity);
        qqShare = new QqShare(activity);
        weiboShare = new WeiboShare(activity);
        qzoneShare.setCallback2(shareCallback);
        weixinShare.setCallback2(shareCallback);
        weixinCircleShare.setCallback2(shareCallback);
        qqShare.setCallback2(shareCallback);
        weiboShare.setCallback2(shareCallback);
    }

    /**
     * Without a callback, the helpers still report successful shares by id but notify no caller.
     */
    public ShareDialog(Activity activity) {
        this.activity = activity;
        qzoneShare = new QzoneShare(activity);
        weixinShare = new WeixinShare(activity);
        weixinCircleShare = new WeixinCircleShare(activity);
        qqShare = new QqShare(activity);
        weiboShare = new WeiboShare(activity);
    }

    @Override
    public void onClick(View view) {
        // inner_share_weixinhaoyou goes to the circle helper. The cancel button has no case of its
        // own, falls through to default, and so only closes the sheet.
        switch (view.getId()) {
            case R.id.inner_share_weibo:
                shareToWeibo();
                break;
            case R.id.inner_share_weixin:
                shareToWeixin();
                break;
            case R.id.inner_share_weixinhaoyou:
                shareToWeixinCircle();
                break;
            case R.id.inner_share_ten_qzone:
                shareToQzone();
                break;
            case R.id.inner_share_ten_qq:
                shareToQq();
                break;
            case R.id.inner_share_copylink:
                // Copies the stored link URL to the system clipboard and confirms with a toast. No
                // helper is called, so nothing is reported as shared.
                ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(shareContent.getLinkUrl());
                ToastUtils.showToast("复制成功");
                break;
            default:
                break;
        }
        // Runs after every case, so the sheet closes once any bound view is tapped. dialog is set
        // here because the listeners are bound only in initDialog.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void initDialog() {
        dialog = new FullScreenDialog(activity, R.style.fn_fullsreen_dialog_tra);
        // Night mode picks the dark layout. Both layouts need every id that bindClicks looks up,
        // or findViewById returns null there.
        if (AccountManager.getInstance().isNightMode()) {
            dialog.setContentView(R.layout.fn_share_ui_night);
        } else {
            dialog.setContentView(R.layout.fn_share_ui);
        }
        dialog.setViews(activity.getWindowManager(),
                activity.getWindow(), null, null);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        this.bindClicks();

    }

    private void bindClicks() {
        dialog.findViewById(R.id.inner_share_weibo).setOnClickListener(this);
        dialog.findViewById(R.id.inner_share_weixin).setOnClickListener(this);
        dialog.findViewById(R.id.inner_share_weixinhaoyou)
                .setOnClickListener(this);
        dialog.findViewById(R.id.inner_share_ten_qzone).setOnClickListener(
                this);
        dialog.findViewById(R.id.inner_share_ten_qq).setOnClickListener(this);
        dialog.findViewById(R.id.inner_share_copylink).setOnClickListener(this);
        dialog.findViewById(R.id.share_dialog_cancel).setOnClickListener(this);
    }


    /**
     * Each shareTo method passes the stored content and id to its helper's share2, which shows the
     * loading dialog and checks for the client first.
     */
    public void shareToWeibo() {
        weiboShare.share2(shareContent, id);
    }

    public void shareToQq() {
        qqShare.share2(shareContent, id);
    }

    public void shareToQzone() {
        qzoneShare.share2(shareContent, id);
    }

    public void shareToWeixin() {
        weixinShare.share2(shareContent, id);
    }

    public void shareToWeixinCircle() {
        weixinCircleShare.share2(shareContent, id);
    }

    /**
     * Nothing is forwarded when no activity is held.
     */
    public void onActivityResult(int requestCode,int resultCode,Intent data) {
        if (activity != null)
            UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    public interface ShareCallback {
        void onComplete();

        void onError();
    }
}
