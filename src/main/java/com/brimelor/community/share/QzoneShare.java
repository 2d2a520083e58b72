/*
 * Shares content to QZone through the UMeng SDK, with the same availability check and app or web
 * page dispatch as the QQ helper. The install check and its toast look at the QQ client, while the
 * ShareAction targets the QZONE platform. So a device with QQ installed passes the check for a
 * QZone share. Both paths build a UMWeb card and report through the base class listener.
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

public class QzoneShare extends AbstractShare {

    public QzoneShare(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected boolean isAvailable() {
        boolean isInstalled = isInstalled();
        if (!isInstalled) {
            // Shows the same missing-QQ message as QqShare, since the check below is also for QQ.
            ToastUtils.showResToast(R.string.share_uninstall_qq, true);
        }

        return isInstalled;
    }

    @Override
    protected void dispatch(ShareContent shareContent) {
        if (shareContent.isShareAPP){
            shareApp(shareContent);
        }else {
            shareWebpage(shareContent);
        }
    }

    private boolean isInstalled() {
        return shareApi.isInstall(activity, SHARE_MEDIA.QQ);
    }

    @Override
    protected SHARE_MEDIA getPlatform() {
        return SHARE_MEDIA.QZONE;
    }

    @Override
    public void shareWebpage(ShareContent shareContent) {
        // A null or empty summary becomes two spaces, so the description set below is never empty;
        // for example, a summary of "" gives "  ".
        String summary = TextUtils.isEmpty(shareContent.getSummary()) ? "  " : shareContent.getSummary();
        UMImage image;
        // Flash shares and content with no icon get the bundled logo; any other content uses its
        // icon string.
        if (shareContent.isFlashShare()) {
            image = new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_logo));
        } else if (TextUtils.isEmpty(shareContent.getIcon())) {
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
        // App shares use the bundled logo and the summary as given, with no replacement for an
        // empty one.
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
