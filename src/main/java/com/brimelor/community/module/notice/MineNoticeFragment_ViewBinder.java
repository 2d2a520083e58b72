package com.brimelor.community.module.notice;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife binder that hands off to MineNoticeFragment_ViewBinding for view and click binding.
 */
public final class MineNoticeFragment_ViewBinder implements ViewBinder<MineNoticeFragment> {
  @Override
  public Unbinder bind(Finder finder, MineNoticeFragment target, Object source) {
    return new MineNoticeFragment_ViewBinding<>(target, finder, source);
  }
}
