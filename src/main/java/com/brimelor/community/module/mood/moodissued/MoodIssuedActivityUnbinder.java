/*
 * Wires the views of a MoodIssuedActivity into its annotated fields and routes clicks to its
 * onClick. The constructor looks up each id through the Finder and casts it to the field's type.
 * For the six clickable views it also attaches a DebouncingOnClickListener that calls
 * target.onClick, and keeps the view in a field so that unbind can detach it later. unbind
 * reverses all of this: it nulls every bound field, removes the six listeners and drops the
 * target, and a second call throws.
 */
package com.brimelor.community.module.mood.moodissued;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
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

public class MoodIssuedActivityUnbinder<T extends MoodIssuedActivity> implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  /**
   * Each of these fields keeps one clickable view so that its listener can be removed in unbind.
   */
  private View view2131296593;

  private View view2131296968;

  private View view2131296514;

  private View view2131296545;

  private View view2131296922;

  private View view2131296517;

  public MoodIssuedActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.rl_top = finder.findRequiredViewAsType(source, R.id.rl_top, "field 'rl_top'", RelativeLayout.class);
    // One local is reused for each clickable view: it is found, cast into the target field,
    // stored, and then given its listener.
    View view;
    view = finder.findRequiredView(source, R.id.iv_top_left, "field 'iv_top_left' and method 'onClick'");
    target.iv_top_left = finder.castView(view, R.id.iv_top_left, "field 'iv_top_left'", ImageView.class);
    view2131296593 = view;
    // The debouncing wrapper collapses rapid repeated taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_top_title = finder.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tv_top_title'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_top_issued, "field 'tv_top_issued' and method 'onClick'");
    target.tv_top_issued = finder.castView(view, R.id.tv_top_issued, "field 'tv_top_issued'", TextView.class);
    view2131296968 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_mood_select, "field 'iv_mood_select' and method 'onClick'");
    target.iv_mood_select = finder.castView(view, R.id.iv_mood_select, "field 'iv_mood_select'", SimpleDraweeView.class);
    view2131296514 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.et = finder.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    target.tv_et_num = finder.findRequiredViewAsType(source, R.id.tv_et_num, "field 'tv_et_num'", TextView.class);
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", LoadRecyclerView.class);
    view = finder.findRequiredView(source, R.id.ll_location, "field 'll_location' and method 'onClick'");
    target.ll_location = finder.castView(view, R.id.ll_location, "field 'll_location'", LinearLayout.class);
    view2131296545 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_location = finder.findRequiredViewAsType(source, R.id.tv_location, "field 'tv_location'", TextView.class);
    target.ll_mood = finder.findRequiredViewAsType(source, R.id.ll_mood, "field 'll_mood'", LinearLayout.class);
    // The overlay field is declared as a plain View, so it is assigned directly with no cast.
    view = finder.findRequiredView(source, R.id.view, "field 'view' and method 'onClick'");
    target.view = view;
    view2131296922 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.list_mood = finder.findRequiredViewAsType(source, R.id.list_mood, "field 'list_mood'", RecyclerView.class);
    view = finder.findRequiredView(source, R.id.iv_mood_back, "field 'iv_mood_back' and method 'onClick'");
    target.iv_mood_back = finder.castView(view, R.id.iv_mood_back, "field 'iv_mood_back'", ImageView.class);
    view2131296517 = view;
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
    // Calling unbind twice fails here instead of dereferencing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_top = null;
    target.iv_top_left = null;
    target.tv_top_title = null;
    target.tv_top_issued = null;
    target.iv_mood_select = null;
    target.et = null;
    target.tv_et_num = null;
    target.recyclerView = null;
    target.ll_location = null;
    target.tv_location = null;
    target.ll_mood = null;
    target.view = null;
    target.list_mood = null;
    target.iv_mood_back = null;

    // Removing the listeners drops the views' references to the anonymous classes, which hold the
    // target.
    view2131296593.setOnClickListener(null);
    view2131296593 = null;
    view2131296968.setOnClickListener(null);
    view2131296968 = null;
    view2131296514.setOnClickListener(null);
    view2131296514 = null;
    view2131296545.setOnClickListener(null);
    view2131296545 = null;
    view2131296922.setOnClickListener(null);
    view2131296922 = null;
    view2131296517.setOnClickListener(null);
    view2131296517 = null;

    // Clearing the target arms the check at the top of this method.
    this.target = null;
  }
}
