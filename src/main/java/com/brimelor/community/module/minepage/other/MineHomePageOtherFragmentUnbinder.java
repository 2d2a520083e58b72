/*
 * Binds MineHomePageOtherFragment to its layout the Butter Knife way. The constructor looks up
 * each required view in source, stores it in the fragment's public fields, and gives the empty
 * view, its text and the top-left button a debouncing click listener that forwards to the
 * fragment's onClick. It keeps those three clickable views so that unbind can remove their
 * listeners, then nulls the fragment's fields and its own target, so a second unbind throws.
 */
package com.brimelor.community.module.minepage.other;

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

/**
 * Generic over the fragment type so a subclass of the fragment can be bound with the same field
 * assignments.
 */
public class MineHomePageOtherFragmentUnbinder<T extends MineHomePageOtherFragment> implements Unbinder {
    /**
     * Cleared by unbind, and checked there to detect a second call.
     */
    protected T target;

    private View llNoDataView;

    private View tvNoDataView;

    private View ivTopLeftView;

    public MineHomePageOtherFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type, with
        // the description naming the field, so the layout must contain every one of these ids.
        target.pullToRefreshRecyclerView = finder.findRequiredViewAsType(source, R.id.PullToRefreshRecyclerView, "field 'pullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", LoadRecyclerView.class);
        View view;
        // Each clickable view is found once, cast for the fragment's field and also kept as a
        // plain View for its listener so unbind can clear it.
        view = finder.findRequiredView(source, R.id.ll_notada, "field 'll_notada' and method 'onClick'");
        target.ll_notada = finder.castView(view, R.id.ll_notada, "field 'll_notada'", LinearLayout.class);
        llNoDataView = view;
        llNoDataView.setOnClickListener(
                new DebouncingOnClickListener() {
                    public void doClick(View view2) {
                        target.onClick(view2);
                    }
                });

        target.iv_nodata = finder.findRequiredViewAsType(source, R.id.iv_nodata, "field 'iv_nodata'", ImageView.class);
        view = finder.findRequiredView(source, R.id.tv_nodata, "field 'tv_nodata' and method 'onClick'");
        target.tv_nodata = finder.castView(view, R.id.tv_nodata, "field 'tv_nodata'", TextView.class);
        tvNoDataView = view;
        tvNoDataView.setOnClickListener(
                new DebouncingOnClickListener() {
                    public void doClick(View view2) {
                        target.onClick(view2);
                    }
                });

        target.tv_title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        // iv_top_left has no field on the fragment; only its listener is bound, and the view is
        // kept here for unbind.
        view = finder.findRequiredView(source, R.id.iv_top_left, "method 'onClick'");
        ivTopLeftView = view;
        ivTopLeftView.setOnClickListener(
                new DebouncingOnClickListener() {
                    public void doClick(View view2) {
                        target.onClick(view2);
                    }
                });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.pullToRefreshRecyclerView = null;
        target.mRecyclerView = null;
        target.ll_notada = null;
        target.iv_nodata = null;
        target.tv_nodata = null;
        target.tv_title = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into the fragment.
        llNoDataView.setOnClickListener(null);
        llNoDataView = null;
        tvNoDataView.setOnClickListener(null);
        tvNoDataView = null;
        ivTopLeftView.setOnClickListener(null);
        ivTopLeftView = null;

        this.target = null;
    }
}
