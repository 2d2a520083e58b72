/*
 * Binder that ButterKnife uses for LunBoManager. bind passes straight to createUnbinder, whose
 * LunBoManagerUnbinder constructor performs the view lookup and is returned so it can be unbound
 * later.
 */
package com.brimelor.community.module.guide;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LunBoManager_ViewBinder implements ViewBinder<LunBoManager> {
  @Override
  public Unbinder bind(final Finder finder, final LunBoManager target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(
      Finder finder, LunBoManager target, Object source) {
    return new LunBoManagerUnbinder<LunBoManager>(target, finder, source);
  }
}
