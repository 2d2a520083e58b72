package com.brimelor.community.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Connects ForkActivity to its ButterKnife unbinder; all work is done in ForkActivityUnbinder.
 */
public final class ForkActivity_ViewBinder implements ViewBinder<ForkActivity> {
  @Override
  public Unbinder bind(Finder finder, ForkActivity target, Object source) {
    // Each bind makes a new unbinder that holds the target and the source.
    return new ForkActivityUnbinder<>(target, finder, source);
  }
}
