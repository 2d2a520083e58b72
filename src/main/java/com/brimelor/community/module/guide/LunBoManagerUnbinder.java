/*
 * Sets LunBoManager.vp from the inflated layout when binding, and clears it again on unbind.
 */
package com.brimelor.community.module.guide;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.brimelor.community.R;

public class LunBoManagerUnbinder<T extends LunBoManager> implements Unbinder {
  protected T target;

  public LunBoManagerUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.vp = finder.findRequiredViewAsType(source, R.id.vp_guide, "field 'vp'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vp = null;

    this.target = null;
  }
}
