/*
 * Binds sixteen views of a ReplyActivity-derived screen into the target's fields and sends clicks
 * on iv_back, iv_cancel and ll to target.onClick. Only iv_back is also stored on the target;
 * iv_cancel and ll are looked up just to attach a listener, and only this binder keeps a reference
 * to them. unbind nulls the sixteen fields, detaches the three listeners through the kept views
 * and clears target, after which a further unbind throws.
 */
package com.brimelor.community.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.brimelor.community.R;
import com.brimelor.community.recycleview.swipetoloadlayout.SwipeToLoadLayout;

public class ReplyActivityUnbinder<T extends ReplyActivity> implements Unbinder {
  /**
   * Cleared as the last step of unbind; null means the bindings are gone.
   */
  protected T target;

  /**
   * These three views are kept so their listeners can be removed. For iv_cancel and ll they are
   * the only references the binder has.
   */
  private View ivBackView;

  private View ivCancelView;

  private View llView;

  public ReplyActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    // The listener captures the constructor's target argument, so it stays live after the fields
    // are cleared until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_main = finder.findRequiredViewAsType(source, R.id.rl_main, "field 'rl_main'", RelativeLayout.class);
    // bottomLayout comes from R.id.butoom_layout; the field and id spellings differ and both must
    // match the activity and layout.
    target.bottomLayout = finder.findRequiredViewAsType(source, R.id.butoom_layout, "field 'bottomLayout'", RelativeLayout.class);
    target.swipeToLoadLayout = finder.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.commentRecyclerview = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'commentRecyclerview'", RecyclerView.class);
    target.addImage = finder.findRequiredViewAsType(source, R.id.comment_detail_add_iamge, "field 'addImage'", Button.class);
    target.addEdit = finder.findRequiredViewAsType(source, R.id.comment_detail_add_edit, "field 'addEdit'", EditText.class);
    target.sendComment = finder.findRequiredViewAsType(source, R.id.comment_detail_add_btn, "field 'sendComment'", ImageView.class);
    target.replyers = finder.findRequiredViewAsType(source, R.id.replyers, "field 'replyers'", TextView.class);
    // commentImage is checked as an ImageView here, so the layout must hold an ImageView or a
    // subclass under R.id.comment_image.
    target.commentImage = finder.findRequiredViewAsType(source, R.id.comment_image, "field 'commentImage'", ImageView.class);
    target.commentImageLayout = finder.findRequiredViewAsType(source, R.id.comment_image_layout, "field 'commentImageLayout'", RelativeLayout.class);
    target.deleteImage = finder.findRequiredViewAsType(source, R.id.delete_image, "field 'deleteImage'", ImageView.class);
    target.ll_notada = finder.findRequiredViewAsType(source, R.id.ll_notada, "field 'll_notada'", LinearLayout.class);
    target.iv_nodata = finder.findRequiredViewAsType(source, R.id.iv_nodata, "field 'iv_nodata'", ImageView.class);
    target.tv_nodata = finder.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tv_nodata'", TextView.class);
    target.tv_noreply = finder.findRequiredViewAsType(source, R.id.tv_noreply, "field 'tv_noreply'", TextView.class);
    // The description names only the method because the target has no iv_cancel field; the view is
    // reachable only through ivCancelView.
    view = finder.findRequiredView(source, R.id.iv_cancel, "method 'onClick'");
    ivCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same as iv_cancel: ll is bound for its click only, and llView is its sole reference.
    view = finder.findRequiredView(source, R.id.ll, "method 'onClick'");
    llView = view;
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
    // A second unbind finds target null here and throws rather than clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.rl_main = null;
    target.bottomLayout = null;
    target.swipeToLoadLayout = null;
    target.commentRecyclerview = null;
    target.addImage = null;
    target.addEdit = null;
    target.sendComment = null;
    target.replyers = null;
    target.commentImage = null;
    target.commentImageLayout = null;
    target.deleteImage = null;
    target.ll_notada = null;
    target.iv_nodata = null;
    target.tv_nodata = null;
    target.tv_noreply = null;

    // All three views are non-null at this point because the constructor assigns each one before
    // returning.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivCancelView.setOnClickListener(null);
    ivCancelView = null;
    llView.setOnClickListener(null);
    llView = null;

    // Cleared last so the check above rejects later calls.
    this.target = null;
  }
}
