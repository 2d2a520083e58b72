/*
 * Lets ButterKnife bind VideoDetailActivity by handing the target, finder and source to a new
 * VideoDetailActivityBinder and returning it as the Unbinder.
 */
package com.brimelor.community.module.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoDetailActivity_ViewBinder implements ViewBinder<VideoDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, VideoDetailActivity target, Object source) {
    return bindActivity(finder, target, source);
  }

  public Unbinder bindActivity(Finder finder, VideoDetailActivity target, Object source) {
    return new VideoDetailActivityBinder<>(target, finder, source);
  }
}
