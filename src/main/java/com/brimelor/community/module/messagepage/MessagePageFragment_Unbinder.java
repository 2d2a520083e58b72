/*
 * Connects MessagePageFragment to its layout. The constructor looks up each view by id in the
 * given source and stores it in the fragment's public fields. It makes the three row layouts call
 * fragment.onClick through a debouncing listener. unbind reverses all of this: it clears the
 * fields, detaches the three listeners and drops the fragment, and may run only once.
 */
package com.brimelor.community.module.messagepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.brimelor.community.R;

public class MessagePageFragment_Unbinder<T extends MessagePageFragment> implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind. A null value marks the bindings as already
   * cleared.
   */
  protected T target;

  /**
   * Kept, along with the two fields below, only so unbind can remove their click listeners. The
   * fragment fields may already be null by then.
   */
  private View systemClickView;

  private View mineClickView;

  private View serviceClickView;

  /**
   * Each required lookup fails at once if the id is absent from source, and the quoted description
   * names the field or method in that error. The layout must therefore contain every id listed
   * here.
   */
  public MessagePageFragment_Unbinder(final T fragment, Finder finder, Object source) {
    this.target = fragment;

    View view;
    // The row is looked up once as a plain View, because it is needed both for the typed field and
    // for the click listener.
    view = finder.findRequiredView(source, R.id.rl_system, "field 'rl_system' and method 'onClick'");
    fragment.rl_system = finder.castView(view, R.id.rl_system, "field 'rl_system'", RelativeLayout.class);
    systemClickView = view;
    // A DebouncingOnClickListener drops clicks that arrive in quick succession before forwarding
    // them to the fragment's onClick, which then applies its own one-second check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    fragment.tv_system_time = finder.findRequiredViewAsType(source, R.id.tv_system_time, "field 'tv_system_time'", TextView.class);
    fragment.tv_system_count = finder.findRequiredViewAsType(source, R.id.tv_system_count, "field 'tv_system_count'", TextView.class);
    fragment.iv_point_system = finder.findRequiredViewAsType(source, R.id.iv_point_system, "field 'iv_point_system'", ImageView.class);
    view = finder.findRequiredView(source, R.id.rl_mine, "field 'rl_mine' and method 'onClick'");
    fragment.rl_mine = finder.castView(view, R.id.rl_mine, "field 'rl_mine'", RelativeLayout.class);
    mineClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    fragment.tv_mine_content = finder.findRequiredViewAsType(source, R.id.tv_mine_content, "field 'tv_mine_content'", TextView.class);
    fragment.tv_mine_time = finder.findRequiredViewAsType(source, R.id.tv_mine_time, "field 'tv_mine_time'", TextView.class);
    fragment.tv_mine_count = finder.findRequiredViewAsType(source, R.id.tv_mine_count, "field 'tv_mine_count'", TextView.class);
    fragment.iv_point_mine = finder.findRequiredViewAsType(source, R.id.iv_point_mine, "field 'iv_point_mine'", ImageView.class);
    view = finder.findRequiredView(source, R.id.rl_service, "field 'rl_service' and method 'onClick'");
    fragment.rl_service = finder.castView(view, R.id.rl_service, "field 'rl_service'", RelativeLayout.class);
    serviceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    fragment.tv_server_content = finder.findRequiredViewAsType(source, R.id.tv_server_content, "field 'tv_server_content'", TextView.class);
    fragment.tv_server_time = finder.findRequiredViewAsType(source, R.id.tv_server_time, "field 'tv_server_time'", TextView.class);
    fragment.tv_server_count = finder.findRequiredViewAsType(source, R.id.tv_server_count, "field 'tv_server_count'", TextView.class);
    fragment.iv_point_server = finder.findRequiredViewAsType(source, R.id.iv_point_server, "field 'iv_point_server'", ImageView.class);
  }

  /**
   * Clears the fields first, then detaches the listeners, then drops the fragment. The last step
   * makes a second call fail.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_system = null;
    target.tv_system_time = null;
    target.tv_system_count = null;
    target.iv_point_system = null;
    target.rl_mine = null;
    target.tv_mine_content = null;
    target.tv_mine_time = null;
    target.tv_mine_count = null;
    target.iv_point_mine = null;
    target.rl_service = null;
    target.tv_server_content = null;
    target.tv_server_time = null;
    target.tv_server_count = null;
    target.iv_point_server = null;

    this.systemClickView.setOnClickListener(null);
    this.systemClickView = null;
    this.mineClickView.setOnClickListener(null);
    this.mineClickView = null;
    this.serviceClickView.setOnClickListener(null);
    this.serviceClickView = null;

    this.target = null;
  }
}
