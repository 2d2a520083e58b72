package com.brimelor.community.view.glid;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.Target;

public abstract class ProgressTarget<T, Z> extends DelegatingTarget<Z>
        implements OkHttpProgressGlideModule.ProgressListener {

    /**
     * Set to null when a load ends, so getModel returns null afterwards.
     */
    private T model;
    private boolean notStarted = true;


    /**
     * @param model a data object identifying the resource to be loaded
     * @param target a target to delegate all operations to
     */
    public ProgressTarget(T model, Target<Z> target) {
        super(target);
        this.model = model;
    }


    public final T getModel() {
        return model;
    }


    public final void setModel(T model) {
        // Any load bound to this target is cleared before the model changes.
        Glide.clear(this);
        this.model = model;
    }

    /**
     * Override this method to return a string representing a uniquely different image
     *
     * @param model {@link T}
     * @return Unique string for url
     */
    protected String toKey(T model) {
        // Progress only arrives if this string equals the request URL's string form. The default
        // uses toString of the model.
        return String.valueOf(model);
    }

    /**
     * 用来设置加载百分比报告的粒度，单位为百分点，如设为1即每加载1%回调一次；为0时每次读取都回调
     * @return 粒度
     */
    @Override
    public float getGranularity() {
        // One callback per whole percent, at most 101 per load.
        return 1.0f;
    }


    /**
     * Registers this target for progress on P and unregisters it on ready, failure or Q.
     */
    private void start() {
        OkHttpProgressGlideModule.addProgressListener(toKey(model), this);
        notStarted = false;
    }

    private void unregisterListener() {
        notStarted = true;
        // The key is removed before the model is set to null, because toKey needs the current
        // model.
        OkHttpProgressGlideModule.removeProgressListener(toKey(model));
        model = null;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        start();
    }

    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
        unregisterListener();
        super.onResourceReady(resource, glideAnimation);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        unregisterListener();
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        unregisterListener();
        super.onLoadCleared(placeholder);
    }
}
