/*
 * Shows a full-screen loading indicator with no background dim, and loads an animated resource
 * into its image view once onCreate runs.
 */
package com.brimelor.community.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;
import com.brimelor.community.utils.fresco.FrescoLoader;

/**
 * 加载进度Dialog
 */
public class LoadingDialog3 extends Dialog {
    public LoadingDialog3(Context context) {
        super(context, R.style.fk_nomal_dialog);
        setContentView(R.layout.dialog_loding);
        // Outside touches are ignored, while setCancelable(true) still lets the back key cancel
        // the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        // A dim amount of 0 leaves the content behind the dialog undarkened.
        getWindow().setDimAmount(0.0f);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);
    }

    /**
     * Bound in onCreate, so it is null until the dialog is first created.
     */
    private SimpleDraweeView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingView = (SimpleDraweeView) findViewById(R.id.iv_loding);
        FrescoLoader.getInstance().loadResource(loadingView, R.mipmap.loading_anim, true, 15);
    }

}
