/*
 * Connects ButterKnife to HomePageFragment: every bind call builds a new binder from the target,
 * finder and source and returns it as the Unbinder.
 */
package com.brimelor.community.module.homepage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife binder: hands each bind to HomePageFragmentBinder.
 */
public final class HomePageFragment_ViewBinder implements ViewBinder<HomePageFragment> {
  @Override
  public Unbinder bind(Finder finder, HomePageFragment target, Object source) {
    return new HomePageFragmentBinder<>(target, finder, source);
  }
}
