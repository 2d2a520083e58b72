/*
 * Entry point through which ButterKnife binds HistoryFm. bind delegates to createUnbinder, whose
 * new HistoryFmUnbinder performs every view lookup immediately.
 */
package com.brimelor.community.module.history;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HistoryFm_ViewBinder implements ViewBinder<HistoryFm> {
    @Override
    public Unbinder bind(Finder finder, HistoryFm target, Object source) {
        return createUnbinder(finder, target, source);
    }

    public Unbinder createUnbinder(Finder finder, HistoryFm target, Object source) {
        return new HistoryFmUnbinder<>(target, finder, source);
    }
}
