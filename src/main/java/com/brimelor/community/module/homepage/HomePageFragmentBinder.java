/*
 * Binds HomePageFragment's list, hint and empty-state views from a layout source in the
 * constructor, and routes clicks on ll_notada and tv_nodata to target.onClick through
 * ButterKnife's debouncing listener. The two clickable views are kept in fields so unbind can
 * detach their listeners later. unbind clears every bound field of the target and works only once;
 * a second call throws.
 */
package com.brimelor.community.module.homepage;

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

public class HomePageFragmentBinder<T extends HomePageFragment> implements Unbinder {
	protected T target;

	/**
	 * Held only so unbind can remove the click listener; nulled there.
	 */
	private View llNotadaView;
	private View tvNodataView;

	public HomePageFragmentBinder(final T target, Finder finder, Object source) {
		this.target = target;

		target.pullToRefreshRecyclerView = finder.findRequiredViewAsType(source, R.id.PullToRefreshRecyclerView, "field 'pullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
		target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", LoadRecyclerView.class);
		target.tv_show = finder.findRequiredViewAsType(source, R.id.tv_show, "field 'tv_show'", TextView.class);
		// The same View serves as the field and the click source, and its reference is saved
		// before the listener is attached.
		View view = finder.findRequiredView(source, R.id.ll_notada, "field 'll_notada' and method 'onClick'");
		target.ll_notada = finder.castView(view, R.id.ll_notada, "field 'll_notada'", LinearLayout.class);
		llNotadaView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.iv_nodata = finder.findRequiredViewAsType(source, R.id.iv_nodata, "field 'iv_nodata'", ImageView.class);
		// view is reused for the second clickable view only after the first one was saved in
		// llNotadaView.
		view = finder.findRequiredView(source, R.id.tv_nodata, "field 'tv_nodata' and method 'onClick'");
		target.tv_nodata = finder.castView(view, R.id.tv_nodata, "field 'tv_nodata'", TextView.class);
		tvNodataView = view;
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
		// target is nulled at the end of unbind, so a second call fails this check.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target.pullToRefreshRecyclerView = null;
		target.mRecyclerView = null;
		target.tv_show = null;
		target.ll_notada = null;
		target.iv_nodata = null;
		target.tv_nodata = null;
		llNotadaView.setOnClickListener(null);
		llNotadaView = null;
		tvNodataView.setOnClickListener(null);
		tvNodataView = null;
		this.target = null;
	}
}
