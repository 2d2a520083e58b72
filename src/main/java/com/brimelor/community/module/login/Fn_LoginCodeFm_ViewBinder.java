/*
 * Adapts ButterKnife's untyped bind call to Fn_LoginCodeFm. The target is cast, so any other type
 * throws ClassCastException, and Fn_LoginCodeFmUnbinder does the binding.
 */
package com.brimelor.community.module.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Fn_LoginCodeFm_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return bindView(finder, (Fn_LoginCodeFm) target, source);
  }

  public Unbinder bindView(Finder finder, Fn_LoginCodeFm target, Object source) {
    return new Fn_LoginCodeFmUnbinder<>(target, finder, source);
  }
}
