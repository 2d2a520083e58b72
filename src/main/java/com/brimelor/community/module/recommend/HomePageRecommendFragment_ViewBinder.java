/*
 * Butter Knife binder for the recommend fragment: bind casts the target to the fragment and
 * returns a new HomePageRecommendFragmentUnbinder built from target, finder and source.
 */
package com.brimelor.community.module.recommend;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomePageRecommendFragment_ViewBinder implements ViewBinder {
    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        return bindFragment(finder, (com.brimelor.community.module.recommend.HomePageRecommendFragment) target, source);
    }

    public Unbinder bindFragment(Finder finder, com.brimelor.community.module.recommend.HomePageRecommendFragment target, Object source) {
        return new com.brimelor.community.module.recommend.HomePageRecommendFragmentUnbinder<>(target, finder, source);
    }
}
