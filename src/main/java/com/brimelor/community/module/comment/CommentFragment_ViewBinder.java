/*
 * Connects Butter Knife to CommentFragment: bind delegates to bindView, which wraps the target,
 * finder and source in a new CommentFragmentBinder and returns it as the Unbinder.
 */
package com.brimelor.community.module.comment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommentFragment_ViewBinder implements ViewBinder<CommentFragment> {
  @Override
  public Unbinder bind(Finder finder, CommentFragment target, Object source) {
    return bindView(finder, target, source);
  }

  public Unbinder bindView(Finder finder, CommentFragment target, Object source) {
    return new CommentFragmentBinder<>(target, finder, source);
  }
}
