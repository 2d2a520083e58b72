/*
 * Entry point Butter Knife calls to bind MineZanFragment: bind builds a MineZanFragmentUnbinder,
 * whose constructor finds the views and attaches the click listeners.
 */
package com.brimelor.community.module.notice;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MineZanFragment_ViewBinder implements ViewBinder<MineZanFragment> {
  @Override
  public Unbinder bind(Finder finder, MineZanFragment target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, MineZanFragment target, Object source) {
    return new MineZanFragmentUnbinder<>(target, finder, source);
  }
}
