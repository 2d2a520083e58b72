/*
 * Passes each Glide target callback on to a wrapped target and does nothing when that target is
 * null. Subclasses can therefore override single callbacks and still call super to reach the real
 * target.
 */
package com.brimelor.community.view.glid;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

public class DelegatingTarget<Z> implements Target<Z> {

    /**
     * May be null; every forwarding method checks it before calling.
     */
    protected final Target<Z> target;
    /**
     * Kept locally so getRequest still answers without a wrapped target; setRequest stores the
     * request here and also hands it to the wrapped target.
     */
    private Request request;

    public DelegatingTarget(Target<Z> target) {
        this.target = target;
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        if(target != null)target.getSize(cb);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        if(target != null)target.onLoadStarted(placeholder);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        if(target != null)target.onLoadFailed(e, errorDrawable);
    }

    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
        if(target != null)target.onResourceReady(resource, glideAnimation);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        if(target != null)target.onLoadCleared(placeholder);
    }

    @Override
    public Request getRequest() {
        return request;
    }

    @Override
    public void setRequest(Request request) {
        this.request = request;
        if (target != null) {
            target.setRequest(request);
        }
    }

    @Override
    public void onStart() {
        if (target != null){
            target.onStart();
        }
    }

    @Override
    public void onStop() {
        if (target != null){
            target.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (target != null){
            target.onDestroy();
        }
    }
}
