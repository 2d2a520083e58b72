/*
 * Fills a ReplyDetailFragment's view fields from a layout and clears them again. The constructor
 * looks up each required view by id in source through the Finder, cast to the field's type, and
 * unbind sets the same fields and the stored target to null.
 */
package com.brimelor.community.module.comment.replydetail;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.brimelor.community.R;
import com.brimelor.community.recycleview.swipetoloadlayout.SwipeToLoadLayout;

public class ReplyDetailFragmentBinding<T extends ReplyDetailFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null here to detect a second call.
     */
    protected T target;

    /**
     * Each findRequiredViewAsType call throws an exception naming the quoted field if the id is
     * absent from source, so a layout missing any of these views stops binding at that field.
     */
    public ReplyDetailFragmentBinding(T target, Finder finder, Object source) {
        this.target = target;
        target.rootView = finder.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
        target.bottomLayout = finder.findRequiredViewAsType(source, R.id.butoom_layout, "field 'bottomLayout'", RelativeLayout.class);
        target.swipeToLoadLayout = finder.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.commentRecyclerview = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'commentRecyclerview'", RecyclerView.class);
        target.addImage = finder.findRequiredViewAsType(source, R.id.comment_detail_add_iamge, "field 'addImage'", Button.class);
        target.addEdit = finder.findRequiredViewAsType(source, R.id.comment_detail_add_edit, "field 'addEdit'", EditText.class);
        target.sendComment = finder.findRequiredViewAsType(source, R.id.comment_detail_add_btn, "field 'sendComment'", ImageView.class);
        target.replyers = finder.findRequiredViewAsType(source, R.id.replyers, "field 'replyers'", TextView.class);
        target.commentImage = finder.findRequiredViewAsType(source, R.id.comment_image, "field 'commentImage'", ImageView.class);
        target.commentImageLayout = finder.findRequiredViewAsType(source, R.id.comment_image_layout, "field 'commentImageLayout'", RelativeLayout.class);
        target.deleteImage = finder.findRequiredViewAsType(source, R.id.delete_image, "field 'deleteImage'", ImageView.class);
        target.ll_notada = finder.findRequiredViewAsType(source, R.id.ll_notada, "field 'll_notada'", LinearLayout.class);
        target.iv_nodata = finder.findRequiredViewAsType(source, R.id.iv_nodata, "field 'iv_nodata'", ImageView.class);
        target.tv_nodata = finder.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tv_nodata'", TextView.class);
        target.tv_noreply = finder.findRequiredViewAsType(source, R.id.tv_noreply, "field 'tv_noreply'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws, because the last step below clears it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Every field set in the constructor is cleared here, so a view added to one list must be
        // added to the other.
        target.rootView = null;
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
        // Dropping the reference releases the fragment and arms the repeat-call check above.
        this.target = null;
    }
}
