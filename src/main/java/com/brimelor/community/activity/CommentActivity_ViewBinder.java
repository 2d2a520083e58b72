/*
 * Lets ButterKnife bind CommentActivity: bind returns a new CommentActivityUnbinder built from the
 * target, finder and source.
 */
package com.brimelor.community.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommentActivity_ViewBinder implements ViewBinder<CommentActivity> {
  @Override
  public Unbinder bind(Finder finder, CommentActivity target, Object source) {
    return new CommentActivityUnbinder<>(target, finder, source);
  }
}
