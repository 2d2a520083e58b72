/*
 * Butter Knife view binder for HeadImageSaveFm: bind builds a HeadImageSaveFmBinding from the
 * target, finder and source and returns it as the Unbinder.
 */
package com.brimelor.community.module.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HeadImageSaveFm_ViewBinder implements ViewBinder<HeadImageSaveFm> {
  @Override
  public Unbinder bind(Finder finder, HeadImageSaveFm target, Object source) {
    return new HeadImageSaveFmBinding<>(target, finder, source);
  }
}
