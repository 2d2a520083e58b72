/*
 * Entry point ButterKnife uses for SplashThemFragment: bind hands off to createUnbinder, whose
 * SplashThemFragmentUnbinder does all the lookups and click wiring in its constructor and is
 * returned so the views can be released later.
 */
package com.brimelor.community.module.theme.splashtheme;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SplashThemFragment_ViewBinder<T extends SplashThemFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new SplashThemFragmentUnbinder<>(target, finder, source);
  }
}
