/*
 * Butter Knife view binder for ModifyNicknameFragment: bind builds a ModifyNicknameFragmentBinding
 * from the target, finder and source and returns it as the Unbinder.
 */
package com.brimelor.community.module.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ModifyNicknameFragment_ViewBinder implements ViewBinder<ModifyNicknameFragment> {
  @Override
  public Unbinder bind(Finder finder, ModifyNicknameFragment target, Object source) {
    return new ModifyNicknameFragmentBinding<>(target, finder, source);
  }
}
