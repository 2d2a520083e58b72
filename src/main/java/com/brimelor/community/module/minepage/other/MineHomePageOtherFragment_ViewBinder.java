/*
 * Hands Butter Knife an unbinder for MineHomePageOtherFragment; constructing
 * MineHomePageOtherFragmentUnbinder performs all the view lookups and listener setup.
 */
package com.brimelor.community.module.minepage.other;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MineHomePageOtherFragment_ViewBinder implements ViewBinder<MineHomePageOtherFragment> {
    @Override
    public Unbinder bind(Finder finder, MineHomePageOtherFragment target, Object source) {
        return new MineHomePageOtherFragmentUnbinder<>(target, finder, source);
    }

}
