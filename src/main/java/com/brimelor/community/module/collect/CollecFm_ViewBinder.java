/*
 * Butter Knife binder that returns a new CollecFm_ViewBinding for the given target and source as
 * its Unbinder.
 */
package com.brimelor.community.module.collect;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CollecFm_ViewBinder implements ViewBinder<CollecFm> {
  @Override public Unbinder bind(Finder finder, CollecFm target, Object source) {
    return new CollecFm_ViewBinding<>(target, finder, source);
  }
}
