/*
 * Binds the fragment's refresh layout, list and empty-state views from a source through Butter
 * Knife's Finder, and sends clicks on the empty-state layout, its text and the back view to the
 * fragment's onClick; unbind undoes all of it. Required lookups throw when a view id is missing,
 * and each click listener is debounced so rapid repeat taps are ignored.
 */
package com.brimelor.community.module.notice.ZanPerson;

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

public class ZanPersonListFragmentUnbinder<T extends ZanPersonListFragment> implements Unbinder {
  /**
   * The bound fragment; it is set to null by unbind, and that null makes a second unbind throw.
   */
  protected T target;

  private View noDataLayoutView;

  private View noDataTextView;

  /**
   * Kept only so its listener can be cleared later; the fragment has no field for this view.
   */
  private View topLeftView;

  public ZanPersonListFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.pullToRefreshRecyclerView = finder.findRequiredViewAsType(source, R.id.PullToRefreshRecyclerView, "field 'pullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", LoadRecyclerView.class);
    // Looked up as a plain View first, so the same reference is cast into the fragment field and
    // also receives the click listener.
    noDataLayoutView = finder.findRequiredView(source, R.id.ll_notada, "field 'll_notada' and method 'onClick'");
    target.ll_notada = finder.castView(noDataLayoutView, R.id.ll_notada, "field 'll_notada'", LinearLayout.class);
    noDataLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_nodata = finder.findRequiredViewAsType(source, R.id.iv_nodata, "field 'iv_nodata'", ImageView.class);
    noDataTextView = finder.findRequiredView(source, R.id.tv_nodata, "field 'tv_nodata' and method 'onClick'");
    target.tv_nodata = finder.castView(noDataTextView, R.id.tv_nodata, "field 'tv_nodata'", TextView.class);
    noDataTextView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    topLeftView = finder.findRequiredView(source, R.id.iv_top_left, "method 'onClick'");
    topLeftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pullToRefreshRecyclerView = null;
    target.mRecyclerView = null;
    target.ll_notada = null;
    target.iv_nodata = null;
    target.tv_nodata = null;

    // Listeners are cleared before the references are dropped, so the views stop holding callbacks
    // into the fragment.
    noDataLayoutView.setOnClickListener(null);
    noDataLayoutView = null;
    noDataTextView.setOnClickListener(null);
    noDataTextView = null;
    topLeftView.setOnClickListener(null);
    topLeftView = null;

    this.target = null;
  }
}
