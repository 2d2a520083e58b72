/*
 * ButterKnife view binder for ReplyDetailFragment. bind passes straight to createUnbinder, which
 * builds a ReplyDetailFragmentBinding from the target, finder and source and returns it as the
 * Unbinder.
 */
package com.brimelor.community.module.comment.replydetail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ReplyDetailFragment_ViewBinder implements ViewBinder<ReplyDetailFragment> {

    @Override
    public Unbinder bind(Finder finder, ReplyDetailFragment target, Object source) {
        return createUnbinder(finder, target, source);
    }

    public Unbinder createUnbinder(Finder finder, ReplyDetailFragment target, Object source) {
        return new ReplyDetailFragmentBinding<>(target, finder, source);
    }
}
