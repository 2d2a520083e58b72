/*
 * bind passes the fragment and view source to bindFragment, which builds the binder that holds the
 * fragment's view bindings and returns it as the Unbinder for later release.
 */
package com.brimelor.community.module.minepage.minehomepage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MineHomePageFragment_ViewBinder implements ViewBinder<MineHomePageFragment> {
  @Override public Unbinder bind(Finder finder, MineHomePageFragment target, Object source) {
    return bindFragment(finder, target, source);
  }

  
  public Unbinder bindFragment(Finder finder, MineHomePageFragment fragment, Object source) {
    return new MineHomePageFragmentBinder<>(fragment, finder, source);
  }
}
