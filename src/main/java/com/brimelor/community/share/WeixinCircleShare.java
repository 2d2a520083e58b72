/*
 * Shares content to the WEIXIN_CIRCLE platform by extending WeixinShare. It inherits isAvailable
 * and dispatch, so the parent makes the app or web page choice. The parent's install check calls
 * getPlatform(), so here it asks the SDK about WEIXIN_CIRCLE. The two share methods differ from
 * the parent's in two ways: flash shares get the bundled logo, and app shares carry a description.
 */
package com.brimelor.community.share;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.brimelor.community.R;
import com.brimelor.community.bean.ShareContent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class WeixinCircleShare extends WeixinShare {

    public WeixinCircleShare(Activity activity) {
        super(activity);
    }

    @Override
    public void shareWebpage(ShareContent shareContent) {
        // 摘要为空时用空格代替
        String summary = TextUtils.isEmpty(shareContent.getSummary()) ? "   " : shareContent.getSummary();
        UMImage image;
        // Flash shares and content with a null or empty icon use the bundled logo; only other
        // content uses its own icon string.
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
        // App shares use the bundled logo and the summary as given; unlike the web page path, an
        // empty summary is not replaced.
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

    @Override
    protected SHARE_MEDIA getPlatform() {
        return SHARE_MEDIA.WEIXIN_CIRCLE;
    }
}
