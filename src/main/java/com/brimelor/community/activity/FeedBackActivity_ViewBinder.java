/*
 * ButterKnife binder for FeedBackActivity. bind casts the target to FeedBackActivity, and
 * bindActivity returns a FeedBackActivityUnbinder built from the target, finder and source.
 */
package com.brimelor.community.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FeedBackActivity_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return bindActivity(finder, (FeedBackActivity) target, source);
  }

  public Unbinder bindActivity(Finder finder, FeedBackActivity target, Object source) {
    return new FeedBackActivityUnbinder<>(target, finder, source);
  }
}
