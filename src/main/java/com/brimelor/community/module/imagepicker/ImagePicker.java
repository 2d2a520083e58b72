/*
 * Opens the Matisse image picker with one fixed configuration, from either an Activity or a
 * support Fragment. Both start overloads build the same request and differ only in the host given
 * to Matisse.from, which receives the selection in onActivityResult under REQUEST_CODE. GIFs go
 * through GifSizeFilter, camera capture is on, and the caller's maxSelecter caps the number of
 * picks.
 */
package com.brimelor.community.module.imagepicker;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.brimelor.community.R;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

public class ImagePicker {
    public static final int REQUEST_CODE = 23;

    /**
     * 调用选择图片框
     *
     * @param context     Context
     * @param maxSelecter 最多可以选择多少张照片
     */
    public static void start(Activity context, int maxSelecter) {
        Matisse.from(context)
                .choose(MimeType.ofImage())
                .theme(R.style.image_picker)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.brimelor.community.fileProvider"))
                .maxSelectable(maxSelecter)
                .addFilter(new GifSizeFilter(320, 320, 5242880))
                .gridExpectedSize(context.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(1)
                .thumbnailScale(0.85f)
                .imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine())
                .originalEnable(true)
                .maxOriginalSize(10)
                .forResult(REQUEST_CODE);
    }

    /**
     * Same chain as the Activity overload; a change to one must be copied to the other to keep
     * both hosts alike.
     */
    public static void start(Fragment context, int maxSelecter) {
        Matisse.from(context)
                .choose(MimeType.ofImage())
                .theme(R.style.image_picker)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.brimelor.community.fileProvider"))
                .maxSelectable(maxSelecter)
                .addFilter(new GifSizeFilter(320, 320, 5242880))
                .gridExpectedSize(context.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(1)
                .thumbnailScale(0.85f)
                .imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine())
                .originalEnable(true)
                .maxOriginalSize(10)
                .forResult(REQUEST_CODE);
    }

}
