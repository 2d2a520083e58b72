/*
 * Connects SplashThemFragment to its views. The constructor looks up the grid, the OK button and
 * the hint by id, assigns them to the fragment's fields and sends OK clicks to the fragment's
 * onClick through a debouncing listener. unbind clears those fields and removes the listener, and
 * a second call throws IllegalStateException.
 */
package com.brimelor.community.module.theme.splashtheme;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.brimelor.community.R;
import com.brimelor.community.recycleview.view.LoadRecyclerView;

public class SplashThemFragmentUnbinder<T extends SplashThemFragment> implements Unbinder {
  protected T target;

  private View btOkView;

  public SplashThemFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.recyclerView = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", LoadRecyclerView.class);
    View view;
    view = finder.findRequiredView(source, R.id.bt_ok, "field 'bt_ok' and method 'onClick'");
    target.bt_ok = finder.castView(view, R.id.bt_ok, "field 'bt_ok'", Button.class);
    // Keeps the button separately so unbind can still remove its listener after the bt_ok field
    // has been cleared.
    btOkView = view;
    // The debouncing listener drops a click that follows another one too closely, so a quick
    // double tap on OK reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_hint = finder.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.bt_ok = null;
    target.tv_hint = null;

    // Removing the listener stops the button from keeping the fragment reachable through the
    // anonymous class.
    btOkView.setOnClickListener(null);
    btOkView = null;

    this.target = null;
  }
}
