/*
 * Binds twelve views of a FeedBackActivity-derived screen into the target's fields and wires six
 * of them (iv_image, iv_send, iv_cancel, ll_notada, rl_content and ll) to one shared
 * target.onClick, which receives the clicked view. The constructor resolves each id in source
 * through the Finder, casting to the field's type, and stores every clickable view in a private
 * field as well. unbind nulls the target's fields, then uses those stored views to remove each
 * listener, and finally clears target, so calling unbind again throws.
 */
package com.brimelor.community.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.brimelor.community.R;
import com.brimelor.community.recycleview.view.LoadRecyclerView;

public class FeedBackActivityUnbinder<T extends FeedBackActivity> implements Unbinder {
  /**
   * Non-null from construction until the end of unbind; the null check in unbind relies on it
   * being cleared last.
   */
  protected T target;

  /**
   * The six View fields mirror the clickable target fields. They outlive the nulling of those
   * target fields in unbind, so each listener can still be removed.
   */
  private View ivImageView;

  private View ivSendView;

  private View ivCancelView;

  private View llNotadaView;

  private View rlContentView;

  private View llView;

  public FeedBackActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType checks the type, so the layout must hold a LoadRecyclerView or a
    // subclass under R.id.swipe_target.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", LoadRecyclerView.class);
    view = finder.findRequiredView(source, R.id.iv_image, "field 'iv_image' and method 'onClick'");
    target.iv_image = finder.castView(view, R.id.iv_image, "field 'iv_image'", ImageView.class);
    ivImageView = view;
    // Each listener here captures the constructor's target argument, so it would keep calling
    // onClick after the fields are cleared unless unbind detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_send, "field 'iv_send' and method 'onClick'");
    target.iv_send = finder.castView(view, R.id.iv_send, "field 'iv_send'", ImageView.class);
    ivSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_cancel, "field 'iv_cancel' and method 'onClick'");
    target.iv_cancel = finder.castView(view, R.id.iv_cancel, "field 'iv_cancel'", ImageView.class);
    ivCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.et_feedback = finder.findRequiredViewAsType(source, R.id.et_feedback, "field 'et_feedback'", EditText.class);
    // ll_notada is both stored on the target and clickable, so it needs the two-step
    // findRequiredView and castView lookup rather than findRequiredViewAsType.
    view = finder.findRequiredView(source, R.id.ll_notada, "field 'll_notada' and method 'onClick'");
    target.ll_notada = finder.castView(view, R.id.ll_notada, "field 'll_notada'", LinearLayout.class);
    llNotadaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_content, "field 'rl_content' and method 'onClick'");
    target.rl_content = finder.castView(view, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
    rlContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_nodata = finder.findRequiredViewAsType(source, R.id.iv_nodata, "field 'iv_nodata'", ImageView.class);
    target.tv_nodata = finder.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tv_nodata'", TextView.class);
    view = finder.findRequiredView(source, R.id.ll, "field 'll' and method 'onClick'");
    target.ll = finder.castView(view, R.id.ll, "field 'll'", RelativeLayout.class);
    llView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field is layotuContent but the id is R.id.content; renaming either means updating this
    // line and the activity's field together.
    target.layotuContent = finder.findRequiredViewAsType(source, R.id.content, "field 'layotuContent'", LinearLayout.class);
    target.rl_top = finder.findRequiredViewAsType(source, R.id.rl_top, "field 'rl_top'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Repeated unbind calls reach here with target already null and fail instead of touching
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.iv_image = null;
    target.iv_send = null;
    target.iv_cancel = null;
    target.et_feedback = null;
    target.ll_notada = null;
    target.rl_content = null;
    target.iv_nodata = null;
    target.tv_nodata = null;
    target.ll = null;
    target.layotuContent = null;
    target.rl_top = null;

    // Detaching has to go through the stored views because the matching target fields were nulled
    // just above.
    ivImageView.setOnClickListener(null);
    ivImageView = null;
    ivSendView.setOnClickListener(null);
    ivSendView = null;
    ivCancelView.setOnClickListener(null);
    ivCancelView = null;
    llNotadaView.setOnClickListener(null);
    llNotadaView = null;
    rlContentView.setOnClickListener(null);
    rlContentView = null;
    llView.setOnClickListener(null);
    llView = null;

    // Cleared last so the check at the top of unbind catches any further call.
    this.target = null;
  }
}
