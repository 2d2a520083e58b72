/*
 * Connects the view-binding library to ThemeDetailFragment. bind casts the target to the fragment
 * and hands it, with the finder and source, to a new ThemeDetailFragmentBinder, returned as the
 * Unbinder.
 */
package com.brimelor.community.module.themedetail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ThemeDetailFragment_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return bindFragment(finder, (ThemeDetailFragment) target, source);
  }

  public Unbinder bindFragment(Finder finder, ThemeDetailFragment target, Object source) {
    return new ThemeDetailFragmentBinder<ThemeDetailFragment>(target, finder, source);
  }
}
