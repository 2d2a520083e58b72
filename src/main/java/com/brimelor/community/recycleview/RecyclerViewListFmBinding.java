/*
 * Butter Knife-style binder: the constructor looks up two required views by id in source and
 * assigns them to the fragment's fields. unbind() nulls those fields and drops the target, so a
 * second unbind throws IllegalStateException.
 */
package com.brimelor.community.recycleview;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.brimelor.community.R;
import com.brimelor.community.recycleview.view.LoadRecyclerView;
import com.brimelor.community.recycleview.view.PullToRefreshRecyclerView;

public class RecyclerViewListFmBinding<T extends RecyclerViewListFm> implements Unbinder {
  protected T target;

  public RecyclerViewListFmBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.pullToRefreshRecyclerView = finder.findRequiredViewAsType(source, R.id.PullToRefreshRecyclerView, "field 'pullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", LoadRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pullToRefreshRecyclerView = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
