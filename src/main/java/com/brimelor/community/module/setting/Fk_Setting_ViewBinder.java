/*
 * Butter Knife entry point for Fk_Setting: bind delegates to createUnbinder, which returns a
 * SettingUnbinder that binds the fragment's views and click listeners.
 */
package com.brimelor.community.module.setting;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Fk_Setting_ViewBinder implements ViewBinder<Fk_Setting> {
  @Override public Unbinder bind(Finder finder, Fk_Setting target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, Fk_Setting target, Object source) {
    return new SettingUnbinder<>(target, finder, source);
  }
}
