/*
 * Uses Butter Knife to bind a MineInteractFragment's refresh layout, recycler and empty-state
 * views from a layout source, and sends clicks on the empty panel and its text to the fragment's
 * onClick. The constructor does every lookup and sets up both listeners. unbind reverses that
 * once: it clears the fragment's view fields and detaches both listeners. A second unbind throws.
 */
package com.brimelor.community.module.notice;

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

public class MineInteractFragmentUnbinder<T extends MineInteractFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so the listener can be removed after the fragment's own ll_notada field has been set to
   * null.
   */
  private View llNotadaView;

  private View tvNodataView;

  public MineInteractFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.pullToRefreshRecyclerView = finder.findRequiredViewAsType(source, R.id.PullToRefreshRecyclerView, "field 'pullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", LoadRecyclerView.class);
    // Throws if the id is absent; castView on the next line also throws if the view is not a
    // LinearLayout.
    view = finder.findRequiredView(source, R.id.ll_notada, "field 'll_notada' and method 'onClick'");
    target.ll_notada = finder.castView(view, R.id.ll_notada, "field 'll_notada'", LinearLayout.class);
    llNotadaView = view;
    // The listener holds target, which is why unbind detaches it explicitly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iv_nodata = finder.findRequiredViewAsType(source, R.id.iv_nodata, "field 'iv_nodata'", ImageView.class);
    view = finder.findRequiredView(source, R.id.tv_nodata, "field 'tv_nodata' and method 'onClick'");
    target.tv_nodata = finder.castView(view, R.id.tv_nodata, "field 'tv_nodata'", TextView.class);
    tvNodataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws here instead of working on views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pullToRefreshRecyclerView = null;
    target.mRecyclerView = null;
    target.ll_notada = null;
    target.iv_nodata = null;
    target.tv_nodata = null;

    // Listeners are removed through the saved references because the fragment fields were cleared
    // just above.
    llNotadaView.setOnClickListener(null);
    llNotadaView = null;
    tvNodataView.setOnClickListener(null);
    tvNodataView = null;

    this.target = null;
  }
}
