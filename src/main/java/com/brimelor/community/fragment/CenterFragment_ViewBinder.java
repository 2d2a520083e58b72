package com.brimelor.community.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * <p/>
 * Generated code from Butter Knife. Do not modify!
 */
public final class CenterFragment_ViewBinder implements ViewBinder<CenterFragment> {

    /**
     * Every bind makes a new CenterFragmentUnbinder, which binds views and clicks in its
     * constructor.
     */
    @Override
    public Unbinder bind(Finder finder, CenterFragment target, Object source) {
        return new CenterFragmentUnbinder<>(target, finder, source);
    }

}
