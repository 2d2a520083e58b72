/*
 * Binds a MoodIssuedActivity through bind, which delegates to createBinding; the
 * MoodIssuedActivityUnbinder constructor does every lookup, and the Unbinder it returns undoes
 * them.
 */
package com.brimelor.community.module.mood.moodissued;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MoodIssuedActivity_ViewBinder implements ViewBinder<MoodIssuedActivity> {
  @Override
  public Unbinder bind(Finder finder, MoodIssuedActivity target, Object source) {
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(Finder finder, MoodIssuedActivity target, Object source) {
    return new MoodIssuedActivityUnbinder<>(target, finder, source);
  }
}
