/*
 * Shares content to QQ through the UMeng SDK. The base class sets shareApi and then calls
 * isAvailable, which shows a toast and stops the share when the QQ client is missing. dispatch
 * then chooses an app share or a web page share from the content's isShareAPP flag. Both paths
 * build a UMWeb link card with a title and thumbnail and send it with the base class listener.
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

public class QqShare extends AbstractShare {

    public QqShare(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected boolean isAvailable() {
        boolean isInstalled = isInstalled();
        if (!isInstalled) {
            ToastUtils.showResToast(R.string.share_uninstall_qq, true);
        }

        return isInstalled;
    }

    @Override
    protected void dispatch(ShareContent shareContent) {
        // Only isShareAPP decides the path. Flash shares still go through shareWebpage, which
        // deals with them only when choosing the thumbnail.
        if (shareContent.isShareAPP)
            shareApp(shareContent);
        else
            shareWebpage(shareContent);
    }

    private boolean isInstalled() {
        return shareApi.isInstall(activity, SHARE_MEDIA.QQ);
    }

    @Override
    protected SHARE_MEDIA getPlatform() {
        return SHARE_MEDIA.QQ;
    }

    @Override
    public void shareWebpage(ShareContent shareContent) {
        UMImage image;
        // Flash shares, and content whose icon is null or empty, use the bundled logo bitmap.
        // Otherwise the icon string is passed to UMImage.
        if (shareContent.isFlashShare()) {
            image = new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_logo));
        } else if (TextUtils.isEmpty(shareContent.getIcon())) {
            image = new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_logo));
        } else {
            image = new UMImage(activity, shareContent.getIcon());
        }

        // 摘要为空时用空格代替
        String summary = TextUtils.isEmpty(shareContent.getSummary()) ? "   " : shareContent.getSummary();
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
        // App shares always use the bundled logo and pass the summary as given, without the
        // blank-summary replacement used for web pages.
        UMImage image = new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_logo));
        UMWeb web = new UMWeb(shareContent.getLinkUrl());
        web.setTitle(shareContent.getTitle());
        web.setThumb(image);
        web.setDescription(shareContent.getSummary());

        new ShareAction(activity)
                .setPlatform(getPlatform())
                .withMedia(web)
                .setCallback(createListener())
                .share();
    }

}
