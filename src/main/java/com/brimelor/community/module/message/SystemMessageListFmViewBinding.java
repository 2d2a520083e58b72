/*
 * Binds SystemMessageListFm's view fields by id from a layout source through Butter Knife's
 * Finder, and sends clicks on the no-data panel to the fragment's onClick through a
 * DebouncingOnClickListener. unbind undoes all of it: it clears each bound field, removes the
 * click listener and drops the target. Calling unbind a second time throws IllegalStateException.
 */
package com.brimelor.community.module.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.brimelor.community.R;
import com.brimelor.community.recycleview.view.LoadRecyclerView;
import com.brimelor.community.recycleview.view.PullToRefreshRecyclerView;

public class SystemMessageListFmViewBinding<T extends SystemMessageListFm> implements Unbinder {
    protected T target;

    private View clickedView;

    public SystemMessageListFmViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // Required lookups fail when an id is missing from the layout, so the layout must contain
        // all five ids.
        target.pullToRefreshRecyclerView = finder.findRequiredViewAsType(source, R.id.PullToRefreshRecyclerView, "field 'pullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", LoadRecyclerView.class);
        view = finder.findRequiredView(source, R.id.ll_notada, "field 'll_notada' and method 'onClick'");
        target.ll_notada = finder.castView(view, R.id.ll_notada, "field 'll_notada'", LinearLayout.class);
        // Kept so that unbind can remove the listener from the same view.
        clickedView = view;
        // Butter Knife's debouncing listener applies on top of the fragment's own one-second check
        // in onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.iv_nodata = finder.findRequiredViewAsType(source, R.id.iv_nodata, "field 'iv_nodata'", ImageView.class);
        target.tv_nodata = finder.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tv_nodata'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is read once; a null target means unbind already ran.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.pullToRefreshRecyclerView = null;
        target.mRecyclerView = null;
        target.ll_notada = null;
        target.iv_nodata = null;
        target.tv_nodata = null;

        clickedView.setOnClickListener(null);
        clickedView = null;
        this.target = null;
    }
}
