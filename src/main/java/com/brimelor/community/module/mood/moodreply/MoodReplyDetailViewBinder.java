/*
 * Connects MoodReplyDetailFragment's view fields to the views in its layout, in the Butter Knife
 * Unbinder style. The constructor looks up every field's view in the source through the Finder and
 * stores it straight on the target. unbind() clears the same fields and drops the target, and one
 * instance can be unbound only once.
 */
package com.brimelor.community.module.mood.moodreply;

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

/**
 * MoodReplyDetailFragment 的视图绑定
 *
 */

public class MoodReplyDetailViewBinder<T extends MoodReplyDetailFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind(); the null value is how a second unbind() is
     * detected.
     */
    protected T target;

    /**
     * findRequiredViewAsType fails when an id is missing or has an unexpected type, and the quoted
     * field text names the field in that error. So the layout must hold all fifteen ids with these
     * view types.
     */
    public MoodReplyDetailViewBinder(T target, Finder finder, Object source) {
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
        // A second call throws instead of passing silently, since the first call already cleared
        // the reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing every field lets the fragment's views be collected after the view is torn down;
        // any later access to them in the fragment sees null.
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

        this.target = null;
    }
}
