/*
 * Shares content to Sina Weibo through the UMeng SDK. After the base class sets shareApi,
 * isAvailable checks for the Weibo client and shows a toast if it is missing. dispatch sends app
 * shares to shareApp and all other content to shareWebpage. Both paths build a UMWeb card and
 * share it with the base class listener, but each sets a different description.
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

public class WeiboShare extends AbstractShare {


    public WeiboShare(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected boolean isAvailable() {
        boolean isInstalled = isInstalled();
        if (!isInstalled) {
            ToastUtils.showResToast(R.string.share_uninstall_weibo, true);
        }

        return isInstalled;
    }

    private boolean isInstalled() {
        return shareApi.isInstall(activity, SHARE_MEDIA.SINA);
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
        return SHARE_MEDIA.SINA;
    }

    @Override
    public void shareWebpage(ShareContent shareContent) {
        UMImage image;
        // Flash shares and content with a null or empty icon use the bundled logo bitmap;
        // otherwise the icon string is used.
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
        // The description is the title, then the fixed attribution text, then the summary, with no
        // separator. For example, title "News" and summary "Today" give "News( 来自 @示例应用 )Today".
        // An empty summary is not replaced here, and string concatenation appends a null one as
        // the text null.
        web.setDescription(shareContent.getTitle() + "( 来自 @示例应用 )" + shareContent.getSummary());

        new ShareAction(activity)
                .setPlatform(getPlatform())
                .withMedia(web)
                .setCallback(createListener())
                .share();
    }

    @Override
    public void shareApp(ShareContent shareContent) {
        // App shares use the bundled logo and the plain summary, with no title or attribution in
        // the description.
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
