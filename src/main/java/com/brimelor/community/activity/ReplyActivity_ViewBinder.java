/*
 * ButterKnife view binder for ReplyActivity: binding hands the finder, target and source to a new
 * ReplyActivityUnbinder and returns that unbinder to the caller.
 */
package com.brimelor.community.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ReplyActivity_ViewBinder implements ViewBinder<ReplyActivity> {
  @Override
  public Unbinder bind(Finder finder, ReplyActivity target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, ReplyActivity target, Object source) {
    return new ReplyActivityUnbinder<>(target, finder, source);
  }
}
