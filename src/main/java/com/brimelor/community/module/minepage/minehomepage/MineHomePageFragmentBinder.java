/*
 * Binds the fragment's five annotated view fields from the layout source and routes clicks on the
 * no-data panel to the fragment's onClick; unbind reverses all of it. Each lookup is required, so
 * a missing or wrongly typed view fails while the binder is being built instead of leaving a null
 * field.
 */
package com.brimelor.community.module.minepage.minehomepage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.brimelor.community.R;
import com.brimelor.community.recycleview.swipetoloadlayout.SwipeToLoadLayout;

public class MineHomePageFragmentBinder<T extends MineHomePageFragment> implements Unbinder {
  protected T target;

  private View clickView;

  public MineHomePageFragmentBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.swipeToLoadLayout = finder.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.mRecyclerview = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerview'", RecyclerView.class);
    View view = finder.findRequiredView(source, R.id.ll_notada, "field 'll_notada' and method 'onClick'");
    target.ll_notada = finder.castView(view, R.id.ll_notada, "field 'll_notada'", LinearLayout.class);
    clickView = view;
    // The debouncing listener filters rapid repeat clicks before they reach the fragment's own
    // 1000 ms check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.iv_nodata = finder.findRequiredViewAsType(source, R.id.iv_nodata, "field 'iv_nodata'", ImageView.class);
    target.tv_nodata = finder.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tv_nodata'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeToLoadLayout = null;
    target.mRecyclerview = null;
    target.ll_notada = null;
    target.iv_nodata = null;
    target.tv_nodata = null;

    // Removing the listener stops the panel from keeping a reference back to the fragment.
    clickView.setOnClickListener(null);
    clickView = null;

    this.target = null;
  }
}
