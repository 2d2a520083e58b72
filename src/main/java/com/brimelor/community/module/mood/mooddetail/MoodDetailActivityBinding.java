/*
 * Binds the mood detail screen's views into fields of a MoodDetailActivity and clears them again.
 * The constructor looks up each view by its resource id in the given source and stores it in the
 * matching target field. unbind sets those same fields to null and drops the target, so the
 * instance can be unbound only once.
 */
package com.brimelor.community.module.mood.mooddetail;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;
import com.brimelor.community.recycleview.swipetoloadlayout.SwipeToLoadLayout;

/**
 * The activity whose view fields are filled in; it is null once unbind has run.
 */
public class MoodDetailActivityBinding<T extends MoodDetailActivity> implements Unbinder {
  protected T target;

  /**
   * ButterKnife's findRequiredViewAsType throws when the id is missing or the view has another
   * type, and uses the quoted field text in the message, so a layout without any of these ids
   * fails here instead of leaving a null field.
   */
  public MoodDetailActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tv_top_title = finder.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tv_top_title'", TextView.class);
    target.rl_title = finder.findRequiredViewAsType(source, R.id.rl_top, "field 'rl_title'", RelativeLayout.class);
    target.rootView = finder.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
    target.buttomLayout = finder.findRequiredViewAsType(source, R.id.butoom_layout, "field 'buttomLayout'", RelativeLayout.class);
    target.swipeToLoadLayout = finder.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    // The comment list is found by the id swipe_target, not by an id matching its field name.
    target.commentRecyclerview = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'commentRecyclerview'", RecyclerView.class);
    target.edit_layout = finder.findRequiredViewAsType(source, R.id.edit_layout, "field 'edit_layout'", LinearLayout.class);
    target.addImage = finder.findRequiredViewAsType(source, R.id.comment_detail_add_iamge, "field 'addImage'", Button.class);
    target.addEdit = finder.findRequiredViewAsType(source, R.id.comment_detail_add_edit, "field 'addEdit'", EditText.class);
    target.sendComment = finder.findRequiredViewAsType(source, R.id.comment_detail_add_btn, "field 'sendComment'", ImageView.class);
    target.replyers = finder.findRequiredViewAsType(source, R.id.replyers, "field 'replyers'", TextView.class);
    target.commentImage = finder.findRequiredViewAsType(source, R.id.comment_image, "field 'commentImage'", SimpleDraweeView.class);
    target.commentImageLayout = finder.findRequiredViewAsType(source, R.id.comment_image_layout, "field 'commentImageLayout'", RelativeLayout.class);
    target.deleteImage = finder.findRequiredViewAsType(source, R.id.delete_image, "field 'deleteImage'", ImageView.class);
    target.iv_back = finder.findRequiredViewAsType(source, R.id.iv_top_left, "field 'iv_back'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_top_title = null;
    target.rl_title = null;
    target.rootView = null;
    target.buttomLayout = null;
    target.swipeToLoadLayout = null;
    target.commentRecyclerview = null;
    target.edit_layout = null;
    target.addImage = null;
    target.addEdit = null;
    target.sendComment = null;
    target.replyers = null;
    target.commentImage = null;
    target.commentImageLayout = null;
    target.deleteImage = null;
    target.iv_back = null;

    // Clearing this is what makes a repeated unbind throw.
    this.target = null;
  }
}
