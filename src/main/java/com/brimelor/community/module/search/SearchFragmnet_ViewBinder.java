/*
 * Creates a SearchFragmentUnbinder, whose constructor does all the lookups and listener wiring and
 * which the caller later uses to release them.
 */
package com.brimelor.community.module.search;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchFragmnet_ViewBinder implements ViewBinder<SearchFragmnet> {
  @Override
  public Unbinder bind(Finder finder, SearchFragmnet target, Object source) {
    return new SearchFragmentUnbinder<>(target, finder, source);
  }
}
