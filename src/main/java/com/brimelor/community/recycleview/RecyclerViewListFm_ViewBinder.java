/*
 * ButterKnife view binder for RecyclerViewListFm: bind casts the target and hands it to
 * createUnbinder, which returns a RecyclerViewListFmBinding built from the target, finder and
 * source.
 */
package com.brimelor.community.recycleview;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RecyclerViewListFm_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return createUnbinder(finder, (RecyclerViewListFm) target, source);
  }

  public Unbinder createUnbinder(Finder finder, RecyclerViewListFm target, Object source) {
    return new com.brimelor.community.recycleview.RecyclerViewListFmBinding<>(target, finder, source);
  }
}
