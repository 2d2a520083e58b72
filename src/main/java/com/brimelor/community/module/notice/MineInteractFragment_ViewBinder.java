package com.brimelor.community.module.notice;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife binder that hands off to MineInteractFragmentUnbinder for view and click
 * binding.
 */
public final class MineInteractFragment_ViewBinder implements ViewBinder<MineInteractFragment> {
  @Override
  public Unbinder bind(Finder finder, MineInteractFragment target, Object source) {
    return new MineInteractFragmentUnbinder<>(target, finder, source);
  }
}
