/*
 * Casts the target to Fn_LoginFm, throwing ClassCastException for any other type, and returns a
 * LoginFmViewBinder built from the target, finder and source.
 */
package com.brimelor.community.module.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Fn_LoginFm_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return bindView(finder, (Fn_LoginFm) target, source);
  }

  public Unbinder bindView(Finder finder, Fn_LoginFm target, Object source) {
    return new LoginFmViewBinder<>(target, finder, source);
  }
}
