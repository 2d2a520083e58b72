/*
 * Shares content to the WEIXIN platform through the UMeng SDK and is the parent of
 * WeixinCircleShare. isAvailable runs after the base class sets shareApi. It asks the SDK whether
 * the client for getPlatform() is installed and shows a toast if not. dispatch then chooses
 * shareApp or shareWebpage from isShareAPP.
 */
package com.brimelor.community.share;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.brimelor.community.R;
import com.brimelor.community.bean.ShareContent;
import com.brimelor.community.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class WeixinShare extends AbstractShare {


    public WeixinShare(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected boolean isAvailable() {
        boolean isInstalled = isInstalled();
        if (!isInstalled) {
            ToastUtils.showResToast(R.string.share_uninstall_wechat, true);
        }

        return isInstalled;
    }

    @Override
    protected void dispatch(ShareContent shareContent) {
        if (shareContent.isShareAPP)
            shareApp(shareContent);
        else
            shareWebpage(shareContent);
    }

    @Override
    protected SHARE_MEDIA getPlatform() {
        return SHARE_MEDIA.WEIXIN;
    }

    @Override
    public void shareWebpage(ShareContent shareContent) {
        // 摘要为空时用空格代替
        String summary = TextUtils.isEmpty(shareContent.getSummary()) ? "    " : shareContent.getSummary();
        UMImage image;
        // Only the icon decides the thumbnail here: a flash share that has an icon uses that icon.
        // A null or empty summary becomes four spaces.
        if (TextUtils.isEmpty(shareContent.getIcon())) {
            image = new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_logo));
        } else {
            image = new UMImage(activity, shareContent.getIcon());
        }

        UMWeb web = new UMWeb(shareContent.getLinkUrl());
        web.setTitle(shareContent.getTitle());
        web.setThumb(image);
        web.setDescription(summary);

        new ShareAction(activity)
                .setPlatform(getPlatform())
                .withMedia(web)
                .setCallback(createListener())
                .share();
    }

    @Override
    public void shareApp(ShareContent shareContent) {
        // App shares use the bundled logo, and only the link, title and thumbnail are set on the
        // card.
        UMImage image = new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_logo));
        UMWeb web = new UMWeb(shareContent.getLinkUrl());
        web.setTitle(shareContent.getTitle());
        web.setThumb(image);

        new ShareAction(activity)
                .setPlatform(getPlatform())
                .withMedia(web)
                .setCallback(createListener())
                .share();
    }

    private boolean isInstalled() {
        // Goes through getPlatform(), so a subclass that overrides it, such as WeixinCircleShare,
        // has its own platform checked by this same method.
        return shareApi.isInstall(activity, getPlatform());
    }
}
