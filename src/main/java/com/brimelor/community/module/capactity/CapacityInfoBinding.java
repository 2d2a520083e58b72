/*
 * Connects the CapacityInfoActivity layout to the activity: eighteen views are looked up by id and
 * stored in its fields, and ten of them also get a listener that calls the activity's onClick. All
 * lookups happen in the constructor, so every id must exist in the inflated layout by then, or
 * construction fails at the first missing one. unbind reverses both steps, nulling the activity
 * fields and then detaching listeners through the views kept privately here. It may run only once.
 */
package com.brimelor.community.module.capactity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.brimelor.community.R;

public class CapacityInfoBinding<T extends CapacityInfoActivity> implements Unbinder {
  /**
   * Null once unbind has run; unbind checks this to refuse a second call.
   */
  protected T target;

  /**
   * Each of these ten fields mirrors one clickable view and exists only so unbind can still reach
   * that view after the target's fields have been cleared.
   */
  private View rlMoodView;

  private View viewView;

  private View llNotadaView;

  private View tvNodataView;

  private View ivZanView;

  private View ivCommentView;

  private View ivShareView;

  private View ivCollectView;

  private View ivStopView;

  private View guideView;

  /**
   * The listeners capture the final target parameter rather than this.target, so they keep calling
   * the activity passed in here even after unbind has cleared the field, until they are detached.
   */
  public CapacityInfoBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Two recyclers are bound: the main list from swipe_target and the mood list from list_mood.
    // Both are typed as the support-library RecyclerView, so a view of another class under either
    // id fails the cast here.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", RecyclerView.class);
    target.list_mood = finder.findRequiredViewAsType(source, R.id.list_mood, "field 'list_mood'", RecyclerView.class);
    view = finder.findRequiredView(source, R.id.rl_mood, "field 'rl_mood' and method 'onClick'");
    target.rl_mood = finder.castView(view, R.id.rl_mood, "field 'rl_mood'", RelativeLayout.class);
    rlMoodView = view;
    // Taps on the mood row reach the same onClick as every other clickable view in this binding;
    // the activity has to branch on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.image = finder.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.tv_name = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.ll_mood = finder.findRequiredViewAsType(source, R.id.ll_mood, "field 'll_mood'", LinearLayout.class);
    // The view under the id view is stored as a plain View, so unlike its neighbours it goes
    // through no cast and no type check.
    view = finder.findRequiredView(source, R.id.view, "field 'view' and method 'onClick'");
    target.view = view;
    viewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_notada, "field 'll_notada' and method 'onClick'");
    target.ll_notada = finder.castView(view, R.id.ll_notada, "field 'll_notada'", LinearLayout.class);
    llNotadaView = view;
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
    // iv_zan through iv_stop all follow the same pattern: look up, cast to ImageView, remember the
    // raw view for unbind, then attach a debounced listener.
    view = finder.findRequiredView(source, R.id.iv_zan, "field 'iv_zan' and method 'onClick'");
    target.iv_zan = finder.castView(view, R.id.iv_zan, "field 'iv_zan'", ImageView.class);
    ivZanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_comment, "field 'iv_comment' and method 'onClick'");
    target.iv_comment = finder.castView(view, R.id.iv_comment, "field 'iv_comment'", ImageView.class);
    ivCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_share, "field 'iv_share' and method 'onClick'");
    target.iv_share = finder.castView(view, R.id.iv_share, "field 'iv_share'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_collect, "field 'iv_collect' and method 'onClick'");
    target.iv_collect = finder.castView(view, R.id.iv_collect, "field 'iv_collect'", ImageView.class);
    ivCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_stop, "field 'iv_stop' and method 'onClick'");
    target.iv_stop = finder.castView(view, R.id.iv_stop, "field 'iv_stop'", ImageView.class);
    ivStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // guide is the last clickable view; tv_zan and tv_comment below get only fields and no
    // listener from this binding.
    view = finder.findRequiredView(source, R.id.guide, "field 'guide' and method 'onClick'");
    target.guide = finder.castView(view, R.id.guide, "field 'guide'", ImageView.class);
    guideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_zan = finder.findRequiredViewAsType(source, R.id.tv_zan, "field 'tv_zan'", TextView.class);
    target.tv_comment = finder.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws rather than continuing, because the private view fields are already
    // null by then and detaching their listeners would fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.list_mood = null;
    target.rl_mood = null;
    target.image = null;
    target.tv_name = null;
    target.ll_mood = null;
    target.view = null;
    target.ll_notada = null;
    target.iv_nodata = null;
    target.tv_nodata = null;
    target.iv_zan = null;
    target.iv_comment = null;
    target.iv_share = null;
    target.iv_collect = null;
    target.iv_stop = null;
    target.guide = null;
    target.tv_zan = null;
    target.tv_comment = null;

    // Detaching every listener drops the path from each view back to the activity held by its
    // anonymous class. Nulling the fields afterwards means this binding keeps no views either.
    rlMoodView.setOnClickListener(null);
    rlMoodView = null;
    viewView.setOnClickListener(null);
    viewView = null;
    llNotadaView.setOnClickListener(null);
    llNotadaView = null;
    tvNodataView.setOnClickListener(null);
    tvNodataView = null;
    ivZanView.setOnClickListener(null);
    ivZanView = null;
    ivCommentView.setOnClickListener(null);
    ivCommentView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    ivCollectView.setOnClickListener(null);
    ivCollectView = null;
    ivStopView.setOnClickListener(null);
    ivStopView = null;
    guideView.setOnClickListener(null);
    guideView = null;
  }
}
