/*
 * Supplies ButterKnife's ViewBinder for ImagePagerActivity. The ImagePagerActivityUnbinder
 * constructor does all the view lookups and listener wiring, and the returned Unbinder later
 * releases them.
 */
package com.brimelor.community.dialog.imagereview.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ImagePagerActivity_ViewBinder implements ViewBinder<ImagePagerActivity> {
  @Override
  public Unbinder bind(Finder finder, ImagePagerActivity target, Object source) {
    return bindActivity(finder, target, source);
  }

  public Unbinder bindActivity(Finder finder, ImagePagerActivity target, Object source) {
    return new ImagePagerActivityUnbinder<>(target, finder, source);
  }
}
