/*
 * Binds the single ll_guide LinearLayout of a SplashActivity-derived screen. On unbind it nulls
 * that field and drops the target, so a second unbind finds target null and throws
 * IllegalStateException.
 */
package com.brimelor.community.activity;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.brimelor.community.R;

public class SplashActivityUnbinder<T extends SplashActivity> implements Unbinder {
  protected T target;

  public SplashActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.ll_guide = finder.findRequiredViewAsType(source, R.id.ll_guide, "field 'll_guide'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_guide = null;

    this.target = null;
  }
}
