/*
 * Connects the mood-square fragment's fields and click handling to its layout, and undoes that
 * later. The constructor looks up each required view by id and assigns it to the fragment's field,
 * and for the seven clickable ids it also keeps its own reference and installs a listener that
 * forwards to the fragment's onClick, which switches on the view id. unbind sets those fields to
 * null, detaches the listeners and drops the target, so it works once; a second call throws
 * IllegalStateException.
 */
package com.brimelor.community.module.mood.moodsquare;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;
import com.brimelor.community.recycleview.view.LoadRecyclerView;
import com.brimelor.community.recycleview.view.PullToRefreshRecyclerView;

public class MoodSquareFragmentUnbinder<T extends MoodSquareFragment> implements Unbinder {
  /**
   * Fragment being bound; it becomes null in unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * The clickable views are held here, apart from the fragment's fields, so unbind can still
   * remove their listeners after it has nulled those fields.
   */
  private View moodSelectView;

  private View moodEditView;

  private View moodChangeView;

  private View noDataLayoutView;

  private View noDataTextView;

  private View maskView;

  private View moodBackView;

  public MoodSquareFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredView and its typed forms fail when the id is absent from the layout; the
    // description string names the field and method in that error.
    target.rl_title = finder.findRequiredViewAsType(source, R.id.rl_top, "field 'rl_title'", RelativeLayout.class);
    View view;
    view = finder.findRequiredView(source, R.id.iv_mood_select, "field 'iv_mood_select' and method 'onClick'");
    target.iv_mood_select = finder.castView(view, R.id.iv_mood_select, "field 'iv_mood_select'", SimpleDraweeView.class);
    moodSelectView = view;
    // DebouncingOnClickListener drops a click that follows the previous one too closely, then
    // hands the view to onClick, which chooses the action by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_mood_edit, "field 'iv_mood_edit' and method 'onClick'");
    target.iv_mood_edit = finder.castView(view, R.id.iv_mood_edit, "field 'iv_mood_edit'", ImageView.class);
    moodEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_mood_change, "field 'iv_mood_change' and method 'onClick'");
    target.iv_mood_change = finder.castView(view, R.id.iv_mood_change, "field 'iv_mood_change'", ImageView.class);
    moodChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.pullToRefreshRecyclerView = finder.findRequiredViewAsType(source, R.id.PullToRefreshRecyclerView, "field 'pullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", LoadRecyclerView.class);
    view = finder.findRequiredView(source, R.id.ll_notada, "field 'll_notada' and method 'onClick'");
    target.ll_notada = finder.castView(view, R.id.ll_notada, "field 'll_notada'", LinearLayout.class);
    noDataLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_nodata = finder.findRequiredViewAsType(source, R.id.iv_nodata, "field 'iv_nodata'", ImageView.class);
    view = finder.findRequiredView(source, R.id.tv_nodata, "field 'tv_nodata' and method 'onClick'");
    target.tv_nodata = finder.castView(view, R.id.tv_nodata, "field 'tv_nodata'", TextView.class);
    noDataTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_mood = finder.findRequiredViewAsType(source, R.id.ll_mood, "field 'll_mood'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.view, "field 'view' and method 'onClick'");
    // The mask is bound as a plain View, so no cast is needed.
    target.view = view;
    maskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.list_mood = finder.findRequiredViewAsType(source, R.id.list_mood, "field 'list_mood'", RecyclerView.class);
    view = finder.findRequiredView(source, R.id.iv_mood_back, "field 'iv_mood_back' and method 'onClick'");
    target.iv_mood_back = finder.castView(view, R.id.iv_mood_back, "field 'iv_mood_back'", ImageView.class);
    moodBackView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fragment's fields lets the old view hierarchy be released while the fragment
    // lives on.
    target.rl_title = null;
    target.iv_mood_select = null;
    target.iv_mood_edit = null;
    target.iv_mood_change = null;
    target.pullToRefreshRecyclerView = null;
    target.mRecyclerView = null;
    target.ll_notada = null;
    target.iv_nodata = null;
    target.tv_nodata = null;
    target.ll_mood = null;
    target.view = null;
    target.list_mood = null;
    target.iv_mood_back = null;

    // Removes each forwarding listener so a late click cannot reach the fragment after unbinding.
    moodSelectView.setOnClickListener(null);
    moodSelectView = null;
    moodEditView.setOnClickListener(null);
    moodEditView = null;
    moodChangeView.setOnClickListener(null);
    moodChangeView = null;
    noDataLayoutView.setOnClickListener(null);
    noDataLayoutView = null;
    noDataTextView.setOnClickListener(null);
    noDataTextView = null;
    maskView.setOnClickListener(null);
    maskView = null;
    moodBackView.setOnClickListener(null);
    moodBackView = null;

    // Dropping the target makes any later unbind call fail the check at the top.
    this.target = null;
  }
}
