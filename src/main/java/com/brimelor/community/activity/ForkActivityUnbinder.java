/*
 * Binds four views of a ForkActivity-derived screen into the target's fields and nulls them again
 * on unbind. No listeners are attached, so unbind only has fields to clear. view_message_red and
 * view_mine_red are taken as plain View without a cast, so any view type under those ids is
 * accepted.
 */
package com.brimelor.community.activity;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.brimelor.community.R;
import com.brimelor.community.view.BottomBar;

public class ForkActivityUnbinder<T extends ForkActivity> implements Unbinder {
  protected T target;

  public ForkActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.guide = finder.findRequiredViewAsType(source, R.id.guide, "field 'guide'", ImageView.class);
    target.bottomBar = finder.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", BottomBar.class);
    target.view_message_red = finder.findRequiredView(source, R.id.view_message_red, "field 'view_message_red'");
    target.view_mine_red = finder.findRequiredView(source, R.id.view_mine_red, "field 'view_mine_red'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.guide = null;
    target.bottomBar = null;
    target.view_message_red = null;
    target.view_mine_red = null;

    this.target = null;
  }
}
