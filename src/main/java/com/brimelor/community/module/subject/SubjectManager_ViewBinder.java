/*
 * Entry point ButterKnife uses for SubjectManager: bind hands off to createUnbinder, whose
 * SubjectManagerUnbinder does the view lookups in its constructor and is returned so the views can
 * be released later.
 */
package com.brimelor.community.module.subject;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SubjectManager_ViewBinder<T extends SubjectManager> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new SubjectManagerUnbinder<>(target, finder, source);
  }
}
