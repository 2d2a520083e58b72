/*
 * Implements Butter Knife's ViewBinder for SplashActivity. bind delegates to bindSplash, which
 * builds a SplashActivityUnbinder; its constructor does the lookups, and the same object is
 * returned for later unbinding.
 */
package com.brimelor.community.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SplashActivity_ViewBinder implements ViewBinder<SplashActivity> {
  @Override
  public Unbinder bind(Finder finder, SplashActivity target, Object source) {
    return bindSplash(finder, target, source);
  }

  public Unbinder bindSplash(Finder finder, SplashActivity target, Object source) {
    return new SplashActivityUnbinder<>(target, finder, source);
  }
}
