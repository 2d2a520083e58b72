package com.brimelor.community.module.notice;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife binder that hands off to MineAttentionFragmentUnbinder for view and click
 * binding.
 */
public final class MineAttentionFragment_ViewBinder implements ViewBinder<MineAttentionFragment> {
  @Override
  public Unbinder bind(Finder finder, MineAttentionFragment target, Object source) {
    return new MineAttentionFragmentUnbinder<>(target, finder, source);
  }
}
