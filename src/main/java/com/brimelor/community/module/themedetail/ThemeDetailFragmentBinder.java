/*
 * Binds the six views that ThemeDetailFragment needs and later releases them. The constructor
 * looks up each view by id in the source through the Finder and writes it straight into the
 * target's fields. unbind nulls those fields and drops the target, so views are not held after the
 * fragment's view is gone. Call unbind once per binding: a second call throws.
 */
package com.brimelor.community.module.themedetail;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.brimelor.community.R;
import com.brimelor.community.recycleview.swipetoloadlayout.SwipeToLoadLayout;

public class ThemeDetailFragmentBinder<T extends ThemeDetailFragment> implements Unbinder {
  /**
   * Null after unbind; the unbind check reads this to tell whether bindings are still live.
   */
  protected T target;

  public ThemeDetailFragmentBinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required, so a missing view or one of the wrong type fails here, and the
    // quoted field name appears in that error.
    target.swipeToLoadLayout = finder.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    target.back = finder.findRequiredViewAsType(source, R.id.back_imageview, "field 'back'", ImageView.class);
    target.titleLayout = finder.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", LinearLayout.class);
    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.follow = finder.findRequiredViewAsType(source, R.id.theme_detail_follow, "field 'follow'", Button.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Copying to a local and checking it turns a repeated unbind into an immediate
    // IllegalStateException rather than a silent second clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeToLoadLayout = null;
    target.recyclerView = null;
    target.back = null;
    target.titleLayout = null;
    target.title = null;
    target.follow = null;

    this.target = null;
  }
}
