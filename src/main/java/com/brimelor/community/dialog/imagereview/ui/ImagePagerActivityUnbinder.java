/*
 * Connects ImagePagerActivity's view fields to the views found in source and routes clicks on the
 * counter and the save button to its onClick through debounced listeners. The two clickable views
 * are also kept here so unbind can detach their listeners. unbind then clears every field it set,
 * and a second call throws.
 */
package com.brimelor.community.dialog.imagereview.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.brimelor.community.R;
import com.brimelor.community.dialog.imagereview.widget.DragViewPager;

public class ImagePagerActivityUnbinder<T extends ImagePagerActivity> implements Unbinder {
  protected T target;

  private View indicatorView;

  private View ivSaveView;

  /**
   * Each required lookup fails with the quoted field description when the view is missing from the
   * layout.
   */
  public ImagePagerActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mPager = finder.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", DragViewPager.class);
    view = finder.findRequiredView(source, R.id.content_pic_number, "field 'indicator' and method 'onClick'");
    target.indicator = finder.castView(view, R.id.content_pic_number, "field 'indicator'", TextView.class);
    indicatorView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.content_pic_back = finder.findRequiredViewAsType(source, R.id.content_pic_back, "field 'content_pic_back'", ImageView.class);
    view = finder.findRequiredView(source, R.id.iv_save, "field 'iv_save' and method 'onClick'");
    target.iv_save = finder.castView(view, R.id.iv_save, "field 'iv_save'", ImageView.class);
    ivSaveView = view;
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
    // target is set to null at the end of unbind, so this check rejects a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPager = null;
    target.indicator = null;
    target.content_pic_back = null;
    target.iv_save = null;

    indicatorView.setOnClickListener(null);
    indicatorView = null;
    ivSaveView.setOnClickListener(null);
    ivSaveView = null;

    this.target = null;
  }
}
