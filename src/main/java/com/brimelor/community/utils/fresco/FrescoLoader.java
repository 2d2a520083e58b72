/*
 * Every public overload fills in defaults and hands the view and a parsed source to loadInto.
 * loadInto applies the placeholder and rounding to the view's hierarchy, then installs a
 * controller built from Fresco's builder. String sources go through toUri first, and resource ids
 * go through Fresco's resource URI helper. The loader keeps no state of its own, so all callers
 * share the single instance.
 */
package com.brimelor.community.utils.fresco;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;

/**
 * Loads images into Fresco views. The source may be a URL, a local file path or a drawable resource id;
 * placeholder 0 means none; radius is the corner radius in dp (0 leaves the view's own rounding). Animated
 * images play unless autoPlay is false.
 */
public class FrescoLoader {

    private static final FrescoLoader INSTANCE = new FrescoLoader();

    private FrescoLoader() {
    }

    public static FrescoLoader getInstance() {
        return INSTANCE;
    }

    public void loadImage(SimpleDraweeView view, String uri) {
        // The defaults are: no placeholder, no rounding, animations play, no low-res image and no
        // listener.
        loadInto(view, toUri(uri), 0, 0, true, null, null);
    }

    public void loadImage(SimpleDraweeView view, String uri, int placeholder) {
        loadInto(view, toUri(uri), placeholder, 0, true, null, null);
    }

    public void loadImage(SimpleDraweeView view, String uri, int placeholder, int radius) {
        loadInto(view, toUri(uri), placeholder, radius, true, null, null);
    }

    public void loadImage(SimpleDraweeView view, String uri, int placeholder, boolean autoPlay) {
        loadInto(view, toUri(uri), placeholder, 0, autoPlay, null, null);
    }

    /**
     * Shows lowResUri (e.g. the thumbnail already in cache) until uri arrives.
     */
    public void loadImage(SimpleDraweeView view, String uri, int placeholder, String lowResUri) {
        loadInto(view, toUri(uri), placeholder, 0, true, toUri(lowResUri), null);
    }

    public void loadImage(SimpleDraweeView view, String uri, ControllerListener<ImageInfo> listener) {
        loadInto(view, toUri(uri), 0, 0, true, null, listener);
    }

    /**
     * Takes the same path as loadImage: the name does not change how the image is loaded, and
     * animation only follows autoPlay.
     */
    public void loadGifImage(SimpleDraweeView view, String uri, int placeholder, boolean autoPlay, int radius) {
        loadInto(view, toUri(uri), placeholder, radius, autoPlay, null, null);
    }

    public void loadResource(SimpleDraweeView view, int resId) {
        loadInto(view, UriUtil.getUriForResourceId(resId), 0, 0, true, null, null);
    }

    public void loadResource(SimpleDraweeView view, int resId, int radius) {
        loadInto(view, UriUtil.getUriForResourceId(resId), 0, radius, true, null, null);
    }

    public void loadResource(SimpleDraweeView view, int resId, boolean autoPlay, int radius) {
        loadInto(view, UriUtil.getUriForResourceId(resId), 0, radius, autoPlay, null, null);
    }

    private void loadInto(SimpleDraweeView view, Uri uri, int placeholder, int radius, boolean autoPlay, Uri lowResUri,
                      ControllerListener<ImageInfo> listener) {
        if (view == null) {
            return;
        }
        // A zero placeholder leaves whatever placeholder the hierarchy already has, for example
        // one set by an earlier load into a reused view.
        if (placeholder != 0) {
            view.getHierarchy().setPlaceholderImage(placeholder);
        }
        if (radius > 0) {
            // Converts dp to pixels: 8 dp at density 3 gives a 24 px corner radius.
            float px = radius * view.getResources().getDisplayMetrics().density;
            view.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(px));
        }
        // Passing the current controller lets Fresco reuse it for the new request. A null low-res
        // URI adds no low-res request, and a null listener adds no callbacks.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setLowResImageRequest(lowResUri == null ? null : ImageRequest.fromUri(lowResUri))
                .setAutoPlayAnimations(autoPlay)
                .setControllerListener(listener)
                .setOldController(view.getController())
                .build();
        view.setController(controller);
    }

    /**
     * null or "" gives no image (the placeholder shows); a path starting with "/" is a local file.
     */
    private static Uri toUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        if (uri.startsWith("/")) {
            return Uri.fromFile(new File(uri));
        }
        return Uri.parse(uri);
    }
}
