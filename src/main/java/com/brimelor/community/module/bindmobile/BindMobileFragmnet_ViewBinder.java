/*
 * Butter Knife entry point for BindMobileFragmnet: bind passes the lookup to BindMobileUnbinder,
 * whose constructor fills the annotated view fields and which later clears them.
 */
package com.brimelor.community.module.bindmobile;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BindMobileFragmnet_ViewBinder implements ViewBinder<BindMobileFragmnet> {
  @Override
  public Unbinder bind(Finder finder, BindMobileFragmnet target, Object source) {
    return new BindMobileUnbinder<>(target, finder, source);
  }
}
