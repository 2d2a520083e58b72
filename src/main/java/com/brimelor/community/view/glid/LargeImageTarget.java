package com.brimelor.community.view.glid;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;

import java.io.File;

/**
 * Loads the image as a File and passes it to a view that is also a
 * com.shizhefei.view.largeimage.ILargeImageView.
 */
public class LargeImageTarget extends ViewTarget<View, File> {

    private com.shizhefei.view.largeimage.ILargeImageView imageView;

    public <V extends View & com.shizhefei.view.largeimage.ILargeImageView> LargeImageTarget(V view) {
        // The generic bound requires the view to be of both types, so this cast cannot fail.
        super(view);
        imageView = (com.shizhefei.view.largeimage.ILargeImageView) view;
    }

    /**
     * onLoadStarted and onLoadCleared both show the given drawable in the view.
     */
    @Override
    public void onLoadStarted(Drawable placeholder) {
        imageView.setImageDrawable(placeholder);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        imageView.setImageDrawable(errorDrawable);
    }

    @Override
    public void onResourceReady(File image, GlideAnimation<? super File> glideAnimation) {
        imageView.setImage(new com.shizhefei.view.largeimage.factory.FileBitmapDecoderFactory(image));
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        imageView.setImageDrawable(placeholder);
    }
}
