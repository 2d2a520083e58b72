/*
 * Binds the views of a HomePageRecommendFragment into its fields and wires its click handlers,
 * then undoes both when asked. The constructor looks up each required view by id and stores it on
 * the fragment. The two clickable views are also kept in this class so unbind can detach their
 * listeners. unbind may run once after the constructor; a second call throws.
 */
package com.brimelor.community.module.recommend;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.brimelor.community.R;
import com.brimelor.community.recycleview.view.LoadRecyclerView;
import com.brimelor.community.recycleview.view.PullToRefreshRecyclerView;

public class HomePageRecommendFragmentUnbinder<T extends HomePageRecommendFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener set on the no-data container; the fragment's own
   * field is cleared separately.
   */
  private View viewNoData;

  private View viewNoDataText;

  public HomePageRecommendFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // If an id is missing or has the wrong type, the lookup fails with the quoted description, so
    // a layout lacking any of these views stops binding at that point.
    target.pullToRefreshRecyclerView = finder.findRequiredViewAsType(source, R.id.PullToRefreshRecyclerView, "field 'pullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", LoadRecyclerView.class);
    target.tv_show = finder.findRequiredViewAsType(source, R.id.tv_show, "field 'tv_show'", TextView.class);
    view = finder.findRequiredView(source, R.id.ll_notada, "field 'll_notada' and method 'onClick'");
    target.ll_notada = finder.castView(view, R.id.ll_notada, "field 'll_notada'", LinearLayout.class);
    viewNoData = view;
    // Both clickable views route to the fragment's single onClick, which must tell them apart by
    // the view passed in; the debouncing listener ignores clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_nodata = finder.findRequiredViewAsType(source, R.id.iv_nodata, "field 'iv_nodata'", ImageView.class);
    view = finder.findRequiredView(source, R.id.tv_nodata, "field 'tv_nodata' and method 'onClick'");
    target.tv_nodata = finder.castView(view, R.id.tv_nodata, "field 'tv_nodata'", TextView.class);
    viewNoDataText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeat call fails instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pullToRefreshRecyclerView = null;
    target.mRecyclerView = null;
    target.tv_show = null;
    target.ll_notada = null;
    target.iv_nodata = null;
    target.tv_nodata = null;

    viewNoData.setOnClickListener(null);
    viewNoData = null;
    viewNoDataText.setOnClickListener(null);
    viewNoDataText = null;

    this.target = null;
  }
}
