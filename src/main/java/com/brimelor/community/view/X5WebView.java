package com.brimelor.community.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The app's web view on Tencent's X5 engine (it falls back to the system WebView when no X5 core is present).
 * Screens set it up through WebViewHelper.
 */
public class X5WebView extends WebView {

    /**
     * Both constructors only pass through; this class adds no behaviour of its own.
     */
    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
