/*
 * Holds the view lookups for SubjectManager. The constructor finds four required views in the
 * source by id and assigns them to the manager's fields. unbind sets those fields back to null and
 * drops the target, and it works only once: a second call throws IllegalStateException.
 */
package com.brimelor.community.module.subject;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.brimelor.community.R;
import com.brimelor.community.view.ViewPagerRecyclerView;

public class SubjectManagerUnbinder<T extends SubjectManager> implements Unbinder {
  protected T target;

  public SubjectManagerUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // A required lookup fails at bind time if the id is missing or the view has the wrong type;
    // the quoted string names the field in that error.
    target.rv_scroll_base = finder.findRequiredViewAsType(source, R.id.rv_scroll_base, "field 'rv_scroll_base'", ViewPagerRecyclerView.class);
    target.tv_subject = finder.findRequiredViewAsType(source, R.id.tv_subject, "field 'tv_subject'", TextView.class);
    target.tv_subject_more = finder.findRequiredViewAsType(source, R.id.tv_subject_more, "field 'tv_subject_more'", TextView.class);
    target.ll_all = finder.findRequiredViewAsType(source, R.id.ll_all, "field 'll_all'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target marks an unbinder that has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_scroll_base = null;
    target.tv_subject = null;
    target.tv_subject_more = null;
    target.ll_all = null;

    this.target = null;
  }
}
