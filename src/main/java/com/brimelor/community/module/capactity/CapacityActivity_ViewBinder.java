/*
 * Hooks CapacityActivity into ButterKnife binding: bind hands off to createUnbinder, which builds
 * a CapacityActivityBinding from the target, finder and source and returns it as the Unbinder.
 */
package com.brimelor.community.module.capactity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CapacityActivity_ViewBinder implements ViewBinder<CapacityActivity> {

  @Override
  public Unbinder bind(Finder finder, CapacityActivity target,
      Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, CapacityActivity target,
      Object source) {
    return new CapacityActivityBinding<>(target, finder, source);
  }
}
