/*
 * Butter Knife binding for CenterFragment, created by CenterFragment_ViewBinder.bind. The
 * constructor finds each required view in source, casts it, stores it in the target's fields, and
 * attaches click listeners that forward to target.onClick. unbind reverses this: it nulls the
 * target's view fields, detaches the four listeners and drops the target. It may run once only,
 * since a second call throws.
 */
package com.brimelor.community.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.brimelor.community.R;
import com.brimelor.community.view.viewpager.BanSlidingViewPager;

public class CenterFragmentUnbinder<T extends CenterFragment> implements Unbinder {
  protected T target;

  /**
   * The four clickable views are also kept here so unbind can detach their listeners; iv_9527 is
   * held only here, because the target has no field for it.
   */
  private View ivSearchView;

  private View tvTuijianView;

  private View tvGuanzhuView;

  private View iv9527View;

  public CenterFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if the id is not found in source or the view has the wrong type; the
    // quoted text names the field or method in that error.
    target.rl_title = finder.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.viewpager = finder.findRequiredViewAsType(source, R.id.viewpager_community, "field 'viewpager'", BanSlidingViewPager.class);
    ivSearchView = finder.findRequiredView(source, R.id.iv_search, "field 'iv_search' and method 'onClick'");
    target.iv_search = finder.castView(ivSearchView, R.id.iv_search, "field 'iv_search'", ImageView.class);
    // Butter Knife's DebouncingOnClickListener drops further clicks until it re-enables itself on
    // the main thread, so a rapid double tap reaches onClick once.
    ivSearchView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    tvTuijianView = finder.findRequiredView(source, R.id.tv_tuijian, "field 'tv_tuijian' and method 'onClick'");
    target.tv_tuijian = finder.castView(tvTuijianView, R.id.tv_tuijian, "field 'tv_tuijian'", TextView.class);
    tvTuijianView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    tvGuanzhuView = finder.findRequiredView(source, R.id.tv_guanzhu, "field 'tv_guanzhu' and method 'onClick'");
    target.tv_guanzhu = finder.castView(tvGuanzhuView, R.id.tv_guanzhu, "field 'tv_guanzhu'", TextView.class);
    tvGuanzhuView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.view_attention_red = finder.findRequiredView(source, R.id.view_attention_red, "field 'view_attention_red'");
    target.mRootView = finder.findRequiredViewAsType(source, R.id.main, "field 'mRootView'", RelativeLayout.class);
    target.ll_float = finder.findRequiredViewAsType(source, R.id.ll_float, "field 'll_float'", LinearLayout.class);
    target.iv_left = finder.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.iv_right = finder.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.tv_textview = finder.findRequiredViewAsType(source, R.id.tv_textview, "field 'tv_textview'", TextView.class);
    iv9527View = finder.findRequiredView(source, R.id.iv_9527, "method 'onClick'");
    iv9527View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of touching views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_title = null;
    target.viewpager = null;
    target.iv_search = null;
    target.tv_tuijian = null;
    target.tv_guanzhu = null;
    target.view_attention_red = null;
    target.mRootView = null;
    target.ll_float = null;
    target.iv_left = null;
    target.iv_right = null;
    target.tv_textview = null;

    // Listeners are detached before the references are dropped, so these views stop calling back
    // into the fragment.
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
    tvTuijianView.setOnClickListener(null);
    tvTuijianView = null;
    tvGuanzhuView.setOnClickListener(null);
    tvGuanzhuView = null;
    iv9527View.setOnClickListener(null);
    iv9527View = null;

    this.target = null;
  }
}
