/*
 * Binds the views of a CommentActivity-derived screen into the target's fields, sends clicks on ll
 * and iv_cancel to target.onClick, and later undoes both. The constructor looks up each required
 * id in source through the Finder and casts it to the field's type. It also keeps the two
 * clickable views in its own fields. unbind nulls the target's fields, removes both listeners
 * through the kept views and drops the target, so a second unbind throws.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;
import com.brimelor.community.recycleview.swipetoloadlayout.SwipeToLoadLayout;

public class CommentActivityUnbinder<T extends CommentActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared last in unbind; a null value means the bindings were
   * already released.
   */
  protected T target;

  /**
   * Kept apart from target.ll because unbind nulls that field first and still needs the view to
   * remove its listener.
   */
  private View llView;

  private View ivCancelView;

  public CommentActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails through the Finder when the id is missing, and the quoted text names
    // the field and method in that error. castView then checks that the view is a RelativeLayout.
    view = finder.findRequiredView(source, R.id.ll, "field 'll' and method 'onClick'");
    target.ll = finder.castView(view, R.id.ll, "field 'll'", RelativeLayout.class);
    llView = view;
    // The listener captures the constructor's target argument, not the field, so clearing the
    // field alone would leave it calling onClick. That is why unbind detaches it. Debouncing drops
    // a rapid repeat click before it reaches onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_main = finder.findRequiredViewAsType(source, R.id.rl_main, "field 'rl_main'", RelativeLayout.class);
    target.rl_top = finder.findRequiredViewAsType(source, R.id.rl_top, "field 'rl_top'", RelativeLayout.class);
    view = finder.findRequiredView(source, R.id.iv_cancel, "field 'iv_cancel' and method 'onClick'");
    target.iv_cancel = finder.castView(view, R.id.iv_cancel, "field 'iv_cancel'", ImageView.class);
    ivCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_content = finder.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
    target.swipeToLoadLayout = finder.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    // Bound from R.id.swipe_target rather than an id matching the field name, so a layout edit
    // must keep that id.
    target.commentRecyclerview = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'commentRecyclerview'", RecyclerView.class);
    target.buttomLayout = finder.findRequiredViewAsType(source, R.id.butoom_layout, "field 'buttomLayout'", RelativeLayout.class);
    target.edit_layout = finder.findRequiredViewAsType(source, R.id.edit_layout, "field 'edit_layout'", LinearLayout.class);
    target.addImage = finder.findRequiredViewAsType(source, R.id.comment_detail_add_iamge, "field 'addImage'", Button.class);
    target.addEdit = finder.findRequiredViewAsType(source, R.id.comment_detail_add_edit, "field 'addEdit'", EditText.class);
    target.sendComment = finder.findRequiredViewAsType(source, R.id.comment_detail_add_btn, "field 'sendComment'", ImageView.class);
    target.replyers = finder.findRequiredViewAsType(source, R.id.replyers, "field 'replyers'", TextView.class);
    target.commentImage = finder.findRequiredViewAsType(source, R.id.comment_image, "field 'commentImage'", SimpleDraweeView.class);
    target.commentImageLayout = finder.findRequiredViewAsType(source, R.id.comment_image_layout, "field 'commentImageLayout'", RelativeLayout.class);
    target.deleteImage = finder.findRequiredViewAsType(source, R.id.delete_image, "field 'deleteImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind gets here with a null target and fails before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll = null;
    target.rl_main = null;
    target.rl_top = null;
    target.iv_cancel = null;
    target.rl_content = null;
    target.swipeToLoadLayout = null;
    target.commentRecyclerview = null;
    target.buttomLayout = null;
    target.edit_layout = null;
    target.addImage = null;
    target.addEdit = null;
    target.sendComment = null;
    target.replyers = null;
    target.commentImage = null;
    target.commentImageLayout = null;
    target.deleteImage = null;

    // Listeners are removed after the fields are cleared. Both kept views are non-null here
    // because the constructor assigned them.
    llView.setOnClickListener(null);
    llView = null;
    ivCancelView.setOnClickListener(null);
    ivCancelView = null;

    // Cleared last so that the null check above rejects any later call.
    this.target = null;
  }
}
