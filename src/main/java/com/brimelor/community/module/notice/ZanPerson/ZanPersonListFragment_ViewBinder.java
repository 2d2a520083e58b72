/*
 * Butter Knife entry point for the fragment: each bind call returns a new unbinder that binds
 * views and click listeners and can later undo them.
 */
package com.brimelor.community.module.notice.ZanPerson;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZanPersonListFragment_ViewBinder implements ViewBinder<ZanPersonListFragment> {
  @Override
  public Unbinder bind(Finder finder, ZanPersonListFragment target, Object source) {
    return new ZanPersonListFragmentUnbinder<>(target, finder, source);
  }
}
