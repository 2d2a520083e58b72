/*
 * Creates the unbinder that binds a mood-square fragment's views and click handlers from the given
 * source.
 */
package com.brimelor.community.module.mood.moodsquare;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MoodSquareFragment_ViewBinder implements ViewBinder<MoodSquareFragment> {
  @Override
  public Unbinder bind(Finder finder, MoodSquareFragment target, Object source) {
    return new MoodSquareFragmentUnbinder<>(target, finder, source);
  }
}
