/*
 * Butter Knife view binder for ModifySignatureFragment: bind builds a
 * ModifySignatureFragmentBinding from the target, finder and source and returns it as the
 * Unbinder.
 */
package com.brimelor.community.module.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ModifySignatureFragment_ViewBinder implements ViewBinder<ModifySignatureFragment> {
  @Override
  public Unbinder bind(Finder finder, ModifySignatureFragment target, Object source) {
    return new ModifySignatureFragmentBinding<>(target, finder, source);
  }
}
