/*
 * Connects NewsContentFm to its layout: the constructor looks up each view by id through a Finder,
 * stores it in the fragment's fields and hooks the five clickable views to the fragment's onClick,
 * and unbind undoes all of it. Every lookup uses the required variants, so a layout missing any of
 * these ids fails when binding instead of leaving a null field.
 */
package com.brimelor.community.module.newscontent;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.brimelor.community.R;
import com.brimelor.community.view.X5WebView;
import com.brimelor.community.view.thumbs.ThumbsUpCountView;

public class NewsContentFmBinding<T extends NewsContentFm> implements Unbinder {
  /**
   * Cleared by unbind, which marks the binding as spent.
   */
  protected T target;

  /**
   * Clickable views are kept here only so unbind can remove their listeners.
   */
  private View reloadView;
  private View thumbsView;
  private View shareView;
  private View commentView;
  private View collectView;

  public NewsContentFmBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description string is the text used in the exception when the id is missing or of
    // another type.
    target.mWebView = finder.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", X5WebView.class);
    view = finder.findRequiredView(source, R.id.web_reload, "field 'reloadTag' and method 'onClick'");
    target.reloadTag = finder.castView(view, R.id.web_reload, "field 'reloadTag'", LinearLayout.class);
    reloadView = view;
    // The debouncing listener drops a click that follows another before the main thread's next
    // pass, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_reload_content = finder.findRequiredViewAsType(source, R.id.tv_web_reload, "field 'tv_reload_content'", TextView.class);
    target.ll_bottom = finder.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.rl_main = finder.findRequiredViewAsType(source, R.id.rl_main, "field 'rl_main'", RelativeLayout.class);
    // thumbs_view is package-private in the fragment, which this same-package class can still
    // assign.
    view = finder.findRequiredView(source, R.id.thumbs_view, "field 'thumbs_view' and method 'onClick'");
    target.thumbs_view = finder.castView(view, R.id.thumbs_view, "field 'thumbs_view'", ThumbsUpCountView.class);
    thumbsView = view;
    // Same forwarding as for reload; all clickable views share onClick, which switches on the view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_share, "field 'rl_share' and method 'onClick'");
    target.rl_share = finder.castView(view, R.id.rl_share, "field 'rl_share'", RelativeLayout.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_share = finder.findRequiredViewAsType(source, R.id.tv_share, "field 'tv_share'", TextView.class);
    view = finder.findRequiredView(source, R.id.rl_comment, "field 'rl_comment' and method 'onClick'");
    target.rl_comment = finder.castView(view, R.id.rl_comment, "field 'rl_comment'", RelativeLayout.class);
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_comment = finder.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", TextView.class);
    view = finder.findRequiredView(source, R.id.rl_collection, "field 'rl_collection' and method 'onClick'");
    target.rl_collection = finder.castView(view, R.id.rl_collection, "field 'rl_collection'", RelativeLayout.class);
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_collection = finder.findRequiredViewAsType(source, R.id.iv_collection, "field 'iv_collection'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops the fragment's references to every bound view.
    target.mWebView = null;
    target.reloadTag = null;
    target.tv_reload_content = null;
    target.ll_bottom = null;
    target.rl_main = null;
    target.thumbs_view = null;
    target.rl_share = null;
    target.tv_share = null;
    target.rl_comment = null;
    target.tv_comment = null;
    target.rl_collection = null;
    target.iv_collection = null;

    // The listeners capture target, so removing them also releases their hold on the fragment.
    reloadView.setOnClickListener(null);
    reloadView = null;
    thumbsView.setOnClickListener(null);
    thumbsView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    commentView.setOnClickListener(null);
    commentView = null;
    collectView.setOnClickListener(null);
    collectView = null;

    this.target = null;
  }
}
