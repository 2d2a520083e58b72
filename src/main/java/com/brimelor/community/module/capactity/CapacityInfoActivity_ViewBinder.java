/*
 * Returns ButterKnife's view binding for this activity as a CapacityInfoBinding built from the
 * given finder, target and source.
 */
package com.brimelor.community.module.capactity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CapacityInfoActivity_ViewBinder implements ViewBinder<CapacityInfoActivity> {
    @Override
    public Unbinder bind(Finder finder, CapacityInfoActivity target, Object source) {
        return new CapacityInfoBinding<>(target, finder, source);
    }
}
