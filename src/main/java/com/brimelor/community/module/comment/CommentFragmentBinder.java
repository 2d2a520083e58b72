/*
 * Looks up the comment screen's views through a ButterKnife Finder and stores them in the target
 * fragment's fields, then clears those fields again on unbind. Every lookup is a required one, so
 * the source must contain each listed id. The constructor and unbind() touch the same set of
 * fields. Once unbind() has run, the target is dropped and a second unbind() call throws
 * IllegalStateException.
 */
package com.brimelor.community.module.comment;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;
import com.brimelor.community.recycleview.swipetoloadlayout.SwipeToLoadLayout;

public class CommentFragmentBinder<T extends CommentFragment> implements Unbinder {

  /**
   * Holds the fragment whose fields are filled; unbind() sets it to null, which marks the bindings
   * as cleared.
   */
  protected T target;

  /**
   * Each lookup finds the view by id in source and casts it to the given class; the quoted string
   * names the field for the lookup's error message.
   */
  public CommentFragmentBinder(T tartget, Finder finder, Object source) {
    this.target = tartget;

    tartget.rootView = finder.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
    tartget.buttomLayout = finder.findRequiredViewAsType(source, R.id.butoom_layout, "field 'buttomLayout'", RelativeLayout.class);
    tartget.swipeToLoadLayout = finder.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    // The recycler view is found under R.id.swipe_target rather than an id named after the field.
    tartget.commentRecyclerview = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'commentRecyclerview'", RecyclerView.class);
    tartget.edit_layout = finder.findRequiredViewAsType(source, R.id.edit_layout, "field 'edit_layout'", LinearLayout.class);
    tartget.addImage = finder.findRequiredViewAsType(source, R.id.comment_detail_add_iamge, "field 'addImage'", Button.class);
    tartget.addEdit = finder.findRequiredViewAsType(source, R.id.comment_detail_add_edit, "field 'addEdit'", EditText.class);
    tartget.sendComment = finder.findRequiredViewAsType(source, R.id.comment_detail_add_btn, "field 'sendComment'", ImageView.class);

    // The reply label, attached-image preview, its delete button and the emoji views are bound the
    // same way as the input row above.
    tartget.replyers = finder.findRequiredViewAsType(source, R.id.replyers, "field 'replyers'", TextView.class);
    tartget.commentImage = finder.findRequiredViewAsType(source, R.id.comment_image, "field 'commentImage'", SimpleDraweeView.class);
    tartget.commentImageLayout = finder.findRequiredViewAsType(source, R.id.comment_image_layout, "field 'commentImageLayout'", RelativeLayout.class);
    tartget.deleteImage = finder.findRequiredViewAsType(source, R.id.delete_image, "field 'deleteImage'", ImageView.class);
    tartget.emojiIcon = finder.findRequiredViewAsType(source, R.id.emoji_icon, "field 'emojiIcon'", ImageView.class);
    tartget.emoticon = finder.findRequiredViewAsType(source, R.id.emoticon, "field 'emoticon'", FrameLayout.class);

  }

  @Override
  public void unbind() {
    // Reads the field into a local so the guard and all the clearing work on one reference.
    T target = this.target;
    // A null target means unbind() already ran, so a repeated call fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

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
    target.emojiIcon = null;
    target.emoticon = null;

    // Dropping the target last makes any later unbind() call hit the guard above.
    this.target = null;
  }
}
