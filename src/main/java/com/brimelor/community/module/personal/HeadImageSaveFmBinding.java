/*
 * Connects the views of a HeadImageSaveFm to its fields and sends clicks on four of them to its
 * onClick, then undoes both in unbind. The constructor looks each view up by resource id in source
 * through the ButterKnife Finder, which throws when a required view is missing or has the wrong
 * type. The four clickable views are also kept in private fields so unbind can clear their
 * listeners. After unbind the binding holds no target, and calling unbind again throws.
 */
package com.brimelor.community.module.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;
import com.brimelor.community.view.ViewPagerRecyclerView;

public class HeadImageSaveFmBinding<T extends HeadImageSaveFm> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener set on the head image view.
   */
  private View headImageView;

  private View userHeadLayoutView;

  private View topLeftView;

  private View topRightView;

  public HeadImageSaveFmBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.rl_top = finder.findRequiredViewAsType(source, R.id.rl_top, "field 'rl_top'", RelativeLayout.class);
    target.rv_boy = finder.findRequiredViewAsType(source, R.id.rv_boy, "field 'rv_boy'", ViewPagerRecyclerView.class);
    target.rv_gril = finder.findRequiredViewAsType(source, R.id.rv_gril, "field 'rv_gril'", ViewPagerRecyclerView.class);
    view = finder.findRequiredView(source, R.id.head_image, "field 'head_image' and method 'onClick'");
    target.head_image = finder.castView(view, R.id.head_image, "field 'head_image'", SimpleDraweeView.class);
    headImageView = view;
    // DebouncingOnClickListener ignores further clicks on views bound this way until the main
    // thread has handled the current click, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.user_head_bg = finder.findRequiredViewAsType(source, R.id.user_head_bg, "field 'user_head_bg'", SimpleDraweeView.class);
    view = finder.findRequiredView(source, R.id.user_head_layout, "field 'user_head_layout' and method 'onClick'");
    target.user_head_layout = finder.castView(view, R.id.user_head_layout, "field 'user_head_layout'", RelativeLayout.class);
    userHeadLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iv = finder.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    // iv_top_left and tv_top_right get only a click listener, with no field on the target, so the
    // private fields here are the only references unbind can use.
    view = finder.findRequiredView(source, R.id.iv_top_left, "method 'onClick'");
    topLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_top_right, "method 'onClick'");
    topRightView = view;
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
    // The null target marks a binding that is already cleared, so a second unbind fails instead of
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_top = null;
    target.rv_boy = null;
    target.rv_gril = null;
    target.head_image = null;
    target.user_head_bg = null;
    target.user_head_layout = null;
    target.iv = null;

    // Clearing each listener drops the anonymous listener's reference to target, so the views stop
    // keeping the fragment reachable.
    headImageView.setOnClickListener(null);
    headImageView = null;
    userHeadLayoutView.setOnClickListener(null);
    userHeadLayoutView = null;
    topLeftView.setOnClickListener(null);
    topLeftView = null;
    topRightView.setOnClickListener(null);
    topRightView = null;

    this.target = null;
  }
}
