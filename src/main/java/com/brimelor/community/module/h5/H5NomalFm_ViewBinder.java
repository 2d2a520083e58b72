/*
 * ButterKnife's binder for H5NomalFm: bind delegates to createUnbinder. The H5NomalFmUnbinder
 * built there does every lookup and listener wiring, and callers later unbind through it.
 */
package com.brimelor.community.module.h5;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class H5NomalFm_ViewBinder implements ViewBinder<H5NomalFm> {
  @Override
  public Unbinder bind(final Finder finder, final H5NomalFm target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(
      Finder finder, H5NomalFm target, Object source) {
    return new H5NomalFmUnbinder<H5NomalFm>(target, finder, source);
  }
}
