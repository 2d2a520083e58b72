/*
 * Binds five H5NomalFm views by id and wires the reload panel and the back icon to target.onClick
 * through debouncing listeners. The two clickable views are kept in reloadView and topLeftView, so
 * that unbind can detach their listeners after nulling the target's fields.
 */
package com.brimelor.community.module.h5;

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

public class H5NomalFmUnbinder<T extends H5NomalFm> implements Unbinder {
  protected T target;

  private View reloadView;

  private View topLeftView;

  /**
   * target is final so that the anonymous listeners can capture it.
   */
  public H5NomalFmUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.mWebView = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'mWebView'", X5WebView.class);
    // The raw View from findRequiredView is cast for the field and also kept in reloadView for its
    // listener. A missing id or a wrong type raises an error that quotes the description text.
    View view = finder.findRequiredView(source, R.id.web_reload, "field 'reloadTag' and method 'onClick'");
    target.reloadTag = finder.castView(view, R.id.web_reload, "field 'reloadTag'", LinearLayout.class);
    reloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tv_reload_content = finder.findRequiredViewAsType(source, R.id.tv_web_reload, "field 'tv_reload_content'", TextView.class);
    target.rl_main = finder.findRequiredViewAsType(source, R.id.rl_main, "field 'rl_main'", RelativeLayout.class);
    view = finder.findRequiredView(source, R.id.iv_top_left, "field 'iv_top_left' and method 'onClick'");
    target.iv_top_left = finder.castView(view, R.id.iv_top_left, "field 'iv_top_left'", ImageView.class);
    topLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebView = null;
    target.reloadTag = null;
    target.tv_reload_content = null;
    target.rl_main = null;
    target.iv_top_left = null;

    // Removing the listeners drops their reference to target, so after unbind these views no
    // longer reach the fragment.
    reloadView.setOnClickListener(null);
    reloadView = null;
    topLeftView.setOnClickListener(null);
    topLeftView = null;
    this.target = null;
  }
}
