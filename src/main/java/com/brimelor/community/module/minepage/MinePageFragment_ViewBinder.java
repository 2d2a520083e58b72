/*
 * Binding entry point for MinePageFragment: bind casts the target and hands it to a new
 * MinePageFragmentUnbinder, whose constructor looks up the views and attaches the click listeners.
 */
package com.brimelor.community.module.minepage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MinePageFragment_ViewBinder
  implements ViewBinder
{
  public Unbinder bind(Finder finder, Object target, Object source)
  {
    return createUnbinder(finder, (MinePageFragment) target, source);
  }

  public Unbinder createUnbinder(Finder finder, MinePageFragment target, Object source)
  {
    return new MinePageFragmentUnbinder<>(target, finder, source);
  }
}
