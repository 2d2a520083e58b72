/*
 * ButterKnife binder for MoodReplyDetailFragment: it casts the target to the fragment and returns
 * a MoodReplyDetailViewBinder as the Unbinder.
 */
package com.brimelor.community.module.mood.moodreply;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MoodReplyDetailFragment_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return bindFragment(finder, (MoodReplyDetailFragment)target, source);
  }

  public Unbinder bindFragment(Finder finder, MoodReplyDetailFragment fragment, Object source) {
    return new MoodReplyDetailViewBinder<>(fragment, finder, source);
  }
}
