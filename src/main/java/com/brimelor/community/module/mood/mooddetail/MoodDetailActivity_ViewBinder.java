/*
 * Butter Knife binder for MoodDetailActivity: both bind entry points return a new
 * MoodDetailActivityBinding built from the target, finder and source as the caller's Unbinder.
 */
package com.brimelor.community.module.mood.mooddetail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MoodDetailActivity_ViewBinder implements ViewBinder<MoodDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, MoodDetailActivity target, Object source) {
    return bindActivity(finder, target, source);
  }

  public Unbinder bindActivity(Finder finder, MoodDetailActivity target, Object source) {
    return new MoodDetailActivityBinding<>(target, finder, source);
  }
}
