package com.brimelor.community.module.notice;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife binder that hands off to MineNoticeFragmentUnbinder for view and click binding.
 */
public final class MineNoticeFragment_ViewBinder implements ViewBinder<MineNoticeFragment> {
  @Override
  public Unbinder bind(Finder finder, MineNoticeFragment target, Object source) {
    return new MineNoticeFragmentUnbinder<>(target, finder, source);
  }
}
