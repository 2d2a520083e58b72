/*
 * Binds the search fragment's header, history, hot-word, result and no-data views into its fields
 * and routes four clickable views to its onClick. The constructor must finish before unbind.
 * unbind clears every bound field, detaches the four listeners and drops the target. Calling
 * unbind a second time throws.
 */
package com.brimelor.community.module.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.brimelor.community.R;
import com.brimelor.community.recycleview.swipetoloadlayout.SwipeToLoadLayout;

public class SearchFragmentUnbinder<T extends SearchFragmnet> implements Unbinder {
  /**
   * Null after unbind, which is how a repeat call is detected.
   */
  protected T target;

  /**
   * These four fields hold the same views stored in back, cancle_search, deleteSearchHistory and
   * ll_nodata, so unbind can remove their listeners.
   */
  private View viewBack;

  private View viewCancelSearch;

  private View viewDeleteHistory;

  private View viewNoData;

  public SearchFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Lookups run in this order. The first missing or mistyped id aborts binding with the quoted
    // field description and leaves the later fields unset.
    target.top_layout = finder.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", LinearLayout.class);
    // For clickable views the view is found first and then cast, so the same reference can be
    // stored on the fragment and also given a listener.
    view = finder.findRequiredView(source, R.id.iv_top_left, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.iv_top_left, "field 'back'", ImageView.class);
    viewBack = view;
    // Every listener forwards to the fragment's single onClick, which must branch on the clicked
    // view; the debouncing base class ignores clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.biaozhi = finder.findRequiredViewAsType(source, R.id.search_biaozhi, "field 'biaozhi'", ImageView.class);
    target.editSearch = finder.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
    view = finder.findRequiredView(source, R.id.cancel_search, "field 'cancle_search' and method 'onClick'");
    target.cancle_search = finder.castView(view, R.id.cancel_search, "field 'cancle_search'", TextView.class);
    viewCancelSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.searchEditLayout = finder.findRequiredViewAsType(source, R.id.search_edit_layout, "field 'searchEditLayout'", LinearLayout.class);
    target.layoutSearchHistory = finder.findRequiredViewAsType(source, R.id.layout_search_history, "field 'layoutSearchHistory'", LinearLayout.class);
    target.layoutSearchHot = finder.findRequiredViewAsType(source, R.id.layout_search_hot, "field 'layoutSearchHot'", LinearLayout.class);
    target.textNoHistory = finder.findRequiredViewAsType(source, R.id.text_no_history, "field 'textNoHistory'", TextView.class);
    view = finder.findRequiredView(source, R.id.delete_search_history, "field 'deleteSearchHistory' and method 'onClick'");
    target.deleteSearchHistory = finder.castView(view, R.id.delete_search_history, "field 'deleteSearchHistory'", ImageView.class);
    viewDeleteHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerViewSearchHistory = finder.findRequiredViewAsType(source, R.id.recyclerView_search_history, "field 'recyclerViewSearchHistory'", RecyclerView.class);
    target.recyclerViewSearchHot = finder.findRequiredViewAsType(source, R.id.recyclerView_search_hot, "field 'recyclerViewSearchHot'", RecyclerView.class);
    target.searchWordLayout = finder.findRequiredViewAsType(source, R.id.search_word_layout, "field 'searchWordLayout'", LinearLayout.class);
    target.swipeToLoadLayout = finder.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    // The result list binds to the id swipe_target, the same id the recommend screen's list uses.
    target.recyclerViewSearchData = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerViewSearchData'", RecyclerView.class);
    // The id is ll_notada while the field is ll_nodata; the description names both the field and
    // the onClick method wired below.
    view = finder.findRequiredView(source, R.id.ll_notada, "field 'll_nodata' and method 'onClick'");
    target.ll_nodata = finder.castView(view, R.id.ll_notada, "field 'll_nodata'", LinearLayout.class);
    viewNoData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The no-data image and text get no listeners, so among the no-data views only their container
    // reacts to taps.
    target.iv_nodata = finder.findRequiredViewAsType(source, R.id.iv_nodata, "field 'iv_nodata'", ImageView.class);
    target.tv_nodata = finder.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tv_nodata'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Fields are cleared first, then listeners, then the target, which also marks the bindings as
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.top_layout = null;
    target.back = null;
    target.biaozhi = null;
    target.editSearch = null;
    target.cancle_search = null;
    target.searchEditLayout = null;
    target.layoutSearchHistory = null;
    target.layoutSearchHot = null;
    target.textNoHistory = null;
    target.deleteSearchHistory = null;
    target.recyclerViewSearchHistory = null;
    target.recyclerViewSearchHot = null;
    target.searchWordLayout = null;
    target.swipeToLoadLayout = null;
    target.recyclerViewSearchData = null;
    target.ll_nodata = null;
    target.iv_nodata = null;
    target.tv_nodata = null;

    // The listeners hold the target, so removing them stops the views from calling into the
    // fragment.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewCancelSearch.setOnClickListener(null);
    viewCancelSearch = null;
    viewDeleteHistory.setOnClickListener(null);
    viewDeleteHistory = null;
    viewNoData.setOnClickListener(null);
    viewNoData = null;

    this.target = null;
  }
}
