/*
 * Entry point that binds a NewsContentFm: bind casts the target and returns a new
 * NewsContentFmBinding, whose unbind later releases the views.
 */
package com.brimelor.community.module.newscontent;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewsContentFm_ViewBinder implements ViewBinder {

  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return createBinding(finder, (NewsContentFm) target, source);
  }

  public Unbinder createBinding(Finder finder, NewsContentFm target, Object source) {
    return new NewsContentFmBinding<>(target, finder, source);
  }
}
