/*
 * Binds the views of a CapacityActivity layout into the activity's fields and wires four of them
 * to its onClick, then undoes both on unbind. The constructor resolves every id through the Finder
 * against the source, so the layout must already be in place when it runs. unbind is meant to be
 * called exactly once, later, and leaves the activity with null view fields.
 */
package com.brimelor.community.module.capactity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.brimelor.community.R;
import com.brimelor.community.recycleview.view.LoadRecyclerView;

public class CapacityActivityBinding<T extends CapacityActivity> implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind call is detected and rejected.
   */
  protected T target;

  /**
   * Private copies of the clickable views, kept only so unbind can still reach them to remove
   * their listeners after the target's own fields are nulled.
   */
  private View llNotadaView;

  private View tvNodataView;

  private View ivGoView;

  private View ivBackView;

  public CapacityActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The recycler comes from the swipe_target id, not an id matching the field name; a missing
    // view or a view of the wrong class fails here, with the quoted description in the error.
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", LoadRecyclerView.class);
    view = finder.findRequiredView(source, R.id.ll_notada, "field 'll_notada' and method 'onClick'");
    target.ll_notada = finder.castView(view, R.id.ll_notada, "field 'll_notada'", LinearLayout.class);
    llNotadaView = view;
    // Every clickable view forwards to the same target.onClick, so the activity must tell them
    // apart by the view passed in; the debouncing base class drops a click that closely follows
    // another.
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
    target.tv_content = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    view = finder.findRequiredView(source, R.id.iv_go, "field 'iv_go' and method 'onClick'");
    target.iv_go = finder.castView(view, R.id.iv_go, "field 'iv_go'", ImageView.class);
    ivGoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.ll_notada = null;
    target.iv_nodata = null;
    target.tv_nodata = null;
    target.tv_content = null;
    target.iv_go = null;
    target.iv_back = null;

    // Each anonymous listener captures target, so leaving listeners set would keep the activity
    // reachable from its views after unbind.
    llNotadaView.setOnClickListener(null);
    llNotadaView = null;
    tvNodataView.setOnClickListener(null);
    tvNodataView = null;
    ivGoView.setOnClickListener(null);
    ivGoView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
